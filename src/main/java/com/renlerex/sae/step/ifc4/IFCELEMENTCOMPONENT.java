/*
 * Models a component element whose eight settable attributes are inherited from IFCELEMENT; it
 * adds no state of its own. Values enter through the eight-argument constructor or through
 * setAllAttributes, which reads them by position. They leave through getAllAttributes, which lists
 * the same eight in the same order, followed by further relationship getters. Positions 0 to 7
 * must stay aligned across all three members, because only index order links a list entry to its
 * attribute.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * This element represents elements that are components of elements.
 * 
 */
@SuppressWarnings({"rawtypes", "unchecked", "javadoc"})
public class IFCELEMENTCOMPONENT
    extends IFCELEMENT
{
    // Leaves every attribute at whatever default the inherited fields hold, so an instance can be
    // created first and filled later by setAllAttributes.
    public IFCELEMENTCOMPONENT(){}

    public IFCELEMENTCOMPONENT( 
            IFCGLOBALLYUNIQUEID   globalId, 
            IFCOWNERHISTORY   ownerHistory, 
            IFCLABEL   name, 
            IFCTEXT   description, 
            IFCLABEL   objectType, 
            IFCOBJECTPLACEMENT   objectPlacement, 
            IFCPRODUCTREPRESENTATION   representation, 
            IFCIDENTIFIER   tag 
            )
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);

    }
    
    
    // Each entry is cast to the type its index implies. A list shorter than eight entries throws
    // IndexOutOfBoundsException, and a misplaced value throws ClassCastException partway through;
    // in both cases the earlier setters have already been applied. Entries past index 7 are
    // ignored, so passing in a list from getAllAttributes restores only the first eight values.
    @Override
    public void setAllAttributes( List attributes )
    {
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get( 0 ));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get( 1 ));
        setName((IFCLABEL) attributes.get( 2 ));
        setDescription((IFCTEXT) attributes.get( 3 ));
        setObjectType((IFCLABEL) attributes.get( 4 ));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get( 5 ));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get( 6 ));
        setTag((IFCIDENTIFIER) attributes.get( 7 ));
    }


    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add( getGlobalId() );
        attributes.add( getOwnerHistory() );
        attributes.add( getName() );
        attributes.add( getDescription() );
        attributes.add( getObjectType() );
        attributes.add( getObjectPlacement() );
        attributes.add( getRepresentation() );
        attributes.add( getTag() );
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

}
