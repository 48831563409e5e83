package cn.pelsanex.core.net.http;

/**
 * Base of the request bodies: every public String field of a subclass is sent as one form field
 * of the same name.
 */
public class ServiceRequest {
}
