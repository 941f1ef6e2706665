/*
 * Holds a lag-time scheduling value made of a name, a data origin, a user-defined origin label,
 * the lag value and a duration type, with positional access. Here, unlike the resource classes,
 * setAllAttributes and getAllAttributes are symmetric over the same 5 indices, 0 to 4. So a list
 * returned by getAllAttributes can be passed straight back in.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCLAGTIME extends IFCSCHEDULINGTIME
{

    /**
     * This field is declared with the select type, so any object of that type can be stored; the
     * class does no further checks.
     */
    protected IFCTIMEORRATIOSELECT lagValue;

    protected IFCTASKDURATIONENUM durationType;

    public IFCLAGTIME()
    {
    }

    public IFCLAGTIME(IFCLABEL p_name, IFCDATAORIGINENUM p_dataorigin,
        IFCLABEL p_userdefineddataorigin, IFCTIMEORRATIOSELECT p_lagvalue,
        IFCTASKDURATIONENUM p_durationtype)
    {
        setName(p_name);
        setDataOrigin(p_dataorigin);
        setUserDefinedDataOrigin(p_userdefineddataorigin);
        setLagValue(p_lagvalue);
        setDurationType(p_durationtype);
    }

    /**
     * Requires at least 5 elements, each null or of the cast type. A shorter list throws after the
     * setters for the earlier indices have already run.
     */
    @Override
    public void setAllAttributes(List p_params)
    {
        setName((IFCLABEL) p_params.get(0));
        setDataOrigin((IFCDATAORIGINENUM) p_params.get(1));
        setUserDefinedDataOrigin((IFCLABEL) p_params.get(2));
        setLagValue((IFCTIMEORRATIOSELECT) p_params.get(3));
        setDurationType((IFCTASKDURATIONENUM) p_params.get(4));
    }

    @Override
    public List getAllAttributes()
    {
        // Holds exactly 5 entries in setter order, with nulls kept in place.
        List list = new ArrayList();
        list.add(getName());
        list.add(getDataOrigin());
        list.add(getUserDefinedDataOrigin());
        list.add(getLagValue());
        list.add(getDurationType());
        return list;
    }

    public void setLagValue(IFCTIMEORRATIOSELECT p_lagValue)
    {
        lagValue = p_lagValue;
    }

    public IFCTIMEORRATIOSELECT getLagValue()
    {
        return (lagValue);
    }

    public void setDurationType(IFCTASKDURATIONENUM p_durationType)
    {
        durationType = p_durationType;
    }

    public IFCTASKDURATIONENUM getDurationType()
    {
        return (durationType);
    }

}
