/*
 * Base fragment that applies the saved language and the app font. onCreate builds the preference
 * helper that setLanguage reads on every onResume. setLanguage rebuilds a configuration with the
 * chosen locale and pushes it into the activity resources. onViewCreated loads the app typeface
 * and walks the whole view tree to apply it to each text leaf.
 */
package com.obbetra.azangoo.fragment;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;

import java.util.Locale;

public class BaseFragment extends Fragment {

    /**
     * Holds the code of the chosen language; it is written only when a non-negative index is
     * stored, and stays null otherwise.
     */
    public String language;
    private AzangooSharedPrefs azangooSharedPrefs;
    protected Typeface defualtFont;
    private Configuration configuration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        azangooSharedPrefs = new AzangooSharedPrefs(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        setLanguage();
    }

    protected void setLanguage(){
        configuration = new Configuration(getResources().getConfiguration());
        // The stored index selects the code: 0 gives fa, 1 ar, 2 en and 3 ru. A negative index
        // keeps the current locale.
        String[] languages = {"fa","ar","en","ru"};

        int choosedLanguage = azangooSharedPrefs.getChoosedLanguage();
        if (choosedLanguage>=0){
            language = languages[choosedLanguage];
            configuration.locale = new Locale(language);
        }
        // The copied configuration goes to this fragment's onConfigurationChanged handlers, and
        // then into the activity resources, so resources loaded afterward use the new locale.
        onConfigurationChanged(configuration);
        super.onConfigurationChanged(configuration);
        getActivity().getResources().updateConfiguration(configuration, getActivity().getResources().getDisplayMetrics());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The font must be loaded before overrideFont runs, because every text leaf receives
        // defualtFont.
        defualtFont = AzangoApp.getAppFont(getActivity());
        overrideFont(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /*
     *Change font of views with text views and edit text.
     */
    protected void overrideFont(View v) {
        // ViewGroups are only recursed into and never styled themselves; only leaf views get the
        // typeface.
        if (v instanceof ViewGroup){
            for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
                overrideFont(((ViewGroup)v).getChildAt(i));
            }
        }
        else {
            // Any TextView leaf, including subclasses such as Button, receives defualtFont here.
            if (v instanceof TextView )
                 ((TextView) v).setTypeface(defualtFont);
            if (v instanceof EditText ) {
                ((EditText) v).setTypeface(defualtFont);
            }
            if (v instanceof RadioButton ) {
                ((RadioButton) v).setTypeface(defualtFont);
            }
            if (v instanceof CheckBox ) {
                ((CheckBox) v).setTypeface(defualtFont);
            }
        }
    }
}
