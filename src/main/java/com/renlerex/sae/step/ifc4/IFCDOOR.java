/*
 * Holds a door's own attributes (overall height and width, a predefined type, an operation type
 * and a user-defined operation label) on top of eight attributes handled by inherited setters and
 * getters. It moves all of them in and out by position. setAllAttributes reads indexes 0 to 12: 0
 * to 7 go to the inherited attributes and 8 to 12 to this class's fields. getAllAttributes writes
 * those same 13 first, then 26 inverse relationship lists from inherited getters. The own fields
 * are plain references: setters store what they get and getters return it, null included.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCDOOR extends IFCBUILTELEMENT {
    /**
     * setOverallHeight stores any IFCPOSITIVELENGTHMEASURE it is given, null included, without
     * checking the value.
     */
    protected IFCPOSITIVELENGTHMEASURE overallHeight;
    protected IFCPOSITIVELENGTHMEASURE overallWidth;
    protected IFCDOORTYPEENUM predefinedType;
    protected IFCDOORTYPEOPERATIONENUM operationType;
    protected IFCLABEL userDefinedOperationType;

    public IFCDOOR() {
    }


    /**
     * Calls the setters in the same order as the indexes of setAllAttributes and sets none of the
     * inverse lists.
     */
    public IFCDOOR(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCPOSITIVELENGTHMEASURE overallHeight, IFCPOSITIVELENGTHMEASURE overallWidth, IFCDOORTYPEENUM predefinedType, IFCDOORTYPEOPERATIONENUM operationType, IFCLABEL userDefinedOperationType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setOverallHeight(overallHeight);
        setOverallWidth(overallWidth);
        setPredefinedType(predefinedType);
        setOperationType(operationType);
        setUserDefinedOperationType(userDefinedOperationType);
    }
    /**
     * Needs at least 13 entries. A shorter list throws IndexOutOfBoundsException, and a mistyped
     * entry throws ClassCastException; either can happen after earlier entries were applied.
     * Anything after index 12 is ignored.
     */
    public void setAllAttributes( List attributes) {
        setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get( 0 ));
        setOwnerHistory((IFCOWNERHISTORY)attributes.get( 1 ));
        setName((IFCLABEL)attributes.get( 2 ));
        setDescription((IFCTEXT)attributes.get( 3 ));
        setObjectType((IFCLABEL)attributes.get( 4 ));
        setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get( 5 ));
        setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get( 6 ));
        setTag((IFCIDENTIFIER)attributes.get( 7 ));
        setOverallHeight((IFCPOSITIVELENGTHMEASURE)attributes.get( 8 ));
        setOverallWidth((IFCPOSITIVELENGTHMEASURE)attributes.get( 9 ));
        setPredefinedType((IFCDOORTYPEENUM)attributes.get( 10 ));
        setOperationType((IFCDOORTYPEOPERATIONENUM)attributes.get( 11 ));
        setUserDefinedOperationType((IFCLABEL)attributes.get( 12 ));
    }
    /**
     * Returns 39 entries: indexes 0 to 12 line up with setAllAttributes and 13 to 38 are inverse
     * lists. Feeding the result back therefore sets only the 13 explicit attributes.
     */
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add( getGlobalId() );
        attributes.add( getOwnerHistory() );
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getObjectType() );
        attributes.add( getObjectPlacement() );
        attributes.add( getRepresentation() );
        attributes.add( getTag() );
        attributes.add( getOverallHeight() );
        attributes.add( getOverallWidth() );
        attributes.add( getPredefinedType() );
        attributes.add( getOperationType() );
        attributes.add( getUserDefinedOperationType() );
        // Every entry from here on comes from an inherited getter; keep this order fixed, because
        // readers of the returned list locate entries by position.
        attributes.add( getHasAssignments() );
        attributes.add( getNests() );
        attributes.add( getIsNestedBy() );
        attributes.add( getHasContext() );
        attributes.add( getIsDecomposedBy() );
        attributes.add( getDecomposes() );
        attributes.add( getHasAssociations() );
        attributes.add( getIsDeclaredBy() );
        attributes.add( getDeclares() );
        attributes.add( getIsTypedBy() );
        attributes.add( getIsDefinedBy() );
        attributes.add( getReferencedBy() );
        attributes.add( getPositionedRelativeTo() );
        attributes.add( getReferencedInStructures() );
        attributes.add( getFillsVoids() );
        attributes.add( getConnectedTo() );
        attributes.add( getIsInterferedByElements() );
        attributes.add( getInterferesElements() );
        attributes.add( getHasProjections() );
        attributes.add( getHasOpenings() );
        attributes.add( getIsConnectionRealization() );
        attributes.add( getProvidesBoundaries() );
        attributes.add( getConnectedFrom() );
        attributes.add( getContainedInStructure() );
        attributes.add( getHasCoverings() );
        attributes.add( getHasSurfaceFeatures() );
        return attributes;
    }
    /**
     * Only the height and width setters write these two fields.
     */
    public void setOverallHeight(IFCPOSITIVELENGTHMEASURE argOverallHeight) {
        overallHeight = argOverallHeight;
    }
    public IFCPOSITIVELENGTHMEASURE getOverallHeight() {
        return overallHeight;
    }
    public void setOverallWidth(IFCPOSITIVELENGTHMEASURE argOverallWidth) {
        overallWidth = argOverallWidth;
    }
    public IFCPOSITIVELENGTHMEASURE getOverallWidth() {
        return overallWidth;
    }
    public void setPredefinedType(IFCDOORTYPEENUM argPredefinedType) {
        predefinedType = argPredefinedType;
    }
    public IFCDOORTYPEENUM getPredefinedType() {
        return predefinedType;
    }
    public void setOperationType(IFCDOORTYPEOPERATIONENUM argOperationType) {
        operationType = argOperationType;
    }
    public IFCDOORTYPEOPERATIONENUM getOperationType() {
        return operationType;
    }
    public void setUserDefinedOperationType(IFCLABEL argUserDefinedOperationType) {
        userDefinedOperationType = argUserDefinedOperationType;
    }
    public IFCLABEL getUserDefinedOperationType() {
        return userDefinedOperationType;
    }
}
