/*
 * Wraps the name of a simple EXPRESS data type. The private name is fixed at construction and
 * separate from EXPRESS_NamedDataType.
 */
package com.renlerex.ifc.express;

public class EXPRESS_SimpleDataType extends EXPRESS_GenericEntity
{
    private static final long serialVersionUID = 2747374633014639998L;

    private String name;

    public EXPRESS_SimpleDataType()
    {
    }

    public EXPRESS_SimpleDataType(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
