/*
 * Integer parameter whose setStringValue parses decimal text and stores null when the input is
 * null.
 */
package com.renlerex.smc.api.impl.info;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings( "NM_SAME_SIMPLE_NAME_AS_INTERFACE" )
public final class IntInformationParameter
    extends InformationParameter<Integer>
    implements com.renlerex.smc.api.info.IntInformationParameter
{
    private static final Logger logger = LoggerFactory.getLogger( IntInformationParameter.class );

    IntInformationParameter( String parameterId, int value )
    {
        super( parameterId, value );
    }

    @Override
    public void setStringValue( String value )
    {
        try {
            // Integer.valueOf accepts only whole decimal numbers within int range: "42" stores 42,
            // while "4.2", "" or "3000000000" throw NumberFormatException, which is logged and
            // rethrown as IllegalArgumentException.
            setValue( value != null ? Integer.valueOf( value ) : null );
        } catch( NumberFormatException e ) {
            logger.error( "Failed to set int information parameter value. Not in int format: {}", value );
            throw new IllegalArgumentException( "Failed to set int information parameter value. Not in int format: " + value, e );
        }
    }
}
