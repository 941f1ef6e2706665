package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.proxy.DeserializationContextProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.Utils;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Abstract base class for visualization filters that depend on some entity. Stores the entity's
 * ID, and can restore the entity by ID from the current root model.
 *
 * @param <T>  The entity type that is used as reference for this filter
 */
@ExtensionInterface
public abstract class WithIdFilter<T extends Entity>
    implements EntityFilterInterface
{
    private static final long serialVersionUID = -5391851848679646896L;

    /**
     * Only the id is serialized. The entity field is transient, so it is null after
     * deserialization until getEntity looks it up again by this id.
     */
    protected final int id;

    protected transient T entity = null;

    /**
     * Create filter with entity ID. Entity can be solid, zone, storey or anything else.
     *
     * @param t  solid or other entity that this filter is associated with
     */
    protected WithIdFilter(T t)
    {
        id = t.getId();
        entity = t;
    }

    /**
     * Tells this filter which entity to use as reference.
     *
     * @param t  solid or other entity that this filter number should match
     */
    public void setEntity(T t)
    {
        entity = t;
    }

    /**
     * Tries to restore the reference entity. Is allowed to return null if not found.
     *
     * @return reference entity
     */
    public T getEntity() {
        // The lookup is skipped in headless mode. A found entity is cached, but a failed lookup
        // leaves null, so the next call searches again.
        if (entity == null && !Proxies.isHeadless()) {
            SModel rootModel = DeserializationContextProxy.getCurrentRootModel();
            if (rootModel != null) {
                // This searches every SModel under the current root model, and the first model
                // whose find returns a match wins.
                entity = getEntity(rootModel.findAll(SModel.class, Utils.ACCEPT_ALL_FILTER, false));
            }
        }

        return entity;
    }

    /**
     * The ID of the reference entity.
     *
     * @return reference entity id
     */
    public int getId()
    {
        return id;
    }

    /**
     * Finds reference entity from one of the passed array of models.
     *
     * @param models  models to search for entity
     */
    protected T getEntity(SModel[] models)
    {
        for (int i = 0; i < models.length; ++i) {
            Entity ent = models[i].find(id, false);
            if (ent != null) {
                // This cast is unchecked because of erasure, so an entity of the wrong type only
                // fails where the caller uses it as T.
                return (T)ent;
            }
        }

        return null;
    }

    @Override
    public int hashCode()
    {
        // Equality and hash use only the id and the exact class, so filters match whether or not
        // the entity is loaded. For example, id 7 hashes to 31 * 1 + 7 = 38.
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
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
        WithIdFilter other = (WithIdFilter)obj;
        if (id != other.id)
            return false;
        return true;
    }

}
