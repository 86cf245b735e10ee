package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The Class DialogMuteVideoCallTimeBinding.
 */
public abstract class DialogMuteVideoCallTimeBinding extends ViewDataBinding {

    // Views.
    @NonNull
    public final RecyclerView timeList;

    /**
     * Instantiates a new dialog mute video call time binding.
     *
     * @param bindingComponent the binding component
     * @param view the view
     * @param localFieldCount the local field count
     * @param timeList the time list
     */
    protected DialogMuteVideoCallTimeBinding(Object bindingComponent, View view, int localFieldCount,
                                             RecyclerView timeList) {
        // Stores the list view passed by the implementation. No observable fields are bound, so
        // localFieldCount is zero there.
        super(bindingComponent, view, localFieldCount);
        this.timeList = timeList;
    }
}
