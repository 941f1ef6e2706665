/*
 * Models an EXPRESS type declaration: the underlying type text, a list of item types, aggregate
 * kind and bounds, and attached rules. The addItem overloads accept enumerations, entities, simple
 * types and other types, all kept in one ordered vector. toString tolerates an unnamed type, while
 * getNameJavaString needs a name.
 */
package com.renlerex.ifc.express;

import java.util.Vector;

public class EXPRESS_Type extends EXPRESS_NamedDataType
{
    private String type;
    private Vector<EXPRESS_GenericEntity> items = new Vector<EXPRESS_GenericEntity>();
    private String reproEXPRESS = "";
    /**
     * Becomes true only through setIsAggregate, which also records the aggregate kind; nothing
     * sets it back to false.
     */
    private boolean isAggregate = false;
    private String aggregateType = "";
    private String botLimit = "";
    private String topLimit = "";
    private EXPRESS_Rule_Vector typeRules = new EXPRESS_Rule_Vector();

    private static final long serialVersionUID = 7152836447733760415L;

    public EXPRESS_Type()
    {
    }

    public EXPRESS_Type(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        // Anonymous types have a null name and print as -UNNAMED-TYPE-.
        if( name != null )
        {
            return name;
        }
        else
        {
            return "-UNNAMED-TYPE-";
        }
    }

    public void setType(String typeName)
    {
        type = typeName;
    }

    public String getType()
    {
        return type;
    }

    public void addItem(EXPRESS_Enumeration gdt)
    {
        items.addElement( gdt );
    }

    public void addItem(EXPRESS_Entity gdt)
    {
        items.addElement( gdt );
    }

    public void addItem(EXPRESS_SimpleDataType gdt)
    {
        items.addElement( gdt );
    }

    public void addItem(EXPRESS_Type gdt)
    {
        items.addElement( gdt );
    }

    /**
     * Returns the live vector; adding to it directly bypasses the type restriction of the addItem
     * overloads.
     */
    public Vector<EXPRESS_GenericEntity> getItems()
    {
        return items;
    }

    public void setReproEXPRESS(String rep)
    {
        reproEXPRESS = rep;
    }

    public String getReproEXPRESS()
    {
        return reproEXPRESS;
    }

    public void setIsAggregate(String aType)
    {
        aggregateType = aType;
        isAggregate = true;
    }

    public boolean getIsAggregate()
    {
        return isAggregate;
    }

    public String getAggregateType()
    {
        return aggregateType;
    }

    public void setBotLimit(String limit)
    {
        botLimit = limit;
    }

    public String getBotLimit()
    {
        return botLimit;
    }

    public void setTopLimit(String limit)
    {
        topLimit = limit;
    }

    public String getTopLimit()
    {
        return topLimit;
    }

    public EXPRESS_Rule_Vector getRules()
    {
        return typeRules;
    }

    public String getNameJavaString()
    {
        // Upper-cases the whole name, so IfcLabel gives IFCLABEL; for an unnamed type, getName()
        // is null and this throws NullPointerException.
        return getName().toUpperCase();
    }
}
