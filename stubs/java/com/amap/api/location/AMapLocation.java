// Stands in for AMap's location SDK (com.amap.api:location): one fix, with its address parts.
package com.amap.api.location;

import android.location.Location;

/**
 * A Location (so the map's blue-dot listener takes it) with the reverse-geocoded address parts
 * and an error code: 0 is a good fix.
 */
public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "";
    int locationType;
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String road = "";
    String streetNum = "";
    String cityCode = "";
    String adCode = "";
    String address = "";
    String aoiName = "";
    String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getPoiName() {
        return poiName;
    }
}
