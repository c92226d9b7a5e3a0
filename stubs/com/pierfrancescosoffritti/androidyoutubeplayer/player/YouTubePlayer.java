// Stand-in for android-youtube-player 8.x's YouTubePlayer: addListener reports onReady at once;
// loadVideo keeps the video id and start second and shows the id.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

public class YouTubePlayer {

    private final TextView videoText;
    private String videoId;
    private float startSeconds;

    YouTubePlayer(TextView videoText) {
        this.videoText = videoText;
    }

    public void addListener(YouTubePlayerListener listener) {
        // Fires at once on every add; the library waits for readiness.
        listener.onReady();
    }

    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        this.startSeconds = startSeconds;
        videoText.setText(videoId);
    }

    public String getVideoId() {
        return videoId;
    }

    public float getStartSeconds() {
        return startSeconds;
    }
}
