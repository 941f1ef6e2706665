/*
 * Holds the database-side properties of a component as public property fields, each created with
 * this object as owner and given a starting value.
 */
package com.renlerex.sae.renlerex.construction.database;

import com.renlerex.sae.database.DatabaseProperties;
import com.renlerex.sae.redox.BooleanProperty;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Vector;

@ExtensionInterface
public class SComponentDatabaseProperties extends DatabaseProperties
{
    static final long serialVersionUID = 3239992329744352054L;

    public ObjectProperty componentConstructionType =
        new ObjectProperty(this, null);

    /**
     * Starts as an empty string; ComponentDatabaseTypeFilter compares this value
     * case-insensitively with its requested type.
     */
    public StringProperty componentType = new StringProperty(this, "");

    /**
     * Each instance gets its own new Vector, so instances do not share one list.
     */
    public ObjectProperty propertiesToBeStored =
        new ObjectProperty(this, new Vector());

    public BooleanProperty isDatabaseComponent = new BooleanProperty(this, true);

    public ObjectProperty myLocation = new ObjectProperty(this, null);

}
