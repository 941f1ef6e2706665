package com.renlerex.api.impl.model;

import com.renlerex.sae.redox.Model;
import com.renlerex.smc.api.model.MModel;

/**
 * Gives API code access to the core model that this API model wraps.
 */
public interface CoreModelWrapper extends MModel {

    /**
     * Returns the wrapped core api model.
     *
     * @return the core api model.
     */
    Model getCoreModel();

}
