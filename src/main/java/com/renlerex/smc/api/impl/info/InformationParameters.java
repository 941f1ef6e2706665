/*
 * Registry of typed parameters keyed by id. Each create method first rejects an id that is already
 * used, then builds the typed parameter, stores it and returns it. asList exposes every parameter
 * created so far.
 */
package com.renlerex.smc.api.impl.info;

import com.renlerex.smc.api.model.PropertyType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@SuppressFBWarnings( "NM_SAME_SIMPLE_NAME_AS_INTERFACE" )
public class InformationParameters
    implements com.renlerex.smc.api.info.InformationParameters
{
    /**
     * LinkedHashMap keeps insertion order, so asList returns the parameters in the order they were
     * created.
     */
    private final Map<String, InformationParameter<?>> parameters = new LinkedHashMap<>();

    /**
     * Throws IllegalStateException on a repeated id, for example createInt("n", 1) followed by
     * createString("n", "x"). The check runs before put, so an existing parameter is never
     * replaced, and an id counts as used whatever the parameter's type.
     */
    private void checkIdUnused( String id )
    {
        if( parameters.containsKey( id ) ) {
            throw new IllegalStateException( "Attempt to create a parameter with the same id of an existing one: " + id );
        }
    }

    public com.renlerex.smc.api.info.BooleanInformationParameter createBoolean( String id, boolean value )
    {
        checkIdUnused( id );
        BooleanInformationParameter param = new BooleanInformationParameter( id, value );
        parameters.put( id, param );
        return param;
    }

    public com.renlerex.smc.api.info.DoubleInformationParameter createDouble( String id, PropertyType propertyType, double value )
    {
        checkIdUnused( id );
        // A null propertyType makes the constructor throw before put, so the id remains free.
        DoubleInformationParameter param = new DoubleInformationParameter( id, propertyType, value );
        parameters.put( id, param );
        return param;
    }

    public com.renlerex.smc.api.info.IntInformationParameter createInt( String id, int value )
    {
        checkIdUnused( id );
        IntInformationParameter param = new IntInformationParameter( id, value );
        parameters.put( id, param );
        return param;
    }

    public com.renlerex.smc.api.info.StringInformationParameter createString( String id, String value )
    {
        checkIdUnused( id );
        StringInformationParameter param = new StringInformationParameter( id, value );
        parameters.put( id, param );
        return param;
    }

    @Override
    public List<com.renlerex.smc.api.info.InformationParameter<?>> asList()
    {
        // Copies the values into a new list at call time, so parameters created later do not
        // appear in a list obtained earlier; the returned list rejects modification.
        return Collections.unmodifiableList( parameters.values().stream().collect( Collectors.toList() ) );
    }
}
