/*
 * Shadows two system services under Robolectric. A context's bindService creates and binds the
 * app's own services the first time, and a notification manager tells each post and cancel to the
 * Transcript. Created services sit in a static map, which AppHost clears through forgetServices
 * when it starts a test as a new process.
 */
package com.zentaro.white.noise.first.white_noise_first.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The parts of Android's system services that the start plays beside Robolectric's own. */
final class HostShadows {
    /**
     * Only the nested shadows are used, so this class is never made.
     */
    private HostShadows() {
    }

    /**
     * Binding one of the app's services creates it and binds it, as Android does, the first time;
     * Robolectric then hands its binder to the connection.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ShadowBindingContext extends ShadowContextImpl {
        /**
         * The map is static, so it outlives each test's Application until forgetServices clears
         * it.
         */
        private static final Map<ComponentName, Service> services = new HashMap<>();

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName component = intent.getComponent();
            // Only a first binding to a component in the app's own package creates a service;
            // other bindings go straight to Robolectric.
            if (component != null && !services.containsKey(component)
                    && component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                    // Building with create() runs the service's onCreate before onBind is called.
                    Service service = Robolectric.buildService(type, intent).create().get();
                    services.put(component, service);
                    IBinder binder = service.onBind(intent);
                    // The binder is registered so that super.bindService hands it to the
                    // connection.
                    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, binder);
                } catch (ClassNotFoundException e) {
                    // A component whose class cannot be loaded becomes an
                    // IllegalArgumentException.
                    throw new IllegalArgumentException(e);
                }
            }
            // Every binding, first or later, is completed by Robolectric with the binder
            // registered for that component.
            return super.bindService(intent, connection, flags);
        }

        static void forgetServices() {
            services.clear();
        }
    }

    /** Each notification posted or cancelled is told to the transcript. */
    @Implements(NotificationManager.class)
    public static class ShadowTellingNotificationManager extends ShadowNotificationManager {
        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            super.notify(tag, id, notification);
            // Posting happens first, so the Transcript sees the notification after the manager
            // holds it.
            Transcript.notificationPosted(notification);
        }

        @Implementation
        @Override
        protected void cancel(String tag, int id) {
            super.cancel(tag, id);
            Transcript.notificationCancelled();
        }
    }
}
