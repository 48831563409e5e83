package cn.pelsanex.core.enums;

/**
 * HTTP method of a service request.
 */
public enum RequestType {
    /**
     * name() is sent as the HTTP method, so each constant must be one.
     */
    POST
}
