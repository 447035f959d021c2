package com.obbetra.azangoo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

/**
 * Hosts three tabs (about, connect, questions) and swaps the matching child fragment into
 * aboutframe.
 */
public class DetailFrag extends Fragment {
    private LinearLayout lnAbout, lnConnect, lnQuestions;
    private TextView txtabout, txtconnect, txtquestion;
    private AzangooSharedPrefs azangooSharedPrefs;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail, container, false);
        registerWidget(v);
        onclick();
        // Only on first creation. After a recreation the child fragment manager restores whatever
        // was already in aboutframe, and adding AboutUsFrag again would replace it.
        if (savedInstanceState == null) {
            changeFragment(new AboutUsFrag());
        }
        // When the chosen language is 2, the tab labels get smaller text, and the questions label
        // is smallest.
        if (azangooSharedPrefs.getChoosedLanguage()==2){
            txtabout.setTextSize(10f);
            txtconnect.setTextSize(10f);
            txtquestion.setTextSize(9f);

        }
        return v;
    }

    /**
     * to navigate between fragment
     */
    public void changeFragment(Fragment frag) {
        // Every tab uses the same tag "fragment", and replace removes whatever currently sits in
        // aboutframe. The tabs live in this fragment's own manager, so they go with it.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.aboutframe, frag, "fragment")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * find views to variables
     */
    private void registerWidget(View v) {
        lnAbout = v.findViewById(R.id.lnAbout);
        lnConnect = v.findViewById(R.id.lnConnect);
        lnQuestions = v.findViewById(R.id.lnQuestions);
        txtabout = v.findViewById(R.id.txtabout);
        txtconnect = v.findViewById(R.id.txtconnect);
        txtquestion = v.findViewById(R.id.txtquestion);
        txtquestion.setTypeface(AzangoApp.getAppFont(getActivity()));
        txtconnect.setTypeface(AzangoApp.getAppFont(getActivity()));
        txtabout.setTypeface(AzangoApp.getAppFont(getActivity()));

        // Must be set here, because onCreateView reads it right after registerWidget returns.
        azangooSharedPrefs=new AzangooSharedPrefs(getActivity());


    }

    /**
     * on click of tab layouts
     */
    private void onclick() {
        // The tab of the restored content starts highlighted, else about to match the default
        // AboutUsFrag.
        Fragment shown = getChildFragmentManager().findFragmentById(R.id.aboutframe);
        (shown instanceof ConnectFrag ? lnConnect : shown instanceof QuestionsFrag ? lnQuestions : lnAbout)
                .setBackgroundResource(R.color.dark_icon);
        lnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab first swaps the content, then highlights itself and clears the other
                // two, so exactly one tab stays highlighted.
                changeFragment(new AboutUsFrag());
                lnAbout.setBackgroundResource(R.color.dark_icon);
                lnConnect.setBackgroundResource(android.R.color.transparent);
                lnQuestions.setBackgroundResource(android.R.color.transparent);
            }
        });
        lnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new ConnectFrag());
                lnConnect.setBackgroundResource(R.color.dark_icon);
                lnQuestions.setBackgroundResource(android.R.color.transparent);
                lnAbout.setBackgroundResource(android.R.color.transparent);
            }
        });
        lnQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFragment(new QuestionsFrag());
                lnQuestions.setBackgroundResource(R.color.dark_icon);
                lnConnect.setBackgroundResource(android.R.color.transparent);
                lnAbout.setBackgroundResource(android.R.color.transparent);
            }
        });
    }
}
