/*
 * Lists, adds and selects the layouts of the current perspective panel, identifying each layout by
 * its name.
 */
package com.renlerex.smc.api.impl.layout;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.smc.api.layout.Layout;
import com.renlerex.smc.api.layout.Layouts;

import java.util.ArrayList;
import java.util.List;

public class LayoutsImpl implements Layouts
{
    /**
     * The unique name of a layout is used as the identifier of the layout.
     *
     */
    @Override
    public List<Layout> getLayouts()
    {
        List<Layout> layouts = new ArrayList<>();
        for (ViewLayout viewLayout : Application.getApplication().getPerspective().getPerspectivePanel().getViewLayouts())
        {
            // A fresh LayoutImpl wraps each ViewLayout on every call, in the panel's order.
            layouts.add(new LayoutImpl(viewLayout));
        }
        return layouts;
    }

    @Override
    public void addLayout(Layout layout)
    {
        // Only the name of the given layout is used; its splits are not copied into the new
        // ViewLayout.
        Application.getApplication().getPerspective().getPerspectivePanel().addViewLayout(new ViewLayout(layout.getName(), null));
    }

    @Override
    public void switchToLayout(String name)
    {
        PerspectivePanel perspectivePanel = Application.getApplication().getPerspective().getPerspectivePanel();

        // The first layout whose name matches is selected, and an unknown name leaves the
        // selection as it is. name must not be null, since equals is called on it.
        for (ViewLayout viewLayout : perspectivePanel.getViewLayouts())
        {
            if (name.equals(viewLayout.getName()))
            {
                perspectivePanel.setSelectedLayout(viewLayout);
                return;
            }
        }
    }
}
