/*
 * Reaches selection sets through the Proxies registry, for either an entity or a constraint. The
 * checking selection set stays empty unless an implementation overrides the default.
 */
package com.renlerex.proxy;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.sai.pmi.IComponent;

import java.util.Optional;

/**
 * Proxy for SelectionSet functionality
 */
public interface SelectionProxy
{
    public static SelectionProxy get(Entity entity)
    {
        return Proxies.get(entity).getSelectionProxy();
    }
    public static SelectionProxy get(Constraint constraint)
    {
        return Proxies.get(constraint).getSelectionProxy();
    }

    public default Optional<SelectionSet<IComponent>> getCheckingSelectionSet()
    {
        return Optional.empty();
    }
}
