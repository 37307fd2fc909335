/*
 * Generated ButterKnife binding that fills eight view fields of BrowserTVPlayActivity from its
 * layout and later clears them. bind looks up each id in the source, casts it to the field's type
 * and assigns it. It then returns an unbinder holding the activity. Calling unbind on that
 * unbinder nulls the same eight fields, and it works only once.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cc.garneren.tv.R;

public class BrowserTVPlayActivity$$ViewBinder<T extends BrowserTVPlayActivity> implements butterknife.internal.ViewBinder<T>
{
    /**
     * Each findRequiredView fails with an exception naming the quoted field if the id is absent,
     * so binding stops at the first missing view. The unbinder is created first but returned only
     * after every field is assigned.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        BrowserTVPlayActivity$$ViewBinder.ViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
        view = finder.findRequiredView(source, R.id.rl_wait, "field 'rlWait'");
        target.rlWait = finder.castView(view, R.id.rl_wait, "field 'rlWait'");
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvLoadTips'");
        target.tvLoadTips = finder.castView(view, R.id.tv_progress, "field 'tvLoadTips'");
        view = finder.findRequiredView(source, R.id.tv_load_tips, "field 'tvTips'");
        target.tvTips = finder.castView(view, R.id.tv_load_tips, "field 'tvTips'");
        view = finder.findRequiredView(source, R.id.tv_list_view, "field 'tvListView'");
        target.tvListView = finder.castView(view, R.id.tv_list_view, "field 'tvListView'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_sub_list_view, "field 'tvSubListView'");
        target.tvSubListView = finder.castView(view, R.id.tv_sub_list_view, "field 'tvSubListView'");
        view = finder.findRequiredView(source, R.id.sub_recycler_view, "field 'subRecyclerView'");
        target.subRecyclerView = finder.castView(view, R.id.sub_recycler_view, "field 'subRecyclerView'");
        return unbinder;
    }

    /**
     * A protected factory, so a subclass binder can return an unbinder that clears extra fields of
     * its own.
     */
    protected BrowserTVPlayActivity$$ViewBinder.ViewUnbinder<T> createUnbinder(T target) {
        return new BrowserTVPlayActivity$$ViewBinder.ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends BrowserTVPlayActivity>implements Unbinder
    {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        /**
         * This is one-shot: target is nulled after the fields are cleared, so a second call throws
         * instead of touching a released activity.
         */
        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbindFields(target);
            target = null;
        }

        /**
         * This must list exactly the fields assigned in bind; a field left out here keeps its view
         * reachable after unbind.
         */
        protected void unbindFields(T target) {
            target.webView = null;
            target.rlWait = null;
            target.tvLoadTips = null;
            target.tvTips = null;
            target.tvListView = null;
            target.recyclerView = null;
            target.tvSubListView = null;
            target.subRecyclerView = null;
        }
    }
}
