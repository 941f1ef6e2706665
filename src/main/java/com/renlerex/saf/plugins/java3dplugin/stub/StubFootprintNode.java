/*
 * A footprint node that draws nothing: every override has an empty body except getNode, which
 * returns one empty ardor3d Node made per instance. Code that works with a FootprintNode can add
 * that node to a scene graph and call the visibility, level, grid, clipping and rendering methods
 * without any effect on the scene.
 */
package com.renlerex.saf.plugins.java3dplugin.stub;

import com.ardor3d.scenegraph.Node;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Vector3d;

@ExtensionInterface
public final class StubFootprintNode extends FootprintNode
{
    /**
     * Made once per instance and returned unchanged by getNode, so repeated calls give back the
     * same node, which gets no children here.
     */
    private final Node rootNode = new Node("FootprintRootNode");

    @Override
    public Node getNode()
    {
        return rootNode;
    }

    @Override
    protected void setVisibleImpl(boolean value)
    { }

    @Override
    protected void setLevelsVisibleImpl(Collection<Double> levels, boolean value)
    { }

    /**
     * Adds nothing to the levels collection whatever includeHidden is, so the caller gets back
     * exactly the collection it passed in.
     */
    @Override
    public void getLevels(boolean includeHidden, Collection<Double> levels)
    { }

    @Override
    protected void setVisibleImpl(double minZ, double maxZ, boolean includeMin,
                                  boolean includeMax)
    { }

    @Override
    protected void recreateShapes(HashMap<Double, LevelInfo> levels, Vector3d translation)
    { }

    @Override
    protected void recreateGridTextShapes(Map<Double, LevelInfo> levels)
    { }

    @Override
    protected void clearShapes()
    { }

    @Override
    public void updateClipping()
    { }

    @Override
    public void setFootprintRendering(boolean wireFrame, Color unselected, int lineWidth,
                                      int markerWidth)
    { }

    @Override
    public void setGridRendering(boolean load, Color unselected, Color selected, int unit,
                                 int thickness, boolean showIntersectionLabels)
    { }

    @Override
    public void spaceInfoRendering(boolean render, Color textColor)
    { }

    @Override
    public void reset()
    { }

    @Override
    protected void renderOnce()
    { }
}
