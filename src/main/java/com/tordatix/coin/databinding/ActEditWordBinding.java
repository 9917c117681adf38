/* Binding of act_edit_word: its root ComposeView. */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Adds no fields or logic; it exists so act_edit_word gets a binding type of its own.
 */
public class ActEditWordBinding extends ComposeScreenBinding {
  public ActEditWordBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
