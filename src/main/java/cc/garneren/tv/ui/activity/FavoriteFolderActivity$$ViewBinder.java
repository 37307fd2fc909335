/*
 * Binds the four views FavoriteFolderActivity shows by looking up each required id in the source
 * and casting it into the matching target field, then returns an unbinder that nulls those same
 * fields. bind has to run after the layout holding these ids is in place, and the returned
 * unbinder clears the fields once only.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class FavoriteFolderActivity$$ViewBinder<T extends FavoriteFolderActivity> implements ViewBinder<T> {
  @SuppressWarnings("unchecked")
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these four views stops binding here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_favorite_id, "field 'tvFavoriteid'");
    target.tvFavoriteid = finder.castView(view, R.id.tv_favorite_id, "field 'tvFavoriteid'");
    view = finder.findRequiredView(source, R.id.tv_favorite_password, "field 'tvFavoritepassword'");
    target.tvFavoritepassword = finder.castView(view, R.id.tv_favorite_password, "field 'tvFavoritepassword'");
    view = finder.findRequiredView(source, R.id.qr_code, "field 'ivQrcode'");
    target.ivQrcode = finder.castView(view, R.id.qr_code, "field 'ivQrcode'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends FavoriteFolderActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference works as the bound flag: it is nulled after the fields are cleared,
      // so a repeat unbind fails fast.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.tvTitle = null;
      target.tvFavoriteid = null;
      target.tvFavoritepassword = null;
      target.ivQrcode = null;
    }
  }
}
