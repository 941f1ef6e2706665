package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.saf.plugins.dwgplugin.DwgIntegration;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;

/**
 * Relation between one relating entity and one or more related entities.
 */
@ExtensionInterface
public final class DwgRelation extends DwgItem
{
    /**
     * Only this exact, case-sensitive value switches to Groups; every other type keeps SContains.
     */
    public static final String GROUPS = "Groups";
    

    /**
     * From-relation side storage.
     */
    private final String fromId;


    /**
     * To-relation side storage. These can be many.
     */
    private final String[] toIds;


    /**
     * Relation class; defaults to SContains.
     */
    private Class relationClass = SContains.class;


    /**
     * A set of relations.
     *
     * @param relType
     *            Type of relation.
     * @param fromId
     *            Relating item.
     * @param toIds
     *            List of related items
     */
    public DwgRelation(
        final String relType,
        final long fromId,
        final long[] toIds)
    {
        // The field initializer has already set SContains, so this only overrides it for GROUPS.
        setRelationType(relType);
        this.fromId = Long.toString(fromId);
        // A null array throws here, so toIds is never null after construction.
        this.toIds = new String[toIds.length];
        for (int i = 0; i < toIds.length; ++i)
        {
            this.toIds[i] = Long.toString(toIds[i]);
        }
    }


    /**
     * A single relation.
     *
     * @param relType
     *            Type of relation.
     * @param fromId
     *            Relating item.
     * @param toId
     *            Single related item
     */
    public DwgRelation(
        final String relType,
        final long fromId,
        final long toId)
    {
        setRelationType(relType);
        this.fromId = Long.toString(fromId);
        this.toIds = new String[]{
            Long.toString(toId)
        };
    }


    /**
     * Set the relation class.
     */
    public void setRelationClass(final Class relClass)
    {
        relationClass = relClass;
    }


    /**
     * Interpret what we found.
     */
    public void setRelationType(final String relationType)
    {
        // Calling equals on the constant accepts a null type, which keeps the current class.
        if (GROUPS.equals(relationType))
        {
            setRelationClass(Groups.class);
        }
    }


    @Override
    public boolean convert(final DwgIntegration communication)
    {
        // Get the relating entity. If there is none, stop with a false result.
        final Entity from = communication.get(fromId);
        // Without the relating entity nothing is related.
        if (from == null)
        {
            return false;
        }

        // For several relations, we report some failures.
        boolean success = true;

        // Put all related items into the from entity.
        if (toIds != null)
        {
            for (int i = 0; i < toIds.length; ++i)
            {
                final Entity to = communication.get(toIds[i]);
                // Missing targets and self relations are skipped; the remaining ids are still
                // related, but the result becomes false.
                if (to == null || from == to)
                {
                    success = false;
                    continue;
                }
                from.relate(relationClass, to);
            }
        }

        // Success or failure.
        return success;
    }


    @Override
    public String toString()
    {
        return "DwgRelation class: " + relationClass + " relating: " + fromId + " related: " + Arrays.toString(toIds);
    }
}
