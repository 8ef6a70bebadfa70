// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. A ScrollView that tells its listener when the user
// scrolls to the bottom.
package com.zentatix.lib.privacy.models;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import listeners.ScrollViewListener;

public class TCScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public TCScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(getChildCount() - 1);
        if (scrollViewListener != null && content != null && content.getBottom() - (getHeight() + getScrollY()) <= 0) {
            scrollViewListener.onScrolledToBottom();
        }
    }
}
