/*
 * Holds one transformer occurrence: eight inherited attributes plus an optional predefined type
 * from IFCTRANSFORMERTYPEENUM. The nine-argument constructor and setAllAttributes fill the same
 * fields in the same order. getAllAttributes reports them at indexes 0 to 8 before appending 28
 * inherited getters. Because the schema marks PredefinedType as OPTIONAL, null is a normal value
 * for it.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 *  <p>Original definition</p>
 *  <pre>
 *  ENTITY IfcTransformer
 *  SUBTYPE OF (IfcEnergyConversionDevice);
 *    PredefinedType : 	OPTIONAL IfcTransformerTypeEnum;
 *  END_ENTITY;
 *  </pre>
 */
public class IFCTRANSFORMER
    extends IFCENERGYCONVERSIONDEVICE {

    /** Pre-defined type .*/
    protected IFCTRANSFORMERTYPEENUM predefinedType;

    /**
     * Creates a new IFCTRANSFORMER object.
     */
    public IFCTRANSFORMER() {
    }

    /**
     * Creates a new IFCTRANSFORMER object.
     *
     * @param superglobalid   attribute superglobalid
     * @param superownerhistory   attribute superownerhistory
     * @param supername   attribute supername
     * @param superdescription   attribute superdescription
     * @param superobjecttype   attribute superobjecttype
     * @param superobjectplacement   attribute superobjectplacement
     * @param superrepresentation   attribute superrepresentation
     * @param supertag   attribute supertag
     * @param predefinedty   attribute predefinedType
     */
    public IFCTRANSFORMER(IFCGLOBALLYUNIQUEID superglobalid,
                          IFCOWNERHISTORY superownerhistory,
                          IFCLABEL supername,
                          IFCTEXT superdescription,
                          IFCLABEL superobjecttype,
                          IFCOBJECTPLACEMENT superobjectplacement,
                          IFCPRODUCTREPRESENTATION superrepresentation,
                          IFCIDENTIFIER supertag,
                          IFCTRANSFORMERTYPEENUM predefinedty) {
        // Uses the same order as the positional list read by setAllAttributes, so either route
        // gives identical state.
        setGlobalId(superglobalid);
        setOwnerHistory(superownerhistory);
        setName(supername);
        setDescription(superdescription);
        setObjectType(superobjecttype);
        setObjectPlacement(superobjectplacement);
        setRepresentation(superrepresentation);
        setTag(supertag);
        setPredefinedType(predefinedty);
    }

    /**
     * Reads indexes 0 to 8 only. Fewer than nine entries throws IndexOutOfBoundsException, a
     * mistyped entry throws ClassCastException, and null entries are stored as null. The tag at
     * index 7 is cast to IFCIDENTIFIER here, while the type classes in this package cast their tag
     * to IFCLABEL.
     */
    @Override
    public void setAllAttributes (List attributes) {   
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
        setPredefinedType((IFCTRANSFORMERTYPEENUM) attributes.get(8));
    }

    /**
     * Returns a new 37-entry list on each call: the nine settable values at indexes 0 to 8, then
     * 28 inherited getters at indexes 9 to 36.
     */
    @Override
    public List getAllAttributes() {
        ArrayList allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getObjectType());
        allAttributes.add(getObjectPlacement());
        allAttributes.add(getRepresentation());
        allAttributes.add(getTag());
        allAttributes.add(getPredefinedType());

        //Attributes from super types
        allAttributes.add(getHasAssignments());
        // Entries from index 9 on are output only. setAllAttributes never reads them, so a round
        // trip through the two methods carries over just the first nine.
        allAttributes.add(getNests());
        allAttributes.add(getIsNestedBy());
        allAttributes.add(getHasContext());
        allAttributes.add(getIsDecomposedBy());
        allAttributes.add(getDecomposes());
        allAttributes.add(getHasAssociations());
        allAttributes.add(getIsDeclaredBy());
        allAttributes.add(getDeclares());
        allAttributes.add(getIsTypedBy());
        allAttributes.add(getIsDefinedBy());
        allAttributes.add(getReferencedBy());
        allAttributes.add(getPositionedRelativeTo());
        allAttributes.add(getReferencedInStructures());
        allAttributes.add(getFillsVoids());
        allAttributes.add(getConnectedTo());
        allAttributes.add(getIsInterferedByElements());
        allAttributes.add(getInterferesElements());
        allAttributes.add(getHasProjections());
        allAttributes.add(getHasOpenings());
        allAttributes.add(getIsConnectionRealization());
        allAttributes.add(getProvidesBoundaries());
        allAttributes.add(getConnectedFrom());
        allAttributes.add(getContainedInStructure());
        allAttributes.add(getHasCoverings());
        allAttributes.add(getHasSurfaceFeatures());
        // getHasPorts and this last getter extend the list beyond the 34 entries that
        // IFCTRANSPORTATIONDEVICE returns.
        allAttributes.add(getHasPorts());
        allAttributes.add(getHasControlElements());

        return allAttributes;
    }

    /**
     * Stores the reference as given. Null means no predefined type was supplied, which the
     * OPTIONAL schema attribute permits.
     */
    public void setPredefinedType(final IFCTRANSFORMERTYPEENUM thePredefinedType) {
        this.predefinedType = thePredefinedType;
    }

    public IFCTRANSFORMERTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
