/*
 * Zone view over an SZone core group. getLongName reads the string of the long name property, and
 * getZones wraps each related SZone found through Groups in a new ZoneImpl.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.renlerex.construction.SZone;
import com.renlerex.smc.api.model.Zone;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Implementation of the zone interface.
 */
public final class ZoneImpl extends GroupImpl implements Zone
{
    public ZoneImpl( final SZone zone )
    {
        super( zone );
    }

    @Override
    public Optional<String> getLongName()
    {
        // Optional.of throws NullPointerException for a null string, so an unset long name does
        // not give an empty Optional.
        return Optional.of( ( (SZone) getCoreGroup() ).getLongNameProperty().getStringValue() );
    }

    @Override
    public Set<Zone> getZones()
    {
        return getCoreGroup().getRelated( Groups.class, false, SZone.class ).stream().map( ZoneImpl::new )
                .collect( Collectors.toSet() );
    }
}
