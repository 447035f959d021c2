/*
 * Lists the azkar stored in the Room database and lets the user add one by typing it, remove one,
 * or open one in ZekrShomarFrag. The first time the Hawk flag is missing, thirteen built-in
 * entries are inserted, and the flag is then set so they are not inserted again. The list is
 * driven by a LiveData query: adds and deletes only write to the database, and the observer clears
 * and refills the adapter. onCreateView runs registerWidget, setupRecycler and addObject in that
 * order, because the observer and the click handlers use the database and the adapter the first
 * two create.
 */
package com.obbetra.azangoo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.adapter.AzkarAdapter;
import com.obbetra.azangoo.database.room.AzangooDataBase;
import com.obbetra.azangoo.database.room.Azkar;

import java.util.List;

/**
 * Implementing the adapter's callbacks routes a row's tap and removal to this fragment.
 */
public class ZekrFrag extends Fragment implements AzkarAdapter.OnClick {

    /**
     * Taken from AzangooDataBase.getINSTANCE; it is package-visible, unlike the other fields.
     */
    AzangooDataBase db;
    private RecyclerView listZekr;
    private AzkarAdapter adapter;
    private EditText edt_add;
    private Button btn_add;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_zekr, container, false);
        registerWidget(v);
        setupRecycler();
        addObject();
        return v;
    }

    private void registerWidget(View view) {
        db = AzangooDataBase.getINSTANCE(getContext());
        listZekr = view.findViewById(R.id.listZekr);
        edt_add = view.findViewById(R.id.edt_add);
        btn_add = view.findViewById(R.id.btn_add);

    }

    /**
     * The "isFirst" key is written only after all thirteen inserts. An exception part way through
     * leaves it unset, so seeding runs again the next time the view is created.
     */
    private void setupRecycler() {
        // seed the default azkar on first launch
        if (!Hawk.contains("isFirst")) {
            db.azkarDao().addAzkar(new Azkar(" \u0627\u0644\u0644\u064e\u0651\u0647\u064f\u0645\u064e\u0651 \u0635\u064e\u0644\u0650\u0651 \u0639\u064e\u0644\u064e\u0649 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d \u0648\u064e \u0622\u0644\u0650 \u0645\u064f\u062d\u064e\u0645\u064e\u0651\u062f\u064d"));
            db.azkarDao().addAzkar(new Azkar("\u0644\u064e\u0627 \u062d\u064e\u0648\u0652\u0644\u064e \u0648\u064e \u0644\u064e\u0627 \u0642\u064f\u0648\u064e\u0651\u0647\u064e \u0625\u0650\u0644\u064e\u0651\u0627 \u0628\u0650\u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0627\u0644\u0652\u0639\u064e\u0644\u0650\u06cc\u0650\u0651 \u0627\u0644\u0652\u0639\u064e\u0638\u0650\u06cc\u0645\u0650\u0650"));
            db.azkarDao().addAzkar(new Azkar("\u0633\u0628\u062d\u0627\u0646 \u0627\u0644\u0644\u0647"));
            db.azkarDao().addAzkar(new Azkar("\u0627\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0644\u0650\u0644\u0651\u064e\u0647"));
            db.azkarDao().addAzkar(new Azkar("\u0644\u0627 \u0625\u0644\u0647 \u0625\u0644\u0627 \u0627\u0644\u0644\u0647"));
            db.azkarDao().addAzkar(new Azkar("\u0627\u0644\u0644\u0647 \u0627\u06a9\u0628\u0631"));
            db.azkarDao().addAzkar(new Azkar("\u0623\u064e\u0633\u0652\u062a\u064e\u063a\u0652\u0641\u0650\u0631\u064f\u0627\u0644\u0644\u0647\u064e \u0631\u0628\u06cc \u0648\u064e \u0623\u064e\u062a\u064f\u0648\u0628\u064f \u0625\u0650\u0644\u064e\u06cc\u0652\u0647\u0650"));
            db.azkarDao().addAzkar(new Azkar("\u06cc\u0627 \u062d\u06cc\u0651 \u0648 \u0642\u06cc\u0651\u0648\u0645"));
            db.azkarDao().addAzkar(new Azkar("\u064a\u0627 \u0631\u0628 \u0627\u0644\u0639\u0627\u0644\u0645\u064a\u0646"));
            db.azkarDao().addAzkar(new Azkar("\u064a\u0627 \u0630\u0627 \u0627\u0644\u062c\u0644\u0627\u0644\u0650 \u0648\u0627\u0644\u0625\u0643\u0631\u0627\u0645\u0650"));
            db.azkarDao().addAzkar(new Azkar("\u064a\u0627 \u0642\u0627\u0636\u0649 \u0627\u0644\u062d\u0627\u062c\u0627\u062a "));
            db.azkarDao().addAzkar(new Azkar("\u064a\u0627\u0623\u0631\u062d\u0645 \u0627\u0644\u0631\u0627\u062d\u0645\u064a\u0646"));
            db.azkarDao().addAzkar(new Azkar("\u0644\u0627 \u0627\u0644\u0647 \u0627\u0644\u0627 \u0627\u0644\u0644\u0647 \u0627\u0644\u0645\u0644\u06a9 \u0627\u0644\u062d\u0642 \u0627\u0644\u0645\u0628\u06cc\u0646"));
            Hawk.put("isFirst", true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        listZekr.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The fragment is passed as the adapter's OnClick listener, so setOnClick and setOnRemove
        // receive the row's Azkar.
        adapter = new AzkarAdapter(this);
        listZekr.setAdapter(adapter);
    }

    private void addObject() {
        // observe(this) ties the observer to the fragment's lifecycle: lists arrive while it is
        // started and stop once it is destroyed. Each delivered list replaces all rows; for
        // example, after one of 13 entries is deleted, the adapter is cleared and refilled with
        // 12.
        db.azkarDao().getAllAzkarLive().observe(this, new Observer<List<Azkar>>() {
            @Override
            public void onChanged(List<Azkar> Azkars) {
                adapter.clearItems();
                adapter.addItems(Azkars);
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty rejects only zero-length text, so text made only of spaces is
                // stored as an entry. The field is cleared only after an insert.
                if (!TextUtils.isEmpty(edt_add.getText())) {
                    db.azkarDao().addAzkar(new Azkar(edt_add.getText().toString()));
                    edt_add.setText("");
                }
            }
        });
    }

    @Override
    public void setOnRemove(Azkar azkar) {
        // Deletion only writes to the database; the row disappears when the LiveData observer
        // delivers the new list.
        db.azkarDao().delete(azkar);
    }

    /**
     * The host may be the phone or the tablet activity. Any other host ignores the tap.
     */
    @Override
    public void setOnClick(Azkar azkar) {
        // The tapped entry is passed to ZekrShomarFrag.getInstance, and the fragment it returns
        // goes to the host's changeFragment.
        if (getActivity() instanceof Main) {
            ((Main)getActivity()).changeFragment(ZekrShomarFrag.getInstance(azkar));
        } else if (getActivity() instanceof MainTablet) {
            ((MainTablet)getActivity()).changeFragment(ZekrShomarFrag.getInstance(azkar));
        }
    }
}
