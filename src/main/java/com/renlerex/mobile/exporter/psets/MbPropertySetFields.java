/*
 * Key names for a property set's JSON form: its name and its props.
 */
package com.renlerex.mobile.exporter.psets;

public final class MbPropertySetFields
{
    private MbPropertySetFields()
    {
    }

    public static final String NAME = "name";

    public static final String PROPS = "props";
}
