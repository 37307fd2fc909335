/*
 * ButterKnife binder for ExpertActivity: bind looks up the four annotated views in the source and
 * assigns them to the target's fields, and the returned Unbinder nulls those fields again. Each
 * lookup goes through findRequiredView, so a layout lacking any of the ids fails during bind
 * rather than leaving a null field. castView then converts the found view to the field's declared
 * type. The unbinder holds the target only until unbind is called once.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class ExpertActivity$$ViewBinder<T extends ExpertActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups so the same unbinder, holding the target, can be returned once
    // all four fields are set.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rlv_expert, "field 'rlvExpert'");
    target.rlvExpert = finder.castView(view, R.id.rlv_expert, "field 'rlvExpert'");
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_introduce, "field 'tvIntroduce'");
    view = finder.findRequiredView(source, R.id.tv_subscibe, "field 'tvSubscibe'");
    target.tvSubscibe = finder.castView(view, R.id.tv_subscibe, "field 'tvSubscibe'");
    view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport'");
    target.tvReport = finder.castView(view, R.id.tv_report, "field 'tvReport'");
    return unbinder;
  }

  /**
   * Protected factory so a binder for a subclass can return its own unbinder that clears extra
   * fields.
   */
  protected ExpertActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
    return new ExpertActivity$$ViewBinder.ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends ExpertActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls exactly the four fields that bind set; the views themselves are not touched.
     */
    protected void clearFields(T target) {
      target.rlvExpert = null;
      target.tvIntroduce = null;
      target.tvSubscibe = null;
      target.tvReport = null;
    }
  }
}
