/*
 * Links one IFCMATERIAL to a list of classification selects and appends no inherited lists. The
 * constructor, setAllAttributes and getAllAttributes all use the order classifications first,
 * material second.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCMATERIALCLASSIFICATIONRELATIONSHIP extends SuperRoot
{
    protected List<IFCCLASSIFICATIONSELECT> materialClassifications = null;
    protected IFCMATERIAL classifiedMaterial;
    
    
    public IFCMATERIALCLASSIFICATIONRELATIONSHIP()
    {}
    
    
    public IFCMATERIALCLASSIFICATIONRELATIONSHIP(
        List<IFCCLASSIFICATIONSELECT> materialClassifications, IFCMATERIAL classifiedMaterial)
    {
        setMaterialClassifications(materialClassifications);
        setClassifiedMaterial(classifiedMaterial);
    }
    
    
    @Override
    public void setAllAttributes(List allAttributes)
    {
        // The raw cast accepts any List without checking its elements, so a wrong element only
        // fails when it is read as IFCCLASSIFICATIONSELECT.
        setMaterialClassifications((List)allAttributes.get(0));
        setClassifiedMaterial((IFCMATERIAL)allAttributes.get(1));
    }
    
    
    @Override
    public List getAllAttributes()
    {
        List allAttributes = new ArrayList();
        allAttributes.add(getMaterialClassifications());
        allAttributes.add(getClassifiedMaterial());
        return allAttributes;
    }
    
    
    public void setMaterialClassifications(
        List<IFCCLASSIFICATIONSELECT> materialClassifications)
    {
        this.materialClassifications = materialClassifications;
    }
    
    
    /**
     * A null list, as after the no-argument constructor, comes back as an immutable empty list;
     * otherwise the stored list itself is returned.
     */
    public List<IFCCLASSIFICATIONSELECT> getMaterialClassifications()
    {
        if (materialClassifications == null)
        {
            return Collections.emptyList();
        }
        else
        {
            return this.materialClassifications;
        }
    }
    
    
    public void setClassifiedMaterial(IFCMATERIAL classifiedMaterial)
    {
        this.classifiedMaterial = classifiedMaterial;
    }
    
    
    public IFCMATERIAL getClassifiedMaterial()
    {
        return this.classifiedMaterial;
    }
    
}
