// Stand-in for the com.vlcplayer VLC wrapper: links the controls to the video view; with nothing
// playing there are no events to pass on.
package com.vlcplayer;

public class VlcMediaController {
    public VlcMediaController(VlcControllerView controllerView, VlcVideoView videoView) {
    }
}
