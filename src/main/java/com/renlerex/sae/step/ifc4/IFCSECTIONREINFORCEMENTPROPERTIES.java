/*
 * Holds reinforcement data for a section. This covers start, end and transverse positions as
 * length measures, a bar role, the section properties they belong to, and a list of bar property
 * definitions. Each field is written through its setter, which both the constructor and
 * setAllAttributes call. Each is read through its getter, which getAllAttributes calls in the same
 * order before appending the inherited external-references value. The list getter maps an unset
 * list to an immutable empty one, while the other getters return null when unset.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCSECTIONREINFORCEMENTPROPERTIES
    extends IFCPREDEFINEDPROPERTIES
{
    protected IFCLENGTHMEASURE longitudinalStartPosition;
    protected IFCLENGTHMEASURE longitudinalEndPosition;
    protected IFCLENGTHMEASURE transversePosition;
    protected IFCREINFORCINGBARROLEENUM reinforcementRole;
    /**
     * Refers to an IFCSECTIONPROPERTIES object by reference, so later changes to that object's
     * type or profiles show through this one.
     */
    protected IFCSECTIONPROPERTIES sectionDefinition;
    /**
     * Stays null until set; getCrossSectionReinforcementDefinitions reports null as an empty list.
     */
    protected List<IFCREINFORCEMENTBARPROPERTIES> crossSectionReinforcementDefinitions = null;

    public IFCSECTIONREINFORCEMENTPROPERTIES()
    {
    }

    public IFCSECTIONREINFORCEMENTPROPERTIES(
        IFCLENGTHMEASURE IFCREP_longitudinalStartPosition,
        IFCLENGTHMEASURE IFCREP_longitudinalEndPosition,
        IFCLENGTHMEASURE IFCREP_transversePosition,
        IFCREINFORCINGBARROLEENUM IFCREP_reinforcementRole,
        IFCSECTIONPROPERTIES IFCREP_sectionDefinition,
        List<IFCREINFORCEMENTBARPROPERTIES> IFCREP_crossSectionReinforcementDefinitions)
    {
        setLongitudinalStartPosition(IFCREP_longitudinalStartPosition);
        setLongitudinalEndPosition(IFCREP_longitudinalEndPosition);
        setTransversePosition(IFCREP_transversePosition);
        setReinforcementRole(IFCREP_reinforcementRole);
        setSectionDefinition(IFCREP_sectionDefinition);
        setCrossSectionReinforcementDefinitions(IFCREP_crossSectionReinforcementDefinitions);
    }

    /**
     * Positions 0 to 5 map to start, end, transverse, role, section definition and bar list. Index
     * 5 is cast to a raw List, so its element types are not checked here. A wrong element only
     * fails when a caller reads it as IFCREINFORCEMENTBARPROPERTIES.
     */
    public void setAllAttributes(List SAEP_attributes)
    {
        setLongitudinalStartPosition((IFCLENGTHMEASURE)SAEP_attributes.get(0));
        setLongitudinalEndPosition((IFCLENGTHMEASURE)SAEP_attributes.get(1));
        setTransversePosition((IFCLENGTHMEASURE)SAEP_attributes.get(2));
        setReinforcementRole((IFCREINFORCINGBARROLEENUM)SAEP_attributes.get(3));
        setSectionDefinition((IFCSECTIONPROPERTIES)SAEP_attributes.get(4));
        setCrossSectionReinforcementDefinitions((List)SAEP_attributes.get(5));
    }

    /**
     * Returns seven entries: the six explicit attributes at the same indices setAllAttributes
     * reads, then getHasExternalReferences at index 6. Because index 6 is ignored on input, this
     * list can be passed back to setAllAttributes.
     */
    public List getAllAttributes()
    {
        ArrayList SAEP_list = new ArrayList();
        SAEP_list.add(getLongitudinalStartPosition());
        SAEP_list.add(getLongitudinalEndPosition());
        SAEP_list.add(getTransversePosition());
        SAEP_list.add(getReinforcementRole());
        SAEP_list.add(getSectionDefinition());
        SAEP_list.add(getCrossSectionReinforcementDefinitions());
        SAEP_list.add(getHasExternalReferences());
        return SAEP_list;
    }

    public void setLongitudinalStartPosition(IFCLENGTHMEASURE IFCREP_longitudinalStartPosition)
    {
        longitudinalStartPosition = IFCREP_longitudinalStartPosition;
    }

    public IFCLENGTHMEASURE getLongitudinalStartPosition()
    {
        return longitudinalStartPosition;
    }

    public void setLongitudinalEndPosition(IFCLENGTHMEASURE IFCREP_longitudinalEndPosition)
    {
        longitudinalEndPosition = IFCREP_longitudinalEndPosition;
    }

    public IFCLENGTHMEASURE getLongitudinalEndPosition()
    {
        return longitudinalEndPosition;
    }

    public void setTransversePosition(IFCLENGTHMEASURE IFCREP_transversePosition)
    {
        transversePosition = IFCREP_transversePosition;
    }

    public IFCLENGTHMEASURE getTransversePosition()
    {
        return transversePosition;
    }

    public void setReinforcementRole(IFCREINFORCINGBARROLEENUM IFCREP_reinforcementRole)
    {
        reinforcementRole = IFCREP_reinforcementRole;
    }

    public IFCREINFORCINGBARROLEENUM getReinforcementRole()
    {
        return reinforcementRole;
    }

    public void setSectionDefinition(IFCSECTIONPROPERTIES IFCREP_sectionDefinition)
    {
        sectionDefinition = IFCREP_sectionDefinition;
    }

    public IFCSECTIONPROPERTIES getSectionDefinition()
    {
        return sectionDefinition;
    }

    public void setCrossSectionReinforcementDefinitions(List<IFCREINFORCEMENTBARPROPERTIES> IFCREP_crossSectionReinforcementDefinitions)
    {
        crossSectionReinforcementDefinitions = IFCREP_crossSectionReinforcementDefinitions;
    }

    /**
     * When set, returns the caller-supplied list itself, so edits through either reference are
     * shared. The empty fallback throws UnsupportedOperationException on add.
     */
    public List<IFCREINFORCEMENTBARPROPERTIES> getCrossSectionReinforcementDefinitions()
    {
        if (crossSectionReinforcementDefinitions == null)
        {
            return Collections.emptyList();
        }
        return crossSectionReinforcementDefinitions;
    }
}
