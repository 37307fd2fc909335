/*
 * Connects a Player2Activity to its layout: bind finds the view with id media_player in the
 * source, casts it and assigns it to mediaPlayerVideoView, returning an unbinder that keeps the
 * activity. unbind nulls that field and forgets the activity, and calling it again throws because
 * the stored target is already null.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cc.garneren.tv.R;

import com.dl7.player.media.MediaPlayerVideoView;

public class Player2Activity$$ViewBinder<T extends cc.garneren.tv.ui.activity.Player2Activity> implements butterknife.internal.ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    TargetUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the layout has no media_player
    // view.
    view = finder.findRequiredView(source, R.id.media_player, "field 'mediaPlayerVideoView'");
    target.mediaPlayerVideoView = finder.castView(view, R.id.media_player, "field 'mediaPlayerVideoView'");
    return unbinder;
  }

  protected TargetUnbinder<T> createUnbinder(T target) {
    return new TargetUnbinder<T>(target);
  }

  protected static class TargetUnbinder<T extends cc.garneren.tv.ui.activity.Player2Activity> implements Unbinder {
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
      target.mediaPlayerVideoView = null;

    }
  }
}
