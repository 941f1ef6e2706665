/*
 * Reads a layout out of the XML element held by a ViewLayout and turns it into a tree of SplitImpl
 * and LayoutViewImpl objects. getSplits starts at the layout element's direct split children, and
 * parseSplit recurses into nested splits, calling parseView for each view element. Missing or
 * unreadable attributes fall back to defaults instead of failing. View ids are resolved against
 * the custom views registered with SMC.
 */
package com.renlerex.smc.api.impl.layout;

import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.layout.Layout;
import com.renlerex.smc.api.layout.LayoutView;
import com.renlerex.smc.api.layout.Split;
import com.renlerex.smc.api.ui.View;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LayoutImpl implements Layout
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final ViewLayout viewLayout;

    public LayoutImpl(ViewLayout viewLayout)
    {
        this.viewLayout = viewLayout;
    }

    public ViewLayout getViewLayout()
    {
        return this.viewLayout;
    }

    @Override
    public String getName()
    {
        return getViewLayout().getName();
    }

    @Override
    public List<Split> getSplits()
    {
        // The first layer of splits is wrapped inside a child named split as well.
        List<Element> layoutChildren = getViewLayout().getXmlElement().getChildren("split");
        // A new list is built on every call; a layout element with no split children yields an
        // empty list.
        List<Split> splits = new ArrayList<>(layoutChildren.size());

        for (Element splitElement : layoutChildren)
        {
            splits.add(parseSplit(splitElement));
        }
        return splits;
    }

    private static Split parseSplit(Element element)
    {
        String orientationString = element.getAttributeValue("orientation", "vertical");
        String weightString = element.getAttributeValue("weight", "0.0");

        double weight = 0.0;
        try
        {
            // An unparsable weight such as "abc" is logged and left at 0.0, so one bad attribute
            // never aborts reading the whole layout.
            weight = Double.parseDouble(weightString);
        }
        catch (NumberFormatException e)
        {
            logger.warn("Parsing weight {} failed.", weightString);
        }
        // Any orientation other than exactly "horizontal", including a missing one, becomes
        // VERTICAL; the comparison is case-sensitive, so "Horizontal" parses as vertical.
        Split.Orientation orientation = Split.Orientation.VERTICAL;
        if ("horizontal".equals(orientationString))
        {
            orientation = Split.Orientation.HORIZONTAL;
        }

        // Sub-splits and views are gathered in separate passes, so their relative order in the XML
        // is lost and only the order within each kind survives. LayoutUpdaterImpl writes
        // sub-splits before views, which matches this.
        Collection<Element> children = element.getChildren("split");
        Collection<Split> subSplits = new ArrayList<>(children.size());
        for (Element child : children)
        {
            subSplits.add(parseSplit(child));
        }

        children = element.getChildren("view");
        Collection<LayoutView> views = new ArrayList<>(children.size());
        for (Element child : children)
        {
            views.add(parseView(child));
        }

        return new SplitImpl(orientation, weight, subSplits, views);
    }

    private static LayoutView parseView(Element element)
    {
        String uniqueId = element.getAttributeValue("uniqueId", "undefined");
        String weightString = element.getAttributeValue("weight", "0.0");

        double weight = 0.0;
        try
        {
            weight = Double.parseDouble(weightString);
        }
        catch (NumberFormatException e)
        {
            logger.warn("Parsing weight {} failed.", weightString);
        }

        // The first registered custom view whose id equals the element's uniqueId wins; an element
        // without uniqueId is looked up as "undefined".
        for (View view : (Collection<View>)SMC.getCustomViews())
        {
            if (uniqueId.equals(view.getUniqueId()))
            {
                return new LayoutViewImpl(weight, view);
            }
        }

        // The placeholder keeps the unknown id, so writing the layout back through
        // LayoutUpdaterImpl preserves the view reference; its panel initialization does nothing.
        View view = new View() // Placeholder view when no registered custom view has the given id.
        {
            @Override
            public void initializePanel(JPanel panel)
            {

            }

            @Override
            public String getUniqueId()
            {
                return uniqueId;
            }
        };

        return new LayoutViewImpl(weight, view);
    }
}
