/*
 * Binds the activity's menu recycler view: bind looks up the required view by id, casts it into
 * the target's field and returns an unbinder that later sets that field back to null.
 */
package cc.garneren.tv.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cc.garneren.tv.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ViewUnbinder<T> unbinder = this.createUnbinder(target);
        View view = finder.findRequiredView(source, R.id.menu_recycler_view, "field 'mMenuRecyclerView'");
        target.mMenuRecyclerView = finder.castView(view, R.id.menu_recycler_view, "field 'mMenuRecyclerView'");
        return unbinder;
    }

    /**
     * Protected, so a subclass can return an unbinder that clears more fields.
     */
    protected ViewUnbinder<T> createUnbinder(T target) {
        return new ViewUnbinder<>(target);
    }

    protected static class ViewUnbinder<T extends MainActivity> implements Unbinder {
        private T target;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works once: the first call clears the field and drops the target, so a
            // second call finds it null and throws.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        protected void unbindViews(T target) {
            target.mMenuRecyclerView = null;
        }
    }
}
