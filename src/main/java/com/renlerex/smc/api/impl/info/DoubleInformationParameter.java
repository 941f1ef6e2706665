/*
 * Double-valued parameter that also carries a PropertyType, which is set once at construction and
 * cannot change. setStringValue parses text into the value, and text that is not a number ends in
 * an exception.
 */
package com.renlerex.smc.api.impl.info;

import com.renlerex.smc.api.model.PropertyType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings( "NM_SAME_SIMPLE_NAME_AS_INTERFACE" )
public final class DoubleInformationParameter
    extends InformationParameter<Double>
    implements com.renlerex.smc.api.info.DoubleInformationParameter
{
    private static final Logger logger = LoggerFactory.getLogger( DoubleInformationParameter.class );

    private final PropertyType propertyType;

    DoubleInformationParameter( String parameterId, PropertyType propertyType, double value )
    {
        super( parameterId, value );
        // Runs after super, so a null id fails there first; a null propertyType throws
        // NullPointerException here.
        Objects.requireNonNull( propertyType );

        this.propertyType = propertyType;
    }

    public PropertyType getPropertyType()
    {
        return propertyType;
    }

    @Override
    public void setStringValue( String value )
    {
        try {
            // Null text stores null and "1.5" stores 1.5; text that does not parse, such as "abc",
            // is logged and then rethrown as IllegalArgumentException with the
            // NumberFormatException as its cause.
            setValue( value != null ? Double.valueOf( value ) : null );
        } catch( NumberFormatException e ) {
            logger.error( "Failed to set double information parameter value. Not in double format: {}", value );
            throw new IllegalArgumentException( "Failed to set double information parameter value. Not in double format: " + value, e );
        }
    }
}
