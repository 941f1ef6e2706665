/*
 * Holds a flow-meter type definition: the attributes inherited through IFCFLOWCONTROLLERTYPE plus
 * its own predefinedType. The constructor and setAllAttributes fill the same ten values in the
 * same order. getAllAttributes returns them in that order and then nine inherited relationship
 * values, so its result can be given back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWMETERTYPE extends IFCFLOWCONTROLLERTYPE
{
    /**
     * Null until a setter or the full constructor assigns it; nothing here requires a value.
     */
    protected IFCFLOWMETERTYPEENUM predefinedType;

    /**
     * Constructs an object with null values.
     */
    public IFCFLOWMETERTYPE()
    {
    }

    /**
     * Constructs new object and assigns given values to it.
     */
    public IFCFLOWMETERTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                            IFCLABEL name, IFCTEXT description,
                            IFCIDENTIFIER applicableOccurrence,
                            List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                            List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag,
                            IFCLABEL elementType, IFCFLOWMETERTYPEENUM predefinedType)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
    }

    /**
     * Indices 5 and 6 are cast to raw List, so their elements are not checked here; a list holding
     * other classes is accepted and fails only where an element is later used as its declared
     * type. Index 9 must be an IFCFLOWMETERTYPEENUM or null, or a ClassCastException is thrown
     * after the first nine setters have run.
     */
    @Override
    public void setAllAttributes(List all)
    {
        setGlobalId((IFCGLOBALLYUNIQUEID)all.get(0));
        setOwnerHistory((IFCOWNERHISTORY)all.get(1));
        setName((IFCLABEL)all.get(2));
        setDescription((IFCTEXT)all.get(3));
        setApplicableOccurrence((IFCIDENTIFIER)all.get(4));
        setHasPropertySets((List)all.get(5));
        setRepresentationMaps((List)all.get(6));
        setTag((IFCLABEL)all.get(7));
        setElementType((IFCLABEL)all.get(8));
        setPredefinedType((IFCFLOWMETERTYPEENUM)all.get(9));
    }
    
    /**
     * Returns a new 19-entry list: the ten values that setAllAttributes reads at 0 to 9, then
     * getHasAssignments through getReferencedBy at 10 to 18, which setAllAttributes never reads.
     */
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        attributes.add(getRepresentationMaps());
        attributes.add(getTag());
        attributes.add(getElementType());
        attributes.add(getPredefinedType());
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getTypes());
        attributes.add(getReferencedBy());
        return attributes;
    }

    public void setPredefinedType(IFCFLOWMETERTYPEENUM predefinedType)
    {
        this.predefinedType = predefinedType;
    }

    public IFCFLOWMETERTYPEENUM getPredefinedType()
    {
        return this.predefinedType;
    }

}
