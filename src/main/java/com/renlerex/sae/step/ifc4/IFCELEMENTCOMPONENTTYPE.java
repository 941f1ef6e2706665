/*
 * Describes a type definition for element components, taking its nine settable attributes,
 * including elementType, from IFCELEMENTTYPE and adding no fields. The constructor,
 * setAllAttributes and getAllAttributes repeat the parent's attribute order exactly, so a
 * positional list built for IFCELEMENTTYPE fills this class the same way.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked", "javadoc"})
public class IFCELEMENTCOMPONENTTYPE
    extends IFCELEMENTTYPE
{
    public IFCELEMENTCOMPONENTTYPE(){}

    public IFCELEMENTCOMPONENTTYPE( 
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
    
    
    // Indexes 5 and 6 are cast to generic List types, and because generics are erased only the
    // List itself is checked here. A list holding the wrong element type is accepted and fails
    // later, when an element is read as that type. A list with fewer than nine entries throws
    // IndexOutOfBoundsException after the earlier setters have run.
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


    // Returns 18 entries: the nine settable attributes at indexes 0 to 8, then nine relationship
    // getters, so only the first nine can be fed back through setAllAttributes.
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
