package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Represents the 'data columns' of a classification
 */
@ExtensionInterface
public final class EntityValues
{
    /**
     * Created lazily; until the first addEntity, getEntities returns an immutable empty list.
     */
    private List<Entity> entities = null;
    private final Object[] values;

    /**
     * Constructs a new instance with the given length of values.
     * 
     * @param length number of values
     */
    public EntityValues(int length)
    {
        values = new Object[length];
    }

    /**
     * Clones all values from the given EntityValues object (also creates a new values array)
     * 
     * @param source EntityValues object to be cloned
     */
    public EntityValues(EntityValues source)
    {
        // Copies the values only; the entity list is not carried over, and elements are shared,
        // not copied.
        values = new Object[source.values.length];
        System.arraycopy(source.values, 0, values, 0, values.length);
    }

    /**
     * @return the values
     */
    public Object[] getValues()
    {
        // Returns the live array; writing to it changes hashCode and equals, so avoid it while the
        // instance sits in a hash collection.
        return values;
    }

    /**
     * Adds an Entity to this values.
     * 
     * @param e entity to be added
     */
    public void addEntity(Entity e)
    {
        if (entities == null)
            entities = new ArrayList<Entity>();
        entities.add(e);
    }

    /**
     * Returns the list of entities that match this row.
     * 
     * @return list of entities, empty if none were added
     */
    public List<Entity> getEntities()
    {
        if (entities == null)
        {
            return Collections.emptyList();
        }
        return entities;
    }

    @Override
    public int hashCode()
    {
        // Hash and equality use values only, so rows with equal values are equal regardless of
        // their entities.
        return Arrays.hashCode(values);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EntityValues other = (EntityValues)obj;
        if (!Arrays.equals(values, other.values))
            return false;
        return true;
    }
}
