/*
 * Resolves the current root model: in headless mode from the context registered for the calling
 * thread's id, otherwise from the model handling plugin's current model.
 */
package com.renlerex.proxy;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

public interface DeserializationContextProxy {

    static SModel getCurrentRootModel() {
        if (Proxies.isHeadless()) {
            DeserializationContextProxy proxy = HeadlessDeserializationContext.getInstance(Thread.currentThread().getId());
            return proxy.getDeserializationContext();
        }
        return ProductModelHandlingPlugin.getInstance().getCurrentModel();
    }

    SModel getDeserializationContext();
}
