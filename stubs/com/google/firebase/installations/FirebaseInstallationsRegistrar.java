// Stand-in for Firebase's FirebaseInstallationsRegistrar: creates the installations service of a container.
package com.google.firebase.installations;

import app.interop.DispatchHandler;

import com.google.firebase.components.ComponentRegistrar;

import java.util.Arrays;
import java.util.List;

public final class FirebaseInstallationsRegistrar implements ComponentRegistrar {
    /**
     * Only wraps the container; Firebase builds a full installations service from it.
     */
    public record Installations(C2.x_2 container) {
    }

    public static Installations a(C2.x_2 container) {
        return new Installations(container);
    }

    @Override
    public List getComponents() {
        return Arrays.asList(new DispatchHandler(20));
    }
}
