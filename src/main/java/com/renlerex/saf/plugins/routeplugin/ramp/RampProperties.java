package com.renlerex.saf.plugins.routeplugin.ramp;

import com.renlerex.saf.plugins.routeplugin.HandrailElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementProperties;
import com.renlerex.smc.api.model.components.RampElement;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for describing the elements of a ramp.
 */
@ExtensionInterface
public class RampProperties extends VerticalAccessElementProperties
{
    RampProperties( List<VerticalAccessElement> elements, List<HandrailElement> handrailElements )
    {
        super( elements, handrailElements );
    }

    /**
     * Returns the first flight element of a ramp.
     * 
     * @return Returns the first flight element of the ramp 
     */
    public RampFlight getBottomFlight()
    {
        // This is the first element of type RampFlight in element order. The cast relies on
        // getFirstFlight returning that class for this argument.
        return (RampFlight)getFirstFlight( RampFlight.class );
    }

    /**
     * Returns the top flight element for a ramp.
     * 
     * @return Returns the top flight element for the ramp
     */
    public RampFlight getTopFlight()
    {
        // This is the last element of type RampFlight in element order.
        return (RampFlight)getLastFlight( RampFlight.class );
    }

    /**
     * Returns the elements of the ramp that are ramp elements, in their order.
     *
     * @return the flights and landings of the ramp
     */
    public List<RampElement> getRampElements()
    {
        List<RampElement> rampElements = new ArrayList<>();
        for ( VerticalAccessElement element : getElements() )
        {
            if ( element instanceof RampElement rampElement )
            {
                rampElements.add( rampElement );
            }
        }
        return rampElements;
    }
}
