/*
 * Base presenter: gives empty default result callbacks and keeps the attached view for subclasses
 * to use.
 */
package cc.garneren.tv.mvp.base;

import cc.garneren.tv.mvp.view.base.BaseView;
import cc.garneren.tv.callback.ResultCallback;

public class BasePresenter<T extends BaseView,E> implements ResultCallback<E>,ViewAttacher{
    protected T view;
    @Override
    public void onSuccess(E result) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void attachView(BaseView view) {
        // Unchecked cast: a view of the wrong type is accepted here and fails where a subclass
        // calls it.
        this.view = (T) view;
    }
}
