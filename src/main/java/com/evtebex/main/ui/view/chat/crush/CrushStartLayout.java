/*
 * Shows a start panel with a heart animation and a start button that notifies the listener when
 * clicked. The animation is loaded once in initView with auto-play on. Its Animatable is captured
 * when the image is set. show and hide change visibility and start or stop that Animatable, and
 * each does nothing if the panel is already in that state.
 */
package com.evtebex.main.ui.view.chat.crush;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.evtebex.base.ui.view.BaseConstrainLayout;
import com.evtebex.base.util.SingleClickListener;
import com.evtebex.main.helper.ImageLoader;

import me.peltazo.app.R;

public class CrushStartLayout extends BaseConstrainLayout {

    /**
     * Tracked separately from visibility, so show and hide run their steps only on a real change.
     */
    private boolean mShown;

    private OnCrushStartListener mListener;

    private Animatable mAnim;

    public CrushStartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_crush_start;
    }

    @Override
    public void initView(Context context, AttributeSet attrs, View view) {
        SimpleDraweeView heartAnimIV = view.findViewById(R.id.heart_anim_iv);

        ImageLoader.ImageLoadOptions options = new ImageLoader.ImageLoadOptions();
        options.setUri("asset:///face_to_face_anim.webp");
        options.setAutoPlayAnimations(true);
        options.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Kept so show and hide can start and stop the animation after it has loaded.
                mAnim = animatable;
            }
        });
        ImageLoader.load(heartAnimIV, options);

        View startTV = view.findViewById(R.id.start_tv);
        startTV.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set, a click on the start button does nothing.
                if (mListener != null) {
                    mListener.onCrushStart();
                }
            }
        });
    }

    public void hide() {
        if (mShown) {
            mShown = false;
            setVisibility(GONE);

            // Until the image has loaded there is no Animatable, so hide only changes visibility.
            if (mAnim != null) {
                mAnim.stop();
            }
        }
    }

    public boolean isShow() {
        return mShown;
    }

    public void setOnCrushStartListener(OnCrushStartListener listener) {
        mListener = listener;
    }

    public void show() {
        if (!mShown) {
            mShown = true;
            setVisibility(VISIBLE);

            // Before loading finishes this is skipped; auto-play starts the animation once it
            // loads.
            if (mAnim != null) {
                mAnim.start();
            }
        }
    }

    public interface OnCrushStartListener {

        void onCrushStart();
    }
}
