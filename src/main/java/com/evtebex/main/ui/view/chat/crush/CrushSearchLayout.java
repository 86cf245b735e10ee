/*
 * Shows a searching panel and, two seconds after show, asks the listener to start a search, but
 * only if the panel is still shown when the delay ends. The delay runs on a java.util.Timer thread
 * and is posted back to the view's thread before the listener is called. hide cancels a pending
 * delay. Detaching from the window cancels the pending delay and the timer, and reattaching while
 * shown schedules a new delay when no task is kept.
 */
package com.evtebex.main.ui.view.chat.crush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtebex.base.log.Logger;
import com.evtebex.base.ui.view.BaseConstrainLayout;

import java.util.Timer;
import java.util.TimerTask;

import me.peltazo.app.R;

public class CrushSearchLayout extends BaseConstrainLayout {

    private static final String TAG = "CrushSearchLayout";

    /**
     * The delay is 2000 milliseconds.
     */
    private static final long SEARCH_DELAY_TIME = 2 * 1000;

    private Timer mTimer;

    private TimerTask mSearchDelayTask;

    private boolean mShown;

    private OnCrushSearchListener mListener;

    public CrushSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context, AttributeSet attrs, View view) {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_crush_search;
    }

    private void cancelSearchDelayTask() {
        if (mSearchDelayTask != null) {
            Logger.info(TAG, "cancelSearchDelayTask");
            mSearchDelayTask.cancel();
            mSearchDelayTask = null;
        }
    }

    private void startSearchDelayTask() {
        cancelSearchDelayTask();
        Logger.info(TAG, "startSearchDelayTask");

        mSearchDelayTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's own thread, so the call is posted to the view's
                // thread; mShown is checked there because hide may have run during the wait.
                post(() -> {
                    if (mListener != null && mShown) {
                        mListener.onStartSearch();
                    }
                });
            }
        };
        // The Timer is created lazily because detaching cancels and nulls it, and a cancelled
        // java.util.Timer cannot schedule new tasks.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(mSearchDelayTask, SEARCH_DELAY_TIME);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The task is null only if there was none or a pending one was cancelled on detach, so
        // this does not search again after a search already ran.
        if (mShown && mSearchDelayTask == null) {
            startSearchDelayTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A task that already ran is kept, so reattaching does not search again.
        if (mSearchDelayTask != null && mSearchDelayTask.cancel()) {
            mSearchDelayTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void hide() {
        if (mShown) {
            mShown = false;
            setVisibility(GONE);
            cancelSearchDelayTask();
        }
    }

    public void setOnCrushSearchListener(OnCrushSearchListener listener) {
        mListener = listener;
    }

    public void show() {
        if (!mShown) {
            mShown = true;
            setVisibility(VISIBLE);
            startSearchDelayTask();
        }
    }

    public interface OnCrushSearchListener {

        void onStartSearch();
    }
}
