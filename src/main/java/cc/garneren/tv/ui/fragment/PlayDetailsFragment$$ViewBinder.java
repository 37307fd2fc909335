/*
 * Binds twelve view fields of a PlayDetailsFragment to views looked up by id in a source, and
 * returns an Unbinder that later sets the same twelve fields back to null. bind looks up each id
 * with findRequiredView, casts the result to the field's declared type with castView, and assigns
 * it. The quoted text passed with each id describes the field being bound. The returned unbinder
 * keeps the target until its first unbind call, and any later call throws.
 */
package cc.garneren.tv.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class PlayDetailsFragment$$ViewBinder<T extends cc.garneren.tv.ui.fragment.PlayDetailsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so it already holds the target, although it is
        // only handed back after every field is assigned.
        ViewUnbinder<T> unbinder = createUnbinder(target);
        // One local is reused to carry each found view from its lookup to its cast.
        View view;
        // A required binding makes the whole bind fail when the id is missing from the layout,
        // rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.iv_preview, "field 'ivPreview'");
        target.ivPreview = finder.castView(view, R.id.iv_preview, "field 'ivPreview'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
        target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
        view = finder.findRequiredView(source, R.id.rb_score, "field 'rbScore'");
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
        view = finder.findRequiredView(source, R.id.rl_movie, "field 'rlMovie'");
        target.rlMovie = finder.castView(view, R.id.rl_movie, "field 'rlMovie'");
        return unbinder;
    }

    /**
     * Kept as a separate protected factory so a subclass binder can return its own ViewUnbinder
     * subclass that clears additional fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<T>(target);
    }


    protected static class ViewUnbinder<T extends cc.garneren.tv.ui.fragment.PlayDetailsFragment> implements Unbinder {
        /**
         * Non-null from construction until the first unbind; null here is what marks the bindings
         * as already cleared.
         */
        private T boundTarget;

        protected ViewUnbinder(T target) {
            this.boundTarget = target;
        }

        @Override
        public final void unbind() {
            // A second unbind on the same instance throws instead of silently touching the
            // fragment again.
            if (boundTarget == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(boundTarget);
            // Dropping the reference means the unbinder no longer keeps the fragment reachable.
            boundTarget = null;
        }

        /**
         * Must null exactly the fields that bind assigns; a field added to bind but not here keeps
         * holding its view after unbind.
         */
        protected void clearFields(T target) {
            target.ivPreview = null;
            target.mRecyclerView = null;
            target.tvTitle = null;
            target.tvScore = null;
            target.rbScore = null;
            target.tvDirector = null;
            target.tvActor = null;
            target.tvTags = null;
            target.tvUpdateDate = null;
            target.tvDesc = null;
            target.tvSource = null;
            target.rlMovie = null;
        }
    }
}
