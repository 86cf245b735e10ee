package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.peltazo.app.view.skin.SkinTextView;

/**
 * The Class DialogMultipleChoiceBinding.
 */
public abstract class DialogMultipleChoiceBinding extends ViewDataBinding {

    // Views.
    @NonNull
    public final SkinTextView titleText;
    /**
     * Typed as a plain View, so the divider can be any view type in the layout.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final RecyclerView choiceList;
    @NonNull
    public final SkinTextView confirmText;

    /**
     * Instantiates a new dialog multiple choice binding.
     *
     * @param bindingComponent the binding component
     * @param view the view
     * @param localFieldCount the local field count
     * @param titleText the title text
     * @param divider the divider
     * @param choiceList the choice list
     * @param confirmText the confirm text
     */
    protected DialogMultipleChoiceBinding(Object bindingComponent, View view, int localFieldCount,
                                          SkinTextView titleText, View divider, RecyclerView choiceList,
                                          SkinTextView confirmText) {
        // Fields are stored in the order given. The implementation maps slot 4 to the title, 2 to
        // the divider, 3 to the list and 1 to the confirm text.
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleText;
        this.divider = divider;
        this.choiceList = choiceList;
        this.confirmText = confirmText;
    }
}
