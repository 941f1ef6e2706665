/*
 * Extends the reinforcing element with eight mesh measurements: six length values and two areas.
 * The 17-argument constructor and setAllAttributes both fill the nine inherited attributes first
 * and then the mesh values, in one fixed order. getAllAttributes reproduces that order and appends
 * the inherited relationship getters. Apart from that positional mapping, the class only stores
 * and returns the values it is given.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCREINFORCINGMESH extends IFCREINFORCINGELEMENT {

    public IFCREINFORCINGMESH() {}
    
    /**
     * The first nine arguments match the parent constructor's order. After them, list index 9 is
     * mesh length, 10 mesh width, 11 and 12 the longitudinal and transverse nominal diameters, 13
     * and 14 the two cross-section areas, and 15 and 16 the two spacings.
     */
    public IFCREINFORCINGMESH( IFCGLOBALLYUNIQUEID iFCGLOBALLYUNIQUEID,  IFCOWNERHISTORY iFCOWNERHISTORY,  IFCLABEL iFCLABEL,  IFCTEXT iFCTEXT,  IFCLABEL iFCLABELa,  IFCOBJECTPLACEMENT iFCOBJECTPLACEMENT,  IFCPRODUCTREPRESENTATION iFCPRODUCTREPRESENTATION,  IFCIDENTIFIER iFCIDENTIFIER,  IFCLABEL iFCLABELb,  IFCPOSITIVELENGTHMEASURE iFCPOSITIVELENGTHMEASURE,  IFCPOSITIVELENGTHMEASURE iFCPOSITIVELENGTHMEASUREa,  IFCPOSITIVELENGTHMEASURE iFCPOSITIVELENGTHMEASUREb,  IFCPOSITIVELENGTHMEASURE iFCPOSITIVELENGTHMEASUREc,  IFCAREAMEASURE iFCAREAMEASURE,  IFCAREAMEASURE iFCAREAMEASUREa,  IFCPOSITIVELENGTHMEASURE iFCPOSITIVELENGTHMEASUREd,  IFCPOSITIVELENGTHMEASURE iFCPOSITIVELENGTHMEASUREe){
        setGlobalId(iFCGLOBALLYUNIQUEID);
        setOwnerHistory(iFCOWNERHISTORY);
        setName(iFCLABEL);
        setDescription(iFCTEXT);
        setObjectType(iFCLABELa);
        setObjectPlacement(iFCOBJECTPLACEMENT);
        setRepresentation(iFCPRODUCTREPRESENTATION);
        setTag(iFCIDENTIFIER);
        setSteelGrade(iFCLABELb);
        setMeshLength(iFCPOSITIVELENGTHMEASURE);
        setMeshWidth(iFCPOSITIVELENGTHMEASUREa);
        setLongitudinalBarNominalDiameter(iFCPOSITIVELENGTHMEASUREb);
        setTransverseBarNominalDiameter(iFCPOSITIVELENGTHMEASUREc);
        setLongitudinalBarCrossSectionArea(iFCAREAMEASURE);
        setTransverseBarCrossSectionArea(iFCAREAMEASUREa);
        setLongitudinalBarSpacing(iFCPOSITIVELENGTHMEASUREd);
        setTransverseBarSpacing(iFCPOSITIVELENGTHMEASUREe);
    }

    /**
     * Needs at least 17 entries, and each must be null or of its setter's type. For example, an
     * area placed at index 9 fails the length cast with ClassCastException. Indices 0 to 8 have
     * already been applied by then, so a failure leaves the object partly updated. Entries beyond
     * index 16 are ignored.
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
        this.setMeshLength((IFCPOSITIVELENGTHMEASURE)list.get(9));
        this.setMeshWidth((IFCPOSITIVELENGTHMEASURE)list.get(10));
        this.setLongitudinalBarNominalDiameter((IFCPOSITIVELENGTHMEASURE)list.get(11));
        this.setTransverseBarNominalDiameter((IFCPOSITIVELENGTHMEASURE)list.get(12));
        this.setLongitudinalBarCrossSectionArea((IFCAREAMEASURE)list.get(13));
        this.setTransverseBarCrossSectionArea((IFCAREAMEASURE)list.get(14));
        this.setLongitudinalBarSpacing((IFCPOSITIVELENGTHMEASURE)list.get(15));
        this.setTransverseBarSpacing((IFCPOSITIVELENGTHMEASURE)list.get(16));
    }

    /**
     * Returns 35 entries: the 17 attributes at indices 0 to 16, in the same order setAllAttributes
     * reads them, then 18 values from inherited getters. Code that reads this list by index must
     * shift any position past 8 if a mesh attribute is added or moved.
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
        list.add(this.getMeshLength());
        list.add(this.getMeshWidth());
        list.add(this.getLongitudinalBarNominalDiameter());
        list.add(this.getTransverseBarNominalDiameter());
        list.add(this.getLongitudinalBarCrossSectionArea());
        list.add(this.getTransverseBarCrossSectionArea());
        list.add(this.getLongitudinalBarSpacing());
        list.add(this.getTransverseBarSpacing());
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
     * Every mesh field starts as null and is set only through its own setter, the 17-argument
     * constructor or setAllAttributes. No field is derived from another, so for example the mesh
     * width is not computed from bar spacing and diameter.
     */
    protected IFCPOSITIVELENGTHMEASURE meshLength;
    protected IFCPOSITIVELENGTHMEASURE meshWidth;
    protected IFCPOSITIVELENGTHMEASURE longitudinalBarNominalDiameter;
    protected IFCPOSITIVELENGTHMEASURE transverseBarNominalDiameter;
    /**
     * The two area fields use IFCAREAMEASURE, while the other six use IFCPOSITIVELENGTHMEASURE.
     * That type difference is what the casts at indices 13 and 14 check.
     */
    protected IFCAREAMEASURE longitudinalBarCrossSectionArea;
    protected IFCAREAMEASURE transverseBarCrossSectionArea;
    protected IFCPOSITIVELENGTHMEASURE longitudinalBarSpacing;
    protected IFCPOSITIVELENGTHMEASURE transverseBarSpacing;

    /** Length of the mesh. */
     public void setMeshLength(IFCPOSITIVELENGTHMEASURE attribute){
        // Stored as given, with no null or range check. The same object is what getAllAttributes
        // later places at index 9.
        meshLength = attribute;
     }

     /** Length of the mesh. */
     public IFCPOSITIVELENGTHMEASURE getMeshLength(){
        return meshLength;
     }

    /** Width of the mesh. */
     public void setMeshWidth(IFCPOSITIVELENGTHMEASURE attribute){
        meshWidth = attribute;
     }

     /** Width of the mesh. */
     public IFCPOSITIVELENGTHMEASURE getMeshWidth(){
        return meshWidth;
     }

    /** Nominal diameter of the longitudinal reinforcement */
     public void setLongitudinalBarNominalDiameter(IFCPOSITIVELENGTHMEASURE attribute){
        // Stored without checking it against the transverse diameter or the spacings. Each
        // measurement is independent here.
        longitudinalBarNominalDiameter = attribute;
     }

     /** Nominal diameter of the longitudinal reinforcement */
     public IFCPOSITIVELENGTHMEASURE getLongitudinalBarNominalDiameter(){
        return longitudinalBarNominalDiameter;
     }

    /** Nominal diameter of the transverse reinforcement */
     public void setTransverseBarNominalDiameter(IFCPOSITIVELENGTHMEASURE attribute){
        transverseBarNominalDiameter = attribute;
     }

     /** Nominal diameter of the transverse reinforcement */
     public IFCPOSITIVELENGTHMEASURE getTransverseBarNominalDiameter(){
        return transverseBarNominalDiameter;
     }

    /** Cross section area of the longitudinal reinforcement */
     public void setLongitudinalBarCrossSectionArea(IFCAREAMEASURE attribute){
        // Kept as given and not derived from the nominal diameter. Setting one does not update the
        // other.
        longitudinalBarCrossSectionArea = attribute;
     }

     /** Cross section area of the longitudinal reinforcement */
     public IFCAREAMEASURE getLongitudinalBarCrossSectionArea(){
        return longitudinalBarCrossSectionArea;
     }

    /** Cross section area of the transverse reinforcement */
     public void setTransverseBarCrossSectionArea(IFCAREAMEASURE attribute){
        transverseBarCrossSectionArea = attribute;
     }

     /** Cross section area of the transverse reinforcement */
     public IFCAREAMEASURE getTransverseBarCrossSectionArea(){
        return transverseBarCrossSectionArea;
     }

    /** Spacing of the longitudinal reinforcement */
     public void setLongitudinalBarSpacing(IFCPOSITIVELENGTHMEASURE attribute){
        // Stored as given. getAllAttributes returns it at index 15, just before the transverse
        // spacing at index 16.
        longitudinalBarSpacing = attribute;
     }

     /** Spacing of the longitudinal reinforcement */
     public IFCPOSITIVELENGTHMEASURE getLongitudinalBarSpacing(){
        return longitudinalBarSpacing;
     }

    /** Spacing of the transverse reinforcement */
     public void setTransverseBarSpacing(IFCPOSITIVELENGTHMEASURE attribute){
        // Last of the positional mesh attributes. A new attribute appended after it would take
        // index 17 and push the inherited relationship values one place later in getAllAttributes.
        transverseBarSpacing = attribute;
     }

     /** Spacing of the transverse reinforcement */
     public IFCPOSITIVELENGTHMEASURE getTransverseBarSpacing(){
        return transverseBarSpacing;
     }
}
