package cn.pelsanex.core.net;

/**
 * Receives the result of an async call on the UI thread.
 */
public interface IBasicAsyncTask {
    /**
     * result arrives as Object; the receiver casts it to what it expects.
     */
    void callback(Object result);
}
