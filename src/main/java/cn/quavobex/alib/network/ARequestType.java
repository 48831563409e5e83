package cn.quavobex.alib.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a requester class with how its params are sent (dataType), the HTTP method (type, e.g.
 * "post") and the address (url).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ARequestType {
    Http.DataType dataType();

    /**
     * Method name in any case; Http upper-cases it, and only "GET" puts the params in the query
     * string.
     */
    String type();

    String url();
}
