/*
 * Reports the country of the default locale as it was when the picker was built, either as a
 * display name or as a code; a later locale change is not seen.
 */
package com.galrirex.ui.picker;

import android.content.Context;

import java.util.Locale;

/**
 * The country sent with the post list: the device's country (the default locale's), taken when
 * the picker is made.
 */
public class CountryPicker {
    private final Locale selectedCountry;

    public CountryPicker(Context context) {
        this.selectedCountry = Locale.getDefault();
    }

    public String getSelectedCountryName() {
        return selectedCountry.getDisplayCountry();
    }

    /**
     * The locale's region code, such as "US" for en_US, or an empty string when the locale has no
     * country.
     */
    public String getSelectedCountryNameCode() {
        return selectedCountry.getCountry();
    }
}
