/*
 * Database properties for a location, which can look up the location that nests it through an
 * SNests relation.
 */
package com.renlerex.sae.renlerex.construction.database;

import com.renlerex.sae.database.DatabaseProperties;
import com.renlerex.sae.renlerex.SNests;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SLocationDatabaseProperties extends DatabaseProperties 
{
    static final long serialVersionUID = -1225748139763802872L;

    public SLocationDatabaseProperties()
    {
        super();
    }

    public SLocationDatabaseProperties getParentLocation()
    {
        SLocationDatabaseProperties result = null;
        // With no SNests-related location the result stays null; otherwise the first related
        // location is returned.
        if (this.getRelated(SNests.class, false, SLocationDatabaseProperties.class).size() > 0)
            result = this.getRelated(SNests.class, false, SLocationDatabaseProperties.class).first();
        return result;
    }

}
