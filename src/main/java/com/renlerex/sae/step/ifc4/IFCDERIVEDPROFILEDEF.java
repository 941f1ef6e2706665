/*
 * Holds a profile that refers to a parent profile and a 2D Cartesian transformation operator, plus
 * a label. Every positional list starts with the two inherited values, profile type and profile
 * name. Next come the parent profile, the operator and the label, and getAllAttributes then
 * appends two inherited reference lists.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDERIVEDPROFILEDEF extends IFCPROFILEDEF
{
    /**
     * Stored as given. Nothing here applies the operator to it or checks that it differs from this
     * object.
     */
    protected IFCPROFILEDEF parentProfile;
    protected IFCCARTESIANTRANSFORMATIONOPERATOR2D operator;
    protected IFCLABEL label;
    
    public IFCDERIVEDPROFILEDEF()
    {
    }
    
    public IFCDERIVEDPROFILEDEF(IFCPROFILETYPEENUM profileType, IFCLABEL profileName, IFCPROFILEDEF parentProfile, IFCCARTESIANTRANSFORMATIONOPERATOR2D operator, IFCLABEL label)
    {
        setProfileType(profileType);
        setProfileName(profileName);
        setParentProfile(parentProfile);
        setOperator(operator);
        setLabel(label);
    }
    
    /**
     * Reads indices 0 to 4. The output of getAllAttributes works as input because its two trailing
     * entries, at 5 and 6, are ignored.
     */
    @Override
    public void setAllAttributes(List fields)
    {
        setProfileType((IFCPROFILETYPEENUM)fields.get(0));
        setProfileName((IFCLABEL)fields.get(1));
        setParentProfile((IFCPROFILEDEF)fields.get(2));
        setOperator((IFCCARTESIANTRANSFORMATIONOPERATOR2D)fields.get(3));
        setLabel((IFCLABEL)fields.get(4));
    }
    
    @Override
    public List getAllAttributes()
    {
        List res = new ArrayList();
        res.add(getProfileType());
        res.add(getProfileName());
        res.add(getParentProfile());
        res.add(getOperator());
        res.add(getLabel());
        res.add(getHasExternalReference());
        res.add(getHasProperties());
        return res;
    }
    
    public void setParentProfile(IFCPROFILEDEF newParentProfile)
    {
        parentProfile = newParentProfile;
    }
    
    public IFCPROFILEDEF getParentProfile()
    {
        return parentProfile;
    }
    
    public void setOperator(IFCCARTESIANTRANSFORMATIONOPERATOR2D newOperator)
    {
        operator = newOperator;
    }
    
    public IFCCARTESIANTRANSFORMATIONOPERATOR2D getOperator()
    {
        return operator;
    }
    
    public void setLabel(IFCLABEL newLabel)
    {
        label = newLabel;
    }
    
    public IFCLABEL getLabel()
    {
        return label;
    }
}
