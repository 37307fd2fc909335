/*
 * Binds BrowserTVActivity's single web view field from the layout and returns an Unbinder that
 * nulls it again; a missing web_view id fails in bind with the quoted field description.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cc.garneren.tv.R;
import cc.garneren.tv.widget.CustomXWalkView;

public class BrowserTVActivity$$ViewBinder<T extends BrowserTVActivity> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        TvViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
        return unbinder;
    }

    protected TvViewUnbinder<T> createUnbinder(T target) {
        return new TvViewUnbinder<>(target);
    }

    protected static class TvViewUnbinder<T extends BrowserTVActivity> implements Unbinder {
        private T boundTarget;

        protected TvViewUnbinder(T target) {
            boundTarget = target;
        }

        /**
         * Clearing works only once: after the first unbind, boundTarget is null and a repeat call
         * throws IllegalStateException.
         */
        @Override public final void unbind() {
            if (boundTarget == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(boundTarget);
            boundTarget = null;
        }

        /**
         * Only webView is bound, so only webView is reset.
         */
        protected void clearFields(T target) {
            target.webView = null;
        }
    }
}
