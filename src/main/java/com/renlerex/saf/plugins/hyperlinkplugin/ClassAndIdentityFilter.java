/*
 * Matches items whose runtime class is exactly a given entity class and whose identifying value,
 * read through an IdentificationType, equals a given value. The constructor fixes all three
 * fields. accept casts the item, reads its value and tests both conditions. equals and hashCode
 * use the same three fields, so equal filters behave as one key in hash collections. toString
 * shows the value next to the class's localized name.
 */
package com.renlerex.saf.plugins.hyperlinkplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ClassAndIdentityFilter implements HyperlinkFilter<Item>
{
    private static final long serialVersionUID = 4759517390556407712L;

    /**
     * Decides which identifying value is read from each entity in accept, and getType returns it.
     */
    private final IdentificationType type;
    private final Object value;
    private final Class<? extends Entity> clazz;

    public ClassAndIdentityFilter(
            Class<? extends Entity> expectedElement,
            IdentificationType byType,
            Object matching)
    {
        clazz = expectedElement;
        type = byType;
        value = matching;
    }

    @Override
    public boolean accept(Item item)
    {
        // Precondition: accept is only given Entity items, because the cast comes before the class
        // test.
        Entity currentEntity = (Entity) item;
        Object currentValue = type.getValue(currentEntity);
        // Subclasses of clazz are rejected because the class must match exactly. The value test is
        // null-safe: it matches when both values are null or the same reference, and otherwise
        // uses value.equals, so Integer 5 matches a read Integer 5 but not a Long 5.
        if (clazz.equals(item.getClass()) && (value == currentValue
                || value != null && value.equals(currentValue)))
        {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses a 31-multiplier hash over clazz, type and value, with null fields contributing 0,
        // consistent with equals over the same three fields.
        result = prime * result + (clazz == null ? 0 : clazz.hashCode());
        result = prime * result + (type == null ? 0 : type.hashCode());
        result = prime * result + (value == null ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Comparing exact classes keeps equals symmetric, so a subclass instance never equals this
        // filter.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ClassAndIdentityFilter other = (ClassAndIdentityFilter) obj;
        if (clazz == null)
        {
            if (other.clazz != null)
            {
                return false;
            }
        }
        else if (!clazz.equals(other.clazz))
        {
            return false;
        }
        if (type == null)
        {
            if (other.type != null)
            {
                return false;
            }
        }
        else if (!type.equals(other.type))
        {
            return false;
        }
        if (value == null)
        {
            if (other.value != null)
            {
                return false;
            }
        }
        else if (!value.equals(other.value))
        {
            return false;
        }
        return true;
    }

    @Override
    public Object getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        // For a value of 42 this yields "42 [" plus the localized class name plus "]". A null
        // value prints as "null".
        return value + " [" + SEntity.getLocalizedClassName(clazz) + "]";
    }

    public Class<? extends Entity> getFilterClass()
    {
        return clazz;
    }
}
