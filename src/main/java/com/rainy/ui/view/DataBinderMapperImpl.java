/*
 * Maps this module's two view layouts (view_action_bar, view_setting_item) to their binding
 * classes; a layout is bound only when its root carries the "layout/<name>_0" tag.
 */
package com.rainy.ui.view;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rainy.ui.view.databinding.ViewActionBarBindingImpl;
import com.rainy.ui.view.databinding.ViewSettingItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != R.layout.view_action_bar && layoutId != R.layout.view_setting_item) {
      return null;
    }
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (layoutId == R.layout.view_action_bar && "layout/view_action_bar_0".equals(tag)) {
      return new ViewActionBarBindingImpl(component, view);
    }
    if (layoutId == R.layout.view_setting_item && "layout/view_setting_item_0".equals(tag)) {
      return new ViewSettingItemBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for this layout is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/view_action_bar_0".equals(tag)) return R.layout.view_action_bar;
    if ("layout/view_setting_item_0".equals(tag)) return R.layout.view_setting_item;
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
