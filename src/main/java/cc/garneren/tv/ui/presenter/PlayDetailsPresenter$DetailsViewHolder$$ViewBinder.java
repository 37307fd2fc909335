/*
 * Finds nine views by resource id inside the source and stores each, cast to its field's type, in
 * a DetailsViewHolder, then returns an unbinder that can later null those same fields. bind does
 * the lookups and gets its unbinder from createUnbinder, which subclasses can override.
 * ViewUnbinder keeps the holder only until unbind is called, and unbind works just once.
 */
package cc.garneren.tv.ui.presenter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class PlayDetailsPresenter$DetailsViewHolder$$ViewBinder<T extends PlayDetailsPresenter.DetailsViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder only keeps a reference to the target, so creating it before the lookups has no
    // effect on them.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is the description passed to the finder for this lookup; each id below
    // follows the same find-then-cast pair.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.rb_score, "field 'rbScore'");
    // castView converts to the field's declared type, so this one yields a RatingBar while the
    // others yield TextViews.
    target.rbScore = finder.castView(view, R.id.rb_score, "field 'rbScore'");
    view = finder.findRequiredView(source, R.id.tv_director, "field 'tvDirector'");
    target.tvDirector = finder.castView(view, R.id.tv_director, "field 'tvDirector'");
    view = finder.findRequiredView(source, R.id.tv_actor, "field 'tvActor'");
    target.tvActor = finder.castView(view, R.id.tv_actor, "field 'tvActor'");
    view = finder.findRequiredView(source, R.id.tv_tags, "field 'tvTags'");
    target.tvTags = finder.castView(view, R.id.tv_tags, "field 'tvTags'");
    view = finder.findRequiredView(source, R.id.tv_update_date, "field 'tvUpdateDate'");
    target.tvUpdateDate = finder.castView(view, R.id.tv_update_date, "field 'tvUpdateDate'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_source, "field 'tvSource'");
    target.tvSource = finder.castView(view, R.id.tv_source, "field 'tvSource'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends PlayDetailsPresenter.DetailsViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target below is what makes a second unbind fail here rather than silently clearing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * This must list exactly the fields that bind assigns, so that no bound view stays referenced
     * after unbind.
     */
    protected void clearFields(T target) {
      target.tvTitle = null;
      target.tvScore = null;
      target.rbScore = null;
      target.tvDirector = null;
      target.tvActor = null;
      target.tvTags = null;
      target.tvUpdateDate = null;
      target.tvDesc = null;
      target.tvSource = null;
    }
  }
}
