package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that implements an entity.
 * Definition from IAI: Defines the property set template (IfcPropertySetTemplate) that is used 
 * by property set definitions (IfcPropertySetDefinition).
 */
public class IFCRELDEFINESBYTEMPLATE extends IFCRELDEFINES {

    // attributes
    /**
     * References to the IfcPropertySetDefinition entity that shall use the property set template 
     * as defined in RelatingTemplate.
     */
    protected List<IFCPROPERTYSETDEFINITION> relatedPropertySets = null;
    /**
     * Template that describes the properties and quantities that need to be supplied in the according 
     * instance of the IfcPropertySetDefinition entity, as defined by the set of RelatedPropertySets.
     */
    protected IFCPROPERTYSETTEMPLATE relatingTemplate;

    /**
     * Default constructor.
     */
    public IFCRELDEFINESBYTEMPLATE() { }

    /**
     * IfcRelDefinesByTemplate constructor taking all attributes as parameters.
     *
     * @param globalId Id of the entity.
     * @param ownerHistory Owner history of the entity.
     * @param name Name of the entity.
     * @param description Description of the entity.
     * @param relatedPropertySets References to the IfcPropertySetDefinition entity that shall use
     * the property set template.
     * @param relatingTemplate Template that describes the properties and quantities that need to
     * be supplied.
     */
    public IFCRELDEFINESBYTEMPLATE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
            IFCLABEL name, IFCTEXT description, List<IFCPROPERTYSETDEFINITION> relatedPropertySets,
            IFCPROPERTYSETTEMPLATE relatingTemplate) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatedPropertySets(relatedPropertySets);
        setRelatingTemplate(relatingTemplate);
    }

    /**
     * Set all attributes of this entity.
     *
     * @param allAttributes List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatedPropertySets - PROPERTYSETDEFINITION
     * 	RelatingTemplate - PROPERTYSETTEMPLATE
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Indexes must match getAllAttributes: property sets at 4, template at 5. A list with
        // fewer than six entries throws IndexOutOfBoundsException. A wrong type throws
        // ClassCastException after earlier setters have applied their values.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        // Unchecked cast; the list elements are not verified as IFCPROPERTYSETDEFINITION here,
        // only where they are read.
        setRelatedPropertySets((List<IFCPROPERTYSETDEFINITION>)allAttributes.get(4));
        setRelatingTemplate((IFCPROPERTYSETTEMPLATE)allAttributes.get(5));
    }

    /**
     * Get all attributes of this entity.
     *
     * @return List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatedPropertySets - PROPERTYSETDEFINITION
     * 	RelatingTemplate - PROPERTYSETTEMPLATE
     */
    @Override
    public List getAllAttributes() {
        List allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        // An unset list is written as an empty list, never null, so positional consumers and a
        // later setAllAttributes receive an empty list.
        allAttributes.add(getRelatedPropertySets());
        allAttributes.add(getRelatingTemplate());

        return allAttributes;
    }

    /**
     * Set method for attribute RelatedPropertySets.
     *
     * @param relatedPropertySets References to the IfcPropertySetDefinition entity that shall use
     * the property set template.
     */
    public void setRelatedPropertySets(List<IFCPROPERTYSETDEFINITION> relatedPropertySets) {
        // The list reference is stored directly without copying, so the caller and this entity
        // share it; null means not set.
        this.relatedPropertySets = relatedPropertySets;
    }

    /**
     * Get method for attribute RelatedPropertySets.
     *
     * @return List of references to the IfcPropertySetDefinition entity that shall use
     * the property set template, empty if not set.
     */
    public List<IFCPROPERTYSETDEFINITION> getRelatedPropertySets() {
        // Null maps to an immutable empty list, and adding to it throws
        // UnsupportedOperationException. A set list comes back as the same shared object.
        if (this.relatedPropertySets == null) {
            return Collections.emptyList();
        }
        return this.relatedPropertySets;
    }

    /**
     * Set method for attribute RelatingTemplate.
     *
     * @param relatingTemplate Template that describes the properties and quantities that need to
     * be supplied.
     */
    public void setRelatingTemplate(IFCPROPERTYSETTEMPLATE relatingTemplate) {
        this.relatingTemplate = relatingTemplate;
    }

    /**
     * Get method for attribute RelatingTemplate.
     *
     * @return Template that describes the properties and quantities that need to be supplied.
     */
    public IFCPROPERTYSETTEMPLATE getRelatingTemplate() {
        return this.relatingTemplate;
    }
}
