/*
 * Immutable row value holding a related entity, whether the relation runs forward or backward, and
 * its relation kind. RelationTable stores one per row, its renderer reads direction and kind, and
 * toString supplies the cell text.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin.ui;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class RelatedComponentAndDirection
{
    private final SEntity component;
    private final boolean forward;
    private final RelationTable.RelationType type;

    public RelatedComponentAndDirection(
        SEntity component,
        boolean forward,
        RelationTable.RelationType type)
    {
        this.component = component;
        this.forward = forward;
        this.type = type;
    }

    public SEntity getComponent()
    {
        return component;
    }

    public boolean isForward()
    {
        return forward;
    }

    public RelationTable.RelationType getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return component.getDisplayName();
    }
}
