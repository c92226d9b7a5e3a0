// Stand-in for android-youtube-player 8.x's AbstractYouTubePlayerListener: an empty listener.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {

    @Override
    public void onReady() {
    }
}
