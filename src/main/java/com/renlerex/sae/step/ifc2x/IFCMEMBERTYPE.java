/*
 * Represents a member type: the inherited type attributes plus a predefinedType value taken from
 * the fixed IFCMEMBERTYPEENUM constants. It loads ten attributes by position and exports them in
 * that order, followed by five inherited relationship values, giving a fifteen-entry list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCMEMBERTYPE
    extends IFCBUILDINGELEMENTTYPE {

    /**
     * Holds one of the IFCMEMBERTYPEENUM constants or null. It is slot 9 in both attribute lists.
     */
    protected IFCMEMBERTYPEENUM predefinedType;


    public IFCMEMBERTYPE() {
        super();
    }

    /**
     * The propertySets argument is stored through setHasPropertySets, which is slot 5 in the
     * attribute lists.
     */
    public IFCMEMBERTYPE(
        IFCGLOBALLYUNIQUEID globalId, 
        IFCOWNERHISTORY ownerHistory, 
        IFCLABEL name, 
        IFCTEXT description, 
        IFCLABEL applicableOccurrence, 
        IFCPROPERTYSETDEFINITION_VECTOR propertySets, 
        IFCREPRESENTATIONMAP_VECTOR representationMaps, 
        IFCLABEL tag, 
        IFCLABEL elementType, 
        IFCMEMBERTYPEENUM predefinedType) {

        super();
        this.setGlobalId( globalId );
        this.setOwnerHistory( ownerHistory );
        this.setName( name );
        this.setDescription( description );
        this.setApplicableOccurrence( applicableOccurrence );
        this.setHasPropertySets( propertySets );
        this.setRepresentationMaps( representationMaps );
        this.setTag( tag );
        this.setElementType( elementType );
        this.setPredefinedType( predefinedType );
    }

    /**
     * Reads indices 0 to 9 only, so the five trailing relationship entries of getAllAttributes are
     * ignored when its result is passed back. A shorter list throws IndexOutOfBoundsException
     * after the earlier slots are set.
     */
    @Override
    public void setAllAttributes( List all ) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)all.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)all.get(1));
        this.setName((IFCLABEL)all.get(2));
        this.setDescription((IFCTEXT)all.get(3));
        this.setApplicableOccurrence((IFCLABEL)all.get(4));
        this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)all.get(5));
        this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)all.get(6));
        this.setTag((IFCLABEL)all.get(7));
        this.setElementType((IFCLABEL)all.get(8));
        this.setPredefinedType((IFCMEMBERTYPEENUM)all.get(9));
    }

    /**
     * The first ten entries match setAllAttributes index for index. Entries 10 to 14 are inherited
     * relationship values that this class's setAllAttributes never reads.
     */
    @Override
    public List getAllAttributes( ) {
        List attrs = new ArrayList();
        attrs.add( this.getGlobalId() );
        attrs.add( this.getOwnerHistory() );
        attrs.add( this.getName() );
        attrs.add( this.getDescription() );
        attrs.add( this.getApplicableOccurrence() );
        attrs.add( this.getHasPropertySets() );
        attrs.add( this.getRepresentationMaps() );
        attrs.add( this.getTag() );
        attrs.add( this.getElementType() );
        attrs.add( this.getPredefinedType() );
        // inherited attributes
        attrs.add( this.getHasAssignments() );
        attrs.add( this.getIsDecomposedBy() );
        attrs.add( this.getDecomposes() );
        attrs.add( this.getHasAssociations() );
        attrs.add( this.getObjectTypeOf() );
        return attrs;
    }

    /**
     * Plain assignment with no check that the value is non-null.
     */
    public void setPredefinedType(IFCMEMBERTYPEENUM attribute) {
        this.predefinedType = attribute;
    }

    public IFCMEMBERTYPEENUM getPredefinedType() {
        return predefinedType;
    }

}
