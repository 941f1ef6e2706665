/*
 * Models one segment of an alignment as a linear element that refers to its design parameters. The
 * parameters are typed as IFCALIGNMENTPARAMETERSEGMENT, so either a cant or a horizontal segment
 * subclass can be attached. The constructor or setAllAttributes sets the seven inherited product
 * attributes and the parameters together. getAllAttributes reports them, followed by the
 * relationship values from the inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENTSEGMENT extends IFCLINEARELEMENT
{
    /**
     * Holds whatever subclass instance was set, so callers need an instanceof check to reach the
     * subclass-specific getters.
     */
    protected IFCALIGNMENTPARAMETERSEGMENT designParameters;

    public IFCALIGNMENTSEGMENT()
    {
    }

    public IFCALIGNMENTSEGMENT(
        final IFCGLOBALLYUNIQUEID globalId,
        final IFCOWNERHISTORY ownerHistory,
        final IFCLABEL name,
        final IFCTEXT description,
        final IFCLABEL objectType,
        final IFCOBJECTPLACEMENT objectPlacement,
        final IFCPRODUCTREPRESENTATION representation,
        final IFCALIGNMENTPARAMETERSEGMENT designParameters)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setDesignParameters(designParameters);
    }

    /**
     * Index 7 holds the design parameters, after the seven product attributes at 0 to 6; the cast
     * accepts any IFCALIGNMENTPARAMETERSEGMENT subclass as well as a null entry.
     */
    public void setAllAttributes(List attributes)
    {
        int i = 0;
        setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(i++));
        setOwnerHistory((IFCOWNERHISTORY)attributes.get(i++));
        setName((IFCLABEL)attributes.get(i++));
        setDescription((IFCTEXT)attributes.get(i++));
        setObjectType((IFCLABEL)attributes.get(i++));
        setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(i++));
        setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(i++));
        setDesignParameters((IFCALIGNMENTPARAMETERSEGMENT)attributes.get(i++));
    }

    /**
     * Returns 22 entries, with the design parameters at index 7 to match setAllAttributes,
     * followed by the fourteen relationship values.
     */
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getDesignParameters());
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDeclaredBy());
        attributes.add(getDeclares());
        attributes.add(getIsTypedBy());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getPositionedRelativeTo());
        attributes.add(getReferencedInStructures());
        return attributes;
    }

    public void setDesignParameters(IFCALIGNMENTPARAMETERSEGMENT designParameters)
    {
        this.designParameters = designParameters;
    }

    public IFCALIGNMENTPARAMETERSEGMENT getDesignParameters()
    {
        return this.designParameters;
    }
}
