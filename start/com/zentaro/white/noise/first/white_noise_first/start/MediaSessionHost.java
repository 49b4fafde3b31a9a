/*
 * Stands in for the system side of media sessions, with one host made by ShadowSessionService for
 * each session created. The session talks to the ISession proxy: each value it sets is stored
 * under the name without "set", parcelled, and pushed to every registered controller callback
 * through the matching on...Changed method. The ISessionController proxy answers getters from
 * those stored values. Other controller calls are forwarded to the session's callback, with the
 * process's pid and uid inserted after the first argument. Both proxies dispatch by method name.
 */
package com.zentaro.white.noise.first.white_noise_first.start;

import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The part of Android's media-session system service that Robolectric lacks: it carries a
 * controller's transport controls and commands to its session's callback, and the values a
 * session sets (playback state, extras, ...) to its controllers and their callbacks. Like a binder
 * hop through the system, it parcels what it carries.
 */
final class MediaSessionHost {
    private final String packageName;
    private final String tag;
    /**
     * The session's callback receives the transport controls and commands forwarded from
     * controllers.
     */
    private final ISessionCallback session;
    /**
     * Each value is stored in a one-element array, since ConcurrentHashMap takes no null values. A
     * value set to null is then stored, while a value never set stays absent.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list lets callbacks be iterated while others register or unregister.
     */
    private final List<ISessionControllerCallback> controllers = new CopyOnWriteArrayList<>();
    /**
     * Both proxies answer asBinder with this one binder.
     */
    private final IBinder controllerBinder = new Binder();
    final ISession iSession = proxy(ISession.class, this::fromSession);
    final ISessionController iController = proxy(ISessionController.class, this::fromController);

    private MediaSessionHost(String packageName, String tag, ISessionCallback session) {
        this.packageName = packageName;
        this.tag = tag;
        this.session = session;
    }

    private interface Handler {
        Object handle(Method method, Object[] args) throws Exception;
    }

    private <T> T proxy(Class<T> type, Handler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (p, method, args) -> {
                    // Proxy passes null for a method with no arguments, and an empty array lets
                    // handlers read args.length.
                    Object[] a = args == null ? new Object[0] : args;
                    if (method.getName().equals("asBinder")) {
                        return controllerBinder;
                    }
                    try {
                        // A primitive return type cannot take the handlers' null, so orDefault
                        // turns it into false or zero.
                        return orDefault(method.getReturnType(), handler.handle(method, a));
                    } catch (InvocationTargetException e) {
                        // Reflection wraps what a callback throws, so the cause is rethrown for
                        // the caller to see.
                        throw e.getCause();
                    }
                }));
    }

    /** What the session tells the system: a value it sets goes on to every controller. */
    private Object fromSession(Method method, Object[] args) throws Exception {
        String name = method.getName();
        if (name.equals("getController")) {
            return iController;
        }
        if (name.equals("destroySession")) {
            for (ISessionControllerCallback controller : controllers) {
                controller.onSessionDestroyed();
            }
        } else if (name.equals("sendEvent")) {
            for (ISessionControllerCallback controller : controllers) {
                controller.onEvent((String) args[0], (Bundle) marshal(args[1]));
            }
        } else if (name.startsWith("set") && args.length > 0) {
            String key = name.substring(3);
            values.put(key, new Object[] {marshal(args[0])});
            Method changed = find(ISessionControllerCallback.class, "on" + key + "Changed", 1);
            for (ISessionControllerCallback controller : controllers) {
                if (changed != null) {
                    // Each controller gets its own parcelled copy.
                    changed.invoke(controller, marshal(args[0]));
                }
            }
        }
        return null;
    }

    /** What a controller asks of the system: values the session set, or a call on the session. */
    private Object fromController(Method method, Object[] args) throws Exception {
        String name = method.getName();
        switch (name) {
            case "getPackageName":
                return packageName;
            case "getTag":
                return tag;
            case "registerCallback":
                // The callback is the second argument of registerCallback.
                controllers.add((ISessionControllerCallback) args[1]);
                return null;
            case "unregisterCallback":
                IBinder binder = ((IInterface) args[0]).asBinder();
                // A callback is removed by the identity of its binder.
                controllers.removeIf(c -> c.asBinder() == binder);
                return null;
            default:
        }
        if (name.startsWith("get")) {
            // For example, getPlaybackState reads "PlaybackState" and answers null when the value
            // was never set.
            Object[] value = (Object[]) values.get(name.substring(3));
            return value == null ? null : marshal(value[0]);
        }
        // play(pkg) -> onPlay(pkg, pid, uid); sendCustomAction(pkg, ...) -> onCustomAction(pkg, pid, uid, ...)
        String call = name.startsWith("send") ? name.substring(4) : name;
        // The callback method takes two more parameters than the controller method, for the pid
        // and uid.
        Method target = find(ISessionCallback.class,
                "on" + Character.toUpperCase(call.charAt(0)) + call.substring(1), args.length + 2);
        // A call with no matching callback is ignored and answers the default.
        if (target == null) {
            return null;
        }
        Object[] forwarded = new Object[args.length + 2];
        // The first argument is passed unparcelled; the rest are parcelled and shifted two places
        // to make room for pid and uid.
        forwarded[0] = args[0];
        forwarded[1] = Process.myPid();
        forwarded[2] = Process.myUid();
        for (int i = 1; i < args.length; i++) {
            forwarded[i + 2] = marshal(args[i]);
        }
        target.invoke(session, forwarded);
        // A boolean result always answers true.
        return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
    }

    /**
     * The first public method with that name and parameter count is returned, and null when there
     * is none.
     */
    private static Method find(Class<?> type, String name, int parameters) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parameters) {
                return method;
            }
        }
        return null;
    }

    private static Object orDefault(Class<?> type, Object value) {
        // Reference and void results pass through unchanged.
        if (!type.isPrimitive() || type == void.class) {
            return value;
        }
        if (type == boolean.class) {
            return value != null && (Boolean) value;
        }
        // A null number counts as 0, and any other primitive type receives an int.
        Number number = value == null ? 0 : (Number) value;
        if (type == long.class) {
            return number.longValue();
        }
        if (type == float.class) {
            return number.floatValue();
        }
        return number.intValue();
    }

    /** A value as the other side of a binder call would get it: parcelled and read back. */
    private static Object marshal(Object value) {
        // Null, binders and binder interfaces pass through as they are, without parcelling.
        if (value == null || value instanceof IInterface || value instanceof IBinder) {
            return value;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeValue(value);
            parcel.setDataPosition(0);
            // Parcelables are read back with this class's class loader.
            return parcel.readValue(MediaSessionHost.class.getClassLoader());
        } finally {
            // The parcel is recycled even when writing or reading throws.
            parcel.recycle();
        }
    }

    /** The system's session manager: each session it creates is carried by a host. */
    @Implements(MediaSessionManager.class)
    public static class ShadowSessionService extends ShadowMediaSessionManager {
        @Implementation
        protected ISession createSession(MediaSession.CallbackStub cbStub, String tag, Bundle sessionInfo) {
            // Each session gets its own host, named by the app's package and given the session's
            // callback stub.
            return new MediaSessionHost(
                    org.robolectric.RuntimeEnvironment.getApplication().getPackageName(), tag, cbStub).iSession;
        }
    }

    /** Controllers run Android's own code, reaching their session through the host. */
    @Implements(MediaController.class)
    public static class ShadowRealMediaController {
    }
}
