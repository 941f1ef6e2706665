/*
 * Prepares Java 3D scene graph nodes by setting read and write capabilities on them.
 * setShapeCapabilities walks a subtree with visitGraph and applies shape and geometry capabilities
 * to each Shape3D it reaches, while setGroupCapabilities sets child-access, detach and transform
 * capabilities on one group only. visitGraph applies an Applier to each child in depth-first
 * order, skipping LOD children with their subtrees and stopping at any group whose children cannot
 * be read.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.sae.util.Applier;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Enumeration;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LOD;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

@ExtensionInterface
public class Java3dUtils
{
    private static final Applier shapeCapabilitiesApplier = new Applier() {

        @Override
        public void apply(Object object)
        {
            if (object instanceof Shape3D) {
                Shape3D shape = (Shape3D) object;
                for (Enumeration e = shape.getAllGeometries(); e.hasMoreElements();) {
                    applyGeometryCapabilities((GeometryArray) e.nextElement());
                }
                applyShapeCapabilities(shape);
            }
        }

        private final void applyGeometryCapabilities(GeometryArray geometry)
        {
            // Java 3D rejects capability changes on live or compiled objects, so such geometries
            // are left as they are.
            if (geometry != null && !geometry.isCompiled() && !geometry.isLive()) {
                geometry.setCapability(18);
                geometry.setCapability(8);
                geometry.setCapability(17);
                geometry.setCapability(0);
                geometry.setCapability(4);
            }
        }

        private final void applyShapeCapabilities(Shape3D shape)
        {
            // The same guard applies to the shape: a live or compiled shape keeps its existing
            // capabilities.
            if (shape != null && !shape.isLive() && !shape.isCompiled()) {
                shape.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                shape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                shape.setCapability(Shape3D.ALLOW_PICKABLE_READ);
                shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
                shape.setCapability(Shape3D.ALLOW_BOUNDS_READ);
                shape.setCapability(Shape3D.ALLOW_LOCAL_TO_VWORLD_READ);
            }
        }
    };

    private static final Applier groupCapabilitiesApplier = new Applier() {

        @Override
        public void apply(Object object)
        {
            if (object instanceof Group) {
                Group group = (Group) object;
                // These let children be read, replaced and added once the group is live.
                group.setCapability(Group.ALLOW_CHILDREN_READ);
                group.setCapability(Group.ALLOW_CHILDREN_WRITE);
                group.setCapability(Group.ALLOW_CHILDREN_EXTEND);

                //BranchGroups
                if (group instanceof BranchGroup) {
                    BranchGroup branch = (BranchGroup) group;
                    // Lets the branch be detached from a live graph.
                    branch.setCapability(BranchGroup.ALLOW_DETACH);
                    branch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

                    //TransformGroups
                } else if (group instanceof TransformGroup) {
                    group.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
                    group.setCapability(TransformGroup.ALLOW_LOCAL_TO_VWORLD_READ);
                }
            }
        }
    };

    private Java3dUtils()
    {
    }

    public static void setShapeCapabilities(Node node)
    {
        // Only visit if is a group
        if (node instanceof Group) {
            // For a group only its descendants are visited, not the group itself, which the shape
            // applier would ignore anyway.
            visitGraph((Group) node, shapeCapabilitiesApplier);
        } else {
            shapeCapabilitiesApplier.apply(node);
        }
    }

    public static void setGroupCapabilities(Group group)
    {
        // Applies to this group alone; nested groups are left unchanged.
        groupCapabilitiesApplier.apply(group);
    }

    public static void visitGraph(Group root, Applier applier)
    {
        // Check I can read my children, or leave
        if (!root.getCapability(Group.ALLOW_CHILDREN_READ)) {
            return;
        }
        int children = root.numChildren();
        Node child;
        for (int i = 0; i < children; i++) {
            child = root.getChild(i);
            // Ignore LODs
            if (child instanceof LOD) {
                // LOD nodes and everything below them are neither applied to nor descended into.
                continue;
            }
            // Applied to the child before descending, so a parent is always handled before its own
            // children.
            applier.apply(child);
            if (child instanceof Group) {
                visitGraph((Group) child, applier);
            }
        }
    }
}
