/*
 * Concrete binding for the item_list_zekr row that writes the Azkar title into txtZekr. setAzkar
 * and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the instance lock before it updates the text. Only img_remove has an id entry
 * in the static table; the parent layout and txtZekr occupy slots 0 and 1.
 */
package com.obbetra.azangoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetra.azangoo.BR;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.database.room.Azkar;

public class ItemListZekrBindingImpl extends ItemListZekrBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // img_remove maps to slot 2 of the 3-slot array, which the constructor passes as the
        // ImageView argument.
        sViewsWithIds.put(R.id.img_remove, 2);
    }

    public ItemListZekrBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemListZekrBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Here the root and the title view are stored in the superclass fields layoutParent and
        // txtZekr, so their mapping tags are cleared through those fields.
        this.layoutParent.setTag(null);
        this.txtZekr.setTag(null);
        setRootTag(root);
        // Starts with the full-refresh bit set so the first pass writes txtZekr, setting it to
        // null if no Azkar has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false and leaves the state untouched.
        if (BR.azkar == variableId) {
            setAzkar((Azkar) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAzkar(@Nullable Azkar Azkar) {
        this.mAzkar = Azkar;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of BR.azkar are told of the change before the rebind is scheduled.
        notifyPropertyChanged(BR.azkar);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flags together under the lock lets a later setAzkar start a
            // new pass, instead of being cleared by this one.
            mDirtyFlags = 0;
        }
        java.lang.String azkarTitle = null;
        com.obbetra.azangoo.database.room.Azkar azkar = mAzkar;

        // Mask 0x3 covers both the azkar bit and the full-refresh bit; for example, flags 0x2 from
        // invalidateAll with mAzkar null give a null title.
        if ((dirtyFlags & 0x3L) != 0) {



                if (azkar != null) {
                    // read azkar.title
                    azkarTitle = azkar.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtZekr, azkarTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): azkar
        flag 1 (0x2L): null
    flag mapping end*/
}
