/*
 * Lets the user pick a saved location from a built-in city list in two steps held in a
 * ViewFlipper. Child 0 shows continents, built from a string array as name-only CityObjects.
 * Tapping one calls setOnClickContinent, which loads that continent's cities through CityParser
 * into a new ListOfCityAdapter and flips to child 1, where the search box filters the list as the
 * text changes. Tapping a city stores its coordinates in shared preferences and replaces the
 * screen with the prayer times view for a tablet or phone host.
 */
package com.obbetra.azangoo.fragment;

import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetra.azangoo.R;
import com.obbetra.azangoo.activity.Main;
import com.obbetra.azangoo.activity.MainTablet;
import com.obbetra.azangoo.adapter.ContinentAdapter;
import com.obbetra.azangoo.adapter.ListOfCityAdapter;
import com.obbetra.azangoo.enums.FragmentNames;
import com.obbetra.azangoo.objects.CityObject;
import com.obbetra.azangoo.util.AzangoApp;
import com.obbetra.azangoo.util.AzangooSharedPrefs;
import com.obbetra.azangoo.widget.location.CityParser;

import java.util.ArrayList;

public class OfflineCityFrag extends Fragment implements ListOfCityAdapter.OnClickListener, ContinentAdapter.OnClickListener {
    private RecyclerView list_continents, list_cities;
    private EditText edtSearchCity;
    private AzangooSharedPrefs azangooSharedPrefs;
    private String[] continent;
    /**
     * Holds the continent list after registerWidget, then the city list of the last continent
     * picked.
     */
    private ArrayList<CityObject> objects;
    private ContinentAdapter continentAdapter;
    private ListOfCityAdapter adapterListOfCity;
    /**
     * A working reference that is reused for each continent entry and later for the tapped city.
     */
    private CityObject cityObject;
    private CityParser cityParser;
    private ViewFlipper city_flipper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_city, container,false);
        registerWidget(view);
        return view;
    }

    private void registerWidget(View view) {
        azangooSharedPrefs = new AzangooSharedPrefs(getActivity());
        edtSearchCity = (EditText) view.findViewById(R.id.edtSearchCity);
        list_continents= (RecyclerView) view.findViewById(R.id.list_continents);
        list_cities= (RecyclerView) view.findViewById(R.id.list_cities);
        city_flipper= (ViewFlipper) view.findViewById(R.id.city_flipper);
        continent = getResources().getStringArray(R.array.continents);
        objects = new ArrayList<>();

        // Each CityObject carries only a name here; its list position is what setOnClickContinent
        // passes on to CityParser.
        for (int i = 0; i < continent.length; i++) {
             cityObject = new CityObject();
            cityObject.setName(continent[i]);
            objects.add(cityObject);
        }

        continentAdapter = new ContinentAdapter(getActivity(), objects, this);
        list_continents.setLayoutManager(new LinearLayoutManager(getActivity()));
        list_continents.setAdapter(continentAdapter);
        list_cities.setLayoutManager(new LinearLayoutManager(getActivity()));

        edtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search text is lower-cased before filtering. The filter runs on
                // adapterListOfCity, which is only assigned in setAdapterSecond; before a continent
                // is picked there is no city list to filter.
                String text = edtSearchCity.getText().toString().toLowerCase();
                if (adapterListOfCity != null)
                    adapterListOfCity.filter(text);
            }
        });
    }

    /**
     * Reports whether the continent list is showing. When the city list is showing it also flips
     * back to the continents, so one call both tests and returns to the root: with child 1 shown
     * it returns false and leaves child 0 shown.
     */
    public boolean isRootFlipperShown() {
        boolean isRoot = false;
        if (city_flipper.getDisplayedChild() == 0) {
            isRoot = true;
        } else {
            isRoot = false;
        }
        if (!isRoot) {
            city_flipper.setDisplayedChild(0);
        }
        return isRoot;
    }

    @Override
    public void setOnClick(int position) {
        AzangoApp.closeKeyboard(getActivity(), edtSearchCity, true);
        // The position indexes the adapter's current city list, which the search filter may have
        // narrowed.
        cityObject = adapterListOfCity.getCities().get(position);
        // The coordinates are stored as strings on CityObject and are parsed to decimal degrees
        // here; the provider name only labels the Location.
        Location location = new Location("GsonList");
        location.setLatitude(Double.parseDouble(cityObject.getClat()));
        location.setLongitude(Double.parseDouble(cityObject.getClong()));
        try {
            // The name and location are saved before the fragment change, so the next screen can
            // read them. The isTablet flag decides which host activity the cast expects, and any
            // exception in saving or switching is printed while the user stays on this screen.
            azangooSharedPrefs.addLocation(cityObject.getName(), location);
            if (getResources().getBoolean(R.bool.isTablet)) {
                ((MainTablet) getActivity()).changeFragment(new PrayerTimesTabletFrag());
            } else {
                ((Main) getActivity()).setTitleName(FragmentNames.PRAYERTIMES);
                ((Main) getActivity()).changeFragment(new PrayerTimesFrag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void setOnClickContinent(int position) {
        setAdapterSecond(position);
    }

    /**
     * A new CityParser and adapter are built on each pick, and the new adapter replaces the one
     * that the search box filters.
     */
    private void setAdapterSecond(int position) {
        cityParser = new CityParser(getActivity(), position);
        objects = cityParser.getListofBySwitch(position);
        adapterListOfCity = new ListOfCityAdapter(getActivity(), objects, this);
        list_cities.setAdapter(adapterListOfCity);
        city_flipper.setDisplayedChild(1);
    }
}
