// Stand-in for the com.vlcplayer VLC wrapper: a headless player that plays nothing, so its duration is 0.
package com.vlcplayer;

import android.content.Context;

public class VlcVideoPlayer {
    public VlcVideoPlayer(Context context) {
    }

    public void startPlay(String path) {
    }

    public long getDuration() {
        return 0;
    }

    public void onStop() {
    }
}
