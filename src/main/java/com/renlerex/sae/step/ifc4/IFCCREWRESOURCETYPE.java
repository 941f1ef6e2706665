/*
 * Holds a crew resource type's explicit attribute values and converts them to and from positional
 * attribute lists. The constructor and setAllAttributes fill twelve slots in the same order,
 * ending with the locally stored predefined type at index 11. getAllAttributes returns those
 * twelve values and then nine inherited relationship values, 21 entries in all. The slot layout
 * differs from the occurrence class IFCCREWRESOURCE: here index 4 is the applicable occurrence and
 * index 8 the resource type, where IFCCREWRESOURCE has the object type and the base costs. A list
 * built for one class therefore fails or misassigns when given to the other.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC entity IFCCREWRESOURCETYPE
 */
public class IFCCREWRESOURCETYPE extends IFCCONSTRUCTIONRESOURCETYPE {

    /**
     * Stays null until a constructor argument or setAllAttributes supplies it.
     */
    protected IFCCREWRESOURCETYPEENUM predefinedType;

    public IFCCREWRESOURCETYPE() {
        super();
    }

    /**
     * Each value goes through its setter in attribute order, so overridden setters apply;
     * arguments are not checked for null.
     */
    public IFCCREWRESOURCETYPE(final IFCGLOBALLYUNIQUEID globalId,
                               final IFCOWNERHISTORY ownerHistory,
                               final IFCLABEL name,
                               final IFCTEXT description,
                               final IFCIDENTIFIER applicableOccurrence,
                               final List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                               final IFCIDENTIFIER identification,
                               final IFCTEXT longDescription,
                               final IFCLABEL resourceType,
                               final List<IFCAPPLIEDVALUE> baseCosts,
                               final IFCPHYSICALQUANTITY baseQuantity,
                               final IFCCREWRESOURCETYPEENUM predefinedType) {
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setIdentification(identification);
        setLongDescription(longDescription);
        setResourceType(resourceType);
        setBaseCosts(baseCosts);
        setBaseQuantity(baseQuantity);
        setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(final List list) {
        // Index 0 is the global id and index 11 the predefined type. A short list throws
        // IndexOutOfBoundsException, and a wrong element class throws ClassCastException after the
        // earlier setters have run.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
        // This is a raw cast, so neither the property-set elements here nor the cost elements at
        // index 9 are type-checked.
        setHasPropertySets((List) list.get(5));
        setIdentification((IFCIDENTIFIER) list.get(6));
        setLongDescription((IFCTEXT) list.get(7));
        setResourceType((IFCLABEL) list.get(8));
        setBaseCosts((List) list.get(9));
        setBaseQuantity((IFCPHYSICALQUANTITY) list.get(10));
        setPredefinedType((IFCCREWRESOURCETYPEENUM) list.get(11));
    }

    @Override
    public List getAllAttributes() {
        final List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getApplicableOccurrence());
        list.add(getHasPropertySets());
        list.add(getIdentification());
        list.add(getLongDescription());
        list.add(getResourceType());
        list.add(getBaseCosts());
        list.add(getBaseQuantity());
        list.add(getPredefinedType());
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        // This list includes the Types relationship, where the occurrence class lists
        // IsDeclaredBy, Declares, IsTypedBy and IsDefinedBy instead.
        list.add(getTypes());
        list.add(getResourceOf());
        return list;
    }

    public void setPredefinedType(final IFCCREWRESOURCETYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCCREWRESOURCETYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
