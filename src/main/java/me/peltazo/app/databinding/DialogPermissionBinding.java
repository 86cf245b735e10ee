package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.peltazo.app.view.skin.SkinTextView;

/**
 * The Class DialogPermissionBinding.
 */
public abstract class DialogPermissionBinding extends ViewDataBinding {

    // Views.
    @NonNull
    public final SkinTextView titleText;
    @NonNull
    public final RecyclerView permissionList;
    @NonNull
    public final SkinTextView confirmText;

    /**
     * Instantiates a new dialog permission binding.
     *
     * @param bindingComponent the binding component
     * @param view the view
     * @param localFieldCount the local field count
     * @param titleText the title text
     * @param permissionList the permission list
     * @param confirmText the confirm text
     */
    protected DialogPermissionBinding(Object bindingComponent, View view, int localFieldCount,
                                      SkinTextView titleText, RecyclerView permissionList, SkinTextView confirmText) {
        // The two text views share a type, so only argument order keeps the title and the confirm
        // text apart. Implementations must pass them in this order.
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleText;
        this.permissionList = permissionList;
        this.confirmText = confirmText;
    }
}
