/*
 * Holds the single RecyclerView of a layout that has no bindable variables; a subclass maps the
 * view from the layout and passes it to this constructor.
 */
package me.peltazo.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemVpBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected ItemVpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
