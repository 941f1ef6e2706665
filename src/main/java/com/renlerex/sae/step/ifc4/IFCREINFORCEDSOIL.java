package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * An IfcReinforcedSoil is an engineered structure to retain earth to provide a stable structural bank or slope to correctly support associated infrastructure. Soil reinforcing methods are used to bond the soil together to make it function as a large gravity mass. The term 'soil' includes materials identified as rock, and includes both unstable in situ materials and quarried or dumped or imported materials.
 */
public class IFCREINFORCEDSOIL extends IFCEARTHWORKSELEMENT {
    /**
     * <em>Identifies the predefined types of a reinforced soil element from which the type required may be set.</em>
     */
    protected IFCREINFORCEDSOILTYPEENUM predefinedType;

    /**
     * Fields declared here stay null until set.
     */
    public IFCREINFORCEDSOIL() {
    }

    /**
     * Arguments mirror indices 0 to 8 of setAllAttributes.
     */
    public IFCREINFORCEDSOIL(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCREINFORCEDSOILTYPEENUM predefinedType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(List list) {
        // Reads exactly indices 0 to 8. A shorter list throws IndexOutOfBoundsException, and a
        // wrong type at any index throws ClassCastException. Extra entries, such as the inverse
        // values getAllAttributes appends, are ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));    
        setOwnerHistory((IFCOWNERHISTORY)list.get(1));    
        setName((IFCLABEL)list.get(2));    
        setDescription((IFCTEXT)list.get(3));    
        setObjectType((IFCLABEL)list.get(4));    
        setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));    
        setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));    
        setTag((IFCIDENTIFIER)list.get(7));    
        setPredefinedType((IFCREINFORCEDSOILTYPEENUM)list.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Returns 35 entries: the 9 settable attributes at 0 to 8, then 26 inverse relations at 9
        // to 34. Position is the contract, so inserting or reordering a line shifts every later
        // index for readers of this list.
        List retList = new ArrayList();
        retList.add(getGlobalId());
        retList.add(getOwnerHistory());
        retList.add(getName());
        retList.add(getDescription());
        retList.add(getObjectType());
        retList.add(getObjectPlacement());
        retList.add(getRepresentation());
        retList.add(getTag());
        retList.add(getPredefinedType());
        // Inverse relations start here at index 9. None of them can be written back through
        // setAllAttributes.
        retList.add(getHasAssignments());
        retList.add(getNests());
        retList.add(getIsNestedBy());
        retList.add(getHasContext());
        retList.add(getIsDecomposedBy());
        retList.add(getDecomposes());
        retList.add(getHasAssociations());
        retList.add(getIsDeclaredBy());
        retList.add(getDeclares());
        retList.add(getIsTypedBy());
        retList.add(getIsDefinedBy());
        retList.add(getReferencedBy());
        retList.add(getPositionedRelativeTo());
        retList.add(getReferencedInStructures());
        retList.add(getFillsVoids());
        retList.add(getConnectedTo());
        retList.add(getIsInterferedByElements());
        retList.add(getInterferesElements());
        retList.add(getHasProjections());
        retList.add(getHasOpenings());
        retList.add(getIsConnectionRealization());
        retList.add(getProvidesBoundaries());
        retList.add(getConnectedFrom());
        retList.add(getContainedInStructure());
        retList.add(getHasCoverings());
        retList.add(getHasSurfaceFeatures());
        return retList;
    }

    /**
	 * <em>Identifies the predefined types of a reinforced soil element from which the type required may be set.</em>
	 */
	public void setPredefinedType( IFCREINFORCEDSOILTYPEENUM value ) { 
		this.predefinedType = value;
	}
	
	/**
	 * <em>Identifies the predefined types of a reinforced soil element from which the type required may be set.</em>
	 */
	public IFCREINFORCEDSOILTYPEENUM getPredefinedType() { 
		return this.predefinedType; 
	}
}
