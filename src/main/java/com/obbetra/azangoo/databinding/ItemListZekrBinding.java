/*
 * Binds the item_list_zekr row layout to typed references for the remove icon, the parent
 * RelativeLayout and the zekr TextView, plus a bindable Azkar. The static inflate and bind
 * factories pass the layout id to ViewDataBinding, which creates the concrete subclass that
 * implements setAzkar and shows the title. The overloads without a component argument use
 * DataBindingUtil's default component.
 */
package com.obbetra.azangoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.database.room.Azkar;

public abstract class ItemListZekrBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView txtZekr;

  /**
   * Holds the last value set through setAzkar; it is null until then, and getAzkar returns it
   * unchanged.
   */
  @Bindable
  protected Azkar mAzkar;

  protected ItemListZekrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgRemove, RelativeLayout layoutParent, TextView txtZekr) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgRemove = imgRemove;
    this.layoutParent = layoutParent;
    this.txtZekr = txtZekr;
  }

  public abstract void setAzkar(@Nullable Azkar azkar);

  @Nullable
  public Azkar getAzkar() {
    return mAzkar;
  }

  @NonNull
  public static ItemListZekrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the row is added to root at once; otherwise a non-null root only
   * supplies layout parameters.
   */
  @NonNull
  @Deprecated
  public static ItemListZekrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemListZekrBinding>inflateInternal(inflater, R.layout.item_list_zekr, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListZekrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListZekrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemListZekrBinding>inflateInternal(inflater, R.layout.item_list_zekr, null, false, component);
  }

  public static ItemListZekrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing view instead of inflating one; the cast expects a view that came from
   * item_list_zekr.
   */
  @Deprecated
  public static ItemListZekrBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemListZekrBinding)bind(component, view, R.layout.item_list_zekr);
  }
}
