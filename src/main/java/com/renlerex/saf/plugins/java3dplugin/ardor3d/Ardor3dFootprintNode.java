/*
 * Builds and maintains an Ardor3D scene-graph branch that draws footprint data by display level.
 * Each level gets its own child node under one root, and footprintLookup records that child's
 * index by level. Each level node holds group nodes tagged in their user data with a NodeKey, one
 * group each for footprint lines, grid lines, the three kinds of grid text and space-info text.
 * recreateShapes rebuilds the whole branch, and recreateGridTextShapes swaps only the grid text
 * groups. The visibility methods switch level nodes' cull hints, while the styling and clipping
 * methods walk every level and act on the groups that match a key. Level and group nodes all start
 * culled, so nothing shows until a visibility or styling call enables it.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.math.ColorRGBA;
import com.ardor3d.math.type.ReadOnlyVector3;
import com.ardor3d.renderer.Camera;
import com.ardor3d.renderer.ContextManager;
import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.state.BlendState;
import com.ardor3d.renderer.state.ClipState;
import com.ardor3d.renderer.state.ZBufferState;
import com.ardor3d.scenegraph.Line;
import com.ardor3d.scenegraph.MeshData;
import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.Spatial;
import com.ardor3d.scenegraph.hint.CullHint;
import com.ardor3d.scenegraph.hint.LightCombineMode;
import com.ardor3d.scenegraph.hint.PickingHint;
import com.ardor3d.scenegraph.hint.SceneHints;
import com.ardor3d.util.geom.BufferUtils;
import com.renlerex.proxy.preference.UserPreference;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Ardor3D implementation of a node for representing a footprint model.
 * <p>
 * Node hierarchy:
 * <pre>
 * |- rootNode
 *       |- oneLevelNode_1 (double-values of the visible level)
 *       |       |- nodeForKey_LineSegments
 *       |       |     |- LineSegments
 *       |       |
 *       |       |- nodeForKey_Texts
 *       |       |     |- Texts
 *       |       |
 *       |       |- nodeForKey_SpaceInfo
 *       |             |- SpaceInfoTexts
 *       |
 *       |- oneLevelNode_n
 *             |- nodeForKey_LineSegments
 *             |     |- LineSegments
 *             |
 *             |- nodeForKey_Texts
 *             |     |- Texts
 *             |
 *             |- nodeForKey_SpaceInfo
 *                   |- SpaceInfoTexts
 * </pre>
 */
