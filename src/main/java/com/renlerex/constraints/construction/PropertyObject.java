/*
 * Serializable pair of an internal property name and a relative flag, whose toString gives the
 * localized display name.
 */
package com.renlerex.constraints.construction;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;

import java.io.Serializable;
import java.text.MessageFormat;

class PropertyObject
    implements Serializable
{
    /**
     * Generated serial UID.
     */
    private static final long serialVersionUID = 4708622982481460223L;

    private String name;
    private boolean isRelativeValue;

    /**
     * Constructor. 
     * @param pName Internal name of the property 
     * @param pIsRelative True if the property value is relative
     */
    PropertyObject(String pName, boolean pIsRelative)
    {
        name = pName;
        isRelativeValue = pIsRelative;
    }

    @Override
    public String toString()
    {
        return getDisplayName();
    }

    /**
     * 
     * @return Property name to be displayed
     */
    public String getDisplayName()
    {
        String displayName = name;
        // "count" in any case maps to the shared COUNT resource; every other name goes through the
        // property localization lookup.
        if ("count".equalsIgnoreCase(displayName))
        {
            displayName = SaeRes.getString("COUNT");
        }
        else
        {
            displayName = ConstructionUtils.getPropertyLocalizedName(displayName);
        }
        if (isRelativeValue)
        {
            // The relative pattern comes from QuantityTakeOffReportConstraint's resources, with
            // the localized name filled in as argument {0}.
            String format = Constraint.getString(QuantityTakeOffReportConstraint.class, "relative.NAME");
            return MessageFormat.format(format, displayName);
        }
        else
        {
            return displayName;
        }
    }
    
    String getName()
    {
        return name;
    }

    boolean isRelativeValue()
    {
        return isRelativeValue;
    }
}
