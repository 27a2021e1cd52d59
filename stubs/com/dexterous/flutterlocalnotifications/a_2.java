// Stand-in for the flutter_local_notifications class that CallNotificationService touches before it
// creates its channel; loading it has nothing to set up here.
package com.dexterous.flutterlocalnotifications;

public final class a_2 {
    public static void A() {
    }
}
