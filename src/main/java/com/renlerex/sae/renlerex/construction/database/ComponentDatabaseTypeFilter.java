package com.renlerex.sae.renlerex.construction.database;

import com.renlerex.sae.database.DatabaseProperties;
import com.renlerex.sae.database.DatabaseUtils;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.WithClassFilter;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Accepts entities whose component database properties carry the given type, and, when a host is
 * given, only those linked to that host by SContains.
 */
@ExtensionInterface
public class ComponentDatabaseTypeFilter extends WithClassFilter<Entity>
{
    static final long serialVersionUID = 2227080494734931156L;
    private String myCompType;

    private Entity myHostEntity = null;

    public ComponentDatabaseTypeFilter(String aComponentType)
    {
        super(Entity.class);
        // A null type never matches, because String.equalsIgnoreCase(null) returns false.
        myCompType = aComponentType;
    }

    public ComponentDatabaseTypeFilter(String aComponentType, Entity aHostEntity)
    {
        super(Entity.class);
        myCompType = aComponentType;
        myHostEntity = aHostEntity;
    }

    /**
     * If aE is a matching database component, returns true, otherwise false.
     * If the constructor has been given a host entity, but the matching component
     * is not related to that host entity, then also, returns false.
     */
    @Override
    public boolean accept(Entity aE)
    {
        DatabaseProperties aProp = DatabaseUtils.getDataBaseProperties(aE);
        if (aProp != null && aProp instanceof SComponentDatabaseProperties)
        {
            // The host check runs before the type test, so an entity with the right type but no
            // link to the host is still refused.
            if (myHostEntity != null)
            {
                // check that aE is contained in myHostEntity
                if (!aE
                    .getRelated(SContains.class, false, myHostEntity.getClass())
                    .contains(myHostEntity))
                    return false;
            }
            // The comparison ignores case, so "Wall" matches a filter built with "WALL".
            if (((SComponentDatabaseProperties) aProp)
                .componentType.getStringValue()
                .equalsIgnoreCase(myCompType))
                return true;
            else
                return false;
        }
        else
            return false;
    }

}
