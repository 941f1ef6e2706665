package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Comparator;

/**
 * A comparator to compare {@link Entity}s by their index property.
 *
 */
@ExtensionInterface
public class IndexComparator implements Comparator
{
    @Override
    public int compare(Object e1, Object e2)
    {
        // Raw comparator; anything that is not an Entity throws ClassCastException.
        Entity entity1 = (Entity)e1;
        Entity entity2 = (Entity)e2;
        // Sorts in ascending index order.
        return entity1.getIndex().getIntValue() - entity2.getIndex().getIntValue();
    }
}
