/*
 * Represents an axis-aligned 3D box by six public coordinate fields that callers may read and
 * write directly. A new or reset box is empty, with inverted bounds, so growing it with combine
 * yields the tight bounds of the points or boxes added. Queries cover overlap and containment
 * tests, the center, edge-length measures, volume, squared gap distance and the octant index of a
 * point outside the box. Conversions copy the bounds to and from Java3D bounds and vector types.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

@ExtensionInterface
public final class Box {

    /**
     * Lower bounds start at Double.MAX_VALUE and upper bounds at its negative, so the first
     * combine with a point p sets both to p. For example, combining (1,2,3) gives the box
     * (1,2,3)-(1,2,3).
     */
    public double lower_x = Double.MAX_VALUE;
    public double lower_y = Double.MAX_VALUE;
    public double lower_z = Double.MAX_VALUE;
    public double upper_x = -Double.MAX_VALUE;
    public double upper_y = -Double.MAX_VALUE;
    public double upper_z = -Double.MAX_VALUE;

    public Box() {
    }

    /**
     * A null BoundingBox leaves the new box empty instead of failing.
     */
    public Box(final BoundingBox boundingBox) {
        if (boundingBox != null) {
            set(boundingBox);
        }
    }

    public Box(final Box box) {
        set(box);
    }

    public Box(final Tuple3d lower, final Tuple3d upper) {
        set(lower, upper);
    }

    public void reset() {
        lower_x = Double.MAX_VALUE;
        lower_y = Double.MAX_VALUE;
        lower_z = Double.MAX_VALUE;

        upper_x = -Double.MAX_VALUE;
        upper_y = -Double.MAX_VALUE;
        upper_z = -Double.MAX_VALUE;
    }

    public void set(final BoundingBox boundingBox) {
        final Point3d lower = new Point3d();
        final Point3d upper = new Point3d();
        boundingBox.getLower(lower);
        boundingBox.getUpper(upper);
        set(lower, upper);
    }

    /**
     * If either tuple is null, the box keeps its old bounds. No check is made that lower lies
     * below upper.
     */
    public void set(final Tuple3d lower, final Tuple3d upper) {
        if (lower == null || upper == null) {
            return;
        }
        lower_x = lower.x;
        lower_y = lower.y;
        lower_z = lower.z;

        upper_x = upper.x;
        upper_y = upper.y;
        upper_z = upper.z;
    }


    public void set(final Box box) {
        if (box == null) {
            return;
        }
        lower_x = box.lower_x;
        lower_y = box.lower_y;
        lower_z = box.lower_z;

        upper_x = box.upper_x;
        upper_y = box.upper_y;
        upper_z = box.upper_z;
    }

    /**
     * horizontal widens x and y and vertical widens z, on both sides. For example, x from 0 to 10
     * with horizontal 1 becomes -1 to 11. A negative value shrinks the box.
     */
    public void addTolerance(final double horizontal, final double vertical) {
        lower_x -= horizontal;
        lower_y -= horizontal;
        lower_z -= vertical;

        upper_x += horizontal;
        upper_y += horizontal;
        upper_z += vertical;
    }

    public void addTolerance(final double tolerance) {
        lower_x -= tolerance;
        lower_y -= tolerance;
        lower_z -= tolerance;

        upper_x += tolerance;
        upper_y += tolerance;
        upper_z += tolerance;
    }

    public void combine(final Tuple3d point) {
        lower_x = Math.min(lower_x, point.x);
        lower_y = Math.min(lower_y, point.y);
        lower_z = Math.min(lower_z, point.z);

        upper_x = Math.max(upper_x, point.x);
        upper_y = Math.max(upper_y, point.y);
        upper_z = Math.max(upper_z, point.z);
    }

    /**
     * Combines two bounding box objects. This box is grown to the smallest bounding box
     * that contains both this box and the input box.
     * @param box the box to combine with
     */
    public void combine(final Box box) {
        // Combining with an empty box leaves this one unchanged, since min and max against the
        // inverted bounds keep the current values.
        lower_x = Math.min(lower_x, box.lower_x);
        lower_y = Math.min(lower_y, box.lower_y);
        lower_z = Math.min(lower_z, box.lower_z);

        upper_x = Math.max(upper_x, box.upper_x);
        upper_y = Math.max(upper_y, box.upper_y);
        upper_z = Math.max(upper_z, box.upper_z);
    }

    /**
     * @param box the box to test against
     *
     * @return whether this box intersects with the given input box
     */
    public boolean intersect(final Box box) {
        // Boxes are disjoint only when they are separated on some axis. The comparisons are
        // strict, so boxes that share a face or corner count as intersecting.
        if (this.lower_x > box.upper_x || box.lower_x > this.upper_x) {
            return false;
        }
        if (this.lower_y > box.upper_y || box.lower_y > this.upper_y) {
            return false;
        }
        if (this.lower_z > box.upper_z || box.lower_z > this.upper_z) {
            return false;
        }
        return true;
    }

    public boolean intersect(final Tuple3d point) {
        // Bounds are inclusive, so a point on a face is inside.
        return (point.x <= upper_x && point.x >= lower_x && point.y <= upper_y && point.y >= lower_y && point.z <= upper_z && point.z >= lower_z);
    }

    public void getCenter(final Tuple3d center) {
        center.x = (lower_x + upper_x) * 0.5;
        center.y = (lower_y + upper_y) * 0.5;
        center.z = (lower_z + upper_z) * 0.5;
    }

    /**
     * Returns the sum of the three edge lengths, for example 6 for a 1 by 2 by 3 box.
     */
    public double sizeLinf() {
        return (upper_x - lower_x) + (upper_y - lower_y) + (upper_z - lower_z);
    }

    /**
     * Length of the main diagonal, for example 3 for a 1 by 2 by 2 box.
     */
    public double getDiameter() {
        final double sx = this.upper_x - this.lower_x;
        final double sy = this.upper_y - this.lower_y;
        final double sz = this.upper_z - this.lower_z;
        return Math.sqrt(sx * sx + sy * sy + sz * sz);
    }

    public void get(final Tuple3d lower, final Tuple3d upper) {
        if (lower != null) {
            lower.x = lower_x;
            lower.y = lower_y;
            lower.z = lower_z;
        }

        if (upper != null) {
            upper.x = upper_x;
            upper.y = upper_y;
            upper.z = upper_z;
        }
    }

    public void get(final MVector3d lower, final MVector3d upper) {
        if (lower != null) {
            lower.setX(lower_x);
            lower.setY(lower_y);
            lower.setZ(lower_z);
        }

        if (upper != null) {
            upper.setX(upper_x);
            upper.setY(upper_y);
            upper.setZ(upper_z);
        }
    }

    public void get(final BoundingSphere boundingSphere) {
        final Point3d center = new Point3d();
        final Point3d upper = new Point3d();

        getCenter(center);
        boundingSphere.setCenter(center);

        get(center, upper);
        // get overwrites center with the lower corner, so the radius is half the lower-to-upper
        // distance, for example about 1.73 for a cube from 0 to 2.
        boundingSphere.setRadius(center.distance(upper) / 2.0);
    }

    public double getMinSize() {
        return Math.min(Math.min(this.upper_x - this.lower_x, this.upper_y - this.lower_y), this.upper_z - this.lower_z);
    }

    public double getMaxSize() {
        return Math.max(Math.max(this.upper_x - this.lower_x, this.upper_y - this.lower_y), this.upper_z - this.lower_z);
    }

    public double getSizeRatio() {
        double minSize = getMinSize();
        double maxSize = getMaxSize();
        // A box whose largest edge is not positive, including an empty box or a single-point box,
        // gives 0.0 rather than dividing. For example, a 1 by 2 by 4 box gives 0.25.
        return (maxSize > 0.0) ? minSize / maxSize : 0.0;
    }

    public double getVolume() {
        return (this.upper_x - this.lower_x) * (this.upper_y - this.lower_y) * (this.upper_z - this.lower_z);
    }

    @Override
    public String toString() {
        return "(" + this.lower_x + ", " + this.lower_y + ", " + this.lower_z + "), (" + this.upper_x + ", " + this.upper_y
                + ", " + this.upper_z + "), ";
    }

    /** used by Octree implementation */
    public int getOctreeIndex(final Tuple3d pos) {
        // Each axis adds a bit when the point lies below the box (x adds 4, y adds 2, z adds 1)
        // and adds nothing when it lies above. A coordinate within the box's range on any axis
        // returns -1. For example, box 0 to 10 and point (-1, 20, -1) give 5.
        int index = 0;
        if (this.lower_x > pos.x) {
            index += 4;
        }
        else if (!(this.upper_x < pos.x)) {
            return -1;
        }
        if (this.lower_y > pos.y) {
            index += 2;
        }
        else if (!(this.upper_y < pos.y)) {
            return -1;
        }
        if (this.lower_z > pos.z) {
            index += 1;
        }
        else if (!(this.upper_z < pos.z)) {
            return -1;
        }

        return index;
    }

    /**
     * Returns the squared shortest distance between this and the given bounding box. It
     * will return 0.0 if the bounding boxes intersect or touch.
     *
     * @param box the other box
     * @return the squared distance between the boxes
     */
    public double distanceSquared(final Box box) {
        if (this.intersect(box)) {
            return 0.0;
        }

        // Each axis gap is the larger lower bound minus the smaller upper bound, clamped to zero
        // where the ranges overlap. For example, x ranges 0-1 and 3-4, with the other axes
        // overlapping, give a gap of 2 and a result of 4.
        final double sx = Math.max(0.0, Math.max(this.lower_x, box.lower_x) - Math.min(this.upper_x, box.upper_x));
        final double sy = Math.max(0.0, Math.max(this.lower_y, box.lower_y) - Math.min(this.upper_y, box.upper_y));
        final double sz = Math.max(0.0, Math.max(this.lower_z, box.lower_z) - Math.min(this.upper_z, box.upper_z));
        return sx * sx + sy * sy + sz * sz;
    }
}
