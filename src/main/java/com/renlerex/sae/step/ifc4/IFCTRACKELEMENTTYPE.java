/*
 * Holds one track element type record: the nine inherited type attributes plus a predefined type
 * drawn from IFCTRACKELEMENTTYPEENUM. Values enter either through the ten-argument constructor or
 * through setAllAttributes, which reads a positional list. They leave through getAllAttributes,
 * whose first ten entries use that same order. No value is checked in this class, and lists handed
 * in are stored by reference, so the object shares them with the caller.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *  <p>Original definition</p>
 *  <pre>
 *  ENTITY IfcTrackElementType
 *  SUBTYPE OF (IfcBuiltElementType);
 *    PredefinedType : 	 IfcTrackElementTypeEnum;
 *  END_ENTITY;
 *  </pre>
 */
public class IFCTRACKELEMENTTYPE
    extends IFCBUILTELEMENTTYPE {

    /** Pre-defined type .*/
    protected IFCTRACKELEMENTTYPEENUM predefinedType;

    /**
     * Creates a new IFCTRACKELEMENTTYPE object.
     */
    public IFCTRACKELEMENTTYPE() {
    }

    /**
     * Creates a new IFCTRACKELEMENTTYPE object.
     *
     * @param superglobalid   attribute superglobalid
     * @param superownerhistory   attribute superownerhistory
     * @param supername   attribute supername
     * @param superdescription   attribute superdescription
     * @param superapplicableoccurrence   attribute superapplicableoccurrence
     * @param superhaspropertysets   attribute superhaspropertysets
     * @param superrepresentationmaps   attribute superrepresentationmaps
     * @param supertag   attribute supertag
     * @param superelementtype   attribute superelementtype
     * @param predefinedty   attribute predefinedType
     */
    public IFCTRACKELEMENTTYPE(IFCGLOBALLYUNIQUEID superglobalid,
                               IFCOWNERHISTORY superownerhistory,
                               IFCLABEL supername,
                               IFCTEXT superdescription,
                               IFCIDENTIFIER superapplicableoccurrence,
                               List<IFCPROPERTYSETDEFINITION> superhaspropertysets,
                               List<IFCREPRESENTATIONMAP> superrepresentationmaps,
                               IFCLABEL supertag,
                               IFCLABEL superelementtype,
                               IFCTRACKELEMENTTYPEENUM predefinedty) {
        // Calls the setters in the same order as the positional layout read by setAllAttributes,
        // so this constructor and a ten-entry list build the same state.
        setGlobalId(superglobalid);
        setOwnerHistory(superownerhistory);
        setName(supername);
        setDescription(superdescription);
        setApplicableOccurrence(superapplicableoccurrence);
        setHasPropertySets(superhaspropertysets);
        setRepresentationMaps(superrepresentationmaps);
        setTag(supertag);
        setElementType(superelementtype);
        setPredefinedType(predefinedty);
    }

    /**
     * Reads entries 0 to 9 by position. A list shorter than ten throws IndexOutOfBoundsException,
     * and an entry of the wrong class throws ClassCastException. Null entries pass the casts and
     * are stored as null. Entries past index 9 are ignored.
     */
    @Override
    public void setAllAttributes (List attributes) {   
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
        // These are raw List casts, so the element classes inside the two lists are not checked at
        // this point.
        setHasPropertySets((List) attributes.get(5));
        setRepresentationMaps((List) attributes.get(6));
        setTag((IFCLABEL) attributes.get(7));
        setElementType((IFCLABEL) attributes.get(8));
        setPredefinedType((IFCTRACKELEMENTTYPEENUM) attributes.get(9));
    }

    /**
     * Builds a fresh 19-entry list on each call. Indexes 0 to 9 hold the ten values
     * setAllAttributes accepts, in the same order, and indexes 10 to 18 hold nine inherited
     * getters.
     */
    @Override
    public List getAllAttributes() {
        ArrayList allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getApplicableOccurrence());
        allAttributes.add(getHasPropertySets());
        allAttributes.add(getRepresentationMaps());
        allAttributes.add(getTag());
        allAttributes.add(getElementType());
        allAttributes.add(getPredefinedType());

        //Attributes from super types
        allAttributes.add(getHasAssignments());
        // Indexes 10 to 18 have no counterpart in setAllAttributes, so feeding this list back in
        // restores only the first ten values.
        allAttributes.add(getNests());
        allAttributes.add(getIsNestedBy());
        allAttributes.add(getHasContext());
        allAttributes.add(getIsDecomposedBy());
        allAttributes.add(getDecomposes());
        allAttributes.add(getHasAssociations());
        allAttributes.add(getTypes());
        allAttributes.add(getReferencedBy());

        return allAttributes;
    }

    /**
     * Stores the reference as given, including null.
     */
    public void setPredefinedType(final IFCTRACKELEMENTTYPEENUM thePredefinedType) {
        this.predefinedType = thePredefinedType;
    }

    public IFCTRACKELEMENTTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
