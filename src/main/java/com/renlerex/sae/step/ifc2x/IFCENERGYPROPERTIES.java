package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Property set definition holding an energy sequence enumeration and a free-text label for it.
 */
public class IFCENERGYPROPERTIES extends IFCPROPERTYSETDEFINITION
{
    protected IFCENERGYSEQUENCEENUM energySequence;
    protected IFCLABEL userDefinedEnergySequence;

    public IFCENERGYPROPERTIES()
    {
    }

    /**
     * Create an new object of type IFCENERGYPROPERTIES
     * @param inglobalid value for the "globalid" attribute
     * @param inownerhistory value for the "ownerhistory" attribute
     * @param inname value for the "name" attribute
     * @param indescription value for the "description" attribute
     * @param inenergysequence value for the "energysequence" attribute
     * @param inuserdefinedenergysequence value for the "userdefinedenergysequence" attribute
     */
    public IFCENERGYPROPERTIES(IFCGLOBALLYUNIQUEID inglobalid,IFCOWNERHISTORY inownerhistory,IFCLABEL inname,IFCTEXT indescription,IFCENERGYSEQUENCEENUM inenergysequence,IFCLABEL inuserdefinedenergysequence)
    {
        this.setGlobalId(inglobalid);
        this.setOwnerHistory(inownerhistory);
        this.setName(inname);
        this.setDescription(indescription);
        // The two values are stored independently; nothing here requires the label when the
        // sequence is USERDEFINED or clears it otherwise.
        this.setEnergySequence(inenergysequence);
        this.setUserDefinedEnergySequence(inuserdefinedenergysequence);
    }

    /**
     * @param attributes - An ordered list of parameters for constructing the object.
     */
    @Override
    public void setAllAttributes( List attributes )
    {
        // Six values at indices 0 to 5, in constructor order. A shorter list throws
        // IndexOutOfBoundsException and a mismatched type throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setEnergySequence((IFCENERGYSEQUENCEENUM) attributes.get(4));
        setUserDefinedEnergySequence((IFCLABEL) attributes.get(5));
    }

    /**
     * Get the values of all attributes in order.
     *
     * @return the attribute values
     */
    @Override
    public List getAllAttributes()
    {
        // Returns nine values: the six explicit attributes, then three inverse ones at indices 6
        // to 8.
        List attrlist = new ArrayList();
        attrlist.add(this.getGlobalId());
        attrlist.add(this.getOwnerHistory());
        attrlist.add(this.getName());
        attrlist.add(this.getDescription());
        attrlist.add(this.getEnergySequence());
        attrlist.add(this.getUserDefinedEnergySequence());
        attrlist.add(this.getHasAssociations());
        attrlist.add(this.getPropertyDefinitionOf());
        attrlist.add(this.getDefinesType());
        return attrlist;
    }

    /**
     * Set the value for the "energysequence" attribute.
     *
     * @param inenergysequence - the value for the "energysequence" property
     */
    public void setEnergySequence( IFCENERGYSEQUENCEENUM inenergysequence )
    {
        // Null is kept as is; no default such as NOTDEFINED is substituted.
        energySequence = inenergysequence;
    }

    /**
     * Get the value for the "energysequence" attribute.
     *
     * @return the value for the "energysequence" property.
     */
    public IFCENERGYSEQUENCEENUM getEnergySequence( )
    {
        return energySequence;
    }

    /**
     * Set the value for the "userdefinedenergysequence" attribute.
     *
     * @param inuserdefinedenergysequence - the value for the "userdefinedenergysequence" property
     */
    public void setUserDefinedEnergySequence( IFCLABEL inuserdefinedenergysequence )
    {
        userDefinedEnergySequence = inuserdefinedenergysequence;
    }

    /**
     * Get the value for the "userdefinedenergysequence" attribute.
     *
     * @return the value for the "userdefinedenergysequence" property.
     */
    public IFCLABEL getUserDefinedEnergySequence( )
    {
        return userDefinedEnergySequence;
    }

} /*EntityClass - IFCENERGYPROPERTIES*/
