/*
 * Models a tendon reinforcing element as eight optional values of its own, added to the attributes
 * handled by IFCREINFORCINGELEMENT. The constructor and setAllAttributes fill the same seventeen
 * positions in the same order: the first nine through inherited setters, the last eight through
 * the setters here. getAllAttributes writes those seventeen back in that order and then appends
 * further values from inherited getters. No setter checks its argument, so any field may be null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTENDON extends IFCREINFORCINGELEMENT {
    /**
     * These fields take positions 9 to 16 of both attribute lists, in declaration order; the
     * no-argument constructor leaves all eight null.
     */
    protected IFCTENDONTYPEENUM             predefinedType;
    protected IFCPOSITIVELENGTHMEASURE      nominalDiameter;
    protected IFCAREAMEASURE                crossSectionArea;
    protected IFCFORCEMEASURE               tensionForce;
    protected IFCPRESSUREMEASURE            preStress;
    protected IFCNORMALISEDRATIOMEASURE     frictionCoefficient;
    protected IFCPOSITIVELENGTHMEASURE      anchorageSlip;
    protected IFCPOSITIVELENGTHMEASURE      minCurvatureRadius;

    /**
     * Leaves all fields unset until setters or setAllAttributes assign them.
     */
    public IFCTENDON() {
    }

    /**
     * Assigns each parameter through its setter in parameter order, so the result matches
     * setAllAttributes given the same seventeen values as a list. Nothing is validated, and null
     * arguments are stored as null.
     */
    public IFCTENDON(
            IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, 
            IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, 
            IFCLABEL steelGrade, IFCTENDONTYPEENUM predefinedType, IFCPOSITIVELENGTHMEASURE nominalDiameter, IFCAREAMEASURE crossSectionArea, 
            IFCFORCEMEASURE tensionForce, IFCPRESSUREMEASURE preStress, IFCNORMALISEDRATIOMEASURE frictionCoefficient, 
            IFCPOSITIVELENGTHMEASURE anchorageSlip, IFCPOSITIVELENGTHMEASURE minCurvatureRadius) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
        this.setObjectPlacement(objectPlacement);
        this.setRepresentation(representation);
        this.setTag(tag);
        this.setSteelGrade(steelGrade);
        this.setPredefinedType(predefinedType);
        this.setNominalDiameter(nominalDiameter);
        this.setCrossSectionArea(crossSectionArea);
        this.setTensionForce(tensionForce);
        this.setPreStress(preStress);
        this.setFrictionCoefficient(frictionCoefficient);
        this.setAnchorageSlip(anchorageSlip);
        this.setMinCurvatureRadius(minCurvatureRadius);
    }

    /**
     * Reads positions 0 to 16 only. For example, index 12 must hold an IFCFORCEMEASURE for
     * setTensionForce. An entry of another type throws ClassCastException, and a list of fewer
     * than seventeen entries throws on get. Earlier setters have already run when a later position
     * fails, so a failed call can leave the object partly updated.
     */
    @Override
    public void setAllAttributes(List attributes) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        this.setName((IFCLABEL) attributes.get(2));
        this.setDescription((IFCTEXT) attributes.get(3));
        this.setObjectType((IFCLABEL) attributes.get(4));
        this.setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        this.setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        this.setTag((IFCIDENTIFIER) attributes.get(7));
        this.setSteelGrade((IFCLABEL) attributes.get(8));
        this.setPredefinedType((IFCTENDONTYPEENUM) attributes.get(9));
        this.setNominalDiameter((IFCPOSITIVELENGTHMEASURE) attributes.get(10));
        this.setCrossSectionArea((IFCAREAMEASURE) attributes.get(11));
        this.setTensionForce((IFCFORCEMEASURE) attributes.get(12));
        this.setPreStress((IFCPRESSUREMEASURE) attributes.get(13));
        this.setFrictionCoefficient((IFCNORMALISEDRATIOMEASURE) attributes.get(14));
        this.setAnchorageSlip((IFCPOSITIVELENGTHMEASURE) attributes.get(15));
        this.setMinCurvatureRadius((IFCPOSITIVELENGTHMEASURE) attributes.get(16));
    }

    /**
     * Builds a new list of forty-three entries. Indices 0 to 16 mirror setAllAttributes, and
     * indices 17 to 42 hold the results of inherited getters from getHasAssignments to
     * getHasSurfaceFeatures. Passing this list to setAllAttributes restores only the first
     * seventeen; the rest are ignored.
     */
    @Override
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getObjectType());
        attributes.add(this.getObjectPlacement());
        attributes.add(this.getRepresentation());
        attributes.add(this.getTag());
        attributes.add(this.getSteelGrade());
        attributes.add(this.getPredefinedType());
        attributes.add(this.getNominalDiameter());
        attributes.add(this.getCrossSectionArea());
        attributes.add(this.getTensionForce());
        attributes.add(this.getPreStress());
        attributes.add(this.getFrictionCoefficient());
        attributes.add(this.getAnchorageSlip());
        attributes.add(this.getMinCurvatureRadius());
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getIsDeclaredBy());
        attributes.add(this.getDeclares());
        attributes.add(this.getIsTypedBy());
        attributes.add(this.getIsDefinedBy());
        attributes.add(this.getReferencedBy());
        attributes.add(this.getPositionedRelativeTo());
        attributes.add(this.getReferencedInStructures());
        attributes.add(this.getFillsVoids());
        attributes.add(this.getConnectedTo());
        attributes.add(this.getIsInterferedByElements());
        attributes.add(this.getInterferesElements());
        attributes.add(this.getHasProjections());
        attributes.add(this.getHasOpenings());
        attributes.add(this.getIsConnectionRealization());
        attributes.add(this.getProvidesBoundaries());
        attributes.add(this.getConnectedFrom());
        attributes.add(this.getContainedInStructure());
        attributes.add(this.getHasCoverings());
        attributes.add(this.getHasSurfaceFeatures());
        return attributes;
    }

    /**
     * Stored as given. nominalDiameter, anchorageSlip and minCurvatureRadius share the
     * IFCPOSITIVELENGTHMEASURE type, so swapping them in a call still compiles but puts the values
     * at the wrong positions among 10, 15 and 16.
     */
    public void setPredefinedType(IFCTENDONTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }
    
    public IFCTENDONTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

    public void setNominalDiameter(IFCPOSITIVELENGTHMEASURE nominalDiameter) {
        this.nominalDiameter = nominalDiameter;
    }
    
    public IFCPOSITIVELENGTHMEASURE getNominalDiameter() {
        return this.nominalDiameter;
    }

    public void setCrossSectionArea(IFCAREAMEASURE crossSectionArea) {
        this.crossSectionArea = crossSectionArea;
    }
    
    public IFCAREAMEASURE getCrossSectionArea() {
        return this.crossSectionArea;
    }

    public void setTensionForce(IFCFORCEMEASURE tensionForce) {
        this.tensionForce = tensionForce;
    }
    
    public IFCFORCEMEASURE getTensionForce() {
        return this.tensionForce;
    }

    public void setPreStress(IFCPRESSUREMEASURE preStress) {
        this.preStress = preStress;
    }
    
    public IFCPRESSUREMEASURE getPreStress() {
        return this.preStress;
    }

    /**
     * The coefficient is kept as an IFCNORMALISEDRATIOMEASURE object; this setter applies no range
     * check of its own.
     */
    public void setFrictionCoefficient(IFCNORMALISEDRATIOMEASURE frictionCoefficient) {
        this.frictionCoefficient = frictionCoefficient;
    }
    
    public IFCNORMALISEDRATIOMEASURE getFrictionCoefficient() {
        return this.frictionCoefficient;
    }

    public void setAnchorageSlip(IFCPOSITIVELENGTHMEASURE anchorageSlip) {
        this.anchorageSlip = anchorageSlip;
    }
    
    public IFCPOSITIVELENGTHMEASURE getAnchorageSlip() {
        return this.anchorageSlip;
    }

    public void setMinCurvatureRadius(IFCPOSITIVELENGTHMEASURE minCurvatureRadius) {
        this.minCurvatureRadius = minCurvatureRadius;
    }
    
    public IFCPOSITIVELENGTHMEASURE getMinCurvatureRadius() {
        return this.minCurvatureRadius;
    }

}
