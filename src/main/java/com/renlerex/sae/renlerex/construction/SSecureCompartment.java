/*
 * Compartment subtype that adds one string property, stored in the field type and returned by
 * getNameProperty. It has no calculators or custom deserialization.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.StringProperty;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SSecureCompartment extends SCompartment
{
    private static final long serialVersionUID = 1440421765447383471L;

    private StringProperty type = new StringProperty(this);

    public final StringProperty getNameProperty()
    {
        return type;
    }
}
