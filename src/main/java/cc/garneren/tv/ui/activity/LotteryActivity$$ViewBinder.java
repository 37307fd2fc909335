/*
 * Wires five views into LotteryActivity for ButterKnife: the user and gold text, the avatar image,
 * the wheel widget and the QR code image. bind fills each field from the layout by id and returns
 * an unbinder. Its unbind nulls the same five fields and drops the activity reference.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;
import cc.garneren.tv.widget.LotteryView;

public class LotteryActivity$$ViewBinder<T extends LotteryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass can return a ViewUnbinder subclass that clears
    // extra fields.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the source, and castView fails if the view
    // is not the expected type; both name the field in the message.
    view = finder.castView(finder.findRequiredView(source, R.id.tv_user_info, "field 'tvUserinfo'"), R.id.tv_user_info, "field 'tvUserinfo'");
    target.tvUserinfo = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.tv_gold_info, "field 'tvGoldInfo'"), R.id.tv_gold_info, "field 'tvGoldInfo'");
    target.tvGoldInfo = (TextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_wx_faceimg, "field 'ivWxFaceimg'"), R.id.iv_wx_faceimg, "field 'ivWxFaceimg'");
    target.ivWxFaceimg = (ImageView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.lotteryview, "field 'lotteryView'"), R.id.lotteryview, "field 'lotteryView'");
    target.lotteryView = (LotteryView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode'"), R.id.iv_qrcode, "field 'ivQrcode'");
    target.ivQrcode = (ImageView) view;
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends LotteryActivity> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.tvUserinfo = null;
      target.tvGoldInfo = null;
      target.ivWxFaceimg = null;
      target.lotteryView = null;
      target.ivQrcode = null;
    }
  }
}
