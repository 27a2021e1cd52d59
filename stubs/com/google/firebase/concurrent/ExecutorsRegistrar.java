// Stand-in for Firebase's ExecutorsRegistrar: the shared executors, each created on first use.
package com.google.firebase.concurrent;

import app.interop.DispatchHandler;

import com.google.firebase.components.ComponentRegistrar;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class ExecutorsRegistrar implements ComponentRegistrar {
    /** Background executor. */
    public static final Lazy<ExecutorService> a = new Lazy<>(() -> Executors.newFixedThreadPool(4));
    /** Blocking executor. */
    public static final Lazy<ExecutorService> b = new Lazy<>(Executors::newCachedThreadPool);
    /** Lightweight executor. */
    public static final Lazy<ExecutorService> c = new Lazy<>(Executors::newSingleThreadExecutor);

    /** The factories of the background, lightweight, blocking and UI executors. */
    @Override
    public List getComponents() {
        return Arrays.asList(new DispatchHandler(2), new DispatchHandler(3), new DispatchHandler(4), new DispatchHandler(5));
    }

    public static final class Lazy<T> implements Supplier<T> {
        private final Supplier<T> factory;
        private T value;

        Lazy(Supplier<T> factory) {
            this.factory = factory;
        }

        @Override
        public synchronized T get() {
            if (value == null) {
                value = factory.get();
            }
            return value;
        }
    }
}
