/*
 * Adds a 2D axis placement to the inherited profile type and name, giving a profile definition a
 * position. The constructor and setAllAttributes fill profile type, name and position in that
 * order, matching the first three entries of getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCPARAMETERIZEDPROFILEDEF extends IFCPROFILEDEF
{
    protected IFCAXIS2PLACEMENT2D position;

    public IFCPARAMETERIZEDPROFILEDEF()
    {
    }

    public IFCPARAMETERIZEDPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCAXIS2PLACEMENT2D position)
    {
        setProfileType(profileType);
        setProfileName(profileName);
        setPosition(position);
    }

    @Override
    public void setAllAttributes(List allAttributes)
    {
        setProfileType((IFCPROFILETYPEENUM)allAttributes.get(0));
        setProfileName((IFCLABEL)allAttributes.get(1));
        setPosition((IFCAXIS2PLACEMENT2D)allAttributes.get(2));
    }

    @Override
    public List getAllAttributes()
    {
        // The last two entries come from inherited getters and are not read back by
        // setAllAttributes.
        List list = new ArrayList();
        list.add(getProfileType());
        list.add(getProfileName());
        list.add(getPosition());
        list.add(getHasExternalReference());
        list.add(getHasProperties());

        return list;
    }

    public void setPosition(IFCAXIS2PLACEMENT2D position)
    {
        this.position = position;
    }

    public IFCAXIS2PLACEMENT2D getPosition()
    {
        return this.position;
    }
}
