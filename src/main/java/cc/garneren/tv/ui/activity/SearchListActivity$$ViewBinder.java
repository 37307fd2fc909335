package cc.garneren.tv.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Finds each of the eight views by id, casts it to its field type, and stores it in the activity.
 */
public class SearchListActivity$$ViewBinder<T extends SearchListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = this.createUnbinder(target);
    View view;
    view = (View)finder.findRequiredView(source, R.id.et_search, "field \'etSearch\'");
    target.etSearch = (EditText)finder.castView(view, R.id.et_search, "field \'etSearch\'");
    view = (View)finder.findRequiredView(source, R.id.btn_search, "field \'btnSearch\'");
    target.btnSearch = (ImageButton)finder.castView(view, R.id.btn_search, "field \'btnSearch\'");
    view = (View)finder.findRequiredView(source, R.id.tv_favorite, "field \'tvFavorite\'");
    target.tvFavorite = (TextView)finder.castView(view, R.id.tv_favorite, "field \'tvFavorite\'");
    view = (View)finder.findRequiredView(source, R.id.recycler_view, "field \'mRecyclerView\'");
    target.mRecyclerView = (TvRecyclerView)finder.castView(view, R.id.recycler_view, "field \'mRecyclerView\'");
    view = (View)finder.findRequiredView(source, R.id.rl_wait, "field \'rlWait\'");
    target.rlWait = (RelativeLayout)finder.castView(view, R.id.rl_wait, "field \'rlWait\'");
    view = (View)finder.findRequiredView(source, R.id.rl_res_empty, "field \'rlResEmpty\'");
    target.rlResEmpty = (RelativeLayout)finder.castView(view, R.id.rl_res_empty, "field \'rlResEmpty\'");
    view = (View)finder.findRequiredView(source, R.id.rl_filter_view, "field \'rlFilterView\'");
    target.rlFilterView = (RelativeLayout)finder.castView(view, R.id.rl_filter_view, "field \'rlFilterView\'");
    view = (View)finder.findRequiredView(source, R.id.rv_tag, "field \'rvTag\'");
    target.rvTag = (RecyclerView)finder.castView(view, R.id.rv_tag, "field \'rvTag\'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the bound activity until unbind, then nulls all eight view fields so the activity stops
   * referencing them.
   */
  protected static class InnerUnbinder<T extends SearchListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may be called only once. A second call throws IllegalStateException because the
      // target is already null.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.clearViews(target);
        this.target = null;
      }
    }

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
