// Stand-in for the com.vlcplayer VLC wrapper: the playback controls view, here an empty layout.
package com.vlcplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VlcControllerView extends FrameLayout {
    public VlcControllerView(Context context) {
        super(context);
    }

    public VlcControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
