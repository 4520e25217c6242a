/*
 * Country data that Gson reads from a raw JSON resource and that screens pass between them as a
 * Parcelable, e.g. the "country" extra RegisterActivity receives.
 */
package com.jalnoria.eber.models.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

/** A country and its phone number rules, as named in countries.json. */
public class Country implements Parcelable {

    /**
     * Rebuilds a Country through the protected Parcel constructor.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    private String countryName;
    private String countryPhoneCode;
    private int phoneNumberLength;
    private int phoneNumberMinLength;

    /**
     * Reads in the order writeToParcel writes, name, code, then the two lengths; changing one
     * order without the other mixes the fields up.
     */
    protected Country(Parcel in) {
        countryName = in.readString();
        countryPhoneCode = in.readString();
        phoneNumberLength = in.readInt();
        phoneNumberMinLength = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryName);
        dest.writeString(countryPhoneCode);
        dest.writeInt(phoneNumberLength);
        dest.writeInt(phoneNumberMinLength);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public int getPhoneNumberLength() {
        return phoneNumberLength;
    }

    public int getPhoneNumberMinLength() {
        return phoneNumberMinLength;
    }

    @Override
    public String toString() {
        // Used as the list label, e.g. "<name> (+44)" for the country whose code is "+44".
        return countryName + " (" + countryPhoneCode + ")";
    }
}
