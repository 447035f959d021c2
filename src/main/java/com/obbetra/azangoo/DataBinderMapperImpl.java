/*
 * Maps the app's two data-bound layouts to their binding classes and back again. A layout resource
 * id is first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root
 * view's tag must then match the expected layout text before a binding is built. getLayoutId goes
 * the other way, from tag to resource id, and convertBrIdToString turns variable ids into names.
 * collectDependencies adds the base adapters library mapper. All tables are static, filled once in
 * static initializers and only read afterwards.
 */
package com.obbetra.azangoo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obbetra.azangoo.databinding.FragmentZekrShomarBindingImpl;
import com.obbetra.azangoo.databinding.ItemListZekrBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * a layout this mapper does not handle.
   */
  private static final int LAYOUT_FRAGMENTZEKRSHOMAR = 1;

  private static final int LAYOUT_ITEMLISTZEKR = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obbetra.azangoo.R.layout.fragment_zekr_shomar, LAYOUT_FRAGMENTZEKRSHOMAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obbetra.azangoo.R.layout.item_list_zekr, LAYOUT_ITEMLISTZEKR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, skips the whole block and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTZEKRSHOMAR: {
          // The tag must match exactly, for example layout/fragment_zekr_shomar_0; any other text
          // throws with the received tag in the message.
          if ("layout/fragment_zekr_shomar_0".equals(tag)) {
            return new FragmentZekrShomarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zekr_shomar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTZEKR: {
          if ("layout/item_list_zekr_0".equals(tag)) {
            return new ItemListZekrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_zekr is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // This variant never builds a binding: a known layout with a tagged first view still ends in
    // null, and only a missing tag throws.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialized by the JVM only on first use, so each table is filled
   * the first time its method runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "azkar");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, so a tag accepted there resolves
     * here to its layout id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_zekr_shomar_0", com.obbetra.azangoo.R.layout.fragment_zekr_shomar);
      sKeys.put("layout/item_list_zekr_0", com.obbetra.azangoo.R.layout.item_list_zekr);
    }
  }
}
