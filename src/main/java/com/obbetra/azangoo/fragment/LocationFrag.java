/*
 * Menu of ways to choose a location: an online map, online GPS, offline GPS and a city list. Each
 * tap checks what that choice needs, such as a network, an enabled GPS provider or an installed
 * Google Maps app. If the checks pass, it asks the host activity, Main or MainTablet, to show the
 * matching fragment; otherwise it shows a toast or an install prompt. Whether GPS is enabled is
 * read once in onCreateView and kept in isGps, while the network is checked again on every tap.
 */
package com.obbetra.azangoo.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.util.AzangoApp;

public class LocationFrag extends Fragment{
    private TextView txtMapOnline,txtGpsOnline,txtListOfCity,txtSelect,txtGpsOffline;
    private Main main;
    private MainTablet mainTablet;
    /**
     * Snapshot of the GPS provider state taken when the view was built; turning GPS on while this
     * screen is visible is not seen until the view is created again.
     */
    boolean isGps;

    public LocationFrag() {

    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View RootView = inflater.inflate(R.layout.fragment_location, container, false);
        this.txtMapOnline=(TextView)RootView.findViewById(R.id.txtMapOnline);
        this.txtGpsOnline=(TextView)RootView.findViewById(R.id.txtGpsOnline);
        this.txtListOfCity=(TextView)RootView.findViewById(R.id.txtListOfCity);
        this.txtSelect=(TextView)RootView.findViewById(R.id.txtSelect);
        this.txtGpsOffline = (TextView) RootView.findViewById(R.id.txtGpsOffline);
        this.txtMapOnline.setTypeface(AzangoApp.getAppFont(getActivity()));
        this.txtGpsOnline.setTypeface(AzangoApp.getAppFont(getActivity()));
        this.txtGpsOffline.setTypeface(AzangoApp.getAppFont(getActivity()));
        this.txtListOfCity.setTypeface(AzangoApp.getAppFont(getActivity()));
        this.txtSelect.setTypeface(AzangoApp.getAppFont(getActivity()));
        // Only GPS_PROVIDER is queried; the network location provider plays no part in isGps.
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        isGps=lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        onclick();
        return RootView;
    }
    /**
     * Asks the package manager for the Google Maps application's info; a NameNotFoundException
     * means it is not installed, so false is returned.
     */
    public static boolean isMapsInstalled(Context c) {
        try {
            c.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch(PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Shows a dialog that cannot be dismissed with back or an outside tap. Its positive button
     * opens the Maps store page, or, when no app can handle the market link, opens a second,
     * cancellable dialog saying there is no store.
     */
    public static void promptUserInstallMaps(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.please_install_google_maps_dialog_title));
        builder.setCancelable(false);
        builder.setPositiveButton(
                context.getString(R.string.install_google_maps_positive_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("market://details?id=com.google.android.apps.maps"));
                        // resolveActivity returns null when no installed app handles the market
                        // URI, and starting the intent anyway would throw
                        // ActivityNotFoundException.
                        if (context.getPackageManager().resolveActivity(goToMarket, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            context.startActivity(goToMarket);
                        } else {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                            builder1.setMessage(context.getString(R.string.no_play_store));
                            builder1.setCancelable(true);
                            builder1.setPositiveButton(
                                    context.getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder1.create().show();
                        }
                    }
                });
        builder.create().show();
    }

    private void onclick() {

        // Checks run in order: network first, then Google Maps, then the host type; without a
        // network the toast shows and Maps is never checked.
        this.txtMapOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    if (isMapsInstalled(getActivity())) {
                        if (getActivity() instanceof Main) {
                            main = (Main) getActivity();
                            main.changeFragment(new MapOnlineFrag());
                        } else if (getActivity() instanceof MainTablet) {
                            mainTablet = (MainTablet) getActivity();
                            mainTablet.changeFragment(new MapOnlineFrag());
                        }
                    } else {
                        promptUserInstallMaps(getActivity());
                    }
                }else {
                    Toast.makeText(getActivity(),getResources().getString(R.string.noNet),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Needs both a network and GPS, and the network test comes first: offline with GPS off
        // shows only noNet, while online with GPS off shows noGps.
        this.txtGpsOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()&&isGps) {
                    if (isMapsInstalled(getActivity())) {
                        if (getActivity() instanceof Main) {
                            main = (Main) getActivity();
                            main.changeFragment(new MapOnlineFrag());
                        } else if (getActivity() instanceof MainTablet) {
                            mainTablet = (MainTablet) getActivity();
                            mainTablet.changeFragment(new MapOnlineFrag());
                        }
                    } else {
                        promptUserInstallMaps(getActivity());
                    }
                } else if (!isNetworkConnected()) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.noNet),Toast.LENGTH_SHORT).show();
                }else if (!isGps){
                    Toast.makeText(getActivity(),getResources().getString(R.string.noGps),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Needs GPS only, not a network, and opens GpsOfflineFrag.
        this.txtGpsOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGps){
                    Toast.makeText(getActivity(),getResources().getString(R.string.noGps),Toast.LENGTH_SHORT).show();
                    return;
                }
                if (getActivity() instanceof Main) {
                    main = (Main) getActivity();
                    main.changeFragment(new GpsOfflineFrag());
                } else if (getActivity() instanceof MainTablet) {
                    mainTablet=(MainTablet)getActivity();
                    mainTablet.changeFragment(new GpsOfflineFrag());
                }
            }
        });
        // Opens OfflineCityFrag with no checks, so it is the one choice that works with neither
        // network nor GPS.
        this.txtListOfCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof Main) {
                    main = (Main) getActivity();
                    main.changeFragment(new OfflineCityFrag());
                } else if (getActivity() instanceof MainTablet) {
                    mainTablet=(MainTablet)getActivity();
                    mainTablet.changeFragment(new OfflineCityFrag());
                }
            }
        });
    }
    /**
     * Counts the device as online whenever getActiveNetworkInfo returns a network, whatever that
     * network's state.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }
}
