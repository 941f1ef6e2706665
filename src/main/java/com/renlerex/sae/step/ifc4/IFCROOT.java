package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the attribute classes shown here. Subclass constructors and setAllAttributes place
 * globalId, ownerHistory, name and description at positions 0 to 3.
 */
public class IFCROOT extends SuperRoot
{
    /**
    * globalId
    *
    * "Globally unique identifier of this object instance. This 128 bit GUID can either
be allocated by the software (object instance) that created the respective object
or it can be assigned by a user. In case of user assignment, it is the responsibility
of the user to make the assignment unique."
*
    *
    */
    protected IFCGLOBALLYUNIQUEID globalId;

    /**
    * ownerHistory
    *
    * "Link to optional IfcOwnerHistory entity if history tracking is desired. The
ownership history may be ignored if the same information is provided for all
instances of this class, using OwnerHistory in IfcProject or IfcProjectLibrary"
 * 
 *
    *
    */
    protected IFCOWNERHISTORY ownerHistory;

    /**
    * name
    *
    * "Name of the instance as used by the engineer or architect, using an
application specific name that can be later used as an identifier in the user
interface."
*
    *
    */
    protected IFCLABEL name;

    /**
    * description
    *
    * "Description of the instance. The text given in the description is generally
inherited across related objects. The description is determined by the user, it
may be left as NULL if not known or available."
 * 
 * description
    *
    */
    protected IFCTEXT description;

    /**
     * Constructors
     */
    public IFCROOT()
    {
        super();
    }

    /**
     * Values go through the setters rather than straight into the fields, so a subclass that
     * overrides a setter already runs during construction. Any argument may be null.
     */
    public IFCROOT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description)
    {
        super();
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
    }

    /**
     * Set all attributes
     * @param attrs  list to get values from
     */
    @Override
    public void setAllAttributes(List attrs )
    {
        // attrs needs at least four entries in this order. A shorter list throws
        // IndexOutOfBoundsException and a wrongly typed entry throws ClassCastException. A null
        // entry is accepted and leaves that attribute null.
        setGlobalId((IFCGLOBALLYUNIQUEID) attrs.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attrs.get(1));
        setName((IFCLABEL) attrs.get(2));
        setDescription((IFCTEXT) attrs.get(3));
    }

    /**
     * Get all attributes
     * @return List of attributes
     */
    @Override
    public List getAllAttributes()
    {
        // Holds the same four attributes in the order setAllAttributes reads them, so this list
        // can be passed back to it unchanged.
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        return attrs;
    }

    /**
     * Set value of attribute globalId
     */
    public void setGlobalId(IFCGLOBALLYUNIQUEID value)
    {
        this.globalId = value;
    }

    /**
     * Get value of attribute globalId
     * @return globalId
     */
    public IFCGLOBALLYUNIQUEID getGlobalId()
    {
        return this.globalId;
    }

    /**
     * Get the string value of attribute globalId, or null if it is not set
     */
    public String getGuid()
    {
        // Returns null rather than throwing when no globalId has been set.
        return this.globalId != null ? this.globalId.getValue() : null;
    }

    /**
     * Set value of attribute ownerHistory
     */
    public void setOwnerHistory(IFCOWNERHISTORY value)
    {
        this.ownerHistory = value;
    }

    /**
     * Get value of attribute ownerHistory
     * @return ownerHistory
     */
    public IFCOWNERHISTORY getOwnerHistory()
    {
        return this.ownerHistory;
    }

    /**
     * Set value of attribute name
     */
    public void setName(IFCLABEL value)
    {
        this.name = value;
    }

    /**
     * Get value of attribute name
     * @return name
     */
    public IFCLABEL getName()
    {
        return this.name;
    }

    /**
     * Set value of attribute description
     */
    public void setDescription(IFCTEXT value)
    {
        this.description = value;
    }

    /**
     * Get value of attribute description
     * @return description
     */
    public IFCTEXT getDescription()
    {
        return this.description;
    }

}
