package com.jalnoria.eber.models.singleton;

import android.content.Context;

import com.beep.client.R;
import com.google.gson.Gson;
import com.jalnoria.eber.models.datamodels.Country;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

/** Shared state: the countries from res/raw/countries.json, the first being the default. */
public class CurrentTrip {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final CurrentTrip INSTANCE = new CurrentTrip();
    private final ArrayList<Country> countryCodes = new ArrayList<>();

    public static CurrentTrip getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list, not a copy, so clearing it makes the next loadCountries read the file
     * again.
     */
    public ArrayList<Country> getCountryCodes() {
        return countryCodes;
    }

    public void loadCountries(Context context) {
        // Guarded by isEmpty so that only the first call parses the file; the order of the array
        // in the file is kept.
        if (countryCodes.isEmpty()) {
            Collections.addAll(countryCodes, new Gson().fromJson(
                    new InputStreamReader(context.getResources().openRawResource(R.raw.countries)), Country[].class));
        }
    }
}
