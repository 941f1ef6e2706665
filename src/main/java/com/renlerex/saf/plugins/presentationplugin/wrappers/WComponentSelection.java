/*
 * Holds the list of selected components. getComponent returns the live list for callers to fill.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.bcf.interfaces.IComponentSelection;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is created here and never replaced, so getComponent never returns null.
 */
@ExtensionInterface
public class WComponentSelection implements IComponentSelection
{
    private List<IComponent> components = new ArrayList<IComponent>();

    public WComponentSelection()
    {
    }

    @Override
    public List<IComponent> getComponent()
    {
        return this.components;
    }
}
