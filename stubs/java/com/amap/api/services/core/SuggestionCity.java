// Stands in for AMap's search SDK (com.amap.api:search): a city where a search would find places.
package com.amap.api.services.core;

/** Listed by a search that found nothing in its own city. */
public class SuggestionCity {
    /**
     * The name comes only through toString; the real class has getCityName.
     */
    private final String mCityName;

    public SuggestionCity(String cityName) {
        mCityName = cityName;
    }

    @Override
    public String toString() {
        return mCityName;
    }
}
