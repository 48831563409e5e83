/*
 * Holds one outing sign-in record as public text fields, all starting empty. A single shared
 * instance is created lazily on the first getInstance call.
 */
package com.dorlerex.chexunshi.uitls;

/**
 * 外出签到列表模型
 */
public class SignListDataModel {
    public String mType = "";      //签到类型
    public String mPlace = "";   //出差地点
    public String mAddress = "";    //详细地址
    public String mSignTime = "";   //签到时间
    public String Latitude = "";    //纬度
    public String Longitude = "";   //经度

    private static SignListDataModel instance;

    public static SignListDataModel getInstance() {
        if (instance == null) {
            instance = new SignListDataModel();
        }
        return instance;
    }
}
