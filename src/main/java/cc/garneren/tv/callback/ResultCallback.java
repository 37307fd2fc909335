/*
 * Two-outcome callback: a typed result on success, otherwise an integer code and a description.
 */
package cc.garneren.tv.callback;

public interface ResultCallback<T> {


    /**
     * 调用成功时回调
     */
    void onSuccess(T result);

    /**
     * 调用失败时回调
     */
    void onError(int code, String desc);


}
