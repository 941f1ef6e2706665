/*
 * Holds a list of color entries. Callers fill it by changing the list that getColor returns.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IComponentColoring;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is created here and never replaced, so getColor never returns null.
 */
@ExtensionInterface
public class WComponentColoring implements IComponentColoring
{
    private List<IColor> colors = new ArrayList<IColor>();

    public WComponentColoring()
    {
    }

    @Override
    public List<IColor> getColor()
    {
        return this.colors;
    }
}
