/*
 * Holds a view and its weight within a split, and works out the view's current on-screen state.
 * getState uses getAllComponents to walk the component tree of the application frame and looks up
 * the perspective view with the same unique id. It then reports how the matching ViewPane is
 * shown. A view the perspective does not know, or whose pane is missing or not shown, counts as
 * hidden.
 */
package com.renlerex.smc.api.impl.layout;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.ViewPane;
import com.renlerex.smc.api.layout.LayoutView;
import com.renlerex.smc.api.ui.View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LayoutViewImpl implements LayoutView
{
    private final double weight;
    private final View view;

    public LayoutViewImpl(double weight, View view)
    {
        this.weight = weight;
        this.view = view;
    }

    @Override
    public View getView()
    {
        return view;
    }

    @Override
    public double getWeight()
    {
        return weight;
    }

    @Override
    public LayoutView.State getState()
    {
        PerspectivePanel perspectivePanel = Application.getApplication().getPerspective().getPerspectivePanel();
        Window[] windows = Window.getWindows();
        List<Component> allFrameComponents = new ArrayList<>();

        // Collect all components contained in the application frame.
        for (Window window : windows)
        {
            // Only the first ApplicationFrame among the open windows is searched; with none, no
            // pane can match and the result is HIDDEN.
            if (window instanceof ApplicationFrame)
            {
                allFrameComponents.addAll(getAllComponents(window));
                break;
            }
        }

        // The set drops duplicate entries; the first view whose id equals this view's id is used.
        Set<IView> views = new HashSet<>(Arrays.asList(perspectivePanel.getPerspective().getViews()));
        IView iView = null;
        for (IView innerView : views)
        {
            if (innerView.getUniqueId().equals(getView().getUniqueId()))
            {
                iView = innerView;
                break;
            }
        }
        if (iView == null)
        {
            return LayoutView.State.HIDDEN;
        }

        for (Component component : allFrameComponents)
        {
            if (component instanceof ViewPane)
            {
                ViewPane viewPane = (ViewPane)component;
                if (iView.getUniqueId().equals(viewPane.getView().getUniqueId()))
                {
                    // Checks run in a fixed order, so a docked pane reports DOCKED even if it is
                    // also maximized. A matching pane that is none of the three is skipped and the
                    // scan goes on.
                    if (viewPane.isDocked())
                    {
                        return LayoutView.State.DOCKED;
                    }
                    else if (viewPane.isMaximized())
                    {
                        return LayoutView.State.MAXIMIZED;
                    }
                    else if (viewPane.isVisible())
                    {
                        return LayoutView.State.UNDOCKED;
                    }
                }
            }
        }
        return LayoutView.State.HIDDEN;
    }

    /**
     * Collects descendants depth-first, each component before its own children: a container
     * holding A (which holds A1) and B gives [A, A1, B]. The container itself is not included.
     */
    public static List<Component> getAllComponents(final Container container)
    {
        final Component[] comps = container.getComponents();
        List<Component> components = new ArrayList<>();
        for (final Component comp : comps)
        {
            components.add(comp);
            if (comp instanceof Container)
            {
                components.addAll(getAllComponents((Container)comp));
            }
        }
        return components;
    }
}
