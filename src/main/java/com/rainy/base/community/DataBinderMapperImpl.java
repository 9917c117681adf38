/*
 * Resolves data binding requests for the community module's three layouts: a fragment list and two
 * item rows. getDataBinder turns a resource layout id into a local constant through layoutIds,
 * checks the root view's tag against the expected string and builds the matching binding class.
 * getLayoutId and convertBrIdToString read the nested LayoutTags and BrIdNames tables.
 * collectDependencies names the other mappers the runtime should also consult.
 */
package com.rainy.base.community;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rainy.base.community.databinding.FgCommunityListBindingImpl;
import com.rainy.base.community.databinding.ItemCommunityBindingImpl;
import com.rainy.base.community.databinding.ItemCommunityScriptBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_FGCOMMUNITYLIST = 1;

  private static final int LAYOUT_ITEMCOMMUNITY = 2;

  private static final int LAYOUT_ITEMCOMMUNITYSCRIPT = 3;

  /**
   * Keys are R.layout ids and values are the local constants 1 to 3; the value 0 is left free
   * because SparseIntArray.get returns it for missing keys.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(R.layout.fg_community_list, LAYOUT_FGCOMMUNITYLIST);
    layoutIds.put(R.layout.item_community, LAYOUT_ITEMCOMMUNITY);
    layoutIds.put(R.layout.item_community_script, LAYOUT_ITEMCOMMUNITYSCRIPT);
  }

  @Override
  public ViewDataBinding getDataBinder(
      DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only layouts registered in layoutIds pass this check; any other id falls through and returns
    // null.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException(
            "view must have a tag");
      }
      // Example: R.layout.item_community maps to 2, so the view must carry the tag
      // "layout/item_community_0" to yield an ItemCommunityBindingImpl; any other tag throws an
      // IllegalArgumentException that names the layout.
      switch (localizedLayoutId) {
        case  LAYOUT_FGCOMMUNITYLIST: {
          if ("layout/fg_community_list_0".equals(tag)) {
            return new FgCommunityListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fg_community_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMUNITY: {
          if ("layout/item_community_0".equals(tag)) {
            return new ItemCommunityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_community is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMUNITYSCRIPT: {
          if ("layout/item_community_script_0".equals(tag)) {
            return new ItemCommunityScriptBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_community_script is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only the first view's tag is checked, and a registered layout with a null tag throws; every
    // other path returns null.
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException(
            "view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Returns the R.layout id for a tag such as "layout/fg_community_list_0", or 0 when the tag is
    // null or unknown.
    Integer tmpVal = LayoutTags.idsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no name, so callers must handle null.
    String tmpVal = BrIdNames.namesById.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity was sized for the nine mappers of the full app; this build has the modules below
    // (BRV, PictureSelector and the http/dialog/mvvm modules bring no binding layouts here).
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rainy.base.DataBinderMapperImpl());
    result.add(new com.rainy.base.basic.DataBinderMapperImpl());
    result.add(new com.rainy.ui.view.DataBinderMapperImpl());
    return result;
  }

  public abstract static class BrIdNames {
    /**
     * Ids 0 to 13 fill every slot, so any id in that range has a name and any other id yields
     * null.
     */
    public static final SparseArray<String> namesById = new SparseArray<String>(14);

    static {
      namesById.put(0, "_all");
      namesById.put(1, "clickHandler");
      namesById.put(2, "descColor");
      namesById.put(3, "detail");
      namesById.put(4, "goneImage");
      namesById.put(5, "goneRight");
      namesById.put(6, "icon");
      namesById.put(7, "icon_next");
      namesById.put(8, "isGone");
      namesById.put(9, "item");
      namesById.put(10, "lineColor");
      namesById.put(11, "title");
      namesById.put(12, "titleColor");
      namesById.put(13, "viewModel");
    }
  }

  public abstract static class LayoutTags {
    /**
     * Each key is the tag that getDataBinder compares against, so this table and layoutIds must be
     * kept in step when a layout is added.
     */
    public static final HashMap<String, Integer> idsByTag = new HashMap<String, Integer>(3);

    static {
      idsByTag.put("layout/fg_community_list_0", R.layout.fg_community_list);
      idsByTag.put("layout/item_community_0", R.layout.item_community);
      idsByTag.put("layout/item_community_script_0", R.layout.item_community_script);
    }
  }
}
