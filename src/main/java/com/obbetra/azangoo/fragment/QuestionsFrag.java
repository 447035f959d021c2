/*
 * Shows every question returned by DbHelper.getAllQuestion in a vertical list. registerWidget must
 * run before setAdapter, because it finds the RecyclerView and creates the DbHelper that
 * setAdapter reads.
 */
package com.obbetra.azangoo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.adapter.ListQuestionAdapter;
import com.obbetra.azangoo.database.DbHelper;

public class QuestionsFrag extends Fragment {
    private RecyclerView listQuestion;
    private DbHelper dbHelper;
    private ListQuestionAdapter listQuestionAdapter;
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_questions, container, false);

        registerWidget(rootView);
        setAdapter();
        return rootView;
    }

    private void setAdapter() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listQuestion.setLayoutManager(layoutManager);

        // The question list is fetched once, when the view is created, and handed to the adapter
        // with the activity.
        listQuestionAdapter = new ListQuestionAdapter(getActivity(), dbHelper.getAllQuestion());

        listQuestion.setAdapter(listQuestionAdapter);
    }

    private void registerWidget(View rootView) {
        listQuestion = (RecyclerView) rootView.findViewById(R.id.listQuestion);
        // The DbHelper is built from getActivity, so the fragment must be attached when
        // onCreateView runs.
        dbHelper = new DbHelper(getActivity());
    }
}
