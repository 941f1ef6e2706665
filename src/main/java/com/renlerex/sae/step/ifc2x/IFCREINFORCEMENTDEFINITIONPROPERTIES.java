package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Property set definition that groups the section reinforcement properties of
 * a reinforcement definition.
 */
public class IFCREINFORCEMENTDEFINITIONPROPERTIES extends
        com.renlerex.sae.step.ifc2x.IFCPROPERTYSETDEFINITION
{
    /**
     * The type of the reinforcement definition.
     */
    protected com.renlerex.sae.step.ifc2x.IFCLABEL definitionType;

    /**
     * A set of section information given for the definition. Each section
     * definition gives a characteristic cross section of the reinforcement bars.
     */
    protected com.renlerex.sae.step.ifc2x.IFCSECTIONREINFORCEMENTPROPERTIES_VECTOR reinforcementSectionDefinitions = 
        new com.renlerex.sae.step.ifc2x.IFCSECTIONREINFORCEMENTPROPERTIES_VECTOR();

    /**
     * Constructs an empty instance of
     * IFCREINFORCEMENTDEFINITIONPROPERTIES.
     */
    public IFCREINFORCEMENTDEFINITIONPROPERTIES()
    {
    }

    /**
     * Constructs an instance of IFCREINFORCEMENTDEFINITIONPROPERTIES from its
     * attribute values.
     * 
     * @param globalId
     *            the global id
     * @param ownerHistory
     *            the owner history
     * @param name
     *            the name
     * @param description
     *            the description
     * @param definitionType
     *            the definition type
     * @param reinforcementSectionDefinitions
     *            the reinforcement section definitions
     */
    public IFCREINFORCEMENTDEFINITIONPROPERTIES(
        com.renlerex.sae.step.ifc2x.IFCGLOBALLYUNIQUEID globalId,
        com.renlerex.sae.step.ifc2x.IFCOWNERHISTORY ownerHistory,
        com.renlerex.sae.step.ifc2x.IFCLABEL name,
        com.renlerex.sae.step.ifc2x.IFCTEXT description,
        com.renlerex.sae.step.ifc2x.IFCLABEL definitionType,
        com.renlerex.sae.step.ifc2x.IFCSECTIONREINFORCEMENTPROPERTIES_VECTOR reinforcementSectionDefinitions)
    {
        // The first four setters are inherited. Every value, including null, is stored as given.
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setDefinitionType(definitionType);
        this.setReinforcementSectionDefinitions(reinforcementSectionDefinitions);
    }

    /**
     * Sets all attribute values of IFCREINFORCEMENTDEFINITIONPROPERTIES.
     * 
     * @param list
     *            list of attribute values
     */
    @Override
    public void setAllAttributes(List list)
    {
        // Indices 0 to 3 are the attributes inherited through IFCPROPERTYSETDEFINITION, 4 is the
        // definition type and 5 is the section definitions. The list needs at least six entries.
        this.setGlobalId((com.renlerex.sae.step.ifc2x.IFCGLOBALLYUNIQUEID)list.get(0));
        this.setOwnerHistory((com.renlerex.sae.step.ifc2x.IFCOWNERHISTORY)list.get(1));
        this.setName((com.renlerex.sae.step.ifc2x.IFCLABEL)list.get(2));
        this.setDescription((com.renlerex.sae.step.ifc2x.IFCTEXT)list.get(3));
        this.setDefinitionType((com.renlerex.sae.step.ifc2x.IFCLABEL)list.get(4));
        this.setReinforcementSectionDefinitions((com.renlerex.sae.step.ifc2x.IFCSECTIONREINFORCEMENTPROPERTIES_VECTOR)list.get(5));
    }

    /**
     * Returns all attribute values of IFCREINFORCEMENTDEFINITIONPROPERTIES.
     */
    @Override
    public List getAllAttributes()
    {
        // The result has nine entries. Indices 0 to 5 match setAllAttributes, while 6 to 8 come
        // from the inherited HasAssociations, PropertyDefinitionOf and DefinesType getters.
        // setAllAttributes never reads these, so a round trip leaves them unchanged.
        List list = new ArrayList();
        list.add(this.getGlobalId());
        list.add(this.getOwnerHistory());
        list.add(this.getName());
        list.add(this.getDescription());
        list.add(this.getDefinitionType());
        list.add(this.getReinforcementSectionDefinitions());
        list.add(this.getHasAssociations());
        list.add(this.getPropertyDefinitionOf());
        list.add(this.getDefinesType());
        return list;
    }

    /**
     * Sets the definition type.
     * 
     * @param value
     *            definition type value
     */
    public void setDefinitionType(com.renlerex.sae.step.ifc2x.IFCLABEL value)
    {
        // The definition type is a free label; nothing here restricts its text.
        this.definitionType = value;
    }

    /**
     * Gets the definition type.
     * 
     * @return value of the definition type
     */
    public com.renlerex.sae.step.ifc2x.IFCLABEL getDefinitionType()
    {
        return this.definitionType;
    }

    /**
     * Sets the reinforcement section definitions.
     * 
     * @param value
     *            reinforcement section definitions value
     */
    public void setReinforcementSectionDefinitions(
        com.renlerex.sae.step.ifc2x.IFCSECTIONREINFORCEMENTPROPERTIES_VECTOR value)
    {
        // Stored by reference, not copied. A null argument replaces the empty default vector, so
        // the getter can then return null.
        this.reinforcementSectionDefinitions = value;
    }

    /**
     * Gets the reinforcement section definitions.
     * 
     * @return value of the reinforcement section definitions
     */
    public com.renlerex.sae.step.ifc2x.IFCSECTIONREINFORCEMENTPROPERTIES_VECTOR getReinforcementSectionDefinitions()
    {
        // Returns the stored vector itself; adding sections through it changes this instance.
        return this.reinforcementSectionDefinitions;
    }

}
