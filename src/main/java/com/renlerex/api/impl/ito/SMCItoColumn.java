/*
 * Holds an immutable pair of column name and property type, which the takeoff code builds from
 * each plugin column for both column lists and values.
 */
package com.renlerex.api.impl.ito;

import com.renlerex.smc.api.ito.ItoColumn;
import com.renlerex.smc.api.model.PropertyType;

public class SMCItoColumn implements ItoColumn {

    /** Name */
    private final String name;
    /** Property type */
    private final PropertyType type;

    public SMCItoColumn(String name, PropertyType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public PropertyType getType() {
        return type;
    }

}
