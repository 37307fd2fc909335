// Stand-in for the Dangbei ad SDK (com.dangbei.euthenia): an ad container that a screen opens.
package com.dangbei.euthenia.ui;

import com.dangbei.euthenia.manager.OnAdDisplayListener;

public interface IAdContainer {
    void open();

    void setOnAdDisplayListener(OnAdDisplayListener listener);
}
