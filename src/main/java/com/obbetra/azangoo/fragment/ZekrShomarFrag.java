/*
 * Shows the phrase passed as a serialized argument through data binding. The tally is kept in a
 * plain field, and the count text is redrawn after every change.
 */
package com.obbetra.azangoo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obbetra.azangoo.database.room.Azkar;
import com.obbetra.azangoo.databinding.FragmentZekrShomarBinding;

/**
 * Counter for one dhikr phrase: the add area and its image raise the count by one, decrease
 * lowers it (not below zero) and reset sets it to zero. Back returns to ZekrFrag through Main.
 */
public class ZekrShomarFrag extends Fragment {

    /**
     * Bundle key that getInstance writes and onCreateView reads.
     */
    private static final String ARG_AZKAR = "azkar";

    private FragmentZekrShomarBinding binding;
    /**
     * Kept only in this field and never written to a Bundle, so each new fragment instance starts
     * at 0.
     */
    private int count;

    public ZekrShomarFrag() {
    }

    /**
     * Passes the phrase through the arguments Bundle, which the platform keeps when it recreates
     * the fragment, instead of through a constructor parameter.
     */
    public static ZekrShomarFrag getInstance(Azkar azkar) {
        ZekrShomarFrag fragment = new ZekrShomarFrag();
        Bundle args = new Bundle();
        args.putSerializable(ARG_AZKAR, azkar);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentZekrShomarBinding.inflate(inflater, container, false);
        // Without arguments the binding's phrase stays unset, but the counter still works.
        if (getArguments() != null) {
            binding.setAzkar((Azkar) getArguments().getSerializable(ARG_AZKAR));
        }
        // Drawn once before any tap so the text shows the current count and not the layout's
        // default.
        showCount();
        // One listener serves both the area and its image, so both count the same way.
        View.OnClickListener add = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                showCount();
            }
        };
        binding.layoutAdd.setOnClickListener(add);
        binding.imgAdd.setOnClickListener(add);
        binding.imgDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check keeps the tally at zero or above.
                if (count > 0) {
                    count--;
                }
                showCount();
            }
        });
        binding.imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count = 0;
                showCount();
            }
        });
        return binding.getRoot();
    }

    private void showCount() {
        binding.txtCount.setText(String.valueOf(count));
    }
}
