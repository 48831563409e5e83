package com.net.download;

/**
 * State of a download task.
 */
public enum JDownloadType {
    /** 已提交，尚未开始 */
    NORMAL,
    /** 下载中 */
    LODDING,
    /** 用户暂停 */
    PAUSE,
    /** 应用退出时仍在下载，恢复后为停止 */
    STOP,
    /** 因网络或存储错误中断 */
    END,
    /** 下载完成 */
    FINISHED
}
