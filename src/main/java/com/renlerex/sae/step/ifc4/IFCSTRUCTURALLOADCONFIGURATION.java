/*
 * Load configuration: a named load with a list of load values and a list of location lists.
 * Exactly three positional attributes (name, values, locations) go in through the constructor or
 * setAllAttributes and come back from getAllAttributes in that order. Values and locations are
 * stored separately, and nothing here ties their lengths together.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSTRUCTURALLOADCONFIGURATION extends IFCSTRUCTURALLOAD
{
    protected List<IFCSTRUCTURALLOADORRESULT> values = null;
    /**
     * Each inner list holds length measures; the outer list is stored as given, and null reads
     * back as empty.
     */
    protected List<List<IFCLENGTHMEASURE>> locations = null;

    public IFCSTRUCTURALLOADCONFIGURATION()
    {
    }

    public IFCSTRUCTURALLOADCONFIGURATION( IFCLABEL name,
                   List<IFCSTRUCTURALLOADORRESULT> values,
                   List<List<IFCLENGTHMEASURE>> locations
)
    {
        this.setName(name);
        this.setValues(values);
        this.setLocations(locations);
    }

    /**
     * Indices 1 and 2 use raw List casts, so element types are not checked here; a list shorter
     * than three entries throws IndexOutOfBoundsException.
     */
    public void setAllAttributes(List args)
    {
        this.setName((IFCLABEL)args.get(0));
        this.setValues((List)args.get(1));
        this.setLocations((List)args.get(2));
    }

    /*
     * Return attributes and inverse relations in a same order as
     * that in the schema.
     *
     */
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
    
        attributes.add(this.getName());
        attributes.add(this.getValues());
        attributes.add(this.getLocations());

        return attributes;
    }

    public void setValues(List<IFCSTRUCTURALLOADORRESULT> values)
    {
        this.values = values;
    }

    public List<IFCSTRUCTURALLOADORRESULT> getValues()
    {
        // Null becomes an immutable empty list, so callers cannot add to an unset list; the same
        // holds for locations.
        if( this.values == null ) {
            return Collections.emptyList();
        }

        return this.values;
    }

    public void setLocations(List<List<IFCLENGTHMEASURE>> locations)
    {
        this.locations = locations;
    }

    public List<List<IFCLENGTHMEASURE>> getLocations()
    {
        if( this.locations == null ) {
            return Collections.emptyList();
        }

        return this.locations;
    }
}
