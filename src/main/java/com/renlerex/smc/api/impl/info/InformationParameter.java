/*
 * Base for typed parameters: it holds a fixed, non-null id and a mutable value of type T that may
 * be null. Identity depends only on the id and the concrete class, so the value never affects
 * equals or hashCode.
 */
package com.renlerex.smc.api.impl.info;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;

@SuppressFBWarnings( "NM_SAME_SIMPLE_NAME_AS_INTERFACE" )
public abstract class InformationParameter<T>
    implements com.renlerex.smc.api.info.InformationParameter<T>
{
    private final String parameterId;

    private T value;

    /**
     * Constructor for implementations of API information parameter interface.
     *
     * @param parameterId ID of the parameter.
     * @param value value of the parameter.
     */
    protected InformationParameter( String parameterId, T value )
    {
        Objects.requireNonNull( parameterId );
        this.parameterId = parameterId;
        this.value = value;
    }

    @Override
    public final String getId()
    {
        return parameterId;
    }

    public T getValue()
    {
        return value;
    }

    public void setValue( T value )
    {
        this.value = value;
    }

    @Override
    public int hashCode()
    {
        // The hash uses only the id, so changing the value leaves a parameter in the same bucket
        // of a hash set or map.
        return Objects.hash( parameterId );
    }

    @Override
    public boolean equals( Object obj )
    {
        if( this == obj ) {
            return true;
        }
        if( obj == null ) {
            return false;
        }
        // Requires an exact class match, so a Boolean parameter and an Int parameter with the same
        // id are not equal.
        if( getClass() != obj.getClass() ) {
            return false;
        }
        final InformationParameter<?> other = ( InformationParameter<?> )obj;
        return Objects.equals( this.parameterId, other.parameterId );
    }
}
