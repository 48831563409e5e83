package com.dorlerex.chexunshi.ninegridlayout;

/**
 * One picture of a nine-grid: its address and its nominal size in pixels, which shapes the cell
 * when it is the only picture.
 */
public class Image {
    private final String url;
    private final int width;
    private final int height;

    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
