/*
 * Binds the five views that BrowserLiteActivity reads from its layout into the activity's fields
 * and returns an Unbinder that can null them again. bind looks up each id in the source, casts the
 * view to the field's type and assigns it. A missing id fails inside bind, with the quoted field
 * description in the error. The unbinder keeps a reference to the target until unbind runs once.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cc.garneren.tv.R;
import cc.garneren.tv.widget.CustomXWalkView;
import cc.garneren.tv.widget.MouseView;

public class BrowserLiteActivity$$ViewBinder<T extends BrowserLiteActivity> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        LiteViewUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
        view = finder.findRequiredView(source, R.id.rl_wait, "field 'rlWait'");
        target.rlWait = finder.castView(view, R.id.rl_wait, "field 'rlWait'");
        // tvLoadTips is wired to the tv_progress view and tvTips to tv_load_tips, so the progress
        // percentage and the static hint land on those ids respectively.
        view = finder.findRequiredView(source, R.id.tv_progress, "field 'tvLoadTips'");
        target.tvLoadTips = finder.castView(view, R.id.tv_progress, "field 'tvLoadTips'");
        view = finder.findRequiredView(source, R.id.tv_load_tips, "field 'tvTips'");
        target.tvTips = finder.castView(view, R.id.tv_load_tips, "field 'tvTips'");
        view = finder.findRequiredView(source, R.id.mouse_view, "field 'mouseView'");
        target.mouseView = finder.castView(view, R.id.mouse_view, "field 'mouseView'");
        return unbinder;
    }

    protected LiteViewUnbinder<T> createUnbinder(T target) {
        return new LiteViewUnbinder<>(target);
    }

    protected static class LiteViewUnbinder<T extends BrowserLiteActivity> implements Unbinder {
        private T boundTarget;

        protected LiteViewUnbinder(T target) {
            boundTarget = target;
        }

        /**
         * A second call throws because boundTarget is already null, so each unbinder clears its
         * target's fields only once.
         */
        @Override public final void unbind() {
            if (boundTarget == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(boundTarget);
            boundTarget = null;
        }

        protected void clearFields(T target) {
            target.webView = null;
            target.rlWait = null;
            target.tvLoadTips = null;
            target.tvTips = null;
            target.mouseView = null;
        }
    }
}
