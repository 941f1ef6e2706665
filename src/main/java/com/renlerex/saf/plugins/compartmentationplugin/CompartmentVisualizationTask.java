/*
 * Draws a set of compartments into a VisualizationInterface. Each compartment's floor area is
 * added as a colored footprint at its storey's bottom elevation, and fire compartments also get a
 * label with their rating. The elements that bound the compartments are then recolored or shown
 * again. visualize drives the whole process: while it loops over the compartments it gathers their
 * bounding elements and storeys, then passes them to applyElementVisualization and, if the
 * supplier says so, to setOtherElementsTransparent. Call setCompartments before visualize, because
 * visualize replaces the collection with an empty set when it finishes.
 */
package com.renlerex.saf.plugins.compartmentationplugin;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SFireCompartment;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSecureCompartment;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.function.Supplier;

import javax.vecmath.Color3f;

@ExtensionInterface
public class CompartmentVisualizationTask
    extends VisualizationTask
{
    /**
     * Fire walls found by applyElementVisualization are recolored with this color. Compartment
     * footprints use the three colors below, chosen by getCompartmentColor.
     */
    final private static Color3f fireWallColor = new Color3f(0.8f, 0.3f, 0f);
    final private static Color3f fireCompartmentColor = new Color3f(1f, 0, 0);
    final private static Color3f defaultCompartmentColor = new Color3f(0, 0.6f, 0);
    final private static Color3f secureCompartmentColor = new Color3f(0, 0, 1f);

    /**
     * This font is used both to measure a fire-rating label and to draw it. The size shown on
     * screen comes from the height passed to addText, not from the 76 here.
     */
    final private static Font textFont = new Font("Dialog", Font.PLAIN, 76);

    /**
     * This is created lazily the first time a label is measured, and then shared by every
     * instance.
     */
    private static FontMetrics fontMetrics = null;

    private static FontMetrics getCachedFontMetrics()
    {
        if (fontMetrics == null)
            fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(textFont);

        return fontMetrics;
    }

    /**
     * This is a raw collection, so visualize skips any entry that is not an SCompartment.
     */
    private Collection compartments = null;
    /**
     * When true, visualize clears earlier visualizations and highlights, hides the footprints and
     * hides every element before showing the bounding ones again.
     */
    private boolean clearOtherVisualizations = false;
    /**
     * This is queried once per visualize call, after all drawing is done. When it returns true,
     * walls and columns that do not bound a compartment are made transparent.
     */
    private final Supplier<Boolean> makeOthersTransparent;

    public CompartmentVisualizationTask(boolean clearOther, Supplier<Boolean> setTransparent)
    {
        this.clearOtherVisualizations = clearOther;
        this.makeOthersTransparent = setTransparent;
    }

    public void setClearOtherVisualizations(boolean clear)
    {
        this.clearOtherVisualizations = clear;
    }

    public void setCompartments(Collection compartments)
    {
        this.compartments = compartments;
    }

    @Override
    public void visualize(VisualizationInterface vi)
    {
        // Clearing happens before the empty check, so a call with no compartments still wipes the
        // view when clearing is enabled.
        if (clearOtherVisualizations)
        {
            vi.clearVisualizations();
            vi.resetHighlighted();
        }

        if (compartments == null || compartments.isEmpty())
            return;

        if (clearOtherVisualizations)
        {
            vi.setFootprintsVisible(false);
        }

        // These sets remove duplicates, so a wall shared by two adjacent compartments is handled
        // only once. The capacities are only sizing hints.
        final Set boundedBySet = new HashSet(101);
        final Set storeySet = new HashSet(31);
        for (Object compartmentObject : compartments)
        {
            if (compartmentObject instanceof SCompartment)
            {
                final SCompartment compartment = (SCompartment) compartmentObject;

                boundedBySet.addAll(compartment.getRelated(SBoundedBy.class, true));

                final SortedSet containedStoreys = compartment.getRelated(
                    SContains.class,
                    false,
                    SBuildingStorey.class);
                storeySet.addAll(containedStoreys);

                // The first storey in sorted order is the reference storey. A compartment with no
                // storey is drawn at elevation 0.
                final SBuildingStorey containingStorey =
                    containedStoreys.isEmpty() ? null : (SBuildingStorey) containedStoreys.first();

                Area compartmentArea = LayoutPlugin.getArea(compartment);

                if (!compartmentArea.isEmpty())
                {
                    double refZ = 0;
                    if (containingStorey != null)
                    {
                        refZ = QtoUtils.getBottomElevation(containingStorey, false);
                    }

                    // Footprints are enabled within 500 units either side of the reference
                    // elevation. For example, refZ 3000 enables the band from 2500 to 3500.
                    vi.setFootprintsVisible(refZ - 500, refZ + 500, true);
                    vi.addArea(compartmentArea, refZ, getCompartmentColor(compartment), 0.7f);

                    if (compartment instanceof SFireCompartment)
                    {
                        SFireCompartment fc = (SFireCompartment) compartment;
                        String fireRating = fc.getUseClassProperty().getStringValue();
                        if (fireRating != null && fireRating.length() > 0)
                        {
                            // Long ratings are shortened. A 40-character rating becomes its first
                            // 30 characters followed by "...", which is 33 characters.
                            if (fireRating.length() > 30)
                            {
                                fireRating = fireRating.substring(0, 30) + "...";
                            }

                            FontMetrics metrics = getCachedFontMetrics();
                            // The rectangle search receives the label's measured width and height
                            // at the 76-point font size.
                            int h = metrics.getAscent() + metrics.getDescent();
                            int w = metrics.stringWidth(fireRating);
                            Rectangle2D r = LayoutPlugin.findLargestInscribedRectangle(
                                compartmentArea, w, h, 0.5, 0.5);

                            // A null result means no rectangle was found, and the label is
                            // skipped.
                            if (r != null)
                            {
                                // The text height is 30% of the rectangle's height, clamped to the
                                // range 50 to 1000. A height of 2000 gives 600, a height of 100
                                // gives 30 which is raised to 50, and a height of 5000 gives 1500
                                // which is capped at 1000.
                                double height = Math.max(50, Math.min(1000, 0.3 * r.getHeight()));
                                vi.addText(fireRating, textFont, Color.RED,
                                    new Point(r.getCenterX(), r.getCenterY(), refZ),
                                    height);
                            }
                        }
                    }
                }
            }
        }

        if (!boundedBySet.isEmpty())
        {
            if (clearOtherVisualizations)
            {
                // hide all elements; the bounding ones are shown again below
                vi.setVisible(false);
            }

            applyElementVisualization(vi, boundedBySet);
        }

        // This runs even when no bounding elements were found. In that case every wall and column
        // of the involved storeys counts as "other".
        if (this.makeOthersTransparent.get())
        {
            setOtherElementsTransparent(vi, boundedBySet, storeySet);
        }

        // Replacing the collection makes a repeated call without setCompartments stop at the empty
        // check.
        compartments = Collections.EMPTY_SET;
    }

    /**
     * The fire check comes first, so an object that passes both instanceof tests gets the fire
     * color.
     */
    private Color3f getCompartmentColor(SCompartment compartment)
    {
        Color3f color = defaultCompartmentColor;

        if (compartment instanceof SFireCompartment)
        {
            color = fireCompartmentColor;
        }
        else if (compartment instanceof SSecureCompartment)
        {
            color = secureCompartmentColor;
        }

        return color;
    }

    private void setOtherElementsTransparent(
        VisualizationInterface vi,
        Set boundedBySet,
        Set storeySet)
    {
        // walls and columns of the involved storeys that do not bound a compartment
        final Set otherSet = new HashSet();

        for (Object storyObject : storeySet)
        {
            // The cast holds because visualize fills storeySet only with results filtered to
            // SBuildingStorey.
            final SBuildingStorey storey = (SBuildingStorey) storyObject;
            for (Object elementObject : storey.getRelated(SContains.class, true, SWall.class))
            {
                if (!boundedBySet.contains(elementObject))
                    otherSet.add(elementObject);
            }

            for (Object elementObject : storey.getRelated(SContains.class, true, SColumn.class))
            {
                if (!boundedBySet.contains(elementObject))
                    otherSet.add(elementObject);
            }
        }

        if (!otherSet.isEmpty())
        {
            vi.setTransparent(otherSet);
        }
    }

    /**
     * Sorts the bounding elements into fire walls, which get the fire-wall color, and all other
     * elements, whose colors are reset and which are made visible. Objects related by SFills to
     * openings in bounding walls are also made visible, which matters after visualize has hidden
     * everything.
     */
    private void applyElementVisualization(VisualizationInterface vi, Set boundedBySet)
    {
        final List otherSet = new ArrayList(boundedBySet.size());
        final List fireWallSet = new ArrayList();
        final List fillSet = new ArrayList();

        for (Object element : boundedBySet)
        {
            if (element instanceof SWall)
            {
                SWall wall = (SWall) element;

                // Openings are only collected for walls. Their fills are gathered so they reappear
                // together with the walls they sit in.
                final SortedSet openings = wall.getRelated(SVoids.class, false, SOpening.class);
                for (Iterator i = openings.iterator(); i.hasNext(); )
                {
                    SOpening opening = (SOpening) i.next();
                    fillSet.addAll(opening.getRelated(SFills.class, false));
                }
            }

            // An element that is not an SElement, or is not recognized as a fire wall, is placed
            // in the other list.
            if (element instanceof SElement && SFireCompartment.isFireWall((SElement) element))
            {
                fireWallSet.add(element);
            }
            else
            {
                otherSet.add(element);
            }
        }

        if (!fireWallSet.isEmpty())
        {
            vi.setColors(fireWallSet, fireWallColor, 0f);
        }

        if (!otherSet.isEmpty())
        {
            // Colors are reset before the elements are made visible, so these elements are not
            // drawn with the fire-wall color.
            vi.resetColors(otherSet);
            vi.setVisible(otherSet, true);
        }

        if (!fillSet.isEmpty())
        {
            vi.setVisible(fillSet, true);
        }
    }
}
