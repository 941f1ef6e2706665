/*
 * Object input stream that turns SEntityProxy records back into entities while reading extension
 * data, reversing ExtensionDataObjectOutputStream.
 */
package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Object input stream that resolves SEntityProxy records back to their entities.
 */
@ExtensionInterface
public class ExtensionDataObjectInputStream extends ObjectInputStream {
    public ExtensionDataObjectInputStream(InputStream in) throws IOException {
        super(in);
        // Without this, resolveObject is never called.
        enableResolveObject(true);
    }

    @Override
    protected Object resolveObject(Object obj) throws IOException {
        // Objects other than proxies pass to the default handling unchanged.
        return (obj instanceof SEntityProxy) ? ((SEntityProxy) obj).resolveEntity() : super.resolveObject(obj);
    }
}
