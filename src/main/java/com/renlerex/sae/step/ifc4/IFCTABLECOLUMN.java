/*
 * Describes one table column by identifier, name, description, unit and reference path, and
 * converts these to and from a positional list. The constructor, setAllAttributes and
 * getAllAttributes all use that order at indexes 0 to 4. getAllAttributes adds nothing after them,
 * so its five-entry result can be passed straight back into setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTABLECOLUMN extends SuperRoot
{
    
    public IFCTABLECOLUMN() {}

    public IFCTABLECOLUMN(IFCIDENTIFIER _identifier, IFCLABEL _name, IFCTEXT _description, IFCUNIT _unit, IFCREFERENCE _referencePath)
    {
        setIdentifier(_identifier);
        setName(_name);
        setDescription(_description);
        setUnit(_unit);
        setReferencePath(_referencePath);
    }

    /**
     * Needs at least five entries, and a shorter list throws IndexOutOfBoundsException. The
     * setters run in index order, so a bad entry stops the update partway. For example, a
     * non-IFCUNIT at index 3 throws ClassCastException after identifier, name and description are
     * already replaced, leaving unit and reference path unchanged.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setIdentifier((IFCIDENTIFIER) attributes.get(0));
        setName((IFCLABEL) attributes.get(1));
        setDescription((IFCTEXT) attributes.get(2));
        setUnit((IFCUNIT) attributes.get(3));
        setReferencePath((IFCREFERENCE) attributes.get(4));
    }

    @Override
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        
        attributes.add(getIdentifier());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getUnit());
        attributes.add(getReferencePath());
        
        return attributes;
    }

    protected IFCIDENTIFIER identifier;
    public void setIdentifier(IFCIDENTIFIER value) {identifier = value;}
    public IFCIDENTIFIER getIdentifier() {return identifier;}

    protected IFCLABEL name;
    public void setName(IFCLABEL value) {name = value;}
    public IFCLABEL getName() {return name;}

    protected IFCTEXT description;
    public void setDescription(IFCTEXT value) {description = value;}
    public IFCTEXT getDescription() {return description;}

    protected IFCUNIT unit;
    public void setUnit(IFCUNIT value) {unit = value;}
    public IFCUNIT getUnit() {return unit;}

    protected IFCREFERENCE referencePath;
    public void setReferencePath(IFCREFERENCE value) {referencePath = value;}
    public IFCREFERENCE getReferencePath() {return referencePath;}

}
