/*
 * Decides which model nodes are shown by projecting their bounds to screen pixels and ranking them
 * by a contribution score. collectNodes builds the candidate, drawable and distinct tree-node
 * arrays once and registers for clip-plane changes. setVisibility runs only while the renderer is
 * running, and only when forced or when the scene modification time has changed. It first captures
 * the view transform and pixel scale in updateView, then calls cullByContribution. A clip-change
 * event only sets a flag, and the next cull compacts drawableNodes into a prefix holding the nodes
 * that are not fully outside the planes. Projection reuses scratch fields (offset, rectMin,
 * rectMax, corners), so calls must not overlap.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.java3dplugin.Box;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipModifiedEvent;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNodeListener;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Culls model nodes by their projected screen contribution and by the model clip planes.
 */
@ExtensionInterface
@SuppressWarnings("PMD.LooseCoupling")
public final class ContributionCulling implements ModelClipNodeListener
{
    /**
     * Classifies boxes against the view and supplies the scale vector for sphere estimates; it is
     * bound to the canvas in updateView before each cull.
     */
    private final ContributionProjector projector = new ContributionProjector();

    /**
     * Maps global coordinates to image-plate coordinates: vworld-to-image-plate times
     * global-to-scene, rebuilt in updateView and used by projectToScreen.
     */
    private final Transform3D viewTransform = new Transform3D();

    /**
     * Centre eye in image-plate coordinates, used as the projection centre in projectToScreen.
     */
    private final Point3d eyePosition = new Point3d();

    /**
     * Pixels per physical image-plate unit, horizontal, for example 1000 pixels over a physical
     * width of 0.25 gives 4000.
     */
    private double scaleX = 1;

    private double scaleY = 1;

    /**
     * Nodes that can potentially be visible.
     */
    private ModelTreeNodeData[] candidateNodes = new ModelTreeNodeData[0];

    /**
     * Nodes that are not clipped by clip planes.
     */
    private ModelTreeNodeData[] drawableNodes = new ModelTreeNodeData[0];

    /**
     * Number of valid leading entries in drawableNodes; after clip culling, entries past it are
     * stale and must not be read.
     */
    private int drawableCount = 0;

    /**
     * Distinct tree nodes of the candidates; each receives classification flags and an update()
     * call after filtering changes.
     */
    private ModelTreeNode[] treeNodes = new ModelTreeNode[0];

    /**
     * Holds the nodes that passed the contribution threshold; partitioned by contribution.
     */
    private ModelTreeNodeData[] sortBuffer = new ModelTreeNodeData[0];

    /**
     * The scene modification time at the last visibility update, used to skip recomputation
     * when the scene has not changed.
     */
    private long lastModificationTime = 0;

    private final Collection<ClipPlane> clipPlanes = new ArrayList<ClipPlane>(6);

    private boolean clipModified = false;

    /**
     * Orders nodes by their contribution.
     */
    private static final Comparator<ModelTreeNodeData> byContribution =
        new Comparator<ModelTreeNodeData>() {
            // Descending order of thresholdX.
            private int compareThreshold(ModelTreeNodeData a, ModelTreeNodeData b)
            {
                // Arguments are swapped, so larger thresholdX sorts first: for a = 5 and b = 2
                // this returns -1 and a comes before b.
                return Double.compare(b.thresholdX, a.thresholdX);
            }

            @Override
            public int compare(ModelTreeNodeData a, ModelTreeNodeData b)
            {
                return compareThreshold(a, b);
            }
        };

    /**
     * Scratch vector shared by sphereScreenArea and projectToScreen; sphereScreenArea finishes
     * using it before projecting, because projectToScreen overwrites it.
     */
    private final Vector3d offset = new Vector3d();

    private final Point3d rectMin = new Point3d();

    private final Point3d rectMax = new Point3d();

    /**
     * Eight reusable corner points for boxScreenArea, which overwrites them in place on each call.
     */
    private final Point[] corners = {
        new Point(), new Point(), new Point(), new Point(),
        new Point(), new Point(), new Point(), new Point()
    };

    @Override
    public void modelClipModified(ModelClipModifiedEvent event)
    {
        clipModified = true; // Clip culling is reapplied on the next visibility update
    }

    /**
     * Recomputes visibility only if a canvas exists, its renderer runs, and the call is forced or
     * the scene changed; maxVisible caps how many nodes are shown, and minArea is the screen area,
     * in square pixels, that a node must exceed.
     */
    public void setVisibility(boolean force, int maxVisible, int minArea)
    {
        CanvasPanel panel = Java3dPlugin.getInstance().getThreeDView().getCanvasPanel();
        if (panel != null) {
            Java3dCanvas canvas = (Java3dCanvas) panel.getCanvas();
            if (canvas != null && canvas.isRendererRunning()) {
                final long newModCount =
                    Java3dPlugin.getInstance().getSceneModel().getModificationTime();
                if (force || newModCount != lastModificationTime) {
                    updateView(canvas);
                    cullByContribution(maxVisible, minArea);
                    // Updated only after a completed cull, so a call skipped because the renderer
                    // was stopped still lets the next call recompute.
                    lastModificationTime = newModCount;
                }
            }
        }
    }

