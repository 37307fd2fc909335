/*
 * Binds SearchListActivity's eight view fields from its layout: the search box, search button,
 * favorites link, result grid, the waiting, empty and filter panels, and the tag row. It returns
 * an unbinder that nulls all eight again. Each view is looked up as required and cast to its
 * field's type.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class SearchListActivity$$ViewBinder<T extends SearchListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // clearViews nulls exactly the fields assigned below, so any field added here must also be
    // cleared there.
    InnerUnbinder<T> unbinder = this.createUnbinder(target);
    View view;
    // When an id is absent, findRequiredView fails with an error naming the field, so every one of
    // these ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.et_search, "field \'etSearch\'");
    target.etSearch = finder.castView(view, R.id.et_search, "field \'etSearch\'");
    view = finder.findRequiredView(source, R.id.btn_search, "field \'btnSearch\'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field \'btnSearch\'");
    view = finder.findRequiredView(source, R.id.tv_favorite, "field \'tvFavorite\'");
    target.tvFavorite = finder.castView(view, R.id.tv_favorite, "field \'tvFavorite\'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field \'mRecyclerView\'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field \'mRecyclerView\'");
    view = finder.findRequiredView(source, R.id.rl_wait, "field \'rlWait\'");
    target.rlWait = finder.castView(view, R.id.rl_wait, "field \'rlWait\'");
    view = finder.findRequiredView(source, R.id.rl_res_empty, "field \'rlResEmpty\'");
    target.rlResEmpty = finder.castView(view, R.id.rl_res_empty, "field \'rlResEmpty\'");
    view = finder.findRequiredView(source, R.id.rl_filter_view, "field \'rlFilterView\'");
    target.rlFilterView = finder.castView(view, R.id.rl_filter_view, "field \'rlFilterView\'");
    view = finder.findRequiredView(source, R.id.rv_tag, "field \'rvTag\'");
    target.rvTag = finder.castView(view, R.id.rv_tag, "field \'rvTag\'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled after the first call, a second unbind throws.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.clearViews(target);
        this.target = null;
      }
    }

    /**
     * Only view fields are cleared; the activity's lists, adapters and search flag are left as
     * they are.
     */
    protected void clearViews(T target) {
      target.etSearch = null;
      target.btnSearch = null;
      target.tvFavorite = null;
      target.mRecyclerView = null;
      target.rlWait = null;
      target.rlResEmpty = null;
      target.rlFilterView = null;
      target.rvTag = null;
    }
  }
}
