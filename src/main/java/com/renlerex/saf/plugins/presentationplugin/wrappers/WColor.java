/*
 * Pairs one color string with a list of components. getComponent returns the live list, so callers
 * add components by changing that list; there is no setter for it.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.bcf.interfaces.IComponentColoring;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

@ExtensionInterface
public class WColor implements IComponentColoring.IColor
{
    /**
     * Created empty and never replaced, so getComponent never returns null.
     */
    private List<IComponent> component = new ArrayList<IComponent>();
    private String color = null;

    public WColor()
    {
    }

    @Override
    public List<IComponent> getComponent()
    {
        return this.component;
    }

    @Override
    public String getColor()
    {
        return this.color;
    }

    @Override
    public void setColor(String color)
    {
        this.color = color;
    }
}
