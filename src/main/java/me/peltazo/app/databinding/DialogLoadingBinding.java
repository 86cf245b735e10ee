package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Base binding for the loading dialog. It exposes the animation view that the implementation
 * passes in after mapping the layout.
 */
public abstract class DialogLoadingBinding extends ViewDataBinding  {

    // Views.
    @NonNull
    public final SVGAImageView loadingAnimation;

    /**
     * Instantiates a new dialog loading binding.
     *
     * @param bindingComponent the binding component
     * @param view the view
     * @param localFieldCount the local field count
     * @param loadingAnimation the loading animation
     */
    protected DialogLoadingBinding(Object bindingComponent, View view, int localFieldCount,
                                   SVGAImageView loadingAnimation) {
        // localFieldCount sizes the observable registrations kept by ViewDataBinding.
        super(bindingComponent, view, localFieldCount);
        this.loadingAnimation = loadingAnimation;
    }
}
