/*
 * Base activity that applies the stored language again each time it resumes. setLanguage reads the
 * saved index and maps it to a locale code. It records that code in the shared static field, then
 * pushes the changed configuration into the activity's resources so later lookups use that locale.
 */
package com.obbetra.azangoo.util;

import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

public class ActivityMultiLanguage extends FragmentActivity {

    private Configuration configuration;
    private AzangooSharedPrefs azangooSharedPrefs;
    public static String language;

    @Override
    protected void onResume() {
        super.onResume();
        setLanguage();
    }

    public void setLanguage() {
        configuration = new Configuration(getResources().getConfiguration());

        String[] languages={"fa","ar","en","ru"};
        azangooSharedPrefs = new AzangooSharedPrefs(this);
        int choosedLanguage = azangooSharedPrefs.getChoosedLanguage();

        // A negative index keeps the current locale. The index must stay within 0..3 to match the
        // array, and the stored default 0 selects fa.
        if (choosedLanguage >= 0) {
            language=languages[choosedLanguage];
            configuration.locale = new Locale(language);
        }

        onConfigurationChanged(configuration);
        super.onConfigurationChanged(configuration);
        getResources().updateConfiguration(configuration, getResources()
                .getDisplayMetrics());
    }
}
