package com.renlerex.smc.api.visualization;

import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.smc.api.internal.SMCInternal;

import java.util.Collection;
import java.util.Set;

/**
 * A mesh to be visualized in camera view.
 *
 */
public interface Mesh
    extends VisualizationItem<Mesh>
{
    /**
     * Creates a {@code Mesh} with the specified triangles.
     *
     * @param triangles the triangles that make up the mesh
     * @return the {@code Mesh}
     */
    static Mesh create(Collection<Triangle3d> triangles)
    {
        // With no color argument, the factory chooses the color.
        return SMCInternal.INSTANCE.getVisualizationItemFactory().createMesh(triangles);
    }

    /**
     * Creates a {@code Mesh} with the specified triangles.
     *
     * @param color     the color of the mesh
     * @param triangles the triangles that make up the mesh
     * @return the {@code Mesh}
     */
    static Mesh create(ARGBColor color, Collection<Triangle3d> triangles)
    {
        return SMCInternal.INSTANCE.getVisualizationItemFactory().createMesh(color, triangles);
    }

    /**
     * Because the result is a Set, triangles that are equal under equals appear once even if the
     * input collection repeated them.
     */
    Set<Triangle3d> getTriangles();
}
