/* Binding of act_story_dialogue: its root ComposeView. */
package com.tordatix.coin.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Only the type is new: the component and root go unchanged to ComposeScreenBinding for
 * act_story_dialogue.
 */
public class ActStoryDialogueBinding extends ComposeScreenBinding {
  public ActStoryDialogueBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
