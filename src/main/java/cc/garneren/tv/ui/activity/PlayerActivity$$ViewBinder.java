/*
 * Connects a PlayerActivity to its layout: bind finds the view with id video_view in the source,
 * casts it and stores it in videoView, returning an unbinder that holds the activity. unbind nulls
 * that field and releases the activity, and repeating it throws since the target is already null.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cc.garneren.tv.R;

import com.dl7.player.media.IjkTvPlayerVideoView;

public class PlayerActivity$$ViewBinder<T extends cc.garneren.tv.ui.activity.PlayerActivity> implements butterknife.internal.ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    TargetUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the layout has no video_view.
    view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
    return unbinder;
  }

  protected TargetUnbinder<T> createUnbinder(T target) {
    return new TargetUnbinder<T>(target);
  }

  protected static class TargetUnbinder<T extends cc.garneren.tv.ui.activity.PlayerActivity> implements Unbinder {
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
      target.videoView = null;

    }
  }
}
