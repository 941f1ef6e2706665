package com.renlerex.ifc.express;

import java.util.Vector;

public class EXPRESS_Entity_Vector extends Vector<EXPRESS_Entity>
{

    private static final long serialVersionUID = -7282361067316555837L;

    /**
     * Get-or-create, ignoring case. An unknown name is appended as an undefined entity, and later
     * calls with that name return the same object.
     */
    public EXPRESS_Entity getEntity(String name)
    {
        // Seeks for Entity with the specified name.
        // If none can be found a new entity is created.
        for( int i = 0; i < this.size(); i++ )
        {
            EXPRESS_Entity tmpEntity = this.elementAt( i );
            if( tmpEntity.getName().equalsIgnoreCase( name ) )
            {
                return tmpEntity;
            }
        }
        EXPRESS_Entity entity = new EXPRESS_Entity( name, false );
        this.addElement( entity );
        return entity;
    }

    /**
     * Same case-insensitive search, but returns null instead of adding.
     */
    public EXPRESS_Entity checkEntity(String name)
    {
        // Checks for entity with the specified name.
        EXPRESS_Entity currentEntity = null;
        for( int i = 0; i < this.size(); i++ )
        {
            currentEntity = this.elementAt( i );
            if( currentEntity.getName().equalsIgnoreCase( name ) )
            {
                return currentEntity;
            }
        }
        return null;
    }
}
