package cn.quavobex.alib.network;

/**
 * Callback of ABaseAndroidRequester.async: gets the parsed result on the UI thread, or null when
 * the request or the parsing failed.
 */
public interface IRequester {
    void callback(Object result);
}
