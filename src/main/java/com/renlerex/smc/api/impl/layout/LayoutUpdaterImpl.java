/*
 * Rewrites one named layout of the current perspective panel from a list of splits. update first
 * finds the XML element that holds the existing layouts. It then rebuilds the panel's layout list,
 * swapping each layout whose name matches for a new ViewLayout built by createLayoutElement,
 * createSplitElement and createViewElement, and finally reselects the rewritten layout. The XML
 * written here uses the same element and attribute names that LayoutImpl reads back.
 */
package com.renlerex.smc.api.impl.layout;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.smc.api.layout.Layout;
import com.renlerex.smc.api.layout.LayoutUpdater;
import com.renlerex.smc.api.layout.LayoutView;
import com.renlerex.smc.api.layout.Split;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom2.Element;

public class LayoutUpdaterImpl implements LayoutUpdater
{
    @Override
    public void update(Layout layout, List<Split> splits)
    {
        PerspectivePanel perspectivePanel = Application.getApplication().getPerspective().getPerspectivePanel();
        List<ViewLayout> viewLayouts = new ArrayList<>();
        // XMLElement which contains all layouts.
        Element parent = null;
        // Takes the parent of the first layout element that has one; it stays null when no layout
        // element is attached, and the new element is then left unattached.
        for (ViewLayout viewLayout : perspectivePanel.getViewLayouts())
        {
            if (viewLayout.getXmlElement().getParentElement() != null)
            {
                parent = viewLayout.getXmlElement().getParentElement();
                break;
            }
        }
        // Replace the layout with the same name by a new ViewLayout built from the given splits.
        for (ViewLayout viewLayout : perspectivePanel.getViewLayouts())
        {
            // Order is kept, because a matching layout is replaced in place. If no name matches,
            // nothing is added; if several layouts share the name, each is replaced by its own new
            // element.
            if (viewLayout.getName().equals(layout.getName()))
            {
                viewLayouts.add(new ViewLayout(createLayoutElement(parent, layout.getName(), splits)));
            }
            else
            {
                viewLayouts.add(viewLayout);
            }
        }

        // The selection is cleared before the list is swapped, so the panel does not keep a
        // selection pointing at the replaced ViewLayout; afterwards the first layout with the name
        // is selected.
        perspectivePanel.setSelectedLayout(null);
        perspectivePanel.setViewLayouts(viewLayouts);
        for (ViewLayout viewLayout : perspectivePanel.getViewLayouts())
        {
            if (viewLayout.getName().equals(layout.getName()))
            {
                perspectivePanel.setSelectedLayout(viewLayout);
                break;
            }
        }
    }

    /**
     * The new element is appended under the same parent as the other layouts, when there is one.
     * Later updates can then find that parent through it.
     */
    private static Element createLayoutElement(Element parent, String name, Collection<Split> splits)
    {
        Element layoutElement = new Element("layout");
        layoutElement.setAttribute("name", name);
        for (Split split : splits)
        {
            layoutElement.addContent(createSplitElement(split));
        }
        if (parent != null)
        {
            parent.addContent(layoutElement);
        }
        return layoutElement;
    }

    private static Element createSplitElement(Split split)
    {
        Element layoutElement = new Element("split");
        // String.valueOf writes a weight such as 0.25 as "0.25", which Double.parseDouble in
        // LayoutImpl reads back unchanged.
        layoutElement.setAttribute("weight", String.valueOf(split.getWeight()));
        // Every orientation other than VERTICAL, a null one included, is written as "horizontal".
        if (Split.Orientation.VERTICAL == split.getOrientation())
        {
            layoutElement.setAttribute("orientation", "vertical");
        }
        else
        {
            layoutElement.setAttribute("orientation", "horizontal");
        }
        // All sub-splits are written before all views, so a split read back lists each kind in the
        // same order.
        for (Split subSplit : split.getSubSplits())
        {
            layoutElement.addContent(createSplitElement(subSplit));
        }
        for (LayoutView view : split.getViews())
        {
            layoutElement.addContent(createViewElement(view));
        }
        return layoutElement;
    }

    private static Element createViewElement(LayoutView view)
    {
        Element viewElement = new Element("view");
        viewElement.setAttribute("weight", String.valueOf(view.getWeight()));
        viewElement.setAttribute("uniqueId", view.getView().getUniqueId());
        return viewElement;
    }
}
