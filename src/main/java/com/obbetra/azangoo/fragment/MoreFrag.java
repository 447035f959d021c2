/*
 * Shows a list of extra actions and runs the one the user taps. onCreateView inflates the layout,
 * binds the ListView and fills it from a string array through ListAdapterMore, with this fragment
 * as the click listener. A tap on row 0 starts a GoToBazar task, which scans launcher apps off the
 * main thread and then either opens this app's store page or offers the share link instead. Row 1
 * opens the share link directly, and row 2 asks the hosting Main or MainTablet activity to switch
 * to ShowEventFrag.
 */
package com.obbetra.azangoo.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.adapter.ListAdapterMore;
import com.obbetra.azangoo.util.release.ReleaseInfo;

import java.util.List;

public class MoreFrag extends BaseFragment implements AdapterView.OnItemClickListener {
    private String[] moreItemNames;
    private ListView listMore;
    private ListAdapterMore listAdapterMore;
    private Main main;
    private MainTablet mainTablet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        // registerWidget must run first, because setListView uses the listMore reference it sets.
        registerWidget(view);
        setListView();
        return view;
    }

    private void registerWidget(View view) {
        listMore = (ListView) view.findViewById(R.id.listMore);
    }

    private void setListView() {
        // Row positions follow this array's order, so reordering the array changes which case in
        // onItemClick each row runs.
        moreItemNames = getResources().getStringArray(R.array.moreItemNames);
        listAdapterMore = new ListAdapterMore(getActivity(), moreItemNames);
        listMore.setAdapter(listAdapterMore);
        listMore.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from listMore are handled, and a position past 2 matches no case and does
        // nothing.
        if (parent.getId() == R.id.listMore) {
            switch (position) {
                case 0: {
                    new GoToBazar().execute("");
                    break;
                }
                case 1: {
                    // Any exception while building or starting the view intent, such as no app
                    // handling the link, is logged under ShareApp and the tap is dropped.
                    try {
                        String shareLink = ReleaseInfo.exportManager.shareLink();
                        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                        shareIntent.setData(Uri.parse(shareLink));
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        Log.e("ShareApp", e.getMessage());
                    }
                    break;
                }
                case 2: {
                    // The host's type decides which changeFragment is called; a host of any other
                    // type gets no fragment change.
                    if (getActivity() instanceof Main) {
                        main = (Main) getActivity();
                        main.changeFragment(new ShowEventFrag());
                    } else if (getActivity() instanceof MainTablet) {
                        mainTablet = (MainTablet) getActivity();
                        mainTablet.changeFragment(new ShowEventFrag());
                    }
                    break;
                }
            }
        }
    }

    private class GoToBazar extends AsyncTask<String, String, Boolean> {
        /**
         * Created on the first onPreExecute of this task instance and dismissed in onPostExecute.
         */
        private ProgressDialog pd;

        // Checks whether the Bazaar store app is among the installed launcher apps
        @Override
        protected Boolean doInBackground(String... params) {
            // Starts true, so an empty launcher list reports the store as present. Each entry's
            // string form is checked for the store package; the first match sets true and stops
            // the loop, and a scan with no match ends false.
            boolean hasBazaar = true;
            List launcherApps = getListPackageInstalled(getActivity());
            for (int i = 0; i < launcherApps.size(); i++) {
                Log.d("list Package", launcherApps.get(i).toString());
                if (!launcherApps.get(i).toString().contains("com.farsitel.bazaar")) {
                    hasBazaar = false;
                } else {
                    hasBazaar = true;
                    break;
                }
            }
            return hasBazaar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd == null) {
                pd = new ProgressDialog(getActivity());
                pd.setMessage(getResources().getString(R.string.pleaseWait));
            }
            pd.show();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            pd.dismiss();
            // When the store is present, this app's details page is opened through a bazaar: URI
            // built from the running package name and sent as ACTION_EDIT.
            if (aBoolean) {
                String link = "bazaar://details?id=" + getActivity().getPackageName();
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse(link));
                startActivity(intent);
            } else {
                // Without the store, a dialog offers the share link: OK shows the link in a toast
                // and opens it, and Cancel only closes the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setMessage(R.string.notInstalledBazar);
                alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String shareLink = ReleaseInfo.exportManager.shareLink();
                        Toast.makeText(getContext(), ReleaseInfo.exportManager.shareLink(), Toast.LENGTH_SHORT).show();
                        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                        shareIntent.setData(Uri.parse(shareLink));
                        startActivity(shareIntent);
                    }
                });
                alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        }
    }

    /**
     * Asks the PackageManager for the activities that match MAIN with the LAUNCHER category, so
     * the result holds one ResolveInfo per launchable activity rather than one per package. It is
     * static and needs only a Context.
     */
    public static List getListPackageInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
        return appList;
    }


}
