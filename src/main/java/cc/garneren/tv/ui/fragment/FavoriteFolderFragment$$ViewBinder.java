/*
 * Binds FavoriteFolderFragment's mRecyclerView field to the recycler_view view and returns an
 * Unbinder that nulls it again. findRequiredView throws when the id is absent. unbind works only
 * once: the target is dropped after clearing, so a second call throws IllegalStateException.
 */
package cc.garneren.tv.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class FavoriteFolderFragment$$ViewBinder<T extends FavoriteFolderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    FavoriteFolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can return an unbinder with a wider clearViews.
   */
  protected FavoriteFolderUnbinder<T> createUnbinder(T target) {
    return new FavoriteFolderUnbinder<T>(target);
  }

  protected static class FavoriteFolderUnbinder<T extends FavoriteFolderFragment> implements Unbinder {
    private T target;

    protected FavoriteFolderUnbinder(T target) {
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
      target.mRecyclerView = null;
    }
  }
}
