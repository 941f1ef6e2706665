/*
 * Exposes StairProperties as StairInfo. The bottom and top flights are wrapped in a new
 * SMCStairFlightInfo on each call, while the stair element list comes straight from the properties
 * with no wrapping or unit conversion.
 */
package com.renlerex.smc.api.impl.info;

import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.smc.api.buildingelement.StairElementInfo;
import com.renlerex.smc.api.buildingelement.StairFlightInfo;
import com.renlerex.smc.api.buildingelement.StairInfo;

import java.util.List;

public class SMCStairInfo implements StairInfo
{
    private final StairProperties stairProperties;

    public SMCStairInfo(StairProperties stairProperties)
    {
        // Not null-checked; a null here only surfaces when a getter is called.
        this.stairProperties = stairProperties;
    }

    @Override
    public StairFlightInfo getBottomFlight()
    {
        return new SMCStairFlightInfo(stairProperties.getBottomFlight());
    }

    @Override
    public StairFlightInfo getTopFlight()
    {
        return new SMCStairFlightInfo(stairProperties.getTopFlight());
    }

    @Override
    public List<StairElementInfo> getStairElements()
    {
        return stairProperties.getStairElements();
    }
}
