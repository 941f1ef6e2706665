/*
 * Keeps one root model supplier per thread id in a static concurrent map. Registering again for
 * the same id replaces the earlier supplier, and the supplier is called on every lookup rather
 * than cached.
 */
package com.renlerex.proxy;

import com.renlerex.sae.renlerex.construction.SModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Deserialization context for headless mode, holding a root model supplier registered per thread.
 */
public final class HeadlessDeserializationContext implements DeserializationContextProxy {

    private final Supplier<SModel> supplier;
    /**
     * Nothing in this class removes entries.
     */
    private static final Map<Long, HeadlessDeserializationContext> contexts = new ConcurrentHashMap<>();

    private HeadlessDeserializationContext(Supplier<SModel> rootModel) {
        this.supplier = rootModel;
    }

    public static HeadlessDeserializationContext getInstance(long threadId) {
        // Returns null when no supplier was registered for the thread id.
        return contexts.get(threadId);
    }

    public static void registerRootModelSupplier(long threadId, Supplier<SModel> rootModel) {
        contexts.put(threadId, new HeadlessDeserializationContext(rootModel));
    }

    @Override
    public SModel getDeserializationContext() {
        return supplier.get();
    }
}
