/*
 * Binds the login screen's QR code image view into LoginActivity for ButterKnife. bind looks up
 * the required view by id, casts it and stores it in the activity field. It returns an unbinder
 * that later clears that field.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode'"), R.id.iv_qrcode, "field 'ivQrcode'");
    target.ivQrcode = (ImageView) view;
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws, so each binding can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.ivQrcode = null;
    }
  }
}
