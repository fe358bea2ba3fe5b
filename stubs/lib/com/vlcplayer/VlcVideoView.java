// Stand-in for the com.vlcplayer VLC wrapper: the video surface, here a plain view that plays nothing.
package com.vlcplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VlcVideoView extends FrameLayout {
    public VlcVideoView(Context context) {
        super(context);
    }

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaListenerEvent(VlcMediaController controller) {
    }

    public void startPlay(String path) {
    }
}
