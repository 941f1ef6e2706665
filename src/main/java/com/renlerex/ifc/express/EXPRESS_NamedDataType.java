/*
 * Base class for named EXPRESS items. It holds the name, which subclass constructors assign
 * directly, and records whether the item was inherited and from which entity. clone returns a
 * shallow copy.
 */
package com.renlerex.ifc.express;

public class EXPRESS_NamedDataType extends EXPRESS_GenericEntity
{
    private static final long serialVersionUID = -8435052909958731789L;

    /**
     * Name of the data type; can be null for an anonymous type.
     */
    protected String name;
    private boolean inherited = false;
    /**
     * Independent of the inherited flag; setting one does not set the other.
     */
    private EXPRESS_Entity inheritedFrom = null;

    @Override
    public Object clone()
    {
        // Object.clone has already copied name, inherited and inheritedFrom; the setters store the
        // same values again.
        EXPRESS_NamedDataType out = (EXPRESS_NamedDataType)super.clone();
        out.setName( getName() );
        out.setInherited( isInherited() );
        return out;
    }

    public String getName()
    {
        return name;
    }
    
    public String getNameTitleCase()
    {
    	// Upper-cases only the first character: ifcWall becomes IfcWall. An empty name throws
    	// StringIndexOutOfBoundsException, and a null name throws NullPointerException.
    	return Character.toUpperCase(getName().charAt(0)) + getName().substring(1);
    }

    public void setName(String newName)
    {
        name = newName;
    }

    public void setInherited( boolean inherited )
    {
        this.inherited = inherited;
    }

    public boolean isInherited()
    {
        return inherited;
    }

    public void setInheritedFrom(EXPRESS_Entity inhr)
    {
        inheritedFrom = inhr;
    }

    public EXPRESS_Entity getInheritedFrom()
    {
        return inheritedFrom;
    }
}
