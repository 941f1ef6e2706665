/*
 * Accepts entities whose runtime class was registered with addClass. Matching uses the exact
 * class, so a subclass of a registered class is rejected unless it is added itself. With no
 * classes added, nothing is accepted.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashSet;

@ExtensionInterface
public class MultiClassFilter implements EntityFilterInterface
{
    public void addClass(Class<? extends Entity> clazz)
    {
        this.classes.add(clazz);
    }

    @Override
    public boolean accept(Entity entity)
    {
        return classes.contains(entity.getClass());
    }

    private final HashSet<Class<? extends Entity>> classes = new HashSet<Class<? extends Entity>>();

    private static final long serialVersionUID = -1426551377256906788L;
}
