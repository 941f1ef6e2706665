/*
 * Describes a coordinate reference system by name, description and geodetic datum, and through the
 * select interface it can serve as the source of a coordinate operation. Two list fields start
 * null, and their getters substitute an empty list, so callers never get null from them.
 * setAllAttributes fills only the first three values, while getAllAttributes also appends both
 * lists at indices 3 and 4.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCCOORDINATEREFERENCESYSTEM
        extends SuperRoot
        implements IFCCOORDINATEREFERENCESYSTEMSELECT
{
    protected IFCLABEL name;
    protected IFCTEXT description;
    protected IFCIDENTIFIER geodeticDatum;
    protected IFCIDENTIFIER verticalDatum;
    /**
     * Null means nothing was set; the getter reports that as an empty list, so callers cannot tell
     * null apart from an empty list that was set.
     */
    protected List<IFCCOORDINATEOPERATION> hasCoordinateOperation = null;
    protected List<IFCWELLKNOWNTEXT> wellKnownText = null;


    public IFCCOORDINATEREFERENCESYSTEM()
    {
    }


    public IFCCOORDINATEREFERENCESYSTEM(IFCLABEL name,
                                        IFCTEXT description,
                                        IFCIDENTIFIER geodeticDatum)
    {

        this.setName(name);
        this.setDescription(description);
        this.setGeodeticDatum(geodeticDatum);

    }


    public void setAllAttributes(List list)
    {

        this.setName((IFCLABEL) list.get(0));
        this.setDescription((IFCTEXT) list.get(1));
        this.setGeodeticDatum((IFCIDENTIFIER) list.get(2));
    }


    public List getAllAttributes()
    {
        List list = new ArrayList();

        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getGeodeticDatum());
        list.add(this.getHasCoordinateOperation());
        list.add(this.getWellKnownText());
        return list;
    }


    public void setName(IFCLABEL value)
    {
        this.name = value;
    }


    public IFCLABEL getName()
    {
        return this.name;
    }


    public void setDescription(IFCTEXT value)
    {
        this.description = value;
    }


    public IFCTEXT getDescription()
    {
        return this.description;
    }


    public void setGeodeticDatum(IFCIDENTIFIER value)
    {
        this.geodeticDatum = value;
    }


    public IFCIDENTIFIER getGeodeticDatum()
    {
        return this.geodeticDatum;
    }


    public void setHasCoordinateOperation(List<IFCCOORDINATEOPERATION> value)
    {
        this.hasCoordinateOperation = value;
    }


    public List<IFCCOORDINATEOPERATION> getHasCoordinateOperation()
    {
        if (hasCoordinateOperation == null)
        {
            // Collections.emptyList() is immutable, so adding to this result throws
            // UnsupportedOperationException, whereas a list given to the setter comes back as that
            // same object and can be changed.
            return Collections.emptyList();
        }

        return this.hasCoordinateOperation;
    }


    public void setWellKnownText(List<IFCWELLKNOWNTEXT> value)
    {
        this.wellKnownText = value;
    }


    public List<IFCWELLKNOWNTEXT> getWellKnownText()
    {
        if (wellKnownText == null)
        {
            return Collections.emptyList();
        }

        return this.wellKnownText;
    }


    /**
     * The vertical datum lies outside the constructor and both attribute lists; only this setter
     * and its getter reach it, so an instance filled from another's getAllAttributes output keeps
     * it null.
     */
    public void setVerticalDatum(IFCIDENTIFIER value)
    {
        this.verticalDatum = value;
    }


    public IFCIDENTIFIER getVerticalDatum()
    {
        return this.verticalDatum;
    }
}
