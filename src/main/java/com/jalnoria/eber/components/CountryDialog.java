/*
 * Dialog showing a tappable list of countries, where each subclass decides what a pick does.
 */
package com.jalnoria.eber.components;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnoria.eber.models.datamodels.Country;

import java.util.ArrayList;

public abstract class CountryDialog extends Dialog {

    public CountryDialog(Context context, ArrayList<Country> countries) {
        super(context);
        ListView listView = new ListView(context);
        // Each row shows Country.toString, a name followed by the phone code in parentheses.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, countries));
        // Position indexes the same list the adapter shows; the dialog stays open unless the
        // subclass dismisses it.
        listView.setOnItemClickListener((parent, view, position, id) ->
                onCountrySelected(countries.get(position)));
        setContentView(listView);
    }

    protected abstract void onCountrySelected(Country country);
}
