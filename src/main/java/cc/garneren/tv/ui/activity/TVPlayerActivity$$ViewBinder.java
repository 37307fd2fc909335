/*
 * Binds the player activity's video view, its two list panels and their recycler views to the
 * matching fields of a TVPlayerActivity. It returns an Unbinder that nulls those fields once and
 * refuses a second call.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class TVPlayerActivity$$ViewBinder<T extends TVPlayerActivity> implements ViewBinder<T> {
  /**
   * Each view is looked up as required by its id in source and cast to the field's type. The
   * quoted text names the field in lookup or cast errors.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.tv_list_view, "field 'tvListView'");
    target.tvListView = finder.castView(view, R.id.tv_list_view, "field 'tvListView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_sub_list_view, "field 'tvSubListView'");
    target.tvSubListView = finder.castView(view, R.id.tv_sub_list_view, "field 'tvSubListView'");
    view = finder.findRequiredView(source, R.id.sub_recycler_view, "field 'subRecyclerView'");
    target.subRecyclerView = finder.castView(view, R.id.sub_recycler_view, "field 'subRecyclerView'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return a different unbinder for the same target.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Keeps the activity only until unbind, so the unbinder itself does not retain it afterwards.
   */
  protected static class ViewUnbinder<T extends TVPlayerActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind throws because target was nulled by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Clears the same five fields that bind filled in, leaving the activity without view
     * references.
     */
    protected void unbindViews(T target) {
      target.videoView = null;
      target.tvListView = null;
      target.recyclerView = null;
      target.tvSubListView = null;
      target.subRecyclerView = null;
    }
  }
}
