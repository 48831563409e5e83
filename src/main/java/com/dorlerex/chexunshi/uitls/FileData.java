package com.dorlerex.chexunshi.uitls;

/**
 * One row of the file list: a file on the server, or a local file queued for upload. obj is what
 * the upload reads (a path String or a File). downloadType is 0 not downloaded, 1 downloading,
 * 2 paused or stopped, 3 finished.
 */
public class FileData {
    /**
     * Id is public, while the other text fields are reached through accessors. All of them start
     * empty rather than null.
     */
    public String Id = "";
    private String FileName = "";
    private String FileUrl = "";
    private String CreatedAt = "";
    /** 文件大小（字节），可能为空串 */
    private String FileSize = "";
    /** 上传或下载进度，如 "45%" */
    private String percent = "";
    /**
     * Held as Object so that either a path String or a File fits; check the type before casting.
     */
    private Object obj;
    /** 是否为上传中的文件 */
    private boolean upload = false;
    /** 是否在上传队列中等待 */
    private boolean waitUpload = false;
    /** 上传是否失败 */
    private boolean uploadFail = false;
    /**
     * This is public as well as behind its accessors, and both reach the same field.
     */
    public int downloadType = 0;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getCreatedAt() {
        return CreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        CreatedAt = createdAt;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public boolean isWaitUpload() {
        return waitUpload;
    }

    public void setWaitUpload(boolean waitUpload) {
        this.waitUpload = waitUpload;
    }

    public boolean isUploadFail() {
        return uploadFail;
    }

    /**
     * The three upload flags are set independently of each other.
     */
    public void setUploadFail(boolean uploadFail) {
        this.uploadFail = uploadFail;
    }

    public int getDownloadType() {
        return downloadType;
    }

    /**
     * Not range checked: any int is stored, not only 0–3.
     */
    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }
}
