package cn.pelsanex.core.ui.listener;

/**
 * Receives the text read by the barcode scanner.
 */
public interface IMediaScannerListener {
    void mediaScannerResult(String result);
}
