/*
 * Boolean parameter whose string setter parses text into the stored value.
 */
package com.renlerex.smc.api.impl.info;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings( "NM_SAME_SIMPLE_NAME_AS_INTERFACE" )
public final class BooleanInformationParameter
    extends InformationParameter<Boolean>
    implements com.renlerex.smc.api.info.BooleanInformationParameter
{
    BooleanInformationParameter( String parameterId, boolean value )
    {
        super( parameterId, value );
    }

    @Override
    public void setStringValue( String value )
    {
        // Boolean.valueOf yields true only for "true" in any letter case; "yes", "1", empty text
        // or null all store false, never null and never an exception.
        setValue( Boolean.valueOf( value ) );
    }
}
