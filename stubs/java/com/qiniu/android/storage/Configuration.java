// Stands in for Qiniu's upload SDK (com.qiniu:qiniu-android-sdk): an UploadManager's settings.
package com.qiniu.android.storage;

public final class Configuration {
    final Zone zone;

    private Configuration(Builder builder) {
        zone = builder.mZone;
    }

    public static class Builder {
        private Zone mZone = Zone.zone0;

        public Builder zone(Zone zone) {
            mZone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
