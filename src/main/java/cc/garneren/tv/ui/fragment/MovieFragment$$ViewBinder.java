/*
 * Binds a MovieFragment's recyclerView field to the view with id recycler_view found in the given
 * source, and returns an unbinder that later sets that field back to null. The unbinder holds the
 * target only until its first unbind call.
 */
package cc.garneren.tv.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cc.garneren.tv.R;

public class MovieFragment$$ViewBinder<T extends MovieFragment> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends MovieFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already set to null and throws, so each unbinder can
      // clear its bindings only once.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      clearTarget(target);

      target = null;
    }

    protected void clearTarget(T target) {
      target.recyclerView = null;

    }
  }
}
