/*
 * Overlay with a centred play/pause button that hides itself while playing. Tapping the overlay
 * shows or hides the button; tapping the button flips the playing state and tells the listener. A
 * main-looper PlayerHandler, created lazily, delivers message 0 after 2500 ms to hide the button.
 * Each tap and each setPlaying first removes any pending hide, so only the latest schedule counts.
 */
package com.fenvaro.videotoolui.ui.view;

import res.Styleable;

import app.util.ClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

public final class ControlView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Created on the first getPlayerHandler call. It holds a weak reference to this view so queued
     * hide messages do not keep the view alive.
     */
    public final Lazy<PlayerHandler> handler = LazyKt.lazy(() -> new PlayerHandler(this));

    public ImageButton toggleButton;
    public boolean playing;

    /**
     * Drawable resource ids from the playIcon and pauseIcon attributes; each stays 0 when its
     * attribute is absent.
     */
    public int playIconRes;
    public int pauseIconRes;

    @Nullable
    public PlayingListener listener;

    public ControlView(@NonNull Context context) {
        super(context);
        init(context, null, -1, -1);
    }

    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, -1);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int style, int styleRes) {
        // Clicks on the view itself toggle the button's visibility
        this.setOnClickListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ControlView, style, styleRes);

        if (a.hasValue(Styleable.ControlView_playIcon)) {
            playIconRes = a.getResourceId(Styleable.ControlView_playIcon, playIconRes);
        }
        if (a.hasValue(Styleable.ControlView_pauseIcon)) {
            pauseIconRes = a.getResourceId(Styleable.ControlView_pauseIcon, pauseIconRes);
        }

        ImageButton button = new AppCompatImageButton(context);
        button.setId(ViewCompat.generateViewId());
        button.setPadding(10, 10, 10, 10);
        button.setBackground(ClickUtils.selectableBackground(button, android.R.attr.selectableItemBackgroundBorderless));
        button.setOnClickListener(this);
        // Starts invisible, but setPlaying(true) below makes it visible with the pause icon and
        // schedules the hide.
        button.setVisibility(View.INVISIBLE);
        this.toggleButton = button;

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.startToStart = LayoutParams.PARENT_ID;
        lp.endToEnd = LayoutParams.PARENT_ID;
        lp.topToTop = LayoutParams.PARENT_ID;
        lp.bottomToBottom = LayoutParams.PARENT_ID;

        a.recycle();

        // toggleButton is already assigned here, so setPlaying can set its icon even though the
        // button is added to the layout only afterwards.
        setPlaying(true);

        addView(this.toggleButton, lp);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Nullable
    public PlayingListener getListener() {
        return listener;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick(view)) return;

        // Any tap cancels a pending hide. The hide is rescheduled only when the button is shown
        // while playing, so while paused a shown button stays until the overlay is tapped again.
        getPlayerHandler().removeMessages(0);

        if (view == this) {
            View button = toggleButton;
            if (button != null) {
                if (button.getVisibility() == View.VISIBLE) {
                    button.setVisibility(INVISIBLE);
                } else {
                    button.setVisibility(View.VISIBLE);
                    if (this.playing) getPlayerHandler().sendEmptyMessageDelayed(0, 2500L);
                }
            }
        } else if (view == toggleButton) {
            // setPlaying runs first, so the listener sees the new state and the icon already
            // matches it.
            setPlaying(!playing);
            if (listener != null) listener.onPlayingChanged(playing);
        }
    }

    public void setListener(@Nullable PlayingListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the button whenever it exists. Playing sets the pause icon and schedules the hide in
     * 2500 ms; paused sets the play icon and leaves the button visible.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;

        getPlayerHandler().removeMessages(0);
        View view = this.toggleButton;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            if (playing) {
                if (toggleButton != null) toggleButton.setImageResource(pauseIconRes);
                getPlayerHandler().sendEmptyMessageDelayed(0, 2500L);
            } else {
                if (toggleButton != null) toggleButton.setImageResource(playIconRes);
            }
        }
    }

    public interface PlayingListener {
        void onPlayingChanged(boolean playing);
    }

    public static final class PlayerHandler extends Handler {

        public WeakReference playerRef;

        public PlayerHandler(@NonNull ControlView player) {
            super(Looper.getMainLooper());
            this.playerRef = new WeakReference(player);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Returns without doing anything once the view has been garbage collected.
            ControlView player = (ControlView) this.playerRef.get();
            if (null == player) return;

            if (msg.what == 0) {
                // Hide the toggle button
                View button = buttonOf(player);
                if (button != null) button.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Static accessor used by PlayerHandler, which reaches the view only through its weak
     * reference.
     */
    public static ImageButton buttonOf(ControlView player) {
        return player.toggleButton;
    }

    private ControlView.PlayerHandler getPlayerHandler() {
        return handler.getValue();
    }

    public static final class Companion {
        public Companion() {
        }
    }

    public static final Companion Companion = new Companion();
}