    /**
     * Marks every drawable node that has a positive contribution as visible.
     */
    public void showAll()
    {
        CanvasPanel panel = Java3dPlugin.getInstance().getThreeDView().getCanvasPanel();
        if (panel != null && panel.getCanvas() != null) {
            for (int i = 0; i < drawableCount; ++i) {
                ModelTreeNodeData node = drawableNodes[i];
                // Relies on the state and thresholdX values left by the last cullByContribution;
                // nodes classified as 2 there are skipped here as well.
                if (node.state != 2) {
                    if (node.isHighlighted() && node.thresholdX > 0) {
                        node.setFiltered(true);
                    }
                }
            }

            // Tree nodes are updated after their nodes' filtered flags have been changed.
            for (int i = 0; i < treeNodes.length; ++i) {
                treeNodes[i].update();
            }
        }
    }

    /**
     * Keeps nodes that have a tree node, a material other than INVISIBLE_MATERIAL and at least one
     * vertex. The set removes duplicate tree nodes. drawableNodes restarts as a full copy of the
     * candidates, so clip culling applies again only once clipModified is set.
     */
    void collectNodes(ArrayList<ModelTreeNodeData> nodeArray)
    {
        ArrayList<ModelTreeNodeData> drawableList = new ArrayList<ModelTreeNodeData>(nodeArray.size());
        HashSet<ModelTreeNode> treeNodeSet = new HashSet<ModelTreeNode>(3*1000);

        if (!nodeArray.isEmpty()) {
            // Keep only visible nodes that have geometry
            for (int i = 0; i < nodeArray.size(); ++i) {
                ModelTreeNodeData node = nodeArray.get(i);
                if (node.treeNode != null  &&  !MaterialInfo.INVISIBLE_MATERIAL.equals(node.getMaterialInfo())) {
                    if (node.geometryArray.getVertexCount() > 0) {
                        drawableList.add(node);
                        treeNodeSet.add(node.treeNode);
                    }
                }
            }
        }

        treeNodes = treeNodeSet.toArray(new ModelTreeNode[treeNodeSet.size()]);
        candidateNodes = drawableList.toArray(new ModelTreeNodeData[drawableList.size()]);

        drawableNodes = new ModelTreeNodeData[candidateNodes.length];
        System.arraycopy(candidateNodes, 0, drawableNodes, 0, drawableNodes.length);
        drawableCount = drawableNodes.length;

        // Sized to hold every drawable node, because in the worst case every one passes the area
        // test.
        sortBuffer = new ModelTreeNodeData[candidateNodes.length];

        Java3dPlugin.getInstance().getSceneModel().getModelClipNode().addModelClipNodeListener(this);
    }

    /**
     * Copies each candidate whose box is not fully outside the planes into the front of
     * drawableNodes and unfilters the rest. For example, with five candidates where 2 and 4 are
     * outside, the prefix becomes 0, 1, 3 and drawableCount becomes 3. With no planes, it restores
     * the full copy.
     */
    private void applyClipCulling()
    {
        // Filter out nodes that lie fully outside the clip planes
        final ModelClipNode clip = Java3dPlugin.getInstance().getSceneModel().getModelClipNode();

        clip.getPlanes(clipPlanes);
        final boolean clipEnabled = !clipPlanes.isEmpty();
        if (clipEnabled) {
            final Point3d lower = new Point3d();
            final Point3d upper = new Point3d();

            // Write index into drawableNodes; it reads from candidateNodes, so compaction never
            // overwrites an unread node.
            int j = 0;
            for (int i = 0; i < candidateNodes.length; ++i) {
                final ModelTreeNodeData node = candidateNodes[i];
                node.box.get(lower, upper);
                if (clip.getBoundingBoxClippedState(lower, upper) != ClipPlane.Side.Outside) {
                    drawableNodes[j++] = node;
                } else {
                    node.setFiltered(false);
                }
            }

            // Tree nodes are refreshed because nodes may just have been unfiltered.
            for (int i = 0; i < treeNodes.length; ++i) {
                treeNodes[i].update();
            }

            drawableCount = j;
        } else {
            System.arraycopy(candidateNodes, 0, drawableNodes, 0, drawableNodes.length);
            drawableCount = drawableNodes.length;
        }
    }

    private void updateView(Java3dCanvas canvas)
    {
        projector.setCanvas(canvas);
        // mul post-multiplies, so points get global-to-scene first and then vworld-to-image-plate.
        canvas.getVworldToImagePlate(viewTransform);
        viewTransform.mul(Java3dPlugin.getInstance().getSceneModel().getGlobalToScene());
        canvas.getCenterEyeInImagePlate(eyePosition);

        // Canvas size in pixels divided by its physical size gives the pixel scale that
        // projectToScreen applies last.
        scaleX = canvas.getWidth() / canvas.getPhysicalWidth();
        scaleY = canvas.getHeight() / canvas.getPhysicalHeight();
    }

