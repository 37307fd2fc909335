/*
 * Binds DramasFragment's recyclerView field to the recycler_view view and returns an Unbinder that
 * nulls it again. findRequiredView throws if the id is missing. The target is dropped after the
 * first unbind, so a second call throws IllegalStateException.
 */
package cc.garneren.tv.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class DramasFragment$$ViewBinder<T extends DramasFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    DramasUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can supply an unbinder that also clears its own fields.
   */
  protected DramasUnbinder<T> createUnbinder(T target) {
    return new DramasUnbinder<T>(target);
  }

  protected static class DramasUnbinder<T extends DramasFragment> implements Unbinder {
    private T target;

    protected DramasUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      target.recyclerView = null;
    }
  }
}
