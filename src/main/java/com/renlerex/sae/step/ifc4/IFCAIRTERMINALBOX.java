/*
 * Air terminal box occurrence, with the shared product attributes from its flow controller
 * superclass and one predefined type of its own. The constructor and setAllAttributes take the
 * same nine values in the same order, ending with predefinedType. getAllAttributes reproduces that
 * order, then adds 28 inherited values that cannot be set through this class. Only predefinedType
 * is stored here.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class IFCAIRTERMINALBOX extends IFCFLOWCONTROLLER {

    /**
     * Left null by the empty constructor and by any call that passes null; nothing here checks it.
     */
    protected IFCAIRTERMINALBOXTYPEENUM predefinedType;

    public IFCAIRTERMINALBOX() {
    }

    /**
     * Delegates each value to its setter rather than assigning fields, so construction and later
     * updates go through the same code.
     */
    public IFCAIRTERMINALBOX(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCAIRTERMINALBOXTYPEENUM predefinedType) {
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

    /**
     * Reads positions 0 to 8 only, and extra entries are ignored. A missing entry throws once it
     * is reached, and a value of the wrong class throws ClassCastException. In both cases the
     * earlier setters have already changed the object.
     */
    public void setAllAttributes(List allAttributes) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        this.setName((IFCLABEL) allAttributes.get(2));
        this.setDescription((IFCTEXT) allAttributes.get(3));
        this.setObjectType((IFCLABEL) allAttributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) allAttributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) allAttributes.get(6));
        this.setTag((IFCIDENTIFIER) allAttributes.get(7));
        this.setPredefinedType((IFCAIRTERMINALBOXTYPEENUM) allAttributes.get(8));
    }

    /**
     * The result always has 37 entries. Indexes 0 to 8 line up with setAllAttributes; indexes 9 to
     * 36 come from inherited getters and have no counterpart in the input.
     */
    public List getAllAttributes() {
        List returnList = new ArrayList();
        returnList.add(this.getGlobalId());
        returnList.add(this.getOwnerHistory());
        returnList.add(this.getName());
        returnList.add(this.getDescription());
        returnList.add(this.getObjectType());
        returnList.add(this.getObjectPlacement());
        returnList.add(this.getRepresentation());
        returnList.add(this.getTag());
        returnList.add(this.getPredefinedType());
        returnList.add(this.getHasAssignments());
        returnList.add(this.getNests());
        returnList.add(this.getIsNestedBy());
        returnList.add(this.getHasContext());
        returnList.add(this.getIsDecomposedBy());
        returnList.add(this.getDecomposes());
        returnList.add(this.getHasAssociations());
        returnList.add(this.getIsDeclaredBy());
        returnList.add(this.getDeclares());
        returnList.add(this.getIsTypedBy());
        returnList.add(this.getIsDefinedBy());
        returnList.add(this.getReferencedBy());
        returnList.add(this.getPositionedRelativeTo());
        returnList.add(this.getReferencedInStructures());
        returnList.add(this.getFillsVoids());
        returnList.add(this.getConnectedTo());
        returnList.add(this.getIsInterferedByElements());
        returnList.add(this.getInterferesElements());
        returnList.add(this.getHasProjections());
        returnList.add(this.getHasOpenings());
        returnList.add(this.getIsConnectionRealization());
        returnList.add(this.getProvidesBoundaries());
        returnList.add(this.getConnectedFrom());
        returnList.add(this.getContainedInStructure());
        returnList.add(this.getHasCoverings());
        returnList.add(this.getHasSurfaceFeatures());
        returnList.add(this.getHasPorts());
        returnList.add(this.getHasControlElements());
        return returnList;
    }

    public void setPredefinedType(IFCAIRTERMINALBOXTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCAIRTERMINALBOXTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
