/*
 * Exposes RampProperties as RampInfo. The bottom and top flights are wrapped in a new
 * SMCRampFlightInfo on each call, while the ramp element list comes straight from the properties
 * with no wrapping or unit conversion.
 */
package com.renlerex.smc.api.impl.info;

import com.renlerex.saf.plugins.routeplugin.ramp.RampProperties;
import com.renlerex.smc.api.buildingelement.RampElementInfo;
import com.renlerex.smc.api.buildingelement.RampFlightInfo;
import com.renlerex.smc.api.buildingelement.RampInfo;

import java.util.List;

public class SMCRampInfo implements RampInfo
{
    private final RampProperties rampProperties;

    public SMCRampInfo(RampProperties rampProperties)
    {
        // Not null-checked; a null here only surfaces when a getter is called.
        this.rampProperties = rampProperties;
    }

    @Override
    public RampFlightInfo getBottomFlight()
    {
        return new SMCRampFlightInfo(rampProperties.getBottomFlight());
    }

    @Override
    public RampFlightInfo getTopFlight()
    {
        return new SMCRampFlightInfo(rampProperties.getTopFlight());
    }

    @Override
    public List<RampElementInfo> getRampElements()
    {
        return rampProperties.getRampElements();
    }
}
