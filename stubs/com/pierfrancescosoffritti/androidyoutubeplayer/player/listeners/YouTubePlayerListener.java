// Stand-in for android-youtube-player 8.x's YouTubePlayerListener (only onReady is used).
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public interface YouTubePlayerListener {

    void onReady();
}
