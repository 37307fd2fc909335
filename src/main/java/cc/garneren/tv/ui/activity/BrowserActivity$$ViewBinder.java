/*
 * Copies the four views of the browser layout into BrowserActivity's fields by id and returns an
 * Unbinder that sets those fields back to null. Butter Knife's findRequiredView throws when an id
 * is missing from the inflated layout, so binding has to follow setContentView.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class BrowserActivity$$ViewBinder<T extends BrowserActivity>
    implements
    ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups, but a failed lookup throws, so a half-bound
    // unbinder is never returned.
    ViewUnbinder<T> unbinder = createUnbinder(target);

    View view;
	view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
	target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
	view = finder.findRequiredView(source, R.id.rl_wait, "field 'rlWait'");
	target.rlWait = finder.castView(view, R.id.rl_wait, "field 'rlWait'");
	view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
	target.tvProgress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
	view = finder.findRequiredView(source, R.id.tv_load_tips, "field 'tvLoadTips'");
	target.tvLoadTips = finder.castView(view, R.id.tv_load_tips, "field 'tvLoadTips'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends BrowserActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.webView = null;
      target.rlWait = null;
      target.tvProgress = null;
      target.tvLoadTips = null;
    }
  }
}
