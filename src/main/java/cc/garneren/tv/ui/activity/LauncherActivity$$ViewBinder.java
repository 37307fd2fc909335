/*
 * Binds the launcher background image view into LauncherActivity and returns an unbinder that
 * clears it again. The unbinder works once: after the first clear its target reference is null,
 * and a second unbind throws.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class LauncherActivity$$ViewBinder<T extends LauncherActivity> implements ViewBinder<T> {
  @SuppressWarnings("unchecked")
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A layout without this id fails binding here, with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.iv_launcher_bg, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_launcher_bg, "field 'imageView'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends LauncherActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.imageView = null;
    }
  }
}
