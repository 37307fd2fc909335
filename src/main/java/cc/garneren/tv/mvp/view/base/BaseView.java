/*
 * Empty marker interface; the view contracts extend it so ViewAttacher.attachView can take any of
 * them.
 */
package cc.garneren.tv.mvp.view.base;

public interface BaseView  {
}
