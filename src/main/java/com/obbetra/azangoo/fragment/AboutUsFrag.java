/*
 * Inflates the about layout, fills the name from the application label and the version from the
 * installed package's versionName, formatted through the about_version string.
 */
package com.obbetra.azangoo.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbetra.azangoo.R;

/**
 * DetailFrag's default tab: what the app is, with its name and version read from the package.
 */
public class AboutUsFrag extends BaseFragment {
    private TextView txtAppName, txtVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_about_us, container, false);
        txtAppName = v.findViewById(R.id.txtAppName);
        txtVersion = v.findViewById(R.id.txtVersion);
        PackageManager pm = getActivity().getPackageManager();
        txtAppName.setText(pm.getApplicationLabel(getActivity().getApplicationInfo()));
        // The lookup is for the app's own package. If it fails anyway, the stack trace is printed
        // and the version text keeps its layout default.
        try {
            String versionName = pm.getPackageInfo(getActivity().getPackageName(), 0).versionName;
            txtVersion.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }
}
