/*
 * Declares one lookup from a redox model to an API Model.
 */
package com.renlerex.proxy;

import com.renlerex.smc.api.model.Model;

public interface ApiModelProxy
{
    Model getModel(com.renlerex.sae.redox.Model redox);
}
