/*
 * Binds the views that BrowserTest declares to fields on a given BrowserTest instance, and returns
 * an Unbinder that clears those same fields again. Binding and unbinding cover the same five
 * fields.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

/**
 * bind looks up each required view by its id in source and casts it to the field's type. The
 * quoted text names the field in lookup or cast errors.
 */
public class BrowserTest$$ViewBinder<T extends BrowserTest> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.rl_wait, "field 'rlWait'");
    target.rlWait = finder.castView(view, R.id.rl_wait, "field 'rlWait'");
    // The id tv_progress goes into the field tvLoadTips, which BrowserTest fills with the load
    // percentage, and tv_load_tips goes into tvTips.
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvLoadTips'");
    target.tvLoadTips = finder.castView(view, R.id.tv_progress, "field 'tvLoadTips'");
    view = finder.findRequiredView(source, R.id.tv_load_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_load_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.mouse_view, "field 'mouseView'");
    target.mouseView = finder.castView(view, R.id.mouse_view, "field 'mouseView'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder around the same target.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the bound activity until unbind runs, then drops it.
   */
  protected static class ViewUnbinder<T extends BrowserTest> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.webView = null;
      target.rlWait = null;
      target.tvLoadTips = null;
      target.tvTips = null;
      target.mouseView = null;
    }
  }
}
