/*
 * Base of the choice lists' row bindings (item_lanauge_selct, item_voice_select): one text view
 * shows the row's item (variable BR.item), with the check mark at its end on the current choice.
 */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tordatix.coin.BR;
import com.tordatix.coin.R;

/**
 * Subclasses fix T and say how an item is labelled and whether it is checked; the rest of the
 * binding is shared here.
 */
public abstract class CheckedTextRowBinding<T> extends ViewDataBinding {

  private final AppCompatTextView textView;

  @Bindable
  public T mItem;

  // Bit 0: item changed; bit 1: full rebind.
  private long mDirtyFlags = 0xffffffffffffffffL;

  public CheckedTextRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /** The row's text for the item. */
  protected abstract String text(T item);

  /**
   * True puts R.drawable.ic_check_selected at the end of the text; false passes 0, which removes
   * the end drawable.
   */
  protected abstract boolean isSelected(T item);

  @Nullable
  public T getItem() {
    return mItem;
  }

  /**
   * Marks bit 0 and requests a rebind even for null, but executeBindings then leaves the old text
   * and mark in place.
   */
  public void setItem(@Nullable T item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only the full-rebind bit, replacing any item bit still pending.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.item != variableId) return false;
    setItem((T) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed here, so no field change ever causes a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    T item = mItem;
    // Either bit applies the item: after setItem(x), text(x) becomes the label and isSelected(x)
    // decides the mark.
    if ((dirtyFlags & 0x3L) != 0 && item != null) {
      textView.setText(text(item));
      textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
          isSelected(item) ? R.drawable.ic_check_selected : 0, 0);
    }
  }
}
