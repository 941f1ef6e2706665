/*
 * Records reinforcement data for one section: two longitudinal positions, a transverse position, a
 * bar role, a section definition and a vector of bar property entries. Each field has a setter and
 * a getter that store and return the reference as it is. The full constructor and setAllAttributes
 * both route through these setters. getAllAttributes and setAllAttributes use the same six-slot
 * order, so a list returned by one can be passed back to the other.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCSECTIONREINFORCEMENTPROPERTIES extends SuperRoot
{
    protected IFCLENGTHMEASURE longitudinalStartPosition;
    protected IFCLENGTHMEASURE longitudinalEndPosition;
    protected IFCLENGTHMEASURE transversePosition;
    protected IFCREINFORCINGBARROLEENUM reinforcementRole;
    protected IFCSECTIONPROPERTIES sectionDefinition;
    /**
     * Only collection-valued field, and the only one the constructors pre-fill.
     */
    protected IFCREINFORCEMENTBARPROPERTIES_VECTOR crossSectionReinforcementDefinitions;
    
    /**
     * Only the bar-definition vector starts as an empty vector; the other five fields start null.
     */
    public IFCSECTIONREINFORCEMENTPROPERTIES() {
        this.crossSectionReinforcementDefinitions = new IFCREINFORCEMENTBARPROPERTIES_VECTOR();
    }
    
    public IFCSECTIONREINFORCEMENTPROPERTIES(final IFCLENGTHMEASURE longitudinalStartPosition, final IFCLENGTHMEASURE longitudinalEndPosition, final IFCLENGTHMEASURE transversePosition, final IFCREINFORCINGBARROLEENUM reinforcementRole, final IFCSECTIONPROPERTIES sectionDefinition, final IFCREINFORCEMENTBARPROPERTIES_VECTOR crossSectionReinforcementDefinitions) {
        // This empty vector is discarded at once by setCrossSectionReinforcementDefinitions below,
        // so passing null leaves the field null.
        this.crossSectionReinforcementDefinitions = new IFCREINFORCEMENTBARPROPERTIES_VECTOR();
        this.setLongitudinalStartPosition(longitudinalStartPosition);
        this.setLongitudinalEndPosition(longitudinalEndPosition);
        this.setTransversePosition(transversePosition);
        this.setReinforcementRole(reinforcementRole);
        this.setSectionDefinition(sectionDefinition);
        this.setCrossSectionReinforcementDefinitions(crossSectionReinforcementDefinitions);
    }
    
    @Override
    public void setAllAttributes(final List list) {
        // Slot order is 0 start position, 1 end position, 2 transverse position, 3 role, 4 section
        // definition, 5 bar definitions. The list must hold at least six entries of these types.
        // Otherwise a cast or index exception is thrown partway, and the fields before the failing
        // slot stay assigned.
        this.setLongitudinalStartPosition((IFCLENGTHMEASURE) list.get(0));
        this.setLongitudinalEndPosition((IFCLENGTHMEASURE) list.get(1));
        this.setTransversePosition((IFCLENGTHMEASURE) list.get(2));
        this.setReinforcementRole((IFCREINFORCINGBARROLEENUM) list.get(3));
        this.setSectionDefinition((IFCSECTIONPROPERTIES) list.get(4));
        this.setCrossSectionReinforcementDefinitions((IFCREINFORCEMENTBARPROPERTIES_VECTOR) list.get(5));
    }
    
    @Override
    public List getAllAttributes() {
        final ArrayList list = new ArrayList();
        list.add(this.getLongitudinalStartPosition());
        list.add(this.getLongitudinalEndPosition());
        list.add(this.getTransversePosition());
        list.add(this.getReinforcementRole());
        list.add(this.getSectionDefinition());
        list.add(this.getCrossSectionReinforcementDefinitions());
        return list;
    }
    
    /**
     * The two longitudinal positions are stored independently; this class never checks that the
     * start comes before the end.
     */
    public void setLongitudinalStartPosition(final IFCLENGTHMEASURE longitudinalStartPosition) {
        this.longitudinalStartPosition = longitudinalStartPosition;
    }
    
    public IFCLENGTHMEASURE getLongitudinalStartPosition() {
        return this.longitudinalStartPosition;
    }
    
    public void setLongitudinalEndPosition(final IFCLENGTHMEASURE longitudinalEndPosition) {
        this.longitudinalEndPosition = longitudinalEndPosition;
    }
    
    public IFCLENGTHMEASURE getLongitudinalEndPosition() {
        return this.longitudinalEndPosition;
    }
    
    public void setTransversePosition(final IFCLENGTHMEASURE transversePosition) {
        this.transversePosition = transversePosition;
    }
    
    public IFCLENGTHMEASURE getTransversePosition() {
        return this.transversePosition;
    }
    
    public void setReinforcementRole(final IFCREINFORCINGBARROLEENUM reinforcementRole) {
        this.reinforcementRole = reinforcementRole;
    }
    
    public IFCREINFORCINGBARROLEENUM getReinforcementRole() {
        return this.reinforcementRole;
    }
    
    public void setSectionDefinition(final IFCSECTIONPROPERTIES sectionDefinition) {
        this.sectionDefinition = sectionDefinition;
    }
    
    public IFCSECTIONPROPERTIES getSectionDefinition() {
        return this.sectionDefinition;
    }
    
    /**
     * The vector is kept by reference, so entries added later through the caller's reference also
     * appear in the getter's result.
     */
    public void setCrossSectionReinforcementDefinitions(final IFCREINFORCEMENTBARPROPERTIES_VECTOR crossSectionReinforcementDefinitions) {
        this.crossSectionReinforcementDefinitions = crossSectionReinforcementDefinitions;
    }
    
    public IFCREINFORCEMENTBARPROPERTIES_VECTOR getCrossSectionReinforcementDefinitions() {
        return this.crossSectionReinforcementDefinitions;
    }
}
