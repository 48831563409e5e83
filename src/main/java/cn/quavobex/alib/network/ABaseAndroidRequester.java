package cn.quavobex.alib.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonIOException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * Base of the requesters: the subclass names its address with @ARequestType, its params with
 * @ARequestParam fields and its reply class with @ARequestResult. async posts the params and
 * hands the parsed reply to the callback on the UI thread.
 */
public abstract class ABaseAndroidRequester {

    /**
     * Gson that builds the requester's inner classes (reply, nested items) bound to this
     * requester, so their field defaults are kept.
     */
    protected Gson g = buildGson();

    /**
     * Runs the request on a worker thread; callback gets the result (or null) on the UI thread.
     */
    public void async(final IRequester callback) {
        // The handler is tied to the main looper, so the callback runs on the UI thread whichever
        // thread called async.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // sync catches every Exception, so the post still happens and the callback gets
                // null on failure.
                final Object result = sync();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.callback(result);
                        }
                    }
                });
            }
        }, getClass().getSimpleName()).start();
    }

    /**
     * Runs the request on the calling thread (not the UI thread) and returns the parsed reply,
     * or null when it failed.
     */
    public Object sync() {
        try {
            // Without @ARequestType nothing is sent and the result is null.
            ARequestType type = getClass().getAnnotation(ARequestType.class);
            if (type == null) {
                return null;
            }
            String body;
            String contentType;
            if (type.dataType() == Http.DataType.TYPE3_RAW) {
                body = rawBody();
                contentType = "application/json; charset=UTF-8";
            } else {
                body = formBody();
                contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            }
            String reply = Http.request(type.type(), type.url(), contentType, body);
            Class<?> resultClass = resultClass();
            // An empty reply (Http returns "" when there is no body) gives null rather than a
            // parse error.
            if (resultClass == null || reply == null || reply.trim().length() == 0) {
                return null;
            }
            // Uses g rather than a plain Gson, so the inner reply classes are built bound to this
            // requester.
            return g.fromJson(reply, resultClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String formBody() throws IllegalAccessException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // getFields sees only public fields, inherited ones included. Reflection defines no order,
        // so params must not depend on position.
        for (Field f : getClass().getFields()) {
            if (!f.isAnnotationPresent(ARequestParam.class)) {
                continue;
            }
            Object v = f.get(this);
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null field is sent as an empty value ("name=") and is not left out.
            sb.append(URLEncoder.encode(f.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
        }
        return sb.toString();
    }

    private String rawBody() throws IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        for (Field f : getClass().getFields()) {
            if (!f.isAnnotationPresent(ARequestParam.class)) {
                continue;
            }
            Object v = f.get(this);
            if (v != null) {
                // The values of all annotated fields are joined with no separator, so the body is
                // valid JSON only when a single field holds it.
                sb.append(v);
            }
        }
        return sb.toString();
    }

    private Class<?> resultClass() {
        // The first annotated nested class found wins; getDeclaredClasses returns them in no
        // defined order.
        for (Class<?> c : getClass().getDeclaredClasses()) {
            if (c.isAnnotationPresent(ARequestResult.class)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Runs while the base class fields are being initialised, before the subclass constructor. It
     * reads only class data, so subclass fields that are not yet set do not matter.
     */
    private Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        for (final Class<?> c : getClass().getDeclaredClasses()) {
            // Only inner (non-static) classes need the enclosing requester to be built; Gson
            // creates the others itself.
            if (Modifier.isStatic(c.getModifiers()) || c.isInterface() || c.isEnum()) {
                continue;
            }
            builder.registerTypeAdapter(c, new InstanceCreator<Object>() {
                @Override
                public Object createInstance(Type type) {
                    return newInner(c);
                }
            });
        }
        return builder.create();
    }

    private Object newInner(Class<?> c) {
        try {
            // An inner class's constructor takes the enclosing instance as its first parameter.
            // This finds only the one declared without further arguments.
            Constructor<?> k = c.getDeclaredConstructor(c.getEnclosingClass());
            k.setAccessible(true);
            return k.newInstance(this);
        } catch (Exception e) {
            // Wrapped as a JsonIOException so the failure comes out of fromJson, and sync then
            // returns null.
            throw new JsonIOException("cannot create " + c.getName(), e);
        }
    }
}
