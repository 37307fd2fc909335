/*
 * ButterKnife view binder for SettingFragment: bind finds eight required views by id in the
 * source, casts each into the matching fragment field and returns an unbinder that later nulls the
 * same eight fields. A missing id or a view of the wrong type makes the bind fail, naming the
 * field from the quoted description.
 */
package cc.garneren.tv.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder holds the target before any lookup, so it is ready to return once all fields
    // are set.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rg_decode, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg_decode, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rb_ijk_h, "field 'rbIjkH'");
    target.rbIjkH = finder.castView(view, R.id.rb_ijk_h, "field 'rbIjkH'");
    view = finder.findRequiredView(source, R.id.rb_ijk_s, "field 'rbIjkS'");
    target.rbIjkS = finder.castView(view, R.id.rb_ijk_s, "field 'rbIjkS'");
    view = finder.findRequiredView(source, R.id.rg_player, "field 'rgPlayer'");
    target.rgPlayer = finder.castView(view, R.id.rg_player, "field 'rgPlayer'");
    view = finder.findRequiredView(source, R.id.rb_ijk, "field 'rbIjk'");
    target.rbIjk = finder.castView(view, R.id.rb_ijk, "field 'rbIjk'");
    view = finder.findRequiredView(source, R.id.rb_media, "field 'rbMedia'");
    target.rbMedia = finder.castView(view, R.id.rb_media, "field 'rbMedia'");
    view = finder.findRequiredView(source, R.id.tv_decode_tips, "field 'tvDecode'");
    target.tvDecode = finder.castView(view, R.id.tv_decode_tips, "field 'tvDecode'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return a ViewUnbinder subclass that clears more fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends SettingFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Must clear the same fields that bind sets; a field left out would keep its view after the
     * view is destroyed.
     */
    protected void unbindViews(T target) {
      target.radioGroup = null;
      target.rbIjkH = null;
      target.rbIjkS = null;
      target.rgPlayer = null;
      target.rbIjk = null;
      target.rbMedia = null;
      target.tvDecode = null;
      target.tvVersion = null;
    }
  }
}
