/*
 * Holds token, start and count as public strings that start empty. start and count are text, so
 * numbers are passed as strings such as "0" and "20".
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class FileListRequest extends ServiceRequest {
    public String count = "";

    public String start = "";

    public String token = "";

    public FileListRequest() {
    }

    public FileListRequest(String token, String start, String count) {
        this.token = token;
        this.start = start;
        this.count = count;
    }
}
