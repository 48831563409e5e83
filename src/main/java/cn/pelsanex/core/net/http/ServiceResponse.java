package cn.pelsanex.core.net.http;

import java.io.Serializable;

/**
 * Base of the reply objects that services parse from JSON. Serializable, so replies can be passed
 * in intents and cached.
 */
public class ServiceResponse implements Serializable {
}
