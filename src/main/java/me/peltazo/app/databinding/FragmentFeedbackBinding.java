/*
 * Holds the feedback form's views: content and contact inputs, two radio options, and title, type,
 * hint and footer texts. A subclass maps them and passes them to the constructor, which stores
 * each in a final field; the form has no bindable variables, so reading and checking the input is
 * left to the code holding this binding.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import me.peltazo.app.view.skin.SkinEditText;
import me.peltazo.app.view.skin.SkinRadioButton;
import me.peltazo.app.view.skin.SkinTextView;

public abstract class FragmentFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final SkinEditText contentInput;

  @NonNull
  public final SkinEditText contactInput;

  @NonNull
  public final SkinTextView titleText;

  @NonNull
  public final SkinRadioButton optionOneRadio;

  @NonNull
  public final SkinTextView typeLabel;

  @NonNull
  public final SkinTextView hintText;

  @NonNull
  public final SkinRadioButton optionTwoRadio;

  @NonNull
  public final SkinTextView footerText;

  /**
   * Parameter order is fixed by this signature, so a subclass must pass each view in this order
   * whatever its slot in the mapped array.
   */
  protected FragmentFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinEditText contentInput, SkinEditText contactInput, SkinTextView titleText,
      SkinRadioButton optionOneRadio, SkinTextView typeLabel, SkinTextView hintText,
      SkinRadioButton optionTwoRadio, SkinTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentInput = contentInput;
    this.contactInput = contactInput;
    this.titleText = titleText;
    this.optionOneRadio = optionOneRadio;
    this.typeLabel = typeLabel;
    this.hintText = hintText;
    this.optionTwoRadio = optionTwoRadio;
    this.footerText = footerText;
  }
}
