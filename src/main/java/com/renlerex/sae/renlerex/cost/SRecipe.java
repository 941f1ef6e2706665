/*
 * Recipe entity that pairs a unit with a price per unit, both stored as properties owned by the
 * recipe.
 */
package com.renlerex.sae.renlerex.cost;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SRecipe extends SEntity
{
    static final long serialVersionUID = -5924628790003306192L;

    public StringProperty unit = new StringProperty(this);

    /**
     * Kept as a double with no currency attached.
     */
    public DoubleProperty unitPrice = new DoubleProperty(this);

}
