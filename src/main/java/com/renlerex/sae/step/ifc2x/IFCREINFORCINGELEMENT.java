/*
 * Stores the attributes of a reinforcing element, keeping only steelGrade in this class and
 * passing the other eight values to inherited setters. The nine-argument constructor and
 * setAllAttributes fill the same nine attributes in the same order. getAllAttributes turns the
 * object back into a positional List, with steelGrade at index 8.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCREINFORCINGELEMENT extends IFCBUILDINGELEMENTCOMPONENT {

    public IFCREINFORCINGELEMENT() {}
    
    /**
     * Each argument goes to the setter for the same position that setAllAttributes reads, so the
     * argument order matches list indices 0 to 8.
     */
    public IFCREINFORCINGELEMENT( IFCGLOBALLYUNIQUEID iFCGLOBALLYUNIQUEID,  IFCOWNERHISTORY iFCOWNERHISTORY,  IFCLABEL iFCLABEL,  IFCTEXT iFCTEXT,  IFCLABEL iFCLABELa,  IFCOBJECTPLACEMENT iFCOBJECTPLACEMENT,  IFCPRODUCTREPRESENTATION iFCPRODUCTREPRESENTATION,  IFCIDENTIFIER iFCIDENTIFIER,  IFCLABEL iFCLABELb){
        setGlobalId(iFCGLOBALLYUNIQUEID);
        setOwnerHistory(iFCOWNERHISTORY);
        setName(iFCLABEL);
        setDescription(iFCTEXT);
        setObjectType(iFCLABELa);
        setObjectPlacement(iFCOBJECTPLACEMENT);
        setRepresentation(iFCPRODUCTREPRESENTATION);
        setTag(iFCIDENTIFIER);
        setSteelGrade(iFCLABELb);
    }

    /**
     * Reads indices 0 to 8 in order and casts each entry to its setter's type. A list shorter than
     * nine entries throws IndexOutOfBoundsException, and an entry of the wrong type throws
     * ClassCastException; in both cases the setters already run keep their new values. Null
     * entries pass the cast and clear that attribute, and entries past index 8 are ignored.
     */
    public void setAllAttributes(List list){
        this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
        this.setName((IFCLABEL)list.get(2));
        this.setDescription((IFCTEXT)list.get(3));
        this.setObjectType((IFCLABEL)list.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
        this.setTag((IFCIDENTIFIER)list.get(7));
        this.setSteelGrade((IFCLABEL)list.get(8));
    }

    /**
     * Returns 27 entries: the nine attributes at indices 0 to 8 in setAllAttributes order, then 18
     * values from inherited getters. Passing this list back to setAllAttributes restores only the
     * first nine.
     */
    public List getAllAttributes(){
        List list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getObjectType());
        list.add(this.getObjectPlacement());
        list.add(this.getRepresentation());
        list.add(this.getTag());
        list.add(this.getSteelGrade());
        list.add(this.getHasAssignments());
        list.add(this.getIsDecomposedBy());
        list.add(this.getDecomposes());
        list.add(this.getHasAssociations());
        list.add(this.getIsDefinedBy());
        list.add(this.getReferencedBy());
        list.add(this.getFillsVoids());
        list.add(this.getConnectedTo());
        list.add(this.getHasCoverings());
        list.add(this.getHasProjections());
        list.add(this.getHasStructuralMember());
        list.add(this.getReferencedInStructures());
        list.add(this.getHasPorts());
        list.add(this.getHasOpenings());
        list.add(this.getIsConnectionRealization());
        list.add(this.getProvidesBoundaries());
        list.add(this.getConnectedFrom());
        list.add(this.getContainedInStructure());
        return list;
    }

    /**
     * Null until the nine-argument constructor, setSteelGrade or setAllAttributes assigns it; the
     * no-argument constructor leaves it null.
     */
    protected IFCLABEL steelGrade;

    /** Optional. Grade of the steel used for this reinforcement. */
     public void setSteelGrade(IFCLABEL attribute){
        steelGrade = attribute;
     }

     /** Optional. Grade of the steel used for this reinforcement. */
     public IFCLABEL getSteelGrade(){
        return steelGrade;
     }
}
