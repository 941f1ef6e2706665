/*
 * Supplies the headless API model for a core model, creating a new HeadlessApiModel wrapper on
 * every call.
 */
package com.renlerex.sae.redox;

import com.renlerex.api.impl.model.HeadlessApiModel;
import com.renlerex.proxy.ApiModelProxy;

public class HeadlessApiModelProxy implements ApiModelProxy
{

    @Override
    public com.renlerex.smc.api.model.Model getModel(com.renlerex.sae.redox.Model model)
    {
        return new HeadlessApiModel(model);
    }
}
