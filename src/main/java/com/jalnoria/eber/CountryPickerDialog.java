/*
 * Country list for the registration screen: a tapped country is passed to
 * RegisterActivity.applyCountry, and only then does the dialog close.
 */
package com.jalnoria.eber;

import android.content.Context;

import com.jalnoria.eber.components.CountryDialog;
import com.jalnoria.eber.models.datamodels.Country;

import java.util.ArrayList;

class CountryPickerDialog extends CountryDialog {

    final RegisterActivity activity;

    CountryPickerDialog(Context context, RegisterActivity registerActivity, ArrayList<Country> countries) {
        super(context, countries);
        activity = registerActivity;
    }

    @Override
    protected void onCountrySelected(Country country) {
        activity.applyCountry(country);
        dismiss();
    }
}
