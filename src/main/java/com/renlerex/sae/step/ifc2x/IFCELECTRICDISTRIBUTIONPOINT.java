/*
 * Represents an electric distribution point: the eight inherited product attributes plus two of
 * its own, a distribution point function enumeration and a user-defined function label. The
 * ten-argument constructor and setAllAttributes fill the same ten values in the same order.
 * getAllAttributes returns these ten at indices 0 to 9, then nineteen more inherited getters,
 * twenty-nine entries in all. setAllAttributes reads back only the first ten of those entries.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICDISTRIBUTIONPOINT extends IFCFLOWCONTROLLER
{
    /**
     * Index 8 in both list methods. The setter stores it without checks, so null is allowed.
     */
    protected IFCELECTRICDISTRIBUTIONPOINTFUNCTIONENUM distributionPointFunction;
    /**
     * Index 9 in both list methods, and cast to IFCLABEL when read from a list.
     */
    protected IFCLABEL userDefinedFunction;

    public IFCELECTRICDISTRIBUTIONPOINT()
    {
    }

    /**
     * Arguments follow list order: the eight product attributes first, then
     * distributionPointFunction and userDefinedFunction. Values reach the setters as passed.
     */
    public IFCELECTRICDISTRIBUTIONPOINT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCELECTRICDISTRIBUTIONPOINTFUNCTIONENUM distributionPointFunction, IFCLABEL userDefinedFunction)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setTag(tag);
        this.setDistributionPointFunction(distributionPointFunction);
        this.setUserDefinedFunction(userDefinedFunction);
    }

    /**
     * Requires at least ten elements, or IndexOutOfBoundsException is thrown. Index 8 must be an
     * IFCELECTRICDISTRIBUTIONPOINTFUNCTIONENUM and index 9 an IFCLABEL, or ClassCastException is
     * thrown. Elements after index 9 are ignored.
     */
    @Override
    public void setAllAttributes(List allAttributes)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        this.setName((IFCLABEL) allAttributes.get(2));
        this.setDescription((IFCTEXT) allAttributes.get(3));
        this.setObjectType((IFCLABEL) allAttributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) allAttributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) allAttributes.get(6));
        this.setTag((IFCIDENTIFIER) allAttributes.get(7));
        this.setDistributionPointFunction((IFCELECTRICDISTRIBUTIONPOINTFUNCTIONENUM) allAttributes.get(8));
        this.setUserDefinedFunction((IFCLABEL) allAttributes.get(9));
    }

    @Override
    public List getAllAttributes()
    {
        // Example: index 8 holds distributionPointFunction and index 10 the first inherited
        // getter. The last entry, index 28, comes from getHasControlElements, which follows the
        // eighteen getters that IFCELECTRICALELEMENT also lists.
        List allAttr = new ArrayList();
        allAttr.add(getGlobalId());
        allAttr.add(getOwnerHistory());
        allAttr.add(getName());
        allAttr.add(getDescription());
        allAttr.add(getObjectType());
        allAttr.add(getObjectPlacement());
        allAttr.add(getRepresentation());
        allAttr.add(getTag());
        allAttr.add(getDistributionPointFunction());
        allAttr.add(getUserDefinedFunction());
        allAttr.add(getHasAssignments());
        allAttr.add(getIsDecomposedBy());
        allAttr.add(getDecomposes());
        allAttr.add(getHasAssociations());
        allAttr.add(getIsDefinedBy());
        allAttr.add(getReferencedBy());
        allAttr.add(getFillsVoids());
        allAttr.add(getConnectedTo());
        allAttr.add(getHasCoverings());
        allAttr.add(getHasProjections());
        allAttr.add(getHasStructuralMember());
        allAttr.add(getReferencedInStructures());
        allAttr.add(getHasPorts());
        allAttr.add(getHasOpenings());
        allAttr.add(getIsConnectionRealization());
        allAttr.add(getProvidesBoundaries());
        allAttr.add(getConnectedFrom());
        allAttr.add(getContainedInStructure());
        allAttr.add(getHasControlElements());
        return allAttr;
    }

    public void setDistributionPointFunction(IFCELECTRICDISTRIBUTIONPOINTFUNCTIONENUM value)
    {
        distributionPointFunction = value;
    }

    public IFCELECTRICDISTRIBUTIONPOINTFUNCTIONENUM getDistributionPointFunction()
    {
        return distributionPointFunction;
    }

    public void setUserDefinedFunction(IFCLABEL value)
    {
        userDefinedFunction = value;
    }

    public IFCLABEL getUserDefinedFunction()
    {
        return userDefinedFunction;
    }
}
