/*
 * Holds the list of components that are exceptions within a visibility setting. getComponent
 * returns the live list, which is never replaced or null.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.bcf.interfaces.IComponentVisibility;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

@ExtensionInterface
public class WExceptions implements IComponentVisibility.IExceptions
{
    private List<IComponent> components = new ArrayList<IComponent>();

    public WExceptions()
    {
    }

    @Override
    public List<IComponent> getComponent()
    {
        return this.components;
    }
}
