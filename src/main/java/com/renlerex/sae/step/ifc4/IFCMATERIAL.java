/*
 * Holds a material with three stored attributes (name, description, category) and three
 * relationship lists of its own. The constructor and setAllAttributes fill only the three
 * attributes, in that positional order, while each list is assigned through its own setter.
 * getAllAttributes reports the attributes, then three inherited lists, then the three own lists.
 * Each own-list getter turns an unset list into an empty one, so callers can iterate without a
 * null check.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCMATERIAL extends IFCMATERIALDEFINITION
{
    protected IFCLABEL name;
    protected IFCTEXT description;
    protected IFCLABEL category;
    /**
     * These three lists start as null, and their getters report null as an immutable empty list.
     */
    protected List<IFCMATERIALDEFINITIONREPRESENTATION> hasRepresentation = null;
    protected List<IFCMATERIALRELATIONSHIP> isRelatedWith = null;
    protected List<IFCMATERIALRELATIONSHIP> relatesTo = null;
    
    
    public IFCMATERIAL()
    {}
    
    
    public IFCMATERIAL(IFCLABEL name, IFCTEXT description, IFCLABEL category)
    {
        setName(name);
        setDescription(description);
        setCategory(category);
    }
    
    
    /**
     * Reads positions 0 to 2 only, leaving the relationship lists as they were.
     */
    @Override
    public void setAllAttributes(List allAttributes)
    {
        setName((IFCLABEL)allAttributes.get(0));
        setDescription((IFCTEXT)allAttributes.get(1));
        setCategory((IFCLABEL)allAttributes.get(2));
    }
    
    
    /**
     * Returns 9 entries: 0 to 2 mirror setAllAttributes, 3 to 5 come from inherited getters, and 6
     * to 8 are this class's lists.
     */
    @Override
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getCategory());
        allAttributes.add(getAssociatedTo());
        allAttributes.add(getHasExternalReferences());
        allAttributes.add(getHasProperties());
        allAttributes.add(getHasRepresentation());
        allAttributes.add(getIsRelatedWith());
        allAttributes.add(getRelatesTo());
        return allAttributes;
    }
    
    
    public void setName(IFCLABEL name)
    {
        this.name = name;
    }
    
    
    public IFCLABEL getName()
    {
        return this.name;
    }
    
    
    public void setDescription(IFCTEXT description)
    {
        this.description = description;
    }
    
    
    public IFCTEXT getDescription()
    {
        return this.description;
    }
    
    
    public void setCategory(IFCLABEL category)
    {
        this.category = category;
    }
    
    
    public IFCLABEL getCategory()
    {
        return this.category;
    }
    
    
    public void setHasRepresentation(
        List<IFCMATERIALDEFINITIONREPRESENTATION> hasRepresentation)
    {
        this.hasRepresentation = hasRepresentation;
    }
    
    
    /**
     * The result of Collections.emptyList() throws UnsupportedOperationException on add, so a
     * caller must call setHasRepresentation before adding entries. A list that has been set is
     * returned itself, so later changes to it show here. Passing null to the setter brings back
     * the empty result.
     */
    public List<IFCMATERIALDEFINITIONREPRESENTATION> getHasRepresentation()
    {
        if (hasRepresentation == null)
        {
            return Collections.emptyList();
        }
        else
        {
            return this.hasRepresentation;
        }
    }
    
    
    public void setIsRelatedWith(List<IFCMATERIALRELATIONSHIP> isRelatedWith)
    {
        this.isRelatedWith = isRelatedWith;
    }
    
    
    public List<IFCMATERIALRELATIONSHIP> getIsRelatedWith()
    {
        if (isRelatedWith == null)
        {
            return Collections.emptyList();
        }
        else
        {
            return this.isRelatedWith;
        }
    }
    
    
    public void setRelatesTo(List<IFCMATERIALRELATIONSHIP> relatesTo)
    {
        this.relatesTo = relatesTo;
    }
    
    
    public List<IFCMATERIALRELATIONSHIP> getRelatesTo()
    {
        if (relatesTo == null)
        {
            return Collections.emptyList();
        }
        else
        {
            return this.relatesTo;
        }
    }
    
}
