package com.renlerex.saf.plugins.modelhandling;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.WithClassFilter;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to proxy access to an {@link SEntity} where the current instance may be replaced between
 * proxy creation and proxy use.
 * <p>
 * Please note the proxy uses the current model from {@link ProductModelHandlingPlugin#getInstance()} in
 * order to resolve the entity.
 * </p>
 */
@ExtensionInterface
class SEntityProxy extends WithClassFilter<SEntity>
{
    private static final Logger logger = LoggerFactory.getLogger(SEntityProxy.class);
    private static final long serialVersionUID = 1617816795940602606L;
    /**
     * Only the identifiers and the concrete class are kept, not the entity itself. This lets the
     * proxy outlive a replaced entity instance.
     */
    private final String uniqueId;
    private final int id;

    /**
     * Creates the proxy based on the given {@link SEntity}
     * <p>
     * This operation is not reference to any particular model version, however the proxied class
     * will be the same as given in parameter.
     *
     * @param entity The entity to proxy
     */
    SEntityProxy(final SEntity entity)
    {
        super(SEntity.class);
        this.uniqueId = entity.getUniqueId();
        this.id = entity.getId();
        // Narrows the class filter from SEntity to the given entity's own class.
        setEntityClass((Class) entity.getClass());
    }

    /**
     * Resolves the proxy into an instance of the entity.
     * <p>
     * The instance is derived from {@link ProductModelHandlingPlugin#getCurrentModel()}
     *
     * @return Specific model component or null
     */
    SEntity resolveEntity()
    {
        // Looks the entity up again on every call, in whatever model is current at that moment.
        // Only the first match is returned.
        final Enumeration entities =
                ProductModelHandlingPlugin.getInstance().getCurrentModel().getEntities(this);
        if (entities.hasMoreElements())
        {
            return (SEntity) entities.nextElement();
        }
        else
        {
            // Reached when the current model has no entity with both this id and this unique id.
            logger.error("Couldn't resolve component: {}", this.uniqueId);
            return null;
        }
    }

    @Override
    public boolean accept(final Entity entity)
    {
        // Both ids must match. The cast assumes only SEntity instances are passed to this filter.
        return (this.id == entity.getId() && this.uniqueId.equals(((SEntity) entity).getUniqueId()));
    }
}
