package com.renlerex.smc.api.info.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.info.InformationParameters;
import com.renlerex.smc.api.info.ParametricInformation;

import java.util.ServiceLoader;

/**
 * Factory for InformationParameters instances.
 */
@Internal
public interface InformationParametersFactory
{
    /**
     * Only the first provider found is used, and it is fixed once at interface initialization. Any
     * other providers are ignored.
     */
    InformationParametersFactory INSTANCE = ServiceLoader.load(InformationParametersFactory.class).iterator().next();

    /**
     * Returns the Parameters associated with the given information.
     * @param information Information
     * @return InformationParameters
     */
    static InformationParameters parametersOf(ParametricInformation<?> information)
    {
        return INSTANCE.getInformationParametersInstance(information);
    }

    InformationParameters getInformationParametersInstance(ParametricInformation<?> information);

}
