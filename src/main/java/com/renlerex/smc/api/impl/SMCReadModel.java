/*
 * Implements the read-only Model interface by forwarding every call, with its arguments unchanged,
 * to whatever model the wrapped SMC holds. No state is kept beyond the SMC reference, so results,
 * exceptions and the filling of caller-supplied collections all come from the underlying model.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.smc.api.model.Direction;
import com.renlerex.smc.api.model.Entity;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.RelationType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.UUID;

/**
 * {@code SMCReadModel} delegates all calls to the model of the given {@link SMC}.
 */
@ExtensionInterface
public final class SMCReadModel
    implements Model
{
    /**
     * Only the SMC is kept, not its model, so this view follows the SMC if its model changes.
     */
    private final SMC smc;

    public SMCReadModel(SMC smc)
    {
        this.smc = smc;
    }

    /**
     * Fetched again on each call instead of cached. A replaced model is used at once, and a null
     * model shows up as a NullPointerException at the call site.
     */
    private Model model()
    {
        return this.smc.getModel();
    }

    @Override
    public void filterEntities(EntityFilter filter, Collection<Entity> entities)
    {
        // Whatever the underlying model does to the passed collection is what the caller sees. No
        // copy is made here.
        model().filterEntities(filter, entities);
    }

    @Override
    public boolean filterEntity(EntityFilter filter, Entity entity)
    {
        return model().filterEntity(filter, entity);
    }

    @Override
    public boolean filterUuid(EntityFilter filter, UUID uuid)
    {
        return model().filterUuid(filter, uuid);
    }

    @Override
    public void filterUuids(EntityFilter filter, Collection<UUID> uuids)
    {
        model().filterUuids(filter, uuids);
    }

    @Override
    public void getEntities(EntityFilter filter, Collection<Entity> entities)
    {
        model().getEntities(filter, entities);
    }

    @Override
    public Entity getEntity(UUID uuid)
    {
        return model().getEntity(uuid);
    }

    @Override
    public UUID[] getModelUuids()
    {
        return model().getModelUuids();
    }

    /**
     * The three getRelated overloads differ only in shape: this one collects by relation type
     * alone, the next returns a single entity, and the last fills a collection using direction and
     * filter.
     */
    @Override
    public void getRelated(Entity property, RelationType relationType,
        Collection<Entity> entities)
    {
        model().getRelated(property, relationType, entities);
    }

    @Override
    public Entity getRelated(Entity entity, RelationType relationType, Direction direction,
        EntityFilter filter)
    {
        return model().getRelated(entity, relationType, direction, filter);
    }

    @Override
    public void getRelated(Entity entity, RelationType relationType, Direction direction,
        EntityFilter filter, Collection<Entity> entities)
    {
        model().getRelated(entity, relationType, direction, filter, entities);
    }

    @Override
    public void getRelatedByName(Entity entity, String relationName, Direction direction,
        EntityFilter filter, Collection<Entity> entities)
    {
        model().getRelatedByName(entity, relationName, direction, filter, entities);
    }

    @Override
    public void getRelationNames(Collection<String> relationNames)
    {
        model().getRelationNames(relationNames);
    }

    @Override
    public UUID getUserModelUuid()
    {
        return model().getUserModelUuid();
    }
}
