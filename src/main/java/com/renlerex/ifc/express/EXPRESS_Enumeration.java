/*
 * Names an EXPRESS enumeration type and adds nothing beyond the name and inheritance data of
 * EXPRESS_NamedDataType.
 */
package com.renlerex.ifc.express;

public class EXPRESS_Enumeration extends EXPRESS_NamedDataType
{
    private static final long serialVersionUID = -1043610464713369110L;

    public EXPRESS_Enumeration()
    {
    }

    public EXPRESS_Enumeration(String name)
    {
        this.name = name;
    }
}
