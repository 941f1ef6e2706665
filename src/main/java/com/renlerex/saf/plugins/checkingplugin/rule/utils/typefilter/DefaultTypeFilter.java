/*
 * Accepts an entity when its type, read through IdentificationType.TYPE, satisfies
 * Operators.MATCHES against the filter's target type; with no target type, every entity passes.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.utils.typefilter;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Filter that matches components by their type.
 */

@SuppressWarnings("PMD.CommentRequired")
@ExtensionInterface
public class DefaultTypeFilter extends AbstractTypeFilter
{
    private static final long serialVersionUID = 5010486366105638870L;

    public DefaultTypeFilter(String type)
    {
        super(type);
    }

    @Override
    public boolean accept(Entity comp)
    {
        boolean accept = true;
        // A null or blank target becomes an empty string here, which leaves accept at true.
        String filterType = getTargetType() != null ? getTargetType().toString().trim() : "";
        if (filterType.length() > 0)
        {
            Object componentType = IdentificationType.TYPE.getValue(comp);
            accept = Operators.MATCHES.accept(componentType, this.getTargetType());
        }
        return accept;
    }
}
