/*
 * Loads the city list of one region from the bundled asset Cities/Cities.json and returns it by
 * region code. The constructor reads and parses the file once and fills only the list whose code
 * it was given, so every other list field stays null. getListofBySwitch then maps a code to its
 * list, and it returns data only when called with the same code the parser was built with. Each
 * city becomes a CityObject built from its name, lat and long strings.
 */
package com.obbetra.azangoo.widget.location;

import android.content.Context;

import com.obbetra.azangoo.objects.CityObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every new instance reads the asset again, so a caller that needs a second region builds a second
 * parser.
 */
public class CityParser {
    /**
     * Region codes 0 to 6 serve as switch labels in both the loader and the lookup. Each maps to
     * one key under the Continents object: Asia, Africa, North_America, South_America, Europe,
     * Pacific and Iran.
     */
    public static final int ASIACODE = 0;
    public static final int AFRICACODE = 1;
    public static final int NORTHAMERICACODE = 2;
    public static final int SOUTHAMERICACODE = 3;
    public static final int EUROPECODE = 4;
    public static final int PACIFICCODE = 5;
    public static final int IRANCODE = 6;

    /**
     * Only the field that matches the constructor's code is assigned, and the rest remain null for
     * the life of the object.
     */
    private ArrayList<CityObject> listofAsia;
    private ArrayList<CityObject> listofAfrica;
    private ArrayList<CityObject> listofEurope;
    private ArrayList<CityObject> listofSouthAmerica;
    private ArrayList<CityObject> listofNorthAmerica;
    private ArrayList<CityObject> listofPacific;
    private ArrayList<CityObject> listofIran;

    private ArrayList<CityObject> getListofAsia() {
        return listofAsia;
    }
    private ArrayList<CityObject> getListofAfrica() {
        return listofAfrica;
    }
    private ArrayList<CityObject> getListofEurope() {
        return listofEurope;
    }
    private ArrayList<CityObject> getListofSouthAmerica() {
        return listofSouthAmerica;
    }
    private ArrayList<CityObject> getListofNorthAmerica() {
        return listofNorthAmerica;
    }
    private ArrayList<CityObject> getListofPacific() {
        return listofPacific;
    }
    private ArrayList<CityObject> getListofIran() {
        return listofIran;
    }
    /**
     * Returns the list for a region code, or null when the code is outside 0 to 6 or names a
     * region this instance did not load. For example, a parser built with EUROPECODE returns the
     * Europe list for EUROPECODE and null for ASIACODE. The field itself is returned, so changes a
     * caller makes show up in later calls.
     */
    public ArrayList<CityObject> getListofBySwitch(int continent){
        ArrayList<CityObject> rtnArray = null;
        switch (continent){
            case ASIACODE:
                rtnArray = getListofAsia();
                break;
            case AFRICACODE:
                rtnArray = getListofAfrica();
                break;
            case NORTHAMERICACODE:
                rtnArray = getListofNorthAmerica();
                break;
            case SOUTHAMERICACODE:
                rtnArray = getListofSouthAmerica();
                break;
            case EUROPECODE:
                rtnArray = getListofEurope();
                break;
            case PACIFICCODE:
                rtnArray = getListofPacific();
                break;
            case IRANCODE:
                rtnArray = getListofIran();
                break;
            default:break;
        }
        return rtnArray;
    }

    /**
     * The loader's success flag is discarded here, so callers see a failed read or parse only as a
     * null or partly filled list.
     */
    public CityParser(Context context ,int continent) {
        setupAllLists(context ,continent);
    }

    /**
     * Returns true once the requested region is parsed, and false on an I/O or JSON failure after
     * printing the stack trace. A code outside 0 to 6 matches no case, loads nothing and still
     * returns true.
     */
    private boolean setupAllLists(Context context ,int continent){
        JSONObject jsonObject = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("Cities/Cities.json")));
            StringBuilder jsonText = new StringBuilder();
            String line;
            // readLine strips line endings, so the lines are joined with nothing between them. In
            // valid JSON, raw line breaks only separate tokens, so the parsed result is the same.
            while ((line = bufferedReader.readLine()) != null) {
                jsonText.append(line);
            }
            bufferedReader.close();

            try {
                // Every region array sits under the top-level Continents object. A missing region
                // key, or a city lacking name, lat or long, throws JSONException and ends parsing.
                jsonObject =  new JSONObject(jsonText.toString()).getJSONObject("Continents");
                switch (continent){
                    case ASIACODE:
                        JSONArray asiaArray = jsonObject.getJSONArray("Asia");
                        // The list is assigned before the loop, so if an element fails partway
                        // through, the cities read so far stay in it.
                        this.listofAsia = new ArrayList<>();
                        for (int i = 0; i < asiaArray.length(); i++) {
                            JSONObject temp = asiaArray.getJSONObject(i);
                            // Coordinates are passed on as the raw strings from the file, with no
                            // numeric parsing here.
                            listofAsia.add(new CityObject(temp.getString("name"), temp.getString("lat"), temp.getString("long")));
                        }
                        break;
                    case AFRICACODE:
                        JSONArray africaArray = jsonObject.getJSONArray("Africa");
                        this.listofAfrica = new ArrayList<>();
                        for (int i = 0; i < africaArray.length(); i++) {
                            JSONObject temp = africaArray.getJSONObject(i);
                            listofAfrica.add(new CityObject(temp.getString("name"), temp.getString("lat"), temp.getString("long")));
                        }
                        break;
                    case NORTHAMERICACODE:
                        JSONArray northAmericaArray = jsonObject.getJSONArray("North_America");
                        this.listofNorthAmerica = new ArrayList<>();
                        for (int i = 0; i < northAmericaArray.length(); i++) {
                            JSONObject temp = northAmericaArray.getJSONObject(i);
                            listofNorthAmerica.add(new CityObject(temp.getString("name"), temp.getString("lat"), temp.getString("long")));
                        }
                        break;
                    case SOUTHAMERICACODE:
                        JSONArray southAmericaArray = jsonObject.getJSONArray("South_America");
                        this.listofSouthAmerica = new ArrayList<>();
                        for (int i = 0; i < southAmericaArray.length(); i++) {
                            JSONObject temp = southAmericaArray.getJSONObject(i);
                            listofSouthAmerica.add(new CityObject(temp.getString("name"), temp.getString("lat"), temp.getString("long")));
                        }
                        break;
                    case EUROPECODE:
                        JSONArray europeArray = jsonObject.getJSONArray("Europe");
                        this.listofEurope = new ArrayList<>();
                        for (int i = 0; i < europeArray.length(); i++) {
                            JSONObject temp = europeArray.getJSONObject(i);
                            listofEurope.add(new CityObject(temp.getString("name"), temp.getString("lat"), temp.getString("long")));
                        }
                        break;
                    case PACIFICCODE:
                        JSONArray pacificArray = jsonObject.getJSONArray("Pacific");
                        this.listofPacific = new ArrayList<>();
                        for (int i = 0; i < pacificArray.length(); i++) {
                            JSONObject temp = pacificArray.getJSONObject(i);
                            listofPacific.add(new CityObject(temp.getString("name"), temp.getString("lat"), temp.getString("long")));
                        }
                        break;
                    case IRANCODE:
                        JSONArray iranArray = jsonObject.getJSONArray("Iran");
                        this.listofIran = new ArrayList<>();
                        for (int i = 0; i < iranArray.length(); i++) {
                            JSONObject temp = iranArray.getJSONObject(i);
                            listofIran.add(new CityObject(temp.getString("name"), temp.getString("lat"), temp.getString("long")));
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
