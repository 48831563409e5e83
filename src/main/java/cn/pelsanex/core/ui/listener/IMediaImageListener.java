package cn.pelsanex.core.ui.listener;

/**
 * Receives the file path of a photo taken with the camera.
 */
public interface IMediaImageListener {
    void mediaImagePath(String path);
}
