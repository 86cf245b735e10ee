/*
 * Binds one DbMessage to a received chat row and keeps the row in step with it. setMessage stores
 * and observes the message and marks it dirty. onFieldChange marks narrower bits when a single
 * property changes. executeBindings later copies content, translation, text width and visibility
 * onto the views, choosing its reads and writes from the mDirtyFlags bits. Bit 0x8 means a full
 * rebind and is the only bit that also reapplies line height; the time stub's own binding runs at
 * the end of each pass once inflated.
 */
package me.peltazo.app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;

import me.peltazo.app.db.model.DbMessage;
import me.peltazo.app.view.skin.SkinImageview;
import me.peltazo.app.view.skin.SkinTextView;
import me.peltazo.app.view.skin.SkinView;

import app.binding.TextViewAttributeBindings;

public class ItemTextChatReceiveNotificationTextBindingImpl extends ItemTextChatReceiveNotificationTextBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131362670, 4);
    sViewsWithIds.put(2131361906, 5);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public ItemTextChatReceiveNotificationTextBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemTextChatReceiveNotificationTextBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (SkinImageview) bindings[5]
        , (SkinTextView) bindings[1]
        , (SkinView) bindings[2]
        , new ViewStubProxy((ViewStub) bindings[4])
        , (SkinTextView) bindings[3]
        );
    // Clears the tags mapBindings used to find the expression-bound views; the icon, found through
    // sViewsWithIds, is not touched here.
    this.contentText.setTag(null);
    this.translationContainer.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Makes this binding the stub's container, so the binding created when the stub inflates is
    // attached here and executeBindings can run it.
    this.timeViewstub.setContainingBinding(this);
    this.translationText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because 0x8 alone already passes every mask in executeBindings,
        // so every read and write runs.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 16 is the only variable id accepted here; any other id returns false so the caller knows it
    // was ignored.
    if (16 == variableId) {
      setMessage((DbMessage) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setMessage(@Nullable DbMessage Message) {
    // Moves the change listener from the previous message to this one, so later property changes
    // reach onFieldChange as local field 0.
    updateRegistration(0, Message);
    this.message = Message;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMessage((DbMessage) object, fieldId);
    }
    return false;
  }
  /**
   * fieldId 0 means the whole object changed and sets the message bit. Ids 6 and 30 set the bits
   * the flag mapping ties to content and translation, so only those views are rewritten. Any other
   * id returns false and triggers nothing.
   */
  private boolean onChangeMessage(DbMessage Message, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 6) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 30) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshots and clears the flags under the lock, so a change that arrives during this pass
    // sets fresh bits and gets another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    java.lang.String translationJavaLangStringEmpty = null;
    boolean translationEmpty = false;
    int textChatReceiveTextMaxWidth = 0;
    int translationEmptyVisibileGoneTranslationContainerAndroidVisibilityGone = 0;
    DbMessage message = this.message;
    java.lang.String translation = null;
    java.lang.String content = null;

    // Each mask is one field bit plus 0x1 and 0x8: content uses 0xb, translation 0xd and width
    // 0x9. For example, a content change alone gives 0x2, which passes only 0xb, so width and
    // translation stay as they are.
    if ((dirtyFlags & 0xfL) != 0) {


        if (((dirtyFlags & 0x9L) != 0)) {

            // With a null message every value keeps its default: width 0, and null for both
            // content and translation.
            if (message != null) {
                // read message.textChatReceiveTextMaxWidth
                textChatReceiveTextMaxWidth = message.getTextChatReceiveTextMaxWidth();
            }
        }
        if (((dirtyFlags & 0xbL) != 0)) {

            if (message != null) {
                // read message.content
                content = message.getContent();
            }
        }
        // TextUtils.isEmpty is true for null as well as "", so a missing message or a missing
        // translation hides both translation views.
        if (((dirtyFlags & 0xdL) != 0)) {

            if (message != null) {
                // read message.translation
                translation = message.getTranslation();
            }


                // read message.translation.empty
                translationEmpty = TextUtils.isEmpty(translation);
            if((dirtyFlags & 0xdL) != 0) {
                if(translationEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                translationJavaLangStringEmpty = translation;


                // read message.translation.empty ? View.GONE : View.VISIBLE
                translationEmptyVisibileGoneTranslationContainerAndroidVisibilityGone = ((translationEmpty) ? (View.GONE) : (View.VISIBLE));
        }
    }
    if ((dirtyFlags & 0x9L) != 0) {

        this.contentText.setMaxWidth(textChatReceiveTextMaxWidth);
        this.translationText.setMaxWidth(textChatReceiveTextMaxWidth);
    }
    if ((dirtyFlags & 0xbL) != 0) {

        TextViewBindingAdapter.setText(this.contentText, content);
    }
    // Line height is set only on a full rebind, never on a message change.
    if ((dirtyFlags & 0x8L) != 0) {

        TextViewAttributeBindings.setLineHeight(this.contentText, (int) 30);
        TextViewAttributeBindings.setLineHeight(this.translationText, (int) 30);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        this.translationContainer.setVisibility(translationEmptyVisibileGoneTranslationContainerAndroidVisibilityGone);
        TextViewBindingAdapter.setText(this.translationText, translationJavaLangStringEmpty);
        this.translationText.setVisibility(translationEmptyVisibileGoneTranslationContainerAndroidVisibilityGone);
    }
    // The stub has a binding only after inflation; until then there is nothing to run.
    if (timeViewstub.getBinding() != null) {
        ViewDataBinding.executeBindingsOn(timeViewstub.getBinding());
    }
  }
  /* flag mapping
      flag 0 (0x1L): message
      flag 1 (0x2L): message.content
      flag 2 (0x4L): message.translation
      flag 3 (0x8L): null
      flag 4 (0x10L): message.translation not empty
      flag 5 (0x20L): message.translation empty
    flag mapping end*/
}
