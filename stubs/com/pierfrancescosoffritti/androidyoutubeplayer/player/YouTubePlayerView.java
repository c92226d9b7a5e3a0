// Stand-in for android-youtube-player 8.x's YouTubePlayerView: renders nothing real, only a
// text line showing the loaded video id. getPlayer() lets tests reach the player.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final YouTubePlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView videoText = new TextView(context);
        videoText.setGravity(Gravity.CENTER);
        addView(videoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new YouTubePlayer(videoText);
    }

    /**
     * Unlike the library, which prepares its web player before reporting success, this calls
     * onInitSuccess at once and ignores handleNetworkEvents.
     */
    public void initialize(YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        listener.onInitSuccess(player);
    }

    public YouTubePlayer getPlayer() {
        return player;
    }
}
