/*
 * Holds a lamp type's attributes: nine inherited ones plus predefinedType, the only field declared
 * here. The constructor and setAllAttributes assign these ten through setters in the same order.
 * getAllAttributes returns the ten at indices 0 to 9 and then five more values from inherited
 * getters, for fifteen entries. setAllAttributes reads only the first ten, so the trailing five
 * are output only.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class IFCLAMPTYPE extends IFCFLOWTERMINALTYPE {

    public IFCLAMPTYPE(){
    }

    public IFCLAMPTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableOccurrence, IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets, IFCREPRESENTATIONMAP_VECTOR representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCLAMPTYPEENUM predefinedType){
        setGlobalId( globalId ) ;
        setOwnerHistory( ownerHistory ) ;
        setName( name ) ;
        setDescription( description ) ;
        setApplicableOccurrence( applicableOccurrence ) ;
        setHasPropertySets( hasPropertySets ) ;
        setRepresentationMaps( representationMaps ) ;
        setTag( tag ) ;
        setElementType( elementType ) ;
        setPredefinedType( predefinedType ) ;
    }

    /**
     * Holds one of the IFCLAMPTYPEENUM constants, or null until set.
     */
    protected IFCLAMPTYPEENUM predefinedType  ;

    /**
     * Needs at least ten entries; a short list throws IndexOutOfBoundsException, and a mismatched
     * type throws ClassCastException at that index.
     */
    public void setAllAttributes( List content )
    {
        setGlobalId( (IFCGLOBALLYUNIQUEID) content.get(0) ) ;
        setOwnerHistory( (IFCOWNERHISTORY) content.get(1) ) ;
        setName( (IFCLABEL) content.get(2) ) ;
        setDescription( (IFCTEXT) content.get(3) ) ;
        setApplicableOccurrence( (IFCLABEL) content.get(4) ) ;
        setHasPropertySets( (IFCPROPERTYSETDEFINITION_VECTOR) content.get(5) ) ;
        setRepresentationMaps( (IFCREPRESENTATIONMAP_VECTOR) content.get(6) ) ;
        setTag( (IFCLABEL) content.get(7) ) ;
        setElementType( (IFCLABEL) content.get(8) ) ;
        setPredefinedType( (IFCLAMPTYPEENUM) content.get(9) ) ;
    }

    public List getAllAttributes()
    {
        List result = new ArrayList() ;
        result.add( getGlobalId() ) ;
        result.add( getOwnerHistory() ) ;
        result.add( getName() ) ;
        result.add( getDescription() ) ;
        result.add( getApplicableOccurrence() ) ;
        result.add( getHasPropertySets() ) ;
        result.add( getRepresentationMaps() ) ;
        result.add( getTag() ) ;
        result.add( getElementType() ) ;
        result.add( getPredefinedType() ) ;
        // Indices 10 to 14 have no counterpart in setAllAttributes.
        result.add( getHasAssignments() ) ;
        result.add( getIsDecomposedBy() ) ;
        result.add( getDecomposes() ) ;
        result.add( getHasAssociations() ) ;
        result.add( getObjectTypeOf() ) ;
        return result ;
    }

    public void setPredefinedType( IFCLAMPTYPEENUM predefinedType )
    {
        this.predefinedType = predefinedType ;
    }

    public IFCLAMPTYPEENUM getPredefinedType()
    {
        return predefinedType ;
    }

}
