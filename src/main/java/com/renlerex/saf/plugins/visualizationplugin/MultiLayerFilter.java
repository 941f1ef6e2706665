/*
 * Accepts entities found on a set of named layers of a model supplied by a replaceable static
 * accessor, which by default is the current model of the product model handling plugin. Layer
 * names are added first. The first accept or getEntities call then resolves them once through
 * LayerFilter.collectEntities and caches the result.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * A filter that accepts the entities on the added layers of the current model.
 *
 */
@ExtensionInterface
public class MultiLayerFilter implements EntityFilterInterface
{
    public boolean addLayer(String idInput)
    {
        return this.layers.add(idInput);
    }

    public interface ModelAccessor
    {
        public SModel getModel();
    }

    @Override
    public boolean accept(Entity entity)
    {
        return getEntities().contains(entity);
    }

    public static void setModelAccessor(ModelAccessor modelAccessor)
    {
        MultiLayerFilter.modelAccessor = modelAccessor;
    }

    /**
     * The cache is filled only once, so layers added or an accessor swapped after the first lookup
     * do not change the result.
     */
    public Set<SEntity> getEntities()
    {
        if (entities == null)
            entities = LayerFilter.collectEntities(modelAccessor.getModel(), layers);

        return entities;
    }

    private static ModelAccessor modelAccessor = new ModelAccessor()
    {

        @Override
        public SModel getModel()
        {
            return ProductModelHandlingPlugin.getInstance().getCurrentModel();
        }
    };

    private final HashSet<String> layers = new HashSet<String>();
    /**
     * Transient, so a deserialized filter recomputes its entities on first use.
     */
    private transient Set<SEntity> entities = null;

    private static final long serialVersionUID = -7776472215277660143L;

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + layers.toString();
    }
}
