/*
 * Holds a crew resource's explicit attribute values and converts them to and from positional
 * attribute lists. The constructor and setAllAttributes fill the same eleven slots in the same
 * order through setters. Only the last slot, the predefined type, is stored in this class.
 * getAllAttributes returns those eleven values in that order and then twelve inherited
 * relationship values, so only its first eleven entries line up with what setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * IFC entity IFCCREWRESOURCE
 */
public class IFCCREWRESOURCE extends IFCCONSTRUCTIONRESOURCE {

    /**
     * Stays null until the full constructor or setAllAttributes supplies a value; no default enum
     * constant is chosen.
     */
    protected IFCCREWRESOURCETYPEENUM predefinedType;

    public IFCCREWRESOURCE() {
        super();
    }

    /**
     * Assigns through the public setters rather than the fields, so a subclass that overrides a
     * setter also sees these values; null arguments are stored as null.
     */
    public IFCCREWRESOURCE(final IFCGLOBALLYUNIQUEID globalId,
                           final IFCOWNERHISTORY ownerHistory,
                           final IFCLABEL name,
                           final IFCTEXT description,
                           final IFCLABEL objectType,
                           final IFCIDENTIFIER identification,
                           final IFCTEXT longDescription,
                           final IFCRESOURCETIME usage,
                           final List<IFCAPPLIEDVALUE> baseCosts,
                           final IFCPHYSICALQUANTITY baseQuantity,
                           final IFCCREWRESOURCETYPEENUM predefinedType) {
        super();
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setIdentification(identification);
        setLongDescription(longDescription);
        setUsage(usage);
        setBaseCosts(baseCosts);
        setBaseQuantity(baseQuantity);
        setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(final List list) {
        // Positions are fixed, from the global id at index 0 to the predefined type at index 10. A
        // shorter list throws IndexOutOfBoundsException and a wrongly typed element throws
        // ClassCastException; in both cases the setters that ran before it have already taken
        // effect.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setObjectType((IFCLABEL) list.get(4));
        setIdentification((IFCIDENTIFIER) list.get(5));
        setLongDescription((IFCTEXT) list.get(6));
        setUsage((IFCRESOURCETIME) list.get(7));
        // This is a raw cast, so the element types inside the cost list are not checked here.
        setBaseCosts((List) list.get(8));
        setBaseQuantity((IFCPHYSICALQUANTITY) list.get(9));
        setPredefinedType((IFCCREWRESOURCETYPEENUM) list.get(10));
    }

    @Override
    public List getAllAttributes() {
        final List list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getIdentification());
        list.add(getLongDescription());
        list.add(getUsage());
        list.add(getBaseCosts());
        list.add(getBaseQuantity());
        list.add(getPredefinedType());
        // The entries from here on are not read back by setAllAttributes: of the 23 entries
        // returned, only the first 11 are consumed.
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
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
