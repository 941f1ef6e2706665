/*
 * Describes a type definition built on IFCDISTRIBUTIONFLOWELEMENTTYPE, adding no fields. Nine
 * settable attributes, with elementType last, go in through the constructor or by position through
 * setAllAttributes. getAllAttributes returns them in the same order before nine relationship
 * values, giving the same 18-entry layout as IFCELEMENTTYPE.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * <blockquote class="javadoc">
 * This entity represents the optional type information that may be assigned to the energy
 * conversion device occurrence.
 * </blockquote>
 * 
 */
@SuppressWarnings({"rawtypes", "unchecked", "javadoc"})
public class IFCENERGYCONVERSIONDEVICETYPE
    extends IFCDISTRIBUTIONFLOWELEMENTTYPE
{
    // Leaves every attribute at its inherited default until setAllAttributes or the individual
    // setters fill it.
    public IFCENERGYCONVERSIONDEVICETYPE(){}

    public IFCENERGYCONVERSIONDEVICETYPE( 
            IFCGLOBALLYUNIQUEID   globalId, 
            IFCOWNERHISTORY   ownerHistory, 
            IFCLABEL   name, 
            IFCTEXT   description, 
            IFCIDENTIFIER   applicableOccurrence, 
            List<IFCPROPERTYSETDEFINITION>   hasPropertySets, 
            List<IFCREPRESENTATIONMAP>   representationMaps, 
            IFCLABEL   tag, 
            IFCLABEL   elementType 
            )
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);

    }
    
    
    // The casts for indexes 5 and 6 check only that each entry is a List, not each of its
    // elements, because of type erasure. An entry of the wrong class at any index throws
    // ClassCastException, leaving the setters before it already applied.
    @Override
    public void setAllAttributes( List attributes )
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get( 0 ));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get( 1 ));
        setName((IFCLABEL) attributes.get( 2 ));
        setDescription((IFCTEXT) attributes.get( 3 ));
        setApplicableOccurrence((IFCIDENTIFIER) attributes.get( 4 ));
        setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) attributes.get( 5 ));
        setRepresentationMaps((List<IFCREPRESENTATIONMAP>) attributes.get( 6 ));
        setTag((IFCLABEL) attributes.get( 7 ));
        setElementType((IFCLABEL) attributes.get( 8 ));
    }


    // Indexes 0 to 8 match what setAllAttributes reads, so setAllAttributes(getAllAttributes())
    // restores those nine values. Indexes 9 to 17 are relationship values that have no setter
    // here.
    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add( getGlobalId() );
        attributes.add( getOwnerHistory() );
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getApplicableOccurrence() );
        attributes.add( getHasPropertySets() );
        attributes.add( getRepresentationMaps() );
        attributes.add( getTag() );
        attributes.add( getElementType() );
        attributes.add( getHasAssignments() );
        attributes.add( getNests() );
        attributes.add( getIsNestedBy() );
        attributes.add( getHasContext() );
        attributes.add( getIsDecomposedBy() );
        attributes.add( getDecomposes() );
        attributes.add( getHasAssociations() );
        attributes.add( getTypes() );
        attributes.add( getReferencedBy() );
        return attributes;
        
    }

}
