/*
 * Filters entities by the model they belong to, keeping one shared filter per model id in a static
 * map. Both create and readResolve consult that map, so a factory call and a deserialized copy
 * yield the registered filter when one exists. accept compares an entity's parent model id with
 * the stored id.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;

@ExtensionInterface
public final class ModelFilter extends WithIdFilter<SModel>
{
    private ModelFilter(SModel model)
    {
        super(model);
    }

    public static ModelFilter create(SModel model)
    {
        Integer key = model.getId();
        ModelFilter filter = instances.get(key);
        if (filter == null)
        {
            filter = new ModelFilter(model);
            instances.put(key, filter);
        }
        return filter;
    }

    /**
     * Registers a deserialized filter if none exists for its id, and otherwise swaps it for the
     * existing one, so each id keeps a single instance.
     */
    @SuppressWarnings("unused")
    private Object readResolve()
    {
        ModelFilter filter = instances.get(this.id);
        if (filter == null)
        {
            instances.put(this.id, this);
            filter = this;
        }
        return filter;
    }

    @Override
    public boolean accept(Entity entity)
    {
        return entity.getParentModel() != null && entity.getParentModel().getId() == this.id;
    }

    @Override
    public String toString()
    {
        return "ModelFilter [" + getEntity() + "]";
    }

    @Override
    public SModel getEntity(SModel[] es)
    {
        for (int i = 0; i < es.length; ++i)
        {
            if (es[i].getId() == this.id)
                return es[i];
        }
        return null;
    }

    private static HashMap<Integer, ModelFilter> instances = new HashMap<Integer, ModelFilter>();

    private static final long serialVersionUID = 1497510337868362468L;
}
