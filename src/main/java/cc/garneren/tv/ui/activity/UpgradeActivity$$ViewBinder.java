/*
 * Binds the ten view fields of an UpgradeActivity to views looked up by id in a source, and
 * returns an Unbinder that sets those same fields back to null. For each field, findRequiredView
 * throws when the id is not found, and castView converts the view to the field's type. The quoted
 * field name is used in those failure messages. The Unbinder holds the target only until its
 * single unbind call.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class UpgradeActivity$$ViewBinder<T extends UpgradeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder comes from an overridable factory, so a subclass binder can return its own
    // unbinder with a wider clearViews.
    UpgradeUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
    target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_feature, "field 'tvFeature'");
    target.tvFeature = finder.castView(view, R.id.tv_feature, "field 'tvFeature'");
    view = finder.findRequiredView(source, R.id.tv_progress_bar_tips, "field 'tvProgressBarTips'");
    target.tvProgressBarTips = finder.castView(view, R.id.tv_progress_bar_tips, "field 'tvProgressBarTips'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.tv_progress, "field 'tvProgress'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'btnStart'");
    target.btnStart = finder.castView(view, R.id.btn_start, "field 'btnStart'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    return unbinder;
  }

  protected UpgradeUnbinder<T> createUnbinder(T target) {
    return new UpgradeUnbinder<T>(target);
  }

  protected static class UpgradeUnbinder<T extends UpgradeActivity> implements Unbinder {
    private T target;

    protected UpgradeUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of touching the
      // activity again.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      // Dropping the reference lets the activity be collected even while this unbinder object is
      // still held.
      target = null;
    }

    protected void clearViews(T target) {
      target.tvTitle = null;
      target.tvVersion = null;
      target.tvSize = null;
      target.tvDate = null;
      target.tvFeature = null;
      target.tvProgressBarTips = null;
      target.progressBar = null;
      target.tvProgress = null;
      target.btnStart = null;
      target.btnCancel = null;
    }
  }
}
