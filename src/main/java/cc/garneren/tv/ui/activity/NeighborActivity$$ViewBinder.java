/*
 * Binds ten views of the neighbor screen by id into the activity's fields and returns an unbinder
 * that clears the same ten fields. bind and unbindViews list the fields in the same order and must
 * stay in step: a field bound but not cleared keeps its view referenced after unbinding.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class NeighborActivity$$ViewBinder<T extends NeighborActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder exists before any lookup; findRequiredView fails on the first id missing
        // from the source, and the description string names the field in that failure.
        ViewUnbinder<T> unbinder = this.createUnbinder(target);
        View view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode'");
        target.ivQrcode = finder.castView(view, R.id.iv_qrcode, "field 'ivQrcode'");
        view = finder.findRequiredView(source, R.id.rl_qrcode, "field 'rlQrcodeView'");
        target.rlQrcodeView = finder.castView(view, R.id.rl_qrcode, "field 'rlQrcodeView'");
        view = finder.findRequiredView(source, R.id.rl_neighbor, "field 'rlNeighView'");
        target.rlNeighView = finder.castView(view, R.id.rl_neighbor, "field 'rlNeighView'");
        view = finder.findRequiredView(source, R.id.rl_empty, "field 'rlEmptyView'");
        target.rlEmptyView = finder.castView(view, R.id.rl_empty, "field 'rlEmptyView'");
        view = finder.findRequiredView(source, R.id.rl_wait, "field 'rlWait'");
        target.rlWait = finder.castView(view, R.id.rl_wait, "field 'rlWait'");
        view = finder.findRequiredView(source, R.id.iv_wx_faceimg, "field 'ivFaceImg'");
        target.ivFaceImg = finder.castView(view, R.id.iv_wx_faceimg, "field 'ivFaceImg'");
        view = finder.findRequiredView(source, R.id.tv_wx_nickname, "field 'tvNickname'");
        target.tvNickname = finder.castView(view, R.id.tv_wx_nickname, "field 'tvNickname'");
        view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
        target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
        view = finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
        target.tvRank = finder.castView(view, R.id.tv_rank, "field 'tvRank'");
        view = finder.findRequiredView(source, R.id.rlv_neighbor, "field 'rlvNeighbor'");
        target.rlvNeighbor = finder.castView(view, R.id.rlv_neighbor, "field 'rlvNeighbor'");
        return unbinder;
    }

    /**
     * Protected, so a subclass can supply an unbinder that clears more fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    /**
     * Static, so it holds only the target it is given and no reference to the binder.
     */
    protected static class ViewUnbinder<T extends NeighborActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, because the first drops the target after clearing its
            // fields.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        /**
         * Resets every field bind assigned, leaving the activity with no view references.
         */
        protected void unbindViews(T target) {
            target.ivQrcode = null;
            target.rlQrcodeView = null;
            target.rlNeighView = null;
            target.rlEmptyView = null;
            target.rlWait = null;
            target.ivFaceImg = null;
            target.tvNickname = null;
            target.tvArea = null;
            target.tvRank = null;
            target.rlvNeighbor = null;
        }
    }
}
