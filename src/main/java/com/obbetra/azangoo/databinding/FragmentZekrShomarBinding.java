/*
 * Binds the fragment_zekr_shomar layout to typed view references and one bindable Azkar variable.
 * The static inflate and bind factories hand the layout id to ViewDataBinding, which builds the
 * concrete subclass that holds the views and implements setAzkar. Callers then use the public view
 * fields and pass an Azkar through setAzkar. The overloads without a component argument fall back
 * to DataBindingUtil's default component.
 */
package com.obbetra.azangoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.database.room.Azkar;

public abstract class FragmentZekrShomarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgAdd;

  @NonNull
  public final ImageView imgDecrease;

  @NonNull
  public final Button imgReset;

  @NonNull
  public final LinearLayout layoutAdd;

  @NonNull
  public final TextView txtCount;

  /**
   * Holds the last value given to setAzkar; getAzkar returns it as is, and it is null until one is
   * set.
   */
  @Bindable
  protected Azkar mAzkar;

  protected FragmentZekrShomarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgAdd, ImageView imgDecrease, Button imgReset, LinearLayout layoutAdd,
      TextView txtCount) {
    // The component and the local field count go to ViewDataBinding first; each final view field
    // is then assigned exactly once here.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgAdd = imgAdd;
    this.imgDecrease = imgDecrease;
    this.imgReset = imgReset;
    this.layoutAdd = layoutAdd;
    this.txtCount = txtCount;
  }

  public abstract void setAzkar(@Nullable Azkar azkar);

  @Nullable
  public Azkar getAzkar() {
    return mAzkar;
  }

  @NonNull
  public static FragmentZekrShomarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated layout is added to root; when it is false, a non-null root
   * only supplies layout parameters.
   */
  @NonNull
  @Deprecated
  public static FragmentZekrShomarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentZekrShomarBinding>inflateInternal(inflater, R.layout.fragment_zekr_shomar, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentZekrShomarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentZekrShomarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentZekrShomarBinding>inflateInternal(inflater, R.layout.fragment_zekr_shomar, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one; the cast expects a view
   * inflated from fragment_zekr_shomar.
   */
  public static FragmentZekrShomarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentZekrShomarBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentZekrShomarBinding)bind(component, view, R.layout.fragment_zekr_shomar);
  }
}
