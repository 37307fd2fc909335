/*
 * Binds the fragment's four annotated view fields to views found in the source by resource id, and
 * returns an unbinder that sets those same fields back to null. The fields can be assigned
 * directly because they are package-private in the same package. The unbinder may run once; a
 * second call throws.
 */
package cc.garneren.tv.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class FavoriteFragment$$ViewBinder<T extends FavoriteFragment> implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		BindingUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// Each findRequiredView call throws with the quoted field description if the id is
		// missing, so binding stops at the first absent view.
		view = finder.findRequiredView(source, R.id.tv_favorite_id, "field 'tvFavoriteid'");
		target.tvFavoriteid = finder.castView(view, R.id.tv_favorite_id, "field 'tvFavoriteid'");
		view = finder.findRequiredView(source, R.id.tv_favorite_password, "field 'tvFavoritepassword'");
		target.tvFavoritepassword = finder.castView(view, R.id.tv_favorite_password, "field 'tvFavoritepassword'");
		view = finder.findRequiredView(source, R.id.qr_code, "field 'ivQrcode'");
		target.ivQrcode = finder.castView(view, R.id.qr_code, "field 'ivQrcode'");
		view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
		return unbinder;
	}

	/** {@link Unbinder} that clears the views bound to the target. */
	protected static class BindingUnbinder<T extends FavoriteFragment> implements Unbinder {
		private T target;

		protected BindingUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			clearViews(target);
			// Dropping the target reference is what lets the null check above catch a repeated
			// unbind.
			target = null;
		}

		protected void clearViews(T target) {
			target.tvFavoriteid = null;
			target.tvFavoritepassword = null;
			target.ivQrcode = null;
			target.recyclerView = null;
		}
	}

	/**
	 * Protected so a subclass binder can return its own unbinder that clears extra fields through
	 * clearViews.
	 */
	protected BindingUnbinder<T> createUnbinder(T target) {
		return new BindingUnbinder<>(target);
	}
}
