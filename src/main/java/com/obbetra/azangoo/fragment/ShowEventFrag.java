/*
 * Shows the user's saved events in a vertical list with a search box that filters it as the user
 * types. onCreateView finds the views and sets their fonts, then builds the adapter, then attaches
 * the text watcher. The watcher calls the adapter, so setAdapter must run before filtering. When
 * no events are stored, a placeholder text replaces the list.
 */
package com.obbetra.azangoo.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.adapter.ShowMoreEventAdapter;
import com.obbetra.azangoo.database.DbHelper;
import com.obbetra.azangoo.util.AzangoApp;

public class ShowEventFrag extends BaseFragment {

    private TextView empty, txtEvent, txtPersonalEvents, txtDay, txtmonth, textDelete;
    private RecyclerView recyclerView;
    private DbHelper dbHelper;
    private EditText edtSearchEvent;


    private ShowMoreEventAdapter showMoreEventAdapter;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_show_events, container, false);

        registerWidget(rootView);
        setAdapter();
        filtering();
        return rootView;
    }

    /**
     * Every label found here gets the app font from AzangoApp.
     */
    private void registerWidget(View rootView) {

        dbHelper = new DbHelper(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.event_list);
        empty = (TextView) rootView.findViewById(R.id.empty);
        edtSearchEvent = (EditText) rootView.findViewById(R.id.edtSearchEvent);
        txtEvent = (TextView) rootView.findViewById(R.id.txtEvent);
        txtPersonalEvents = (TextView) rootView.findViewById(R.id.txtPersonalEvents);
        txtDay = (TextView) rootView.findViewById(R.id.txtDay);
        txtmonth = (TextView) rootView.findViewById(R.id.txtmonth);
        textDelete = (TextView) rootView.findViewById(R.id.textDelete);

        empty.setTypeface(AzangoApp.getAppFont(getActivity()));
        txtEvent.setTypeface(AzangoApp.getAppFont(getActivity()));
        txtPersonalEvents.setTypeface(AzangoApp.getAppFont(getActivity()));
        txtDay.setTypeface(AzangoApp.getAppFont(getActivity()));
        txtmonth.setTypeface(AzangoApp.getAppFont(getActivity()));
        textDelete.setTypeface(AzangoApp.getAppFont(getActivity()));

    }

    /**
     * getAllUserEvent is queried twice: once to fill the adapter and again for the empty check.
     * The adapter is attached either way. Visibility of the placeholder and the list is set only
     * here, at creation; filtering does not change it.
     */
    private void setAdapter() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        showMoreEventAdapter = new ShowMoreEventAdapter(getActivity(), dbHelper.getAllUserEvent());
        if (dbHelper.getAllUserEvent().size() == 0) {
            empty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(showMoreEventAdapter);
    }

    private void filtering() {
        edtSearchEvent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String search = edtSearchEvent.getText().toString().toLowerCase();
                showMoreEventAdapter.filter(search);


            }
        });
    }
}
