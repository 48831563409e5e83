/*
 * Holds seven public string fields and, unlike most requests here, no token. It carries mobile and
 * password plus device details, all empty by default.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class LoginRequest extends ServiceRequest {
    public String ipAddress = "";

    public String deviceType = "";

    public String deviceVersion = "";

    public String device = "";

    /**
     * version has no constructor parameter, so it stays empty unless a caller assigns it directly.
     */
    public String version = "";

    public String password = "";

    public String mobile = "";

    public LoginRequest() {
    }

    public LoginRequest(String mobile, String password, String device,
                        String deviceVersion, String deviceType, String ipAddress) {
        this.mobile = mobile;
        this.password = password;
        this.device = device;
        this.deviceVersion = deviceVersion;
        this.deviceType = deviceType;
        this.ipAddress = ipAddress;
    }
}
