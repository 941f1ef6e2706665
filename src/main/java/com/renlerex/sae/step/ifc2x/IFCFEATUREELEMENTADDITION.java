/*
 * Extends the feature element with one inverse link to a projects-element relationship. The link
 * lives in its own field and changes only through setProjectsElements. getAllAttributes reports it
 * as the last entry, after the 26 inherited ones. Neither constructor nor setAllAttributes touches
 * it, so passing a list from getAllAttributes back into setAllAttributes restores the eight
 * explicit attributes but not the link.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/** Implementation of IFCFEATUREELEMENTADDITION defined in IFC2x */
public class IFCFEATUREELEMENTADDITION extends IFCFEATUREELEMENT
{
    // inverse attribute setting
    protected IFCRELPROJECTSELEMENT projectsElements;

    /** Creates a new instance of IFCFEATUREELEMENTADDITION */
    public IFCFEATUREELEMENTADDITION()
    {
        ;
    }

    public IFCFEATUREELEMENTADDITION(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
        IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
        IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
        IFCIDENTIFIER tag)
    {
        // Sets the same eight attributes as IFCFEATUREELEMENT, in list order; projectsElements
        // stays unset.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
    }

    public void setAllAttributes(List attributes)
    {
        // Reads indices 0 to 7 only, so index 26 of a list from getAllAttributes is ignored and
        // the link must be restored with setProjectsElements. Short lists throw
        // IndexOutOfBoundsException, and wrong classes throw ClassCastException after the earlier
        // setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
    }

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
        attributes.add(getTag());
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getHasCoverings());
        attributes.add(getHasProjections());
        attributes.add(getHasStructuralMember());
        attributes.add(getReferencedInStructures());
        attributes.add(getHasPorts());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());

        // inverse attribute setting
        attributes.add(getProjectsElements());

        return attributes;
    }

    // inverse attribute setting
    public void setProjectsElements(IFCRELPROJECTSELEMENT projectsElements)
    {
        // Stores the reference as given, null included, and replaces any earlier link.
        this.projectsElements = projectsElements;
    }

    public IFCRELPROJECTSELEMENT getProjectsElements()
    {
        return projectsElements;
    }
}
