/*
 * Computes an axis-aligned bounding box for a component. When the component has components related
 * to it by a forward CONTAINS relation, their boxes are merged into one; otherwise a Container
 * yields null and any other component yields its own bounding box.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.api.impl.model.Container;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Relation;

import java.util.Collection;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

class ComponentBounds
{
    static AABB3d computeHierarchyBounds(Component component)
    {
        // calculate bounding box for all the component's children using components' bounding box
        Tuple3d lowerBounds = new Point3d();
        Tuple3d upperBounds = new Point3d();

        // set initial bounds
        lowerBounds.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        // Starting at opposite extremes lets the first child box overwrite both corners through
        // min and max; if no child contributes a box, lower stays above upper.
        upperBounds.set(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

        // get all components contained by the component
        Collection<Component> elements =
            component.getRelated(Relation.of(Relation.Type.CONTAINS, Relation.Direction.FORWARD));
        if (!elements.isEmpty()) {
            elements.forEach((element) -> {
                AABB3d box = element.getBoundingBox();
                // Children without a bounding box are skipped rather than failing the merge.
                if (box != null) {
                    Vector3d lower = box.getLowerBound();
                    Vector3d upper = box.getUpperBound();

                    // find the lowest lower bound
                    lowerBounds.x = Math.min(lowerBounds.x, lower.getX());
                    lowerBounds.y = Math.min(lowerBounds.y, lower.getY());
                    lowerBounds.z = Math.min(lowerBounds.z, lower.getZ());

                    // find the highest upper bound
                    upperBounds.x = Math.max(upperBounds.x, upper.getX());
                    upperBounds.y = Math.max(upperBounds.y, upper.getY());
                    upperBounds.z = Math.max(upperBounds.z, upper.getZ());
                }
            });

            // check that the bounds are valid
            if (lowerBounds.x > upperBounds.x || lowerBounds.y > upperBounds.y ||
                lowerBounds.z > upperBounds.z) {
                // Reached when every child's box was null, so the starting extremes were never
                // replaced.
                return null;
            }

            // For child boxes (0,0,0)-(1,1,1) and (2,-1,0)-(3,0.5,2), the result runs from
            // (0,-1,0) to (3,1,2).
            return AABB3d.create(Vector3d.create(lowerBounds.x, lowerBounds.y, lowerBounds.z),
                Vector3d.create(upperBounds.x, upperBounds.y, upperBounds.z));
        }
        else if (component instanceof Container) {
            // containers without children don't have bounds
            return null;
        }
        else {
            // A null box from a leaf component passes through unchanged.
            AABB3d box = component.getBoundingBox();
            if (box == null) {
                return null;
            }
            return box;
        }
    }
}
