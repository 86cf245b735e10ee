/*
 * Shows an animated treasure box and, while the box is still locked, a countdown until it can be
 * opened. checkTreasureBox is the entry point: it loads the animation while no Animatable has been
 * captured, makes the view clickable only for an openable box, stores or clears the next opening
 * time in preferences, and starts the countdown for a locked box. When the countdown ends, the
 * animation starts, the countdown text is hidden and the view becomes clickable. Callers can stop
 * either part early with cancelCountDownTimer and cancelAnim.
 */
package com.evtebex.main.ui.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.evtebex.base.storage.preference.PreferenceCache;
import com.evtebex.base.log.Logger;
import com.evtebex.base.ui.view.BaseConstrainLayout;
import com.evtebex.main.bean.treasurebox.TreasureBox;
import com.evtebex.main.helper.DateUtils;
import com.evtebex.main.helper.ImageLoader;

import me.peltazo.app.R;

public class TreasureBoxLayout extends BaseConstrainLayout {

    private static final String TAG = "TreasureBoxLayout";

    private SimpleDraweeView mTreasureBoxIV;

    private TextView mCountDownTV;

    private CountDownTimer mTimer;

    /**
     * Captured by the image controller listener once the image is set, so it stays null until
     * loading finishes and after cancelAnim.
     */
    private Animatable mAnim;

    public TreasureBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_treasure_box;
    }

    @Override
    public void initView(Context context, AttributeSet attrs, View view) {
        mTreasureBoxIV = view.findViewById(R.id.treasure_box_iv);
        mCountDownTV = view.findViewById(R.id.count_down_tv);
    }

    private void startCountDownTimer(int second) {
        // Cancelling first means each call replaces any earlier countdown, so two timers never
        // update the same text.
        cancelCountDownTimer();

        if (mCountDownTV != null) {
            mCountDownTV.setVisibility(VISIBLE);
        }

        long countDownInterval = 1000;
        // The duration is in milliseconds, so 90 seconds gives 90000 with a tick every 1000.
        mTimer = new CountDownTimer(second * 1000, countDownInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 89500 ms left shows as 89 seconds.
                int sec = (int) (millisUntilFinished / 1000);
                if (mCountDownTV != null) {
                    mCountDownTV.setText(DateUtils.formatCountDown(sec));
                }
            }

            @Override
            public void onFinish() {
                cancelCountDownTimer();
                // If the image has not finished loading yet, there is no Animatable and the box is
                // only made clickable.
                if (mAnim != null) {
                    mAnim.start();
                }
                if (mCountDownTV != null) {
                    mCountDownTV.setVisibility(GONE);
                }
                setClickable(true);
            }
        };

        mTimer.start();
    }

    public void cancelCountDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void cancelAnim() {
        if (mAnim != null) {
            mAnim.stop();
            mAnim = null;
        }
    }

    public void checkTreasureBox(final TreasureBox box) {
        if (mAnim == null) {
            ImageLoader.ImageLoadOptions options = new ImageLoader.ImageLoadOptions();
            options.setUri("asset:///anim_treasure_box.webp");
            // A locked box does not auto-play, so it stays still until the countdown's onFinish
            // starts it.
            options.setAutoPlayAnimations(box.isCanBeOpened());
            options.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    mAnim = animatable;
                }
            });
            ImageLoader.load(mTreasureBoxIV, options);
        }

        setClickable(box.isCanBeOpened());

        if (!box.isCanBeOpened()) {
            Logger.info(TAG, "nextCanBeOpenedSeconds " + box.getNextCanBeOpenedSeconds() + "s");
            // Only waits under 7200 seconds (two hours) are stored, as an absolute time in
            // milliseconds: 600 seconds stores now plus 600000.
            if (box.getNextCanBeOpenedSeconds() < 2 * 60 * 60) {
                PreferenceCache.getInstance().put("next_treasure_box_time", (Object) String.valueOf(System.currentTimeMillis() + box.getNextCanBeOpenedSeconds() * 1000));
            }
            startCountDownTimer(box.getNextCanBeOpenedSeconds());
        } else {
            // An openable box clears the stored time with an empty string.
            PreferenceCache.getInstance().put("next_treasure_box_time", (Object) "");
        }
    }
}
