/*
 * Holds a labor resource's attributes: nine inherited ones plus skillSet, the only field declared
 * here. The constructor and setAllAttributes assign these ten through setters in the same order.
 * getAllAttributes returns the ten at indices 0 to 9, followed by six values from inherited
 * getters, for sixteen entries. setAllAttributes reads only the first ten.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class IFCLABORRESOURCE extends IFCCONSTRUCTIONRESOURCE {

    public IFCLABORRESOURCE(){
    }

    public IFCLABORRESOURCE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCIDENTIFIER resourceIdentifier, IFCLABEL resourceGroup, IFCRESOURCECONSUMPTIONENUM resourceConsumption, IFCMEASUREWITHUNIT baseQuantity, IFCTEXT skillSet){
        setGlobalId( globalId ) ;
        setOwnerHistory( ownerHistory ) ;
        setName( name ) ;
        setDescription( description ) ;
        setObjectType( objectType ) ;
        setResourceIdentifier( resourceIdentifier ) ;
        setResourceGroup( resourceGroup ) ;
        setResourceConsumption( resourceConsumption ) ;
        setBaseQuantity( baseQuantity ) ;
        setSkillSet( skillSet ) ;
    }

    /**
     * Free text for the skill set; null until set.
     */
    protected IFCTEXT skillSet  ;

    /**
     * Needs at least ten entries in the constructor's order; a short list throws
     * IndexOutOfBoundsException, and a mismatched type throws ClassCastException. Entries past
     * index 9 are ignored.
     */
    public void setAllAttributes( List content )
    {
        setGlobalId( (IFCGLOBALLYUNIQUEID) content.get(0) ) ;
        setOwnerHistory( (IFCOWNERHISTORY) content.get(1) ) ;
        setName( (IFCLABEL) content.get(2) ) ;
        setDescription( (IFCTEXT) content.get(3) ) ;
        setObjectType( (IFCLABEL) content.get(4) ) ;
        setResourceIdentifier( (IFCIDENTIFIER) content.get(5) ) ;
        setResourceGroup( (IFCLABEL) content.get(6) ) ;
        setResourceConsumption( (IFCRESOURCECONSUMPTIONENUM) content.get(7) ) ;
        setBaseQuantity( (IFCMEASUREWITHUNIT) content.get(8) ) ;
        setSkillSet( (IFCTEXT) content.get(9) ) ;
    }

    public List getAllAttributes()
    {
        // A new list on each call, with null for any unset attribute.
        List result = new ArrayList() ;
        result.add( getGlobalId() ) ;
        result.add( getOwnerHistory() ) ;
        result.add( getName() ) ;
        result.add( getDescription() ) ;
        result.add( getObjectType() ) ;
        result.add( getResourceIdentifier() ) ;
        result.add( getResourceGroup() ) ;
        result.add( getResourceConsumption() ) ;
        result.add( getBaseQuantity() ) ;
        result.add( getSkillSet() ) ;
        // Indices 10 to 15 come from inherited getters and have no matching setter call in
        // setAllAttributes.
        result.add( getHasAssignments() ) ;
        result.add( getIsDecomposedBy() ) ;
        result.add( getDecomposes() ) ;
        result.add( getHasAssociations() ) ;
        result.add( getIsDefinedBy() ) ;
        result.add( getResourceOf() ) ;
        return result ;
    }

    public void setSkillSet( IFCTEXT skillSet )
    {
        this.skillSet = skillSet ;
    }

    public IFCTEXT getSkillSet()
    {
        return skillSet ;
    }

}
