// Stand-in for the Dangbei ad SDK (com.dangbei.euthenia): the callbacks of an ad container.
package com.dangbei.euthenia.manager;

public interface OnAdDisplayListener {
    void onTriggered();

    void onDisplaying();

    void onTerminated();

    void onFailed(Throwable throwable);

    void onFinished();

    void onSkipped();

    void onClosed();
}
