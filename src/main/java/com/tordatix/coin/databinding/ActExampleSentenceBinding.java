/* Binding of act_example_sentence: its root ComposeView. */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Passes the component and root straight to ComposeScreenBinding, giving act_example_sentence a
 * binding type of its own.
 */
public class ActExampleSentenceBinding extends ComposeScreenBinding {
  public ActExampleSentenceBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
