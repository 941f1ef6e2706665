package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition from IFC4:
 * The IFCDuctFittingType defines a set of attributes that are valid at the type level, for the IfcDuctFitting. Examples
 *   for such attributes are PredefinedType.
 */
public class IFCDUCTFITTINGTYPE extends IFCFLOWFITTINGTYPE {
    /**
     * Identifies the predefined types of a duct fitting type from which the type required may be set.
     */
    protected IFCDUCTFITTINGTYPEENUM predefinedType;

    /**
     * create an empty IFCDUCTFITTINGTYPE
     */
    public IFCDUCTFITTINGTYPE() {
    }

    /**
     * create an IFCDUCTFITTINGTYPE and initiate it's attributes
     */
    public IFCDUCTFITTINGTYPE(IFCGLOBALLYUNIQUEID id, IFCOWNERHISTORY h, IFCLABEL n, IFCTEXT d, IFCIDENTIFIER oT, List<IFCPROPERTYSETDEFINITION> pT, List<IFCREPRESENTATIONMAP> rm, IFCLABEL tag, IFCLABEL eT, IFCDUCTFITTINGTYPEENUM pt) {
        // Each argument is passed to its setter in the same order that setAllAttributes reads list
        // positions 0 to 9, so both paths fill the same attributes.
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
        // Positions 0 to 9 must follow this order. A list with fewer than ten entries throws
        // IndexOutOfBoundsException, and an entry of the wrong type throws ClassCastException.
        // Either way, the setters already called keep their new values.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        this.setName((IFCLABEL) allAttributes.get(2));
        this.setDescription((IFCTEXT) allAttributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) allAttributes.get(4));
        // These are raw casts, so the element types of the two lists are not checked here.
        this.setHasPropertySets((List) allAttributes.get(5));
        this.setRepresentationMaps((List) allAttributes.get(6));
        this.setTag((IFCLABEL) allAttributes.get(7));
        this.setElementType((IFCLABEL) allAttributes.get(8));
        this.setPredefinedType((IFCDUCTFITTINGTYPEENUM) allAttributes.get(9));
    }

    /**
     * Retrieves all attributes as a list
     *
     * @return the list of attributes
     */
    @Override
    public List getAllAttributes() {
        // The first ten entries are at the positions setAllAttributes reads. Entries 10 to 18 are
        // inverse relations, making 19 entries in all.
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
        // From index 10 on, values are only read out. setAllAttributes never sets them, so passing
        // this list back restores only the first ten.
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
    public void setPredefinedType(IFCDUCTFITTINGTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    /**
     * Returns the instance's predefined type
     *
     * @return the predefined type of the instance
     */
    public IFCDUCTFITTINGTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
