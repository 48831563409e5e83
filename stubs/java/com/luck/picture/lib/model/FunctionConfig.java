// Stand-in for the picture picker's FunctionConfig (com.luck.picture.lib): called members only.
package com.luck.picture.lib.model;

/**
 * The picker's settings for one opening.
 */
public class FunctionConfig {

    /** selectMode: several pictures. */
    static final int MODE_MULTIPLE = 1;
    /** selectMode: one picture. */
    static final int MODE_SINGLE = 2;
    /** type: pictures; 2 is videos. */
    static final int TYPE_IMAGE = 1;
    static final int TYPE_VIDEO = 2;

    int type = TYPE_IMAGE;
    int selectMode = MODE_MULTIPLE;
    int maxSelectNum = 9;
    boolean enableCrop;
    boolean compress;
    int compressFlag = 1;
    int copyMode;

    /**
     * 1 pictures, 2 videos.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 1 several, 2 one.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    /**
     * Cropping is not offered by this picker; the setting is kept.
     */
    public void setEnableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
    }

    /**
     * With compress, each picture also gets a compressed JPEG copy (LocalMedia.getCompressPath).
     */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /**
     * The compression kind; both kinds give the same JPEG copy here.
     */
    public void setCompressFlag(int compressFlag) {
        this.compressFlag = compressFlag;
    }

    /**
     * The crop ratio; kept, as nothing is cropped.
     */
    public void setCopyMode(int copyMode) {
        this.copyMode = copyMode;
    }
}
