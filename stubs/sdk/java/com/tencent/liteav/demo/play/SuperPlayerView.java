package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the video SDK's player view, a renderer that is not rebuilt. It keeps the play state and
 * position a player would and shows the title of what it plays and the last barrage (a comment over the
 * video) it was given; it decodes and draws no video. While playing, the position moves on a second per
 * second and the progress listener hears of it.
 */
public class SuperPlayerView extends FrameLayout {
    public static final int PLAYSTATE_PLAY = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_END = 4;

    private final TextView title;
    private final TextView barrage;
    private String url;
    private int playState = PLAYSTATE_END;
    private long position;
    private OnProgressListener progressListener;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (playState == PLAYSTATE_PLAY) {
                position++;
                if (progressListener != null) {
                    progressListener.onProgress((int) position);
                }
                clock.postDelayed(this, 1000);
            }
        }
    };

    public interface OnProgressListener {
        void onProgress(int seconds);
    }

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = new TextView(context);
        addView(title);
        barrage = new TextView(context);
        barrage.setPadding(0, 60, 0, 0);
        addView(barrage);
    }

    /** Starts playing the given address from the start. */
    public void playWithUrl(String url, String name) {
        this.url = url;
        title.setText(name);
        position = 0;
        start();
    }

    private void start() {
        playState = PLAYSTATE_PLAY;
        clock.removeCallbacks(tick);
        clock.postDelayed(tick, 1000);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public void onResume() {
        if (url != null && playState == PLAYSTATE_PAUSE) {
            start();
        }
    }

    public void onPause() {
        if (playState == PLAYSTATE_PLAY) {
            playState = PLAYSTATE_PAUSE;
        }
    }

    public void onSeekTo(long seconds) {
        position = seconds;
    }

    public int getPlayState() {
        return playState;
    }

    public void sendBarrage(String text, Bitmap head, boolean isMine) {
        barrage.setText(text);
    }

    public void release() {
        playState = PLAYSTATE_END;
        clock.removeCallbacks(tick);
    }
}
