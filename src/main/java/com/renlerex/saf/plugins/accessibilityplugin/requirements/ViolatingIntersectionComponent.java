/*
 * Extends a violating component with the rectangles bounding its overlaps with a tested component,
 * and renders them as report text. Callers add one box per overlap through addBoundingBox.
 * toString measures each box's longer and shorter edges via RotatingCalipers, formats the lengths
 * with the current unit setting, and fills localized patterns from the accessibility plugin's
 * resource bundle.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * {@link ViolatingIntersectionComponent} class represents a {@link ViolatingComponent} that also
 * contains information on a bounding box of the intersection of a violating component and a tested
 * component.
 */
@ExtensionInterface
public class ViolatingIntersectionComponent extends ViolatingComponent {

    /**
     * Each entry is one bounding box as a point array handed to RotatingCalipers; the list keeps
     * insertion order, which is the order the boxes appear in the text, and starts with room for
     * three.
     */
    private ArrayList<Point[]> boundingBoxes = new ArrayList<Point[]>(3);

    public ViolatingIntersectionComponent(IComponent component) {

        super(component);
    }

    public void addBoundingBox(Point[] boundingBox) {

        boundingBoxes.add(boundingBox);
    }

    @Override
    public String toString() {

        final String coord;
        final ResourceBundle rb =
                ResourceBundles.getResources(PluginResourceBundles.ACCESSIBILITY_PLUGIN.getBundleName());
        // Exactly one box uses the single-line pattern; zero or several boxes take the other
        // branch, so an empty list yields only the header with a count of 0.
        if (boundingBoxes.size() == 1) {
            final String pattern = rb.getString("ViolatingComponent.SINGLE_COMPONENT_INTERSECTION");

            final Point[] bbox = boundingBoxes.get(0);
            final Point[] longestEdgePoints = RotatingCalipers.getLongerBoundingBoxSegment(bbox);
            final Point[] shortestEdgePoints = RotatingCalipers.getShorterBoundingBoxSegment(bbox);

            // Arguments are the display name, then the longer edge length, then the shorter one; a
            // 2000 by 500 box passes 2000 and then 500 to the length format.
            coord = MessageFormat.format(pattern,
                getComponent().getDisplayNameForReport(),
                UnitSettingProxy.get()
                    .getLengthFormat()
                    .format(longestEdgePoints[0].distance(longestEdgePoints[1])),
                UnitSettingProxy.get()
                    .getLengthFormat()
                    .format(shortestEdgePoints[0].distance(shortestEdgePoints[1])));

        }

        else {
            final StringBuffer sb = new StringBuffer(60);
            final String pattern =
                    rb.getString("ViolatingComponent.MULTI_COMPONENT_INTERSECTION");
            final MessageFormat mf = new MessageFormat(pattern);
            final FieldPosition fp = new FieldPosition(0);
            // The count is passed as a string so MessageFormat inserts it without number
            // formatting; the FieldPosition is needed only by the format call's signature.
            mf.format(new Object[] {
                getComponent().getDisplayNameForReport(), Integer.toString(boundingBoxes.size()) },
                sb,
                fp);

            // The same MessageFormat is reused with the per-box pattern, appending each box's two
            // lengths to the shared buffer.
            mf.applyPattern(rb.getString("ViolatingComponent.DIMENSIONS"));

            final Iterator<Point[]> i = boundingBoxes.iterator();
            while (i.hasNext()) {
                final Point[] bbox = i.next();
                final Point[] longestEdgePoints = RotatingCalipers.getLongerBoundingBoxSegment(bbox);
                final Point[] shortestEdgePoints = RotatingCalipers.getShorterBoundingBoxSegment(bbox);

                mf.format(new Object[] {
                    UnitSettingProxy.get()
                        .getLengthFormat()
                        .format(longestEdgePoints[0].distance(longestEdgePoints[1])),
                    UnitSettingProxy.get()
                        .getLengthFormat()
                        .format(shortestEdgePoints[0].distance(shortestEdgePoints[1])) },
                    sb,
                    fp);

                // Add a line separator unless we are printing the last bounding box.
                if (i.hasNext()) {
                    sb.append('\n');
                }
            }
            coord = sb.toString();
        }

        return coord;
    }

}
