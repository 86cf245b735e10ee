/*
 * Abstract binding for the customer service screen that exposes its views as final fields: a
 * message RecyclerView, an input SkinEditText, a KeyboardConstraintLayout, a StateViewGroup, a
 * title text, a divider, four skin views and four skin images. The generated
 * ActivityCustomerServiceBindingImpl builds it and passes each view through the constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinix.aar.pagestate.StateViewGroup;

import me.peltazo.app.view.base.KeyboardConstraintLayout;
import me.peltazo.app.view.skin.SkinEditText;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

public abstract class ActivityCustomerServiceBinding extends ViewDataBinding {
  /**
   * Despite its name, this field is not the binding's root: the implementation fills it from slot
   * 8, while slot 0, the root, becomes keyboardLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SkinView skinViewOne;

  @NonNull
  public final SkinView skinViewTwo;

  @NonNull
  public final SkinView skinViewThree;

  @NonNull
  public final SkinView skinViewFour;

  @NonNull
  public final SkinImageview imageOne;

  @NonNull
  public final SkinImageview imageTwo;

  @NonNull
  public final SkinEditText inputEditText;

  @NonNull
  public final SkinImageview imageThree;

  @NonNull
  public final StateViewGroup stateView;

  @NonNull
  public final KeyboardConstraintLayout keyboardLayout;

  @NonNull
  public final SkinImageview imageFour;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final SkinTextView skinTitleText;

  @NonNull
  public final View dividerView;

  /**
   * Forwards the binding component, root and observed-field count to ViewDataBinding, then stores
   * each view in parameter order.
   */
  protected ActivityCustomerServiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, SkinView skinViewOne, SkinView skinViewTwo,
      SkinView skinViewThree, SkinView skinViewFour, SkinImageview imageOne, SkinImageview imageTwo,
      SkinEditText inputEditText, SkinImageview imageThree, StateViewGroup stateView,
      KeyboardConstraintLayout keyboardLayout, SkinImageview imageFour, RecyclerView messageList,
      SkinTextView skinTitleText, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.skinViewOne = skinViewOne;
    this.skinViewTwo = skinViewTwo;
    this.skinViewThree = skinViewThree;
    this.skinViewFour = skinViewFour;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.inputEditText = inputEditText;
    this.imageThree = imageThree;
    this.stateView = stateView;
    this.keyboardLayout = keyboardLayout;
    this.imageFour = imageFour;
    this.messageList = messageList;
    this.skinTitleText = skinTitleText;
    this.dividerView = dividerView;
  }
}
