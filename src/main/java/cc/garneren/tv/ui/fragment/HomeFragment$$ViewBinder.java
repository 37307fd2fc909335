/*
 * Binds the home fragment's layout views to its fields and clears them again. bind looks up each
 * view by id through the Finder, casts it where the field has a narrower type, stores it on the
 * target, and returns an Unbinder made for that same target. The Unbinder's unbind nulls those
 * same fields once and refuses a second call.
 */
package cc.garneren.tv.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

import com.youth.banner.Banner;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, so every view here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.view_home_main, "field 'mainView'");
    // mainView is a plain View, so no cast is needed, unlike the fields below.
    target.mainView = view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.rlv_menu, "field 'rlvMenu'");
    target.rlvMenu = finder.castView(view, R.id.rlv_menu, "field 'rlvMenu'");
    view = finder.findRequiredView(source, R.id.rlv_hot_video, "field 'rlvHotVideo'");
    target.rlvHotVideo = finder.castView(view, R.id.rlv_hot_video, "field 'rlvHotVideo'");
    view = finder.findRequiredView(source, R.id.rlv_hot_movie, "field 'rlvHotMovie'");
    target.rlvHotMovie = finder.castView(view, R.id.rlv_hot_movie, "field 'rlvHotMovie'");
    view = finder.findRequiredView(source, R.id.rlv_hot_live, "field 'rlvHotLive'");
    target.rlvHotLive = finder.castView(view, R.id.rlv_hot_live, "field 'rlvHotLive'");
    view = finder.findRequiredView(source, R.id.rlv_hot_dramas, "field 'rlvHotDramas'");
    target.rlvHotDramas = finder.castView(view, R.id.rlv_hot_dramas, "field 'rlvHotDramas'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder that releases extra fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a second call reaches this check and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mainView = null;
      target.banner = null;
      target.rlvMenu = null;
      target.rlvHotVideo = null;
      target.rlvHotMovie = null;
      target.rlvHotLive = null;
      target.rlvHotDramas = null;
    }
  }

}
