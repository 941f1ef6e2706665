/*
 * Holds one material constituent: an IFCMATERIAL with a fraction, name, description and category,
 * plus a reference to an IFCMATERIALCONSTITUENTSET. The constructor and setAllAttributes fill the
 * five attributes in one shared positional order. The set reference is assigned only through
 * setToMaterialConstituentSet. getAllAttributes lists the five attributes, then three inherited
 * lists, then that reference.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCMATERIALCONSTITUENT extends IFCMATERIALDEFINITION
{
    protected IFCLABEL name;
    protected IFCTEXT description;
    protected IFCMATERIAL material;
    protected IFCNORMALISEDRATIOMEASURE fraction;
    protected IFCLABEL category;
    /**
     * Neither constructor nor setAllAttributes fills this, and
     * IFCMATERIALCONSTITUENTSET.setMaterialConstituents does not either, so it stays null unless
     * setToMaterialConstituentSet is called.
     */
    protected IFCMATERIALCONSTITUENTSET toMaterialConstituentSet;
    
    
    public IFCMATERIALCONSTITUENT()
    {}
    
    
    public IFCMATERIALCONSTITUENT(IFCLABEL name, IFCTEXT description, IFCMATERIAL material,
        IFCNORMALISEDRATIOMEASURE fraction, IFCLABEL category)
    {
        setName(name);
        setDescription(description);
        setMaterial(material);
        setFraction(fraction);
        setCategory(category);
        
    }
    
    
    /**
     * Reads positions 0 to 4. Anything beyond is ignored, including the set reference that
     * getAllAttributes writes at index 8.
     */
    @Override
    public void setAllAttributes(List allAttributes)
    {
        setName((IFCLABEL)allAttributes.get(0));
        setDescription((IFCTEXT)allAttributes.get(1));
        setMaterial((IFCMATERIAL)allAttributes.get(2));
        setFraction((IFCNORMALISEDRATIOMEASURE)allAttributes.get(3));
        setCategory((IFCLABEL)allAttributes.get(4));
    }
    
    
    /**
     * Returns 9 entries: the five attributes at 0 to 4, inherited lists at 5 to 7, and the set
     * reference at 8, which may be null.
     */
    @Override
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();
        allAttributes.add(getName());
        allAttributes.add(getDescription());
        allAttributes.add(getMaterial());
        allAttributes.add(getFraction());
        allAttributes.add(getCategory());
        allAttributes.add(getAssociatedTo());
        allAttributes.add(getHasExternalReferences());
        allAttributes.add(getHasProperties());
        allAttributes.add(getToMaterialConstituentSet());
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
    
    
    public void setMaterial(IFCMATERIAL material)
    {
        this.material = material;
    }
    
    
    public IFCMATERIAL getMaterial()
    {
        return this.material;
    }
    
    
    public void setFraction(IFCNORMALISEDRATIOMEASURE fraction)
    {
        this.fraction = fraction;
    }
    
    
    public IFCNORMALISEDRATIOMEASURE getFraction()
    {
        return this.fraction;
    }
    
    
    public void setCategory(IFCLABEL category)
    {
        this.category = category;
    }
    
    
    public IFCLABEL getCategory()
    {
        return this.category;
    }
    
    
    public void setToMaterialConstituentSet(IFCMATERIALCONSTITUENTSET toMaterialConstituentSet)
    {
        this.toMaterialConstituentSet = toMaterialConstituentSet;
    }
    
    
    public IFCMATERIALCONSTITUENTSET getToMaterialConstituentSet()
    {
        return this.toMaterialConstituentSet;
    }
    
}
