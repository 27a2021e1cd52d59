// Stand-in for Firebase's TransportRegistrar: the transport factories of its three destinations.
package com.google.firebase.datatransport;

import app.interop.DispatchHandler;

import com.google.firebase.components.ComponentRegistrar;

import java.util.Arrays;
import java.util.List;

public final class TransportRegistrar implements ComponentRegistrar {
    /**
     * Only records a destination name and the container, whereas Firebase gets its factory from
     * the transport runtime.
     */
    public record TransportFactory(String destination, C2.x_2 container) {
    }

    public static TransportFactory a(C2.x_2 container) {
        return new TransportFactory("cct", container);
    }

    public static TransportFactory b(C2.x_2 container) {
        return new TransportFactory("legacy-cct", container);
    }

    public static TransportFactory c(C2.x_2 container) {
        return new TransportFactory("default", container);
    }

    @Override
    public List getComponents() {
        return Arrays.asList(new DispatchHandler(9), new DispatchHandler(10), new DispatchHandler(11));
    }
}
