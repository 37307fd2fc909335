/*
 * Connects a NeighborRankActivity to its layout: bind looks up the view with id rlv_rank in the
 * given source, casts it and stores it in the activity's mRecyclerView field, then returns an
 * unbinder that holds the activity. Calling unbind clears that field and drops the reference, and
 * a second call throws because the held target is already null.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cc.garneren.tv.R;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public class NeighborRankActivity$$ViewBinder<T extends cc.garneren.tv.ui.activity.NeighborRankActivity> implements butterknife.internal.ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    TargetUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the layout has no rlv_rank
    // view.
    view = finder.findRequiredView(source, R.id.rlv_rank, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rlv_rank, "field 'mRecyclerView'");
    return unbinder;
  }

  protected TargetUnbinder<T> createUnbinder(T target) {
    return new TargetUnbinder<T>(target);
  }

  protected static class TargetUnbinder<T extends cc.garneren.tv.ui.activity.NeighborRankActivity> implements Unbinder {
    private T target;

    protected TargetUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseTarget(target);
      target = null;
    }

    protected void releaseTarget(T target){
      target.mRecyclerView = null;

    }
  }
}
