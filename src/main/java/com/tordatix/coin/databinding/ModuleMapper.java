/*
 * Base of the module mappers whose layouts are bound by their Impl alone: a layout added with
 * add() is bound only when its root carries the "layout/<name>_0" tag.
 */
package com.tordatix.coin.databinding;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses register their layouts with add() before any lookup; a layout left unregistered is
 * not bound here.
 */
public abstract class ModuleMapper extends DataBinderMapper {

  public interface Factory {
    ViewDataBinding bind(DataBindingComponent component, View view);
  }

  /**
   * Layout id to layout name; getDataBinder and getLayoutId both rebuild the expected tag from it.
   */
  private final SparseArray<String> names = new SparseArray<>();

  private final SparseArray<Factory> factories = new SparseArray<>();

  /**
   * Adding the same layoutId again replaces both its name and its factory.
   */
  protected void add(int layoutId, String name, Factory factory) {
    names.put(layoutId, name);
    factories.put(layoutId, factory);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A null return for an unregistered layout tells the caller this mapper does not handle it.
    Factory factory = factories.get(layoutId);
    if (factory == null) {
      return null;
    }
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    // Example: a layout added as "item_study_card" binds only when the root's tag equals
    // "layout/item_study_card_0"; any other tag throws.
    if (("layout/" + names.get(layoutId) + "_0").equals(tag)) {
      return factory.bind(component, view);
    }
    throw new IllegalArgumentException("The tag for " + names.get(layoutId) + " is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here is bound from several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Linear scan over the registered names, returning the first layout whose rebuilt tag equals
    // the given one; 0 when none matches.
    for (int i = 0; i < names.size(); i++) {
      if (("layout/" + names.valueAt(i) + "_0").equals(tag)) {
        return names.keyAt(i);
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 is the "_all" id; every other id has no name here.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is listed as this mapper's one dependency, so its layouts are
    // looked up as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
