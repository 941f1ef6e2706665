/*
 * SClassification is a classification entity that holds a notation and a source, and shows them as
 * its display name and string form.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Entity class for element classification.
 * 
 */
@ExtensionInterface
public class SClassification extends Entity
{
    private static final long serialVersionUID = 6574939244184004688L;

    private StringProperty notation = new StringProperty(this);
    private StringProperty source = new StringProperty(this);

    @Override
    public String toString()
    {
        return getDisplayName();
    }

    @Override
    public String getDisplayName()
    {
        // A missing value appears as the text "null" through string concatenation, for example
        // "null, 21".
        return this.source.getStringValue() + ", " + this.notation.getStringValue();
    }

    // Getters for entity properties

    public final StringProperty getNotationProperty()
    {
        return notation;
    }

    public final StringProperty getSourceProperty()
    {
        return source;
    }
}
