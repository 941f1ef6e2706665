/*
 * Groups the component data of a viewpoint: a component list, plus visibility, selection, view
 * setup hints and coloring. Each part is created eagerly, so a new instance is ready to fill. Only
 * getVisibility recreates its part after a setter has stored null; the other getters then return
 * null.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.bcf.interfaces.IComponentColoring;
import com.renlerex.bcf.interfaces.IComponentSelection;
import com.renlerex.bcf.interfaces.IComponentVisibility;
import com.renlerex.bcf.interfaces.IComponents;
import com.renlerex.bcf.interfaces.IViewSetupHints;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

@ExtensionInterface
public class WComponents implements IComponents
{
    /**
     * Created here and never replaced; callers change it through getComponent.
     */
    private List<IComponent> components = new ArrayList<IComponent>();
    private IComponentVisibility visibility = new WComponentVisibility();
    private IComponentSelection selection = new WComponentSelection();
    /**
     * A separate object from the hints in the nested WComponentVisibility, whose hints start null.
     */
    private IViewSetupHints viewSetupHints = new WViewSetupHints();
    private IComponentColoring coloring = new WComponentColoring();

    public WComponents()
    {
    }

    @Override
    public List<IComponent> getComponent()
    {
        return this.components;
    }

    @Override
    public IViewSetupHints getViewSetupHints()
    {
        return this.viewSetupHints;
    }

    @Override
    public void setViewSetupHints(IViewSetupHints viewSetupHints)
    {
        this.viewSetupHints = viewSetupHints;
    }

    @Override
    public IComponentSelection getSelection()
    {
        return this.selection;
    }

    @Override
    public void setSelection(IComponentSelection selection)
    {
        this.selection = selection;
    }

    /**
     * Replaces a null visibility with a new WComponentVisibility (default visible, no exceptions),
     * so this getter never returns null.
     */
    @Override
    public IComponentVisibility getVisibility()
    {
        if (visibility == null) {
            visibility = new WComponentVisibility();
        }

        return visibility;
    }

    @Override
    public void setVisibility(IComponentVisibility visibility)
    {
        this.visibility = visibility;
    }

    @Override
    public IComponentColoring getColoring()
    {
        return this.coloring;
    }

    @Override
    public void setColoring(IComponentColoring coloring)
    {
        this.coloring = coloring;
    }
}
