package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Type defining a SUBCONTRACT_RESOURCE
 * 
 */
public class IFCSUBCONTRACTRESOURCE
extends IFCCONSTRUCTIONRESOURCE
{
    /**
     * This stays null until set. The empty constructor leaves it null, and the setter accepts
     * null.
     */
    protected IFCSUBCONTRACTRESOURCETYPEENUM predefinedType;
    
    /**
     * Constructs an empty entity definition.
     */
    public IFCSUBCONTRACTRESOURCE()
    {
    }
    
    
    /**
     * Full constructor.
     (see {@link IFCSUBCONTRACTRESOURCE})
     * @param globalId
         (see {@link IFCGLOBALLYUNIQUEID})
         * @param ownerHistory
         (see {@link IFCOWNERHISTORY})
         * @param name
         (see {@link IFCLABEL})
         * @param description
         (see {@link IFCTEXT})
         * @param objectType
         (see {@link IFCLABEL})
         * @param identification
         (see {@link IFCIDENTIFIER})
         * @param longDescription
         (see {@link IFCTEXT})
         * @param usage
         (see {@link IFCRESOURCETIME})
         * @param baseCosts
         (see {@link IFCAPPLIEDVALUE})
         * @param baseQuantity
         (see {@link IFCPHYSICALQUANTITY})
         * @param predefinedType
         (see {@link IFCSUBCONTRACTRESOURCETYPEENUM})
         */
    public IFCSUBCONTRACTRESOURCE(final IFCGLOBALLYUNIQUEID globalId, 
        final IFCOWNERHISTORY ownerHistory, 
        final IFCLABEL name, 
        final IFCTEXT description, 
        final IFCLABEL objectType, 
        final IFCIDENTIFIER identification, 
        final IFCTEXT longDescription, 
        final IFCRESOURCETIME usage, 
        final List<IFCAPPLIEDVALUE> baseCosts, 
        final IFCPHYSICALQUANTITY baseQuantity, 
        final IFCSUBCONTRACTRESOURCETYPEENUM predefinedType)
    {
        // The order follows the attribute positions 0 to 10 used by setAllAttributes and
        // getAllAttributes.
        setGlobalId(globalId); 
        setOwnerHistory(ownerHistory); 
        setName(name); 
        setDescription(description); 
        setObjectType(objectType); 
        setIdentification(identification); 
        setLongDescription(longDescription); 
        setUsage(usage); 
        setBaseCosts(baseCosts); 
        setBaseQuantity(baseQuantity); 
        setPredefinedType(predefinedType); 
    }

    @Override
    public void setAllAttributes(final List list) 
    {
        // The list must hold at least 11 entries. A shorter list fails with
        // IndexOutOfBoundsException before every attribute is set, so earlier setters will already
        // have run.
        setGlobalId((com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((com.renlerex.sae.step.ifc4.IFCOWNERHISTORY) list.get(1));
        setName((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(2));
        setDescription((com.renlerex.sae.step.ifc4.IFCTEXT) list.get(3));
        setObjectType((com.renlerex.sae.step.ifc4.IFCLABEL) list.get(4));
        setIdentification((com.renlerex.sae.step.ifc4.IFCIDENTIFIER) list.get(5));
        setLongDescription((com.renlerex.sae.step.ifc4.IFCTEXT) list.get(6));
        setUsage((com.renlerex.sae.step.ifc4.IFCRESOURCETIME) list.get(7));
        // This unchecked cast takes any List. A list of the wrong element type is only noticed
        // when its elements are read.
        setBaseCosts((List<com.renlerex.sae.step.ifc4.IFCAPPLIEDVALUE>) list.get(8));
        setBaseQuantity((com.renlerex.sae.step.ifc4.IFCPHYSICALQUANTITY) list.get(9));
        // Index 10 is the one attribute this class adds. It must match index 10 in
        // getAllAttributes.
        setPredefinedType((IFCSUBCONTRACTRESOURCETYPEENUM) list.get(10));
    }
    @Override
    public List getAllAttributes() 
    {
        // The result has 23 entries: 11 explicit attributes (indexes 0 to 10) followed by 12
        // inverse relations.
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getIdentification());
        attributes.add(getLongDescription());
        attributes.add(getUsage());
        attributes.add(getBaseCosts());
        attributes.add(getBaseQuantity());
        attributes.add(getPredefinedType());
        // From here on the entries are inverse relations. setAllAttributes reads only indexes 0 to
        // 10, so passing this list back sets just the explicit part.
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDeclaredBy());
        attributes.add(getDeclares());
        attributes.add(getIsTypedBy());
        attributes.add(getIsDefinedBy());
        attributes.add(getResourceOf());
        return attributes;
    }
    /**
     *   The predefined type of the subcontract resource: PURCHASE, WORK, USERDEFINED or NOTDEFINED.
     */
    public void setPredefinedType(final IFCSUBCONTRACTRESOURCETYPEENUM predefinedType)
    {
        // No validation is done. Null and any of the four constants are stored as given.
        this.predefinedType = predefinedType;
    }
    
    /**
     *   The predefined type of the subcontract resource: PURCHASE, WORK, USERDEFINED or NOTDEFINED.
     */
    public IFCSUBCONTRACTRESOURCETYPEENUM getPredefinedType()
    {
        return predefinedType;
    }
    
}