@ExtensionInterface
public final class Ardor3dFootprintNode
    extends FootprintNode
{
    /**
     * A disabled clip state shared by all instances; it is placed on groups whose clipping is
     * switched off, replacing the shared clip state on those groups.
     */
    private static final ClipState hiddenClipState = new ClipState();
    /**
     * Shared by every section-point text group of every instance; it is configured once in the
     * static block.
     */
    private static final ZBufferState depthState = new ZBufferState();
    /**
     * The root for footprint nodes.
     */
    private final Node rootNode = new Node("FootprintRootNode");
    /**
     * Maps a level value to its child index in rootNode. The indices stay valid because
     * clearShapes empties both together, and rebuilds append levels in order. Removals in
     * detachChildWithKey only touch grandchildren. A level missing here has no node and is skipped
     * by every lookup.
     */
    private final Map<Double, Integer> footprintLookup = new HashMap<>();

    /**
     * Null until setClipState is called; while it is null, updateClipping does nothing.
     */
    private ClipState clipState;

    static
    {
        hiddenClipState.setEnabled(false);

        // This is to place grid section point label texts "always" on top, meaning they are always visible and don't get overlapped by the footprint line.
        depthState.setWritable(false);
        depthState.setFunction(ZBufferState.TestFunction.Always);
    }

    public Ardor3dFootprintNode()
    {
        // Use dynamic cull hint instead of inherited to enable explicit switching of cull mode.
        rootNode.getSceneHints().setCullHint(CullHint.Dynamic);

        // The root is pickable and unlit, and it is sorted into the footprint render bucket.
        rootNode.getSceneHints().setPickingHint(PickingHint.Pickable, true);
        rootNode.getSceneHints().setLightCombineMode(LightCombineMode.Off);
        rootNode.getSceneHints().setRenderBucketType(RenderBuckets.FOOTPRINT);

        // The root gets a default depth state; section-point text groups override it with
        // depthState.
        ZBufferState zBufferState = new ZBufferState();
        rootNode.setRenderState(zBufferState);

        // Standard alpha blending: result = source * alpha + destination * (1 - alpha). This makes
        // the alpha computed from the transparency percentage visible on lines.
        BlendState blendState = new BlendState();
        blendState.setBlendEnabled(true);
        blendState.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
        blendState.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);
        rootNode.setRenderState(blendState);
    }

    @Override
    public Node getNode()
    {
        return rootNode;
    }

    /**
     * Visible maps to Dynamic, which lets the renderer cull by bounds, and hidden maps to Always;
     * the index must name an existing root child.
     */
    private void setChildVisible(int child, boolean visible)
    {
        synchronized (rootNode)
        {
            CullHint cullHint = visible ? CullHint.Dynamic : CullHint.Always;
            rootNode.getChild(child).getSceneHints().setCullHint(cullHint);
        }
    }

    /**
     * Only Dynamic counts as visible; any other hint, such as Inherit, reports hidden.
     */
    private boolean isChildVisible(int child)
    {
        synchronized (rootNode)
        {
            return rootNode.getChild(child).getSceneHints().getCullHint() == CullHint.Dynamic;
        }
    }

    @Override
    protected void setLevelsVisibleImpl(Collection<Double> levels, boolean visible)
    {
        synchronized (rootNode)
        {
            // Stale data is refreshed only when showing; hiding never triggers an update.
            if (visible && !isUpToDate)
            {
                update();
            }
            if (this.levels.isEmpty())
            {
                return;
            }
            for (Double level : levels)
            {
                // Requested levels that have no node are ignored silently.
                Integer keyIndex = footprintLookup.get(level);
                if (keyIndex != null)
                {
                    setChildVisible(keyIndex, visible);
                }
            }
        }
    }

    /**
     * Appends to the caller's collection without clearing it, in the order of this.levels; levels
     * without a node are left out in both modes.
     */
    @Override
    public void getLevels(boolean visible, Collection<Double> levels)
    {
        synchronized (rootNode)
        {
            for (Double level : this.levels)
            {
                Integer keyIndex = footprintLookup.get(level);
                if (keyIndex == null)
                {
                    continue;
                }
                if (isChildVisible(keyIndex) == visible)
                {
                    levels.add(level);
                }
            }
        }
    }

    /**
     * The range is inclusive. For levels 0, 3 and 6 with range [2, 5] and visible true, level 3 is
     * shown; with exclusive set, 0 and 6 are hidden, and without it they keep their state. Unlike
     * the other visibility methods, the update here runs before the lock is taken.
     */
    @Override
    protected void setVisibleImpl(double levelMin, double levelMax, boolean visible, boolean exclusive)
    {
        if (visible && !isUpToDate)
        {
            update();
        }
        synchronized (rootNode)
        {
            for (Double level : this.levels)
            {
                if (level < levelMin || level > levelMax)
                {
                    if (exclusive)
                    {
                        Integer keyIndex = footprintLookup.get(level);
                        if (keyIndex != null)
                        {
                            setChildVisible(keyIndex, !visible);
                        }
                    }
                    continue;
                }
                Integer keyIndex = footprintLookup.get(level);
                if (keyIndex != null)
                {
                    setChildVisible(keyIndex, visible);
                }
            }
        }
        // Rendering is requested after the lock is released.
        renderOnce();
    }

    /**
     * Only the three grid text groups are replaced; line and space-info groups stay, so the
     * indices in footprintLookup remain valid. New groups are appended at the end of the level's
     * children, and they start culled until setGridRendering enables their key again.
     */
    @Override
    protected void recreateGridTextShapes(Map<Double, LevelInfo> textsLookup)
    {
        synchronized (rootNode)
        {
            for (Double level : levels)
            {
                Integer keyIndex = footprintLookup.get(level);
                if (keyIndex == null)
                {
                    continue;
                }
                Node levelNode = (Node) rootNode.getChild(keyIndex);
                // Detach all the text children from their corresponding nodes
                detachChildWithKey(levelNode, NodeKey.GridText);
                detachChildWithKey(levelNode, NodeKey.GridTextSectionPoint);
                detachChildWithKey(levelNode, NodeKey.GridTextIntersection);

                LevelInfo levelInfo = textsLookup.get(level);
                if (levelInfo != null)
                {
                    addTextNodes(levelNode, NodeKey.GridText, levelInfo.getGridTexts());
                    addTextNodes(levelNode, NodeKey.GridTextSectionPoint, levelInfo.getGridTextsSectionPoint());
                    addTextNodes(levelNode, NodeKey.GridTextIntersection, levelInfo.getGridTextsIntersection());
                }
            }
            // Applies clip states to the newly added text groups according to the current
            // preferences.
            updateClipping();
            rootNode.updateGeometricState(0);
        }
    }

    /**
     * Scans backward and removes only the first match with that key, compared by reference. This
     * is enough because addTextNodes adds at most one group per key in each call.
     */
    private void detachChildWithKey(Node levelNode, NodeKey key)
    {
        for (int i = levelNode.getNumberOfChildren() - 1; i >= 0; --i)
        {
            Spatial child = levelNode.getChild(i);
            if (child.getUserData() == key)
            {
                levelNode.detachChildAt(i);
                break;
            }
        }
    }

    /**
     * Each level must have an entry in linesLookup, because its LevelInfo is used without a null
     * check.
     */
    @Override
    protected void recreateShapes(HashMap<Double, LevelInfo> linesLookup, Vector3d offset)
    {
        synchronized (rootNode)
        {
            clearShapes();
            if (!levels.isEmpty())
            {
                for (Double level : levels)
                {
                    LevelInfo levelInfo = linesLookup.get(level);
                    // Each display level has its own scene graph branch and several specific
                    // nodes that are used to switch the visibility/cull hint of the nodes.
                    Integer index = rootNode.getNumberOfChildren();
                    // The index is the child count before attaching, so it equals the level node's
                    // position afterwards; the first level gets 0, the next 1, and so on.
                    footprintLookup.put(level, index);

                    Node levelNode = new Node();
                    levelNode.getSceneHints().setPickingHint(PickingHint.Pickable, true);
                    levelNode.getSceneHints().setCullHint(CullHint.Always);

                    // An empty list produces no group, so a level node may lack some keys
                    // entirely.
                    addLineNodes(levelNode, NodeKey.FootprintLine, levelInfo.getLines());
                    addLineNodes(levelNode, NodeKey.GridLine, levelInfo.getGridLines());
                    addTextNodes(levelNode, NodeKey.GridText, levelInfo.getGridTexts());
                    addTextNodes(levelNode, NodeKey.GridTextSectionPoint, levelInfo.getGridTextsSectionPoint());
                    addTextNodes(levelNode, NodeKey.GridTextIntersection, levelInfo.getGridTextsIntersection());
                    addTextNodes(levelNode, NodeKey.SpaceInfo, levelInfo.getTexts());

                    rootNode.attachChild(levelNode);
                }
                // The branch is shifted by the negated offset only when there are levels. For
                // example, offset (100, 50, 0) places the root at (-100, -50, 0).
                rootNode.setTranslation(-offset.x, -offset.y, -offset.z);
            }
            updateClipping();
            rootNode.updateGeometricState(0);
        }
    }

    private void addTextNodes(Node levelNode, NodeKey key, ArrayList<TextEntity> texts)
    {
        if (!texts.isEmpty())
        {
            Node node = new Node();
            // Text groups are not pickable, unlike line groups.
            node.getSceneHints().setPickingHint(PickingHint.Pickable, false);
            node.getSceneHints().setCullHint(CullHint.Always);
            for (TextEntity text : texts)
            {
                TextNode textNode = new TextNode(text);
                // Each intersection text gets its own distance-culling wrapper and is hidden when
                // the camera is more than 50000 world units from it.
                if (key == NodeKey.GridTextIntersection)
                {
                    DistanceCullNode distanceCullNode = new DistanceCullNode(50000);
                    distanceCullNode.attachChild(textNode);
                    node.attachChild(distanceCullNode);
                }
                else
                {
                    node.attachChild(textNode);
                }
            }
            // This tag is what styleNodesByKey, setClipForKey and detachChildWithKey match, by
            // reference.
            node.setUserData(key);
            if (key == NodeKey.GridTextSectionPoint)
            {
                node.setRenderState(depthState);
            }
            levelNode.attachChild(node);
        }
    }

    private void addLineNodes(Node levelNode, NodeKey key, ArrayList<Point3d> lines)
    {
        if (!lines.isEmpty())
        {
            Point3d[] pointArray = lines.toArray(new Point3d[lines.size()]);
            // Three floats per point, so each double coordinate is narrowed to float precision.
            FloatBuffer vertexBuffer = BufferUtils.createVector3Buffer(pointArray.length);
            for (Point3d point : pointArray)
            {
                vertexBuffer.put((float) point.x).put((float) point.y).put((float) point.z);
            }
            Line line = new CullableLine();
            SceneHints sceneHints = line.getSceneHints();
            sceneHints.setDataMode(DataModes.secondaryDataMode);
            sceneHints.setCastsShadows(false);
            sceneHints.setPickingHint(PickingHint.Pickable, true);
            line.getMeshData().setVertexBuffer(vertexBuffer);
            line.setLineWidth(1);
            // Antialiasing is read from preferences only when the line is built; later preference
            // changes apply only after a rebuild.
            line.setAntialiased(UserPreference.getRenderingSettings().getLinesAntialiasing(false));
            line.setDefaultColor(ColorRGBA.BLACK);
            // A bounding box is needed for Dynamic culling to test the line against the view.
            line.setModelBound(new BoundingBox());

            Node node = new Node();
            node.getSceneHints().setCullHint(CullHint.Always);
            node.attachChild(line);
            node.setUserData(key);
            node.getSceneHints().setPickingHint(PickingHint.Pickable, true);
            levelNode.attachChild(node);
        }
    }

    @Override
    public void setFootprintRendering(boolean visible, Color color, int width, int transparency)
    {
        // Converts a transparency percentage to alpha: 0 gives 1 (opaque), 25 gives 0.75 and 100
        // gives 0. Values outside 0..100 give alpha outside [0, 1].
        float alpha = 1f - (float) transparency / 100f;
        ColorRGBA c = Ardor3dUtils.toColorRGBA(color);
        c.setAlpha(alpha);
        styleNodesByKey(NodeKey.FootprintLine, visible, c, width);
        rootNode.updateGeometricState(0);
        renderOnce();
    }

    @Override
    public void setGridRendering(boolean visible, Color textColor, Color color, int width, int transparency, boolean isGridSectionPointVisible)
    {
        float alpha = 1f - (float) transparency / 100f;
        ColorRGBA c = Ardor3dUtils.toColorRGBA(color);
        c.setAlpha(alpha);

        // Text colour keeps its own alpha; only the grid line colour gets the transparency
        // applied.
        ColorRGBA t = Ardor3dUtils.toColorRGBA(textColor);

        styleNodesByKey(NodeKey.GridLine, visible, c, width);
        styleNodesByKey(NodeKey.GridText, visible, t, width);
        styleNodesByKey(NodeKey.GridTextSectionPoint, visible, t, width);
        // Intersection texts show only when both the grid and section points are enabled.
        styleNodesByKey(NodeKey.GridTextIntersection, visible && isGridSectionPointVisible, t, width);
        rootNode.updateGeometricState(0);
        renderOnce();
    }

    @Override
    public void spaceInfoRendering(boolean visible, Color color)
    {
        ColorRGBA c = Ardor3dUtils.toColorRGBA(color);
        // Width 0 has no effect here because space-info groups hold only text nodes, which ignore
        // the width.
        styleNodesByKey(NodeKey.SpaceInfo, visible, c, 0);

        rootNode.updateGeometricState(0);
        renderOnce();
    }

    /**
     * Walks two levels down, from level nodes to their tagged groups; every tagged group is a Node
     * built by addTextNodes or addLineNodes, so the cast holds.
     */
    private void styleNodesByKey(NodeKey key, boolean enable, ColorRGBA color, int lineWidth)
    {
        for (Spatial lodChild : rootNode.getChildren())
        {
            if (lodChild instanceof Node)
            {
                for (Spatial childSpatial : ((Node) lodChild).getChildren())
                {
                    Object userData = childSpatial.getUserData();
                    if (userData == key)
                    {
                        childSpatial.getSceneHints().setCullHint(enable ? CullHint.Dynamic : CullHint.Always);
                        applyLineStyle((Node) childSpatial, color, lineWidth);
                    }
                }
            }
        }
        rootNode.updateGeometricState(0);
        renderOnce();
    }

    /**
     * Recursive: lines get the width and colour, and text nodes get the colour. Other nodes, such
     * as distance-culling wrappers, are descended into. The TextNode test comes before the Node
     * test, so a text node is styled as a whole rather than walked into.
     */
    private void applyLineStyle(Node target, ColorRGBA color, int lineWidth)
    {
        for (Spatial child : target.getChildren())
        {
            if (child instanceof Line)
            {
                Line line = (Line) child;
                line.setLineWidth(lineWidth);
                line.setDefaultColor(color);
            }
            else if (child instanceof TextNode)
            {
                TextNode textNode = (TextNode) child;
                textNode.setTextColor(color);
            }
            else if (child instanceof Node)
            {
                applyLineStyle((Node) child, color, lineWidth);
            }
        }
    }

    @Override
    protected void clearShapes()
    {
        synchronized (rootNode)
        {
            // Children and lookup are cleared together so no stale index outlives its node.
            rootNode.detachAllChildren();
            footprintLookup.clear();
        }
    }

    @Override
    protected void setVisibleImpl(boolean visible)
    {
        synchronized (rootNode)
        {
            if (visible && !isUpToDate)
            {
                update();
            }
            // Acts on every root child by index, whether or not its level is still listed in
            // this.levels.
            for (int i = rootNode.getNumberOfChildren() - 1; i >= 0; --i)
            {
                setChildVisible(i, visible);
            }
        }
        renderOnce();
    }

    public void setClipState(ClipState clipState)
    {
        synchronized (rootNode)
        {
            // Setting the state and reapplying it happen under the lock, so a rebuild cannot
            // interleave with the update.
            this.clipState = clipState;
            updateClipping();
        }
    }

    @Override
    public void updateClipping()
    {
        if (clipState == null)
        {
            return;
        }
        RenderingSettings renderingSettings = UserPreference.getRenderingSettings();
        setClipForKey(NodeKey.SpaceInfo, renderingSettings.isClipSpaceInfoEnabled());
        setClipForKey(NodeKey.GridLine, renderingSettings.isClipGridlinesEnabled());
        setClipForKey(NodeKey.FootprintLine, renderingSettings.isClipComponentFootprintEnabled());
        setClipForKey(NodeKey.GridText, renderingSettings.isClipGridlinesEnabled());
        setClipForKey(NodeKey.GridTextIntersection, renderingSettings.isClipGridlinesEnabled());
        // Section-point texts are never clipped, whatever the preferences say.
        setClipForKey(NodeKey.GridTextSectionPoint, false);

        // Propagates the changed clip states down the branch so they take effect on the next draw.
        rootNode.updateWorldRenderStates(true);
    }

    private void setClipForKey(NodeKey nodeKey, boolean enabled)
    {
        // Enabled groups share the single clip state set through setClipState; disabled ones get
        // the shared disabled state.
        ClipState state = enabled ? clipState : hiddenClipState;
        synchronized (rootNode)
        {
            for (Spatial levelNode : rootNode.getChildren())
            {
                if (levelNode instanceof Node)
                {
                    for (Spatial node : ((Node) levelNode).getChildren())
                    {
                        Object userData = node.getUserData();
                        if (userData == nodeKey)
                        {
                            node.setRenderState(state);
                        }
                    }
                }
            }
        }
    }

    private static class CullableLine
        extends Line
        implements CullableNode
    {
        /**
         * Starts at 0 and is only stored and returned here, for the CullableNode interface.
         */
        private double contribution;

        CullableLine()
        {
            this.contribution = 0d;
        }

        @Override
        public double getContribution()
        {
            return contribution;
        }

        @Override
        public void setContribution(double contribution)
        {
            this.contribution = contribution;
        }

        @Override
        public boolean isTransparent()
        {
            // Reports transparent unconditionally, regardless of the colour's alpha.
            return true;
        }

        @Override
        public void render(Renderer r, MeshData meshData)
        {
            // Line parameters are pushed to the renderer on each draw, so a width set by
            // applyLineStyle takes effect on the next frame.
            r.setupLineParameters(getLineWidth(), getStippleFactor(), getStipplePattern(), isAntialiased());
            super.render(r, meshData);
        }
    }

    /**
     * This is a special cull node that disables drawing of the subscene when it is
     * too far from the camera and enables drawing when it is near again.
     * <p>
     * The distance to the camera's position is compared to a preset value.
     */
    private static class DistanceCullNode
        extends Node
    {
        private final double maxDistance;

        /**
         * The maximum distance from the camera the subscene can be before being culled.
         *
         * @param maxDistance the maximum drawing distance
         */
        DistanceCullNode(double maxDistance)
        {
            this.maxDistance = maxDistance;
        }

        @Override
        public void draw(Renderer r)
        {
            // With no current camera, the check is skipped and the subscene is always drawn.
            Camera camera = ContextManager.getCurrentContext().getCurrentCamera();
            if (camera != null)
            {
                ReadOnlyVector3 currentPosition = getWorldTranslation();
                int children = getNumberOfChildren();
                if (children > 0)
                {
                    // The first child's world position is used when present, because that is where
                    // the wrapped text is placed; the node's own position is the fallback.
                    Spatial grandChild = getChild(0);
                    if (grandChild != null && grandChild.getWorldTranslation() != null)
                    {
                        currentPosition = grandChild.getWorldTranslation();
                    }
                }
                double distanceX = camera.getLocation().getX() - currentPosition.getX();
                double distanceY = camera.getLocation().getY() - currentPosition.getY();
                double distanceZ = camera.getLocation().getZ() - currentPosition.getZ();
                // Squared distances avoid a square root. With maxDistance 50000, a camera offset
                // of (30000, 40000, 0) gives 2.5e9, which equals 50000 squared and is not greater,
                // so the subscene is drawn; any farther and it is skipped.
                if ((distanceX * distanceX) + (distanceY * distanceY) + (distanceZ * distanceZ)
                    > maxDistance * maxDistance)
                {
                    // Too far from the camera
                    return;
                }
            }
            // Otherwise draw normally
            super.draw(r);
        }
    }
}