    /**
     * Traverse the scene, and classify objects by their contribution.
     */
    private void cullByContribution(int visibilityThreshold, int contributionThreshold)
    {
        // Clip culling runs first so that drawableCount already excludes nodes outside the planes.
        if (clipModified) {
            applyClipCulling();
            clipModified = false;
        }

        int counter = 0;
        final Point3d lower = new Point3d();
        final Point3d upper = new Point3d();

        // Each tree node's box is classified once, and every node under it starts from that
        // result.
        for (int i = 0; i < treeNodes.length; ++i) {
            final ModelTreeNode treeNode = treeNodes[i];
            treeNode.box.get(lower, upper);
            treeNode.flags = projector.classifyBox(lower, upper);
        }

        for (int i = 0; i < drawableCount; ++i) {
            final ModelTreeNodeData node = drawableNodes[i];
            node.state = node.treeNode.flags;

            if (node.isHighlighted()) {
                // State 1 is refined with the node's own box, state 2 is skipped
                if (node.state == 1) {
                    node.box.get(lower, upper);
                    node.state = projector.classifyBox(lower, upper);
                }

                if (node.state != 2) {
                    // Large nodes use the sphere estimate and the others use the box. The score is
                    // area squared divided by validVertexCount, for example an area of 100 with 50
                    // vertices gives 200.
                    node.thresholdY = node.large ? sphereScreenArea(node) : boxScreenArea(node);
                    node.thresholdX = node.thresholdY * node.thresholdY / node.validVertexCount;

                    // Needs an area above the threshold and a positive score; a node that fails is
                    // unfiltered immediately and never enters sortBuffer.
                    if (node.thresholdY > contributionThreshold && node.thresholdX > 0) {
                        sortBuffer[counter++] = node;
                    } else {
                        node.setFiltered(false);
                    }
                }
            }
        }

        // visible is min(counter, visibilityThreshold); for example, 120 passing nodes with a cap
        // of 100 gives 100.
        if (counter > 0) {
            int visible = counter;

            if (visible > visibilityThreshold) {
                visible = visibilityThreshold;
            }

            if (visible < counter) {
                // Called with the descending comparator so that the first visible entries are the
                // ones shown below, without fully sorting the buffer.
                Utils.nthElement(sortBuffer, 0, visible, counter, byContribution);
            }

            for (int i = 0; i < visible; ++i) {
                sortBuffer[i].setFiltered(true);
            }

            for (int i = visible; i < counter; ++i) {
                sortBuffer[i].setFiltered(false);
            }
        }

        for (int i = 0; i < treeNodes.length; ++i) {
            treeNodes[i].update();
        }
    }

    /**
     * Projects the eight box corners to pixels and returns the area of their axis-aligned bounding
     * rectangle in square pixels.
     */
    private final double boxScreenArea(ModelTreeNodeData node)
    {
        final Box box = node.box;

        corners[0].set(box.upper_x, box.upper_y, box.upper_z);
        corners[1].set(box.upper_x, box.upper_y, box.lower_z);
        corners[2].set(box.upper_x, box.lower_y, box.upper_z);
        corners[3].set(box.upper_x, box.lower_y, box.lower_z);
        corners[4].set(box.lower_x, box.upper_y, box.upper_z);
        corners[5].set(box.lower_x, box.upper_y, box.lower_z);
        corners[6].set(box.lower_x, box.lower_y, box.upper_z);
        corners[7].set(box.lower_x, box.lower_y, box.lower_z);

        for (int i = 0; i < corners.length; ++i) {
            projectToScreen(corners[i]);
        }

        GeomUtils2D.getBoundingRectangle(corners, rectMin, rectMax);

        return (rectMax.x - rectMin.x) * (rectMax.y - rectMin.y);
    }

    /**
     * Offsets the centre by radius along the projector's scale vector in both directions, projects
     * the two points, and returns the area of the rectangle they span.
     */
    private final double sphereScreenArea(ModelTreeNodeData node)
    {
        final Vector3d vec = projector.getScaleVector();
        offset.scale(node.radius, vec);

        rectMin.sub(node.center, offset);
        rectMax.add(node.center, offset);

        projectToScreen(rectMin);
        projectToScreen(rectMax);

        return (rectMax.x - rectMin.x) * (rectMax.y - rectMin.y);
    }

    /**
     * Projects a point onto the image plate and scales it to pixel coordinates. Y is negated so
     * that it grows downwards as in device coordinates.
     */
    void projectToScreen(Point3d point)
    {
        // Transforms the point in place, so the caller's point now holds image-plate coordinates.
        viewTransform.transform(point);

        // The effective focus is the eye point, so direction is defined by that
        offset.sub(point, eyePosition);
        // Intersects the ray from the eye through the point with the plate z = 0. For example,
        // with the eye at (0, 0, 0.5) and the point at (0.1, 0, -0.5), offset.z is -1, scale is
        // 0.5 and x becomes 0.05. A point level with the eye keeps its x and y.
        if (offset.z != 0) {
            final double scale = eyePosition.z / -offset.z;
            point.x = eyePosition.x + offset.x * scale;
            point.y = eyePosition.y + offset.y * scale;
        }

        point.x *= scaleX;
        point.y *= -scaleY;
    }
}
