/*
 * Groups a name, a description and a list of IFCMATERIALCONSTITUENT entries. The constructor and
 * setAllAttributes set these three in one positional order. getAllAttributes returns them in that
 * order followed by three inherited lists, six entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCMATERIALCONSTITUENTSET extends IFCMATERIALDEFINITION
{
    protected IFCLABEL name;
    protected IFCTEXT description;
    protected List<IFCMATERIALCONSTITUENT> materialConstituents = null;
    
    
    public IFCMATERIALCONSTITUENTSET()
    {}
    
    
    public IFCMATERIALCONSTITUENTSET(IFCLABEL name, IFCTEXT description,
        List<IFCMATERIALCONSTITUENT> materialConstituents)
    {
        setName(name);
        setDescription(description);
        setMaterialConstituents(materialConstituents);
        
    }
    
    
    @Override
    public void setAllAttributes(List allAttributes)
    {
        setName((IFCLABEL)allAttributes.get(0));
        setDescription((IFCTEXT)allAttributes.get(1));
        // Raw cast: any List is accepted, and its elements are only checked as
        // IFCMATERIALCONSTITUENT when they are read.
        setMaterialConstituents((List)allAttributes.get(2));
    }
    
    
    @Override
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getMaterialConstituents());
        allAttributes.add(getAssociatedTo());
        allAttributes.add(getHasExternalReferences());
        allAttributes.add(getHasProperties());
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
    
    
    /**
     * Stores the list as given, without setting toMaterialConstituentSet on any of the
     * constituents.
     */
    public void setMaterialConstituents(List<IFCMATERIALCONSTITUENT> materialConstituents)
    {
        this.materialConstituents = materialConstituents;
    }
    
    
    /**
     * Null, the state after the no-argument constructor, yields an immutable empty list; a stored
     * list is returned itself.
     */
    public List<IFCMATERIALCONSTITUENT> getMaterialConstituents()
    {
        if (materialConstituents == null)
        {
            return Collections.emptyList();
        }
        else
        {
            return this.materialConstituents;
        }
    }
    
}
