package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition from IFC4:
 * The IfcDuctSilencer class represents a silencer device in a ductwork system. It is intended to lower the level of
 *   sound produced in a ductwork system.
 */
public class IFCDUCTSILENCER extends IFCFLOWTREATMENTDEVICE {
    /**
     * Identifies the predefined types of a duct silencer from which the type required may be set.
     */
    protected IFCDUCTSILENCERTYPEENUM predefinedType;

    /**
     * create an empty IFCDUCTSILENCER
     */
    public IFCDUCTSILENCER() {
    }

    /**
     * create an IFCDUCTSILENCER and initiate it's attributes
     */
    public IFCDUCTSILENCER(IFCGLOBALLYUNIQUEID id, IFCOWNERHISTORY h, IFCLABEL n, IFCTEXT d, IFCLABEL oT, IFCOBJECTPLACEMENT oP, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCDUCTSILENCERTYPEENUM pt) {
        // Arguments go to their setters in the order setAllAttributes reads positions 0 to 8. Tag
        // is an IFCIDENTIFIER and position 4 is ObjectType, unlike IFCDUCTSILENCERTYPE.
        this.setGlobalId(id);
        this.setOwnerHistory(h);
        this.setName(n);
        this.setDescription(d);
        this.setObjectType(oT);
        this.setObjectPlacement(oP);
        this.setRepresentation(representation);
        this.setTag(tag);
        this.setPredefinedType(pt);
    }

    /**
     * Reads all attributes from a list to this instance
     *
     * @param allAttributes attributes to be set
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Positions 0 to 8 must follow this order. Fewer than nine entries throws
        // IndexOutOfBoundsException, and a wrong type at a position throws ClassCastException.
        // Setters called before the failure keep their values.
        this.setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        this.setName((IFCLABEL) allAttributes.get(2));
        this.setDescription((IFCTEXT) allAttributes.get(3));
        this.setObjectType((IFCLABEL) allAttributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) allAttributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) allAttributes.get(6));
        // Position 7 is cast to IFCIDENTIFIER here, whereas IFCDUCTSILENCERTYPE casts it to
        // IFCLABEL. Lists are not interchangeable between the two classes.
        this.setTag((IFCIDENTIFIER) allAttributes.get(7));
        this.setPredefinedType((IFCDUCTSILENCERTYPEENUM) allAttributes.get(8));
    }

    /**
     * Retrieves all attributes as a list
     *
     * @return the list of attributes
     */
    @Override
    public List getAllAttributes() {
        // Entries 0 to 8 are at the positions setAllAttributes reads. Entries 9 to 36 are inverse
        // relations, 37 entries in all.
        List allAttributes = new ArrayList();
        allAttributes.add(this.getGlobalId());
        allAttributes.add(this.getOwnerHistory());
        allAttributes.add(this.getName());
        allAttributes.add(this.getDescription());
        allAttributes.add(this.getObjectType());
        allAttributes.add(this.getObjectPlacement());
        allAttributes.add(this.getRepresentation());
        allAttributes.add(this.getTag());
        allAttributes.add(this.getPredefinedType());
        // From index 9 on, values are only read out. Passing this list back to setAllAttributes
        // restores only the first nine.
        allAttributes.add(this.getHasAssignments());
        allAttributes.add(this.getNests());
        allAttributes.add(this.getIsNestedBy());
        allAttributes.add(this.getHasContext());
        allAttributes.add(this.getIsDecomposedBy());
        allAttributes.add(this.getDecomposes());
        allAttributes.add(this.getHasAssociations());
        allAttributes.add(this.getIsDeclaredBy());
        allAttributes.add(this.getDeclares());
        allAttributes.add(this.getIsTypedBy());
        allAttributes.add(this.getIsDefinedBy());
        allAttributes.add(this.getReferencedBy());
        allAttributes.add(this.getPositionedRelativeTo());
        allAttributes.add(this.getReferencedInStructures());
        allAttributes.add(this.getFillsVoids());
        allAttributes.add(this.getConnectedTo());
        allAttributes.add(this.getIsInterferedByElements());
        allAttributes.add(this.getInterferesElements());
        allAttributes.add(this.getHasProjections());
        allAttributes.add(this.getHasOpenings());
        allAttributes.add(this.getIsConnectionRealization());
        allAttributes.add(this.getProvidesBoundaries());
        allAttributes.add(this.getConnectedFrom());
        allAttributes.add(this.getContainedInStructure());
        allAttributes.add(this.getHasCoverings());
        allAttributes.add(this.getHasSurfaceFeatures());
        allAttributes.add(this.getHasPorts());
        allAttributes.add(this.getHasControlElements());
        return allAttributes;
    }

    /**
     * Sets the instance's predefined type
     *
     * @param predefinedType the predefined type to set
     */
    public void setPredefinedType(IFCDUCTSILENCERTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    /**
     * Returns the instance's predefined type
     *
     * @return the predefined type of the instance
     */
    public IFCDUCTSILENCERTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
