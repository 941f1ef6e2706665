/*
 * Object output stream for extension data that writes each SEntity as an SEntityProxy and stops
 * the write on any other Item; ExtensionDataObjectInputStream turns the proxies back into
 * entities.
 */
package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Object output stream for extension data that writes SEntity instances as SEntityProxy records and
 * rejects other Items.
 */
@ExtensionInterface
public class ExtensionDataObjectOutputStream extends ObjectOutputStream {
    public ExtensionDataObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        // Without this, replaceObject is never called.
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) {
        // The SEntity test comes first, so an SEntity is proxied and only other Items are refused.
        if (obj instanceof SEntity) {
            return new SEntityProxy((SEntity)obj);
        } else if (obj instanceof Item) {
            // The exception aborts serialization of the whole object graph.
            throw new IllegalStateException("Not allowed object: " + obj);
        } else {
            return obj;
        }
    }
}
