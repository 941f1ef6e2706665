package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.bounding.BoundingBox;
import com.ardor3d.bounding.BoundingSphere;
import com.ardor3d.bounding.BoundingVolume;
import com.ardor3d.math.Vector3;
import com.ardor3d.math.type.ReadOnlyTransform;
import com.ardor3d.math.type.ReadOnlyVector3;
import com.ardor3d.scenegraph.Mesh;
import com.ardor3d.scenegraph.MeshData;
import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.Spatial;
import com.ardor3d.scenegraph.extension.SwitchNode;
import com.ardor3d.scenegraph.hint.CullHint;
import com.ardor3d.scenegraph.hint.PickingHint;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;

import javax.vecmath.Point3d;

/**
 * Static helpers for picking components with a bounding-sphere pick volume.
 */
@ExtensionInterface
final class PickUtils
{
    /**
     * Performs a pick of one component
     *
     * @param spatial     The root of the scene graph that is searched
     * @param pickTarget  The pick volume, it has to be a {@link BoundingSphere}
     * @param selectable  The entity filter
     * @return the hit point on the picked object
     */
    public static Vector3 pickComponent(Spatial spatial, final BoundingVolume pickTarget,
        final EntityFilterInterface selectable)
    {
        Vector3 point = null;
        ArrayList<PickIntersection> result = new ArrayList<>();
        collectPickIntersections(spatial, pickTarget, selectable, result);

        if (!result.isEmpty())
        {
            // Candidates are tried in sorted order. The first one that yields a point wins, even
            // if a later one has a closer triangle.
            Collections.sort(result);

            for (PickIntersection r : result)
            {
                // The cast requires a BoundingSphere pick target, but it is only reached when some
                // candidate was found.
                point = closestPointOnMesh(r.getMesh(), (BoundingSphere)pickTarget);

                if (point != null)
                {
                    break;
                }
            }
        }
        // Null when no accepted mesh was hit or no triangle lies within the radius.
        return point;
    }

    private static boolean isUnbounded(Spatial spatial)
    {
        BoundingVolume worldBound = spatial.getWorldBound();
        // A missing or infinite bound counts as unbounded. For boxes only the x extent is checked.
        return (worldBound == null
            || (worldBound instanceof BoundingBox && ((BoundingBox)worldBound).getXExtent() == Double.POSITIVE_INFINITY)
            || (worldBound instanceof BoundingSphere && ((BoundingSphere)worldBound).getRadius() == Double.POSITIVE_INFINITY));
    }

    private static boolean isRenderable(Spatial spatial)
    {
        return (spatial.getSceneHints().getCullHint() != CullHint.Always)
            && (!(spatial instanceof Mesh) || ((Mesh)spatial).isVisible());
    }

    private static boolean isPickCandidate(Spatial spatial, BoundingVolume pickTarget)
    {
        // A spatial without a finite world bound is always a candidate.
        return spatial != null
            && spatial.getSceneHints().isPickingHintEnabled(PickingHint.Pickable)
            && isRenderable(spatial)
            && (isUnbounded(spatial) || spatial.getWorldBound().intersects(pickTarget));
    }

    private static void collectPickIntersections(Spatial spatial, BoundingVolume pickTarget,
        EntityFilterInterface selectable, ArrayList<PickIntersection> result)
    {
        // A failing spatial prunes its whole subtree.
        if (!isPickCandidate(spatial, pickTarget))
        {
            return;
        }

        if (spatial instanceof ComponentMesh)
        {
            final ComponentMesh mesh = (ComponentMesh)spatial;
            if (selectable.accept((Entity)mesh.getComponent()))
            {
                final BoundingVolume worldBound =
                    mesh.getWorldBound();
                // Squared distance between bound centres, or from the mesh origin when it has no
                // bound, which avoids a square root.
                final double centerDistance =
                    (worldBound != null ? worldBound.getCenter() : mesh.getWorldTranslation())
                        .distanceSquared(pickTarget.getCenter());

                // A component mesh ends the descent; its children are not visited.
                result.add(new PickIntersection(mesh, null, null, centerDistance));
            }
        }
        else if (spatial instanceof SwitchNode)
        {
            // Visit only the visible children, from last to first.
            final SwitchNode branch = (SwitchNode)spatial;
            // Only children switched on are visited. Hidden ones and their subtrees are skipped.
            for (int x = branch.getNumberOfChildren() - 1; x >= 0; x--)
            {
                if (branch.getVisible(x))
                {
                    collectPickIntersections(branch.getChild(x),
                        pickTarget, selectable, result);
                }
            }
        }
        else if (spatial instanceof Node)
        {
            // Visit the children from last to first.
            final Node branch = (Node)spatial;
            for (int x = branch.getNumberOfChildren() - 1; x >= 0; x--)
            {
                collectPickIntersections(branch.getChild(x),
                    pickTarget, selectable, result);
            }
        }
    }

    /**
     * Searches for the closest point on a mesh triangle to a third point in 3D.
     *
     * @param mesh   The mesh that is searched
     * @param bounds The position to be checked
     * @return the closest position on the mesh or {@code null} if no triangle lies within the radius of the bounds
     */
    private static Vector3 closestPointOnMesh(Mesh mesh, BoundingSphere bounds)
    {
        Vector3[] verts = new Vector3[] { new Vector3(), new Vector3(), new Vector3() };
        Point3d center = new Point3d();
        Point3d vec1 = new Point3d();
        Point3d vec2 = new Point3d();
        Point3d vec3 = new Point3d();
        Point3d out = new Point3d();

        ReadOnlyVector3 pickPos = bounds.getCenter();
        center.set(pickPos.getX(), pickPos.getY(), pickPos.getZ());

        Vector3 closestPoint = null;
        // Starting at the squared radius means only triangles strictly inside the sphere count.
        // For example, radius 0.2 gives 0.04.
        double minDist = bounds.getRadius() * bounds.getRadius();

        MeshData meshData = mesh.getMeshData();
        final ReadOnlyTransform meshTransform =
            mesh.getWorldTransform();
        for (int i = meshData.getSectionCount() - 1; i >= 0; i--)
        {
            for (int j = meshData.getPrimitiveCount(i) - 1; j >= 0; j--)
            {
                // Vertices come in model space and are moved to world space to match the
                // world-space pick centre.
                meshData.getPrimitiveVertices(j, i, verts);
                meshTransform.applyForward(verts[0]);
                meshTransform.applyForward(verts[1]);
                meshTransform.applyForward(verts[2]);

                vec1.set(verts[0].getX(), verts[0].getY(), verts[0].getZ());
                vec2.set(verts[1].getX(), verts[1].getY(), verts[1].getZ());
                vec3.set(verts[2].getX(), verts[2].getY(), verts[2].getZ());

                // Check the distance from the center of the sphere to the
                // triangle, and keep the closest point found so far
                final double dist = GeomUtils.trianglePointDistanceSqr(vec1, vec2, vec3, center, out);
                if (dist < minDist)
                {
                    minDist = dist;
                    if (closestPoint == null)
                    {
                        closestPoint = new Vector3(out.x, out.y, out.z);
                    }
                    else
                    {
                        // The existing vector is reused instead of allocating one per closer
                        // triangle.
                        closestPoint.set(out.x, out.y, out.z);
                    }
                }
            }
        }

        return closestPoint;
    }

}
