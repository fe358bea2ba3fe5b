/*
 * Declares a single-method callback interface that takes one boolean flag.
 */
package org.videolan.vlc.listener;

public interface FullScreenListener {
    void Fullscreen(boolean isFullscreen);
}
