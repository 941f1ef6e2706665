package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition from IFC4:
 * The IfcDuctSegmentType defines a set of attributes that are valid at the type level, for the IfcDuctSegment. Examples
 *   for such attributes are PredefinedType.
 */
public class IFCDUCTSEGMENTTYPE extends IFCFLOWSEGMENTTYPE {
    /**
     * Identifies the predefined types of a duct segment type from which the type required may be set.
     */
    protected IFCDUCTSEGMENTTYPEENUM predefinedType;

    /**
     * create an empty IFCDUCTSEGMENTTYPE
     */
    public IFCDUCTSEGMENTTYPE() {
    }

    /**
     * create an IFCDUCTSEGMENTTYPE and initiate it's attributes
     */
    public IFCDUCTSEGMENTTYPE(IFCGLOBALLYUNIQUEID id, IFCOWNERHISTORY h, IFCLABEL n, IFCTEXT d, IFCIDENTIFIER oT, List<IFCPROPERTYSETDEFINITION> pT, List<IFCREPRESENTATIONMAP> rm, IFCLABEL tag, IFCLABEL eT, IFCDUCTSEGMENTTYPEENUM pt) {
        // Arguments reach their setters in the order setAllAttributes reads positions 0 to 9.
        // Position 4 is ApplicableOccurrence, not ObjectType as in IFCDUCTSEGMENT.
        this.setGlobalId(id);
        this.setOwnerHistory(h);
        this.setName(n);
        this.setDescription(d);
        this.setApplicableOccurrence(oT);
        this.setHasPropertySets(pT);
        this.setRepresentationMaps(rm);
        this.setTag(tag);
        this.setElementType(eT);
        this.setPredefinedType(pt);
    }

    /**
     * Reads all attributes from a list to this instance
     *
     * @param allAttributes attributes to be set
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Positions 0 to 9 must follow this order. A list shorter than ten throws
        // IndexOutOfBoundsException, and a mismatched entry throws ClassCastException. Any setters
        // run before the failure keep their new values.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        this.setName((IFCLABEL) allAttributes.get(2));
        this.setDescription((IFCTEXT) allAttributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) allAttributes.get(4));
        // These raw List casts leave the element types of both lists unchecked.
        this.setHasPropertySets((List) allAttributes.get(5));
        this.setRepresentationMaps((List) allAttributes.get(6));
        this.setTag((IFCLABEL) allAttributes.get(7));
        this.setElementType((IFCLABEL) allAttributes.get(8));
        this.setPredefinedType((IFCDUCTSEGMENTTYPEENUM) allAttributes.get(9));
    }

    /**
     * Retrieves all attributes as a list
     *
     * @return the list of attributes
     */
    @Override
    public List getAllAttributes() {
        // The first ten entries match the positions setAllAttributes reads. Entries 10 to 18 are
        // inverse relations, giving 19 entries.
        List allAttributes = new ArrayList();
        allAttributes.add(this.getGlobalId());
        allAttributes.add(this.getOwnerHistory());
        allAttributes.add(this.getName());
        allAttributes.add(this.getDescription());
        allAttributes.add(this.getApplicableOccurrence());
        allAttributes.add(this.getHasPropertySets());
        allAttributes.add(this.getRepresentationMaps());
        allAttributes.add(this.getTag());
        allAttributes.add(this.getElementType());
        allAttributes.add(this.getPredefinedType());
        // Values from index 10 on are output only. setAllAttributes ignores them, so a round trip
        // restores just indices 0 to 9.
        allAttributes.add(this.getHasAssignments());
        allAttributes.add(this.getNests());
        allAttributes.add(this.getIsNestedBy());
        allAttributes.add(this.getHasContext());
        allAttributes.add(this.getIsDecomposedBy());
        allAttributes.add(this.getDecomposes());
        allAttributes.add(this.getHasAssociations());
        allAttributes.add(this.getTypes());
        allAttributes.add(this.getReferencedBy());
        return allAttributes;
    }

    /**
     * Sets the instance's predefined type
     *
     * @param predefinedType the predefined type to set
     */
    public void setPredefinedType(IFCDUCTSEGMENTTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    /**
     * Returns the instance's predefined type
     *
     * @return the predefined type of the instance
     */
    public IFCDUCTSEGMENTTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
