/*
 * String parameter whose setStringValue stores the text directly.
 */
package com.renlerex.smc.api.impl.info;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings( "NM_SAME_SIMPLE_NAME_AS_INTERFACE" )
public final class StringInformationParameter
    extends InformationParameter<String>
    implements com.renlerex.smc.api.info.StringInformationParameter
{
    StringInformationParameter( String parameterId, String value )
    {
        super( parameterId, value );
    }

    @Override
    public void setStringValue( String value )
    {
        // There is no parsing, so any text, including null or empty text, is stored unchanged and
        // nothing is thrown.
        setValue( value );
    }
}
