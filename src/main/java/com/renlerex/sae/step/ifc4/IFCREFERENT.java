/*
 * Models a referent as a positioning element: seven values set through inherited setters for the
 * object and product hierarchy, plus its own predefined type. The constructor and setAllAttributes
 * set those eight values in the same order. getAllAttributes returns them followed by sixteen
 * entries from inherited getters. Values are stored as given, without checks.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCREFERENT extends IFCPOSITIONINGELEMENT {

    /**
     * One of the IFCREFERENTTYPEENUM values, or null while unset.
     */
    protected IFCREFERENTTYPEENUM predefinedType;
    protected IFCLENGTHMEASURE restartDistance;

    public IFCREFERENT() {
        // Empty constructor
    }

    /**
     * Sets the seven inherited attributes through superclass setters first and the predefined type
     * last, matching the positional order used by setAllAttributes.
     */
    public IFCREFERENT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
            IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
            IFCREFERENTTYPEENUM predefinedType) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setPredefinedType(predefinedType);
    }

    // Sets all attributes in one call in the same order as the
    // arguments in the corresponding IFC constructor.
    @Override
    public void setAllAttributes(List args) {
        // Needs at least eight entries in constructor order: indexes 0 to 6 go to inherited
        // setters and index 7 to the predefined type. Extra entries are ignored, and a short or
        // wrongly typed list fails after the earlier fields are already set.
        setGlobalId((IFCGLOBALLYUNIQUEID) args.get(0));
        setOwnerHistory((IFCOWNERHISTORY) args.get(1));
        setName((IFCLABEL) args.get(2));
        setDescription((IFCTEXT) args.get(3));
        setObjectType((IFCLABEL) args.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) args.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) args.get(6));
        setPredefinedType((IFCREFERENTTYPEENUM) args.get(7));
    }

    @Override
    public List getAllAttributes() {
        // Twenty-four entries: 0 to 7 match setAllAttributes, and 8 to 23 come from inherited
        // getters. setAllAttributes reads only the first eight, so passing this list back leaves
        // those inherited values untouched.
        List args = new ArrayList();
        args.add(this.getGlobalId());
        args.add(this.getOwnerHistory());
        args.add(this.getName());
        args.add(this.getDescription());
        args.add(this.getObjectType());
        args.add(this.getObjectPlacement());
        args.add(this.getRepresentation());
        args.add(this.getPredefinedType());
        args.add(this.getHasAssignments());
        args.add(this.getNests());
        args.add(this.getIsNestedBy());
        args.add(this.getHasContext());
        args.add(this.getIsDecomposedBy());
        args.add(this.getDecomposes());
        args.add(this.getHasAssociations());
        args.add(this.getIsDeclaredBy());
        args.add(this.getDeclares());
        args.add(this.getIsTypedBy());
        args.add(this.getIsDefinedBy());
        args.add(this.getReferencedBy());
        args.add(this.getPositionedRelativeTo());
        args.add(this.getReferencedInStructures());
        args.add(this.getContainedInStructure());
        args.add(this.getPositions());
        return args;
    }

    public void setPredefinedType(IFCREFERENTTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCREFERENTTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

    public void setRestartDistance(IFCLENGTHMEASURE restartDistance) {
        this.restartDistance = restartDistance;
    }
}
