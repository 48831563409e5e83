// Stands in for Qiniu's upload SDK (com.qiniu:qiniu-android-sdk): asked during an upload whether to stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
