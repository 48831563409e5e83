package cn.pelsanex.core.ui.listener;

/**
 * Receives the file path of a picture chosen from the gallery.
 */
public interface IMediaPicturesListener {
    void mediaPicturePath(String path);
}
