/*
 * Hands out one InformationParameters per ParametricInformation, creating it on the first request
 * and returning that same instance on later requests.
 */
package com.renlerex.smc.api.impl.info;

import com.renlerex.smc.api.info.ParametricInformation;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Map;
import java.util.WeakHashMap;

@SuppressFBWarnings( "NM_SAME_SIMPLE_NAME_AS_INTERFACE" )
public class InformationParametersFactory implements com.renlerex.smc.api.info.internal.InformationParametersFactory
{
    /**
     * WeakHashMap holds its keys weakly, so an entry disappears once its ParametricInformation is
     * no longer reachable elsewhere; keys are matched by equals and hashCode.
     */
    private final Map<ParametricInformation<?>, InformationParameters> parametersByInformation = new WeakHashMap<>();

    public com.renlerex.smc.api.info.InformationParameters getInformationParametersInstance( ParametricInformation<?> parametricInformation )
    {
        if( !parametersByInformation.containsKey( parametricInformation ) ) {
            parametersByInformation.put( parametricInformation, new InformationParameters() );
        }
        return parametersByInformation.get( parametricInformation );
    }
}
