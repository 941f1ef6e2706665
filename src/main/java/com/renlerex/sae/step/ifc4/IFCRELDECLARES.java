package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class that implements an entity.
 * Definition from IAI: A declaration objectifies the declaration made between a context and 
 * related definitions. In a declaration relationship the definitions are declared in 
 * a context. It interrelates a context entity with the declared definitions.
 */
public class IFCRELDECLARES extends IFCRELATIONSHIP {

    // attributes
    /**
     * Specifies the context in which the declaration is made.
     */
    protected IFCCONTEXT relatingContext;
    /**
     * References to definitions that are declared in the given context.
     */
    protected List<IFCDEFINITIONSELECT> relatedDefinitions = null;

    /**
     * Default constructor.
     */
    public IFCRELDECLARES() { }

    /**
     * IfcRelDeclares constructor taking all attributes as parameters.
     *
     * @param globalId Id of the entity.
     * @param ownerHistory Owner history of the entity.
     * @param name Name of the entity.
     * @param description Description of the entity.
     * @param relatingContext Context that declares following definitions.
     * @param relatedDefinitions Definitions that are declared in the given context.
     */
    public IFCRELDECLARES(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCCONTEXT relatingContext, List<IFCDEFINITIONSELECT> relatedDefinitions) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setRelatingContext(relatingContext);
        setRelatedDefinitions(relatedDefinitions);
    }

    /**
     * Set all attributes of this entity.
     *
     * @param allAttributes List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatingContext - CONTEXT
     * 	RelatedDefinitions - DEFINITIONSELECT
     */
    @Override
    public void setAllAttributes(List allAttributes) {
        // Indexes must match the order written by getAllAttributes. Fewer than six entries throws
        // IndexOutOfBoundsException. An entry of the wrong type throws ClassCastException after
        // the earlier setters have already changed this entity.
        setGlobalId((IFCGLOBALLYUNIQUEID)allAttributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY)allAttributes.get(1));
        setName((IFCLABEL)allAttributes.get(2));
        setDescription((IFCTEXT)allAttributes.get(3));
        setRelatingContext((IFCCONTEXT)allAttributes.get(4));
        // The list cast is unchecked, so element types are not verified here; a wrong element only
        // fails where it is read as IFCDEFINITIONSELECT.
        setRelatedDefinitions((List<IFCDEFINITIONSELECT>)allAttributes.get(5));
    }

    /**
     * Get all attributes of this entity.
     *
     * @return List with the following attributes:
     * 	GlobalId - GLOBALLYUNIQUEID
     * 	OwnerHistory - OWNERHISTORY
     * 	Name - LABEL (optional)
     * 	Description - TEXT (optional)
     * 	RelatingContext - CONTEXT
     * 	RelatedDefinitions - DEFINITIONSELECT
     */
    @Override
    public List getAllAttributes() {
        List allAttributes = new ArrayList();

        allAttributes.add(getGlobalId());
        allAttributes.add(getOwnerHistory());
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getRelatingContext());
        // The getter turns an unset list into an empty list, so passing this result back to
        // setAllAttributes replaces null with an empty list.
        allAttributes.add(getRelatedDefinitions());

        return allAttributes;
    }

    /**
     * Set method for attribute RelatingContext.
     *
     * @param relatingContext Context that declares following definitions.
     */
    public void setRelatingContext(IFCCONTEXT relatingContext) {
        this.relatingContext = relatingContext;
    }

    /**
     * Get method for attribute RelatingContext.
     *
     * @return Context that declares following definitions.
     */
    public IFCCONTEXT getRelatingContext() {
        return this.relatingContext;
    }

    /**
     * Set method for attribute RelatedDefinitions.
     *
     * @param relatedDefinitions Definitions that are declared in the given context.
     */
    public void setRelatedDefinitions(List<IFCDEFINITIONSELECT> relatedDefinitions) {
        // The caller's list is stored without copying, so later changes to it show through this
        // entity; null means not set.
        this.relatedDefinitions = relatedDefinitions;
    }

    /**
     * Get method for attribute RelatedDefinitions.
     *
     * @return List of the definitions that are declared in the given context, empty if not set.
     */
    public List<IFCDEFINITIONSELECT> getRelatedDefinitions() {
        // Null becomes an immutable empty list so callers can iterate without a null check; adding
        // to that result throws UnsupportedOperationException.
        if (this.relatedDefinitions == null) {
            return Collections.emptyList();
        }
        return this.relatedDefinitions;
    }
}
