package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Type defining a SUBCONTRACT_RESOURCE_TYPE
 * 
 */
public class IFCSUBCONTRACTRESOURCETYPE
extends IFCCONSTRUCTIONRESOURCETYPE
{
    /**
     * This stays null until set. The empty constructor leaves it null.
     */
    protected IFCSUBCONTRACTRESOURCETYPEENUM predefinedType;
    
    /**
     * Constructs an empty entity definition.
     */
    public IFCSUBCONTRACTRESOURCETYPE()
    {
    }
    
    
    /**
     * Full constructor.
     (see {@link IFCSUBCONTRACTRESOURCETYPE})
     * @param globalId
         (see {@link IFCGLOBALLYUNIQUEID})
         * @param ownerHistory
         (see {@link IFCOWNERHISTORY})
         * @param name
         (see {@link IFCLABEL})
         * @param description
         (see {@link IFCTEXT})
         * @param applicableOccurrence
         (see {@link IFCIDENTIFIER})
         * @param hasPropertySets
         (see {@link IFCPROPERTYSETDEFINITION})
         * @param identification
         (see {@link IFCIDENTIFIER})
         * @param longDescription
         (see {@link IFCTEXT})
         * @param resourceType
         (see {@link IFCLABEL})
         * @param baseCosts
         (see {@link IFCAPPLIEDVALUE})
         * @param baseQuantity
         (see {@link IFCPHYSICALQUANTITY})
         * @param predefinedType
         (see {@link IFCSUBCONTRACTRESOURCETYPEENUM})
         */
    public IFCSUBCONTRACTRESOURCETYPE(final IFCGLOBALLYUNIQUEID globalId, 
        final IFCOWNERHISTORY ownerHistory, 
        final IFCLABEL name, 
        final IFCTEXT description, 
        final IFCIDENTIFIER applicableOccurrence, 
        final List<IFCPROPERTYSETDEFINITION> hasPropertySets, 
        final IFCIDENTIFIER identification, 
        final IFCTEXT longDescription, 
        final IFCLABEL resourceType, 
        final List<IFCAPPLIEDVALUE> baseCosts, 
        final IFCPHYSICALQUANTITY baseQuantity, 
        final IFCSUBCONTRACTRESOURCETYPEENUM predefinedType)
    {
        // The order follows positions 0 to 11 in setAllAttributes. Unlike the occurrence class,
        // this one takes applicableOccurrence, hasPropertySets and resourceType, and no objectType
        // or usage.
        setGlobalId(globalId); 
        setOwnerHistory(ownerHistory); 
        setName(name); 
        setDescription(description); 
        setApplicableOccurrence(applicableOccurrence); 
        setHasPropertySets(hasPropertySets); 
        setIdentification(identification); 
        setLongDescription(longDescription); 
        setResourceType(resourceType); 
        setBaseCosts(baseCosts); 
        setBaseQuantity(baseQuantity); 
        setPredefinedType(predefinedType); 
    }

    @Override
    public void setAllAttributes(final List list) 
    {
        // The list must hold at least 12 entries. A shorter list throws IndexOutOfBoundsException
        // partway through, so earlier attributes stay set.
        setGlobalId((com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((com.renlerex.sae.step.ifc4.IFCOWNERHISTORY) list.get(1));
        setName((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(2));
        setDescription((com.renlerex.sae.step.ifc4.IFCTEXT) list.get(3));
        setApplicableOccurrence((com.renlerex.sae.step.ifc4.IFCIDENTIFIER) list.get(4));
        // This unchecked cast accepts any List. Property set element types are not checked here.
        setHasPropertySets((List<com.renlerex.sae.step.ifc4.IFCPROPERTYSETDEFINITION>) list.get(5));
        setIdentification((com.renlerex.sae.step.ifc4.IFCIDENTIFIER) list.get(6));
        setLongDescription((com.renlerex.sae.step.ifc4.IFCTEXT) list.get(7));
        setResourceType((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(8));
        setBaseCosts((List<com.renlerex.sae.step.ifc4.IFCAPPLIEDVALUE>) list.get(9));
        setBaseQuantity((com.renlerex.sae.step.ifc4.IFCPHYSICALQUANTITY) list.get(10));
        // Here predefinedType is at index 11, one later than in IFCSUBCONTRACTRESOURCE, because
        // the type class has one more explicit attribute.
        setPredefinedType((IFCSUBCONTRACTRESOURCETYPEENUM) list.get(11));
    }
    @Override
    public List getAllAttributes() 
    {
        // The result has 21 entries: 12 explicit attributes (indexes 0 to 11) followed by 9
        // inverse relations.
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        attributes.add(getIdentification());
        attributes.add(getLongDescription());
        attributes.add(getResourceType());
        attributes.add(getBaseCosts());
        attributes.add(getBaseQuantity());
        attributes.add(getPredefinedType());
        // These inverse entries differ from the occurrence class. They include getTypes and have
        // no IsDeclaredBy, Declares, IsTypedBy or IsDefinedBy entries.
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getTypes());
        attributes.add(getResourceOf());
        return attributes;
    }
    /**
     *   The predefined type of the subcontract resource type: PURCHASE, WORK, USERDEFINED or NOTDEFINED.
     */
    public void setPredefinedType(final IFCSUBCONTRACTRESOURCETYPEENUM predefinedType)
    {
        // The value is stored as given, and null is allowed.
        this.predefinedType = predefinedType;
    }
    
    /**
     *   The predefined type of the subcontract resource type: PURCHASE, WORK, USERDEFINED or NOTDEFINED.
     */
    public IFCSUBCONTRACTRESOURCETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
    
}
