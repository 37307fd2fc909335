/*
 * Binds SearchDetailActivity's title text, episode list and favorite button from its layout, and
 * returns an unbinder that sets those three fields back to null. Each view is looked up by id as
 * required, then cast to its field's type, and the unbinder can be used only once.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class SearchDetailActivity$$ViewBinder<T extends SearchDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = this.createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from source, so
    // the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.tv_title, "field \'tvTitle\'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field \'tvTitle\'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field \'mRecyclerView\'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field \'mRecyclerView\'");
    view = finder.findRequiredView(source, R.id.tv_favorites, "field \'tvFavorite\'");
    target.tvFavorite = finder.castView(view, R.id.tv_favorites, "field \'tvFavorite\'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so a second unbind finds it null and throws.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.clearViews(target);
        this.target = null;
      }
    }

    protected void clearViews(T target) {
      target.tvTitle = null;
      target.mRecyclerView = null;
      target.tvFavorite = null;
    }
  }
}
