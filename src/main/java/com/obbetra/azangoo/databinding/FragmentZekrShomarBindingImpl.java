/*
 * Concrete binding for fragment_zekr_shomar that shows the Azkar title in an unnamed TextView.
 * setAzkar and invalidateAll raise bits in mDirtyFlags and request a rebind. executeBindings later
 * reads and clears those bits under the instance lock, and writes the title only when a bit is
 * set. The static table maps view ids to slots in the bindings array read by the constructor;
 * slots 0 and 1, the root and the title view, have no id entry.
 */
package com.obbetra.azangoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetra.azangoo.BR;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.database.room.Azkar;

public class FragmentZekrShomarBindingImpl extends FragmentZekrShomarBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its index in the 7-slot array filled by mapBindings; for example,
        // img_reset lands in slot 6 and becomes the Button field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txt_count, 2);
        sViewsWithIds.put(R.id.layout_add, 3);
        sViewsWithIds.put(R.id.img_add, 4);
        sViewsWithIds.put(R.id.img_decrease, 5);
        sViewsWithIds.put(R.id.img_reset, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentZekrShomarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 covers the root, the title view and the five views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentZekrShomarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags that marked these views for mapping are cleared once the views are captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first pass writes the title even if setAzkar is never
        // called; in that case the title is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh flag; assigning it replaces any pending 0x1, which
                // is harmless because executeBindings tests both bits with mask 0x3.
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
        // Any id other than BR.azkar returns false, telling the caller that the variable does not
        // belong to this layout; a value of the wrong type throws ClassCastException in the cast.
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
        // Observers of BR.azkar are notified first, and then requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(BR.azkar);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a setAzkar call that arrives
            // during the pass raises a fresh bit and gets its own pass, rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String azkarTitle = null;
        com.obbetra.azangoo.database.room.Azkar azkar = mAzkar;

        // Either bit triggers the read: 0x1 after setAzkar, or 0x2 after invalidateAll. A null
        // Azkar leaves azkarTitle null, and the TextView is set to that null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (azkar != null) {
                    // read azkar.title
                    azkarTitle = azkar.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, azkarTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): azkar
        flag 1 (0x2L): null
    flag mapping end*/
}
