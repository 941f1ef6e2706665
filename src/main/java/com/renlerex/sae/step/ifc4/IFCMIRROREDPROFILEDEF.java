package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Supertype:
 * IfcDerivedProfileDef

 * A mirrored profile is a derived profile definition defining an profile being
 * the mirror image of the parent profile.
 *
 * NOTE	The mirrored profile definition is introduced to document the
 * geometric relationship of the mirrored profile.
 */
public class IFCMIRROREDPROFILEDEF
    extends IFCDERIVEDPROFILEDEF
{
    public IFCMIRROREDPROFILEDEF()
    {
    }

    public IFCMIRROREDPROFILEDEF(
        IFCPROFILETYPEENUM profileType,
        IFCLABEL profileName,
        IFCPROFILEDEF parentProfile,
        IFCCARTESIANTRANSFORMATIONOPERATOR2D operator,
        IFCLABEL label)
    {
        setProfileType(profileType);
        setProfileName(profileName);
        setParentProfile(parentProfile);
        setOperator(operator);
        setLabel(label);
    }

    @Override
    public void setAllAttributes(List lst)
    {
        setProfileType((IFCPROFILETYPEENUM) lst.get(0));
        setProfileName((IFCLABEL) lst.get(1));
        setParentProfile((IFCPROFILEDEF) lst.get(2));
        setOperator((IFCCARTESIANTRANSFORMATIONOPERATOR2D) lst.get(3));
        setLabel((IFCLABEL) lst.get(4));
    }

    /**
     * Returns the five explicit attributes, with the operator at index 3 and the label at index 4,
     * followed by two entries inherited from the profile definition.
     */
    @Override
    public List getAllAttributes()
    {
        List lst = new ArrayList();
        lst.add(getProfileType());
        lst.add(getProfileName());
        lst.add(getParentProfile());
        lst.add(getOperator());
        lst.add(getLabel());
        lst.add(getHasExternalReference());
        lst.add(getHasProperties());
        return lst;
    }

    /**
     *The cartesian transformation operator specifying the location of the mirror plane.
     */
    @Override  // re-type
    public com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR2D getOperator()
    {
        // The covariant return narrows the inherited type to the IFC4 two-dimensional operator.
        // The value comes from the inherited field.
        return operator;
    }


    /**
     *The cartesian transformation operator specifying the location of the mirror plane.
     */
    @Override  // re-type
    public void setOperator(com.renlerex.sae.step.ifc4.IFCCARTESIANTRANSFORMATIONOPERATOR2D operator)
    {
        // Delegates to the superclass so the operator is kept in the single inherited field.
        super.setOperator(operator);
    }

}
