/*
 * The learning report screen's binding: its layout only hosts the statistics fragment, so it
 * exposes no views.
 */
package com.tordatix.coin.databinding;

import android.view.View;

public abstract class ActLearningReportBinding extends NoExpressionBinding {
  public ActLearningReportBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
