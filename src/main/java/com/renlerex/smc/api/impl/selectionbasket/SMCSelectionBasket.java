/*
 * Bridges the API selection basket to the SelectionPlugin singleton, passing components through
 * only when they are IComponent instances.
 */
package com.renlerex.smc.api.impl.selectionbasket;

import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.selectionbasket.SelectionBasket;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public final class SMCSelectionBasket implements SelectionBasket
{
    @Override
    public void set(Collection<Component> components)
    {
        // Components that are not IComponent instances are dropped without notice, so the plugin
        // selection may end up smaller than the given collection.
        final Collection<IComponent> iComponents = components
                .stream()
                .filter(component -> component instanceof IComponent)
                .map(component -> (IComponent) component)
                .collect(Collectors.toList());
        SelectionPlugin.getInstance().setSelection(iComponents);
    }

    @Override
    public Set<Component> get()
    {
        // Returns a new HashSet copy, so editing the result does not change the plugin's
        // selection.
        return new HashSet<>(SelectionPlugin.getInstance().getSelection());
    }
}
