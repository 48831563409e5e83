/*
 * Holds token, fileUrl, fileName and fileSize as strings that start empty. The constructor sets
 * the first three, so fileSize stays empty unless assigned directly.
 */
package com.dorlerex.service.request;

import cn.pelsanex.core.net.http.ServiceRequest;

public class FileAddRequest extends ServiceRequest {
    public String fileName = "";

    public String fileUrl = "";

    public String token = "";

    public String fileSize = "";

    public FileAddRequest() {
    }

    public FileAddRequest(String token, String fileUrl, String fileName) {
        this.token = token;
        this.fileUrl = fileUrl;
        this.fileName = fileName;
    }
}
