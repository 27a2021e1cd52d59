/*
 * Promotes a service to the foreground with a declared type: the ring as a phone call, the call
 * with whatever type the caller passes.
 */
package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Foreground starts with a service type (API 29 and later).
 */
public final class ForegroundHelper {
    public static void startRingForeground(Service service, Notification notification) {
        // The ring and the call use different notification ids, so each posts its own
        // notification.
        service.startForeground(7330, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
    }

    public static void startCallForeground(Service service, Notification notification, int type) {
        service.startForeground(7329, notification, type);
    }
}
