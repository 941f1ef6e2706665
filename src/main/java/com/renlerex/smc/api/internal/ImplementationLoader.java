/*
 * Caches one service implementation per interface, using the first ServiceLoader provider on first
 * request unless an instance was registered beforehand.
 */
package com.renlerex.smc.api.internal;

import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public class ImplementationLoader
{
    private static final ConcurrentHashMap<Class<?>, Object> implementations = new ConcurrentHashMap<>();

    private ImplementationLoader()
    {
    }

    public static <T> T load(Class<T> clazz)
    {
        // computeIfAbsent runs the lookup at most once per class; with no provider, next() throws
        // NoSuchElementException.
        return clazz.cast(implementations.computeIfAbsent(clazz,
            c -> ServiceLoader.load(c).iterator().next()));
    }

    public static void addImplementation(Class<?> clazz, Object instance)
    {
        implementations.put(clazz, instance);
    }
}
