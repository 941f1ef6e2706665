/*
 * Joins the triangle iterators of an entity's decomposed children that have geometry into one
 * TriangleIterator. The list of children is built once in the constructor. hasNext moves a shared
 * index past children that are used up, and each next overload then reads from the child at that
 * index, so hasNext must run before every next.
 */
package com.renlerex.sae.redox;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;

import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

public class DecomposedEntityTriangleIterator extends TriangleIterator {
    private final List<TriangleIterator> iterators;
    private int currentIndex = 0;

    /* Create a TriangleIterator for the passed entity. Should only be used if the
     * passed entity is Decomposed.
     * Iterates over the triangles of all decomposed children of the entity
     * that have geometry.
     */
    public DecomposedEntityTriangleIterator(final SceneModelProxy sceneModelProxy, final SEntity entity) {
        // Children that give a null iterator, or one with nothing left, are dropped here and are
        // not added back by reset.
        this.iterators = ConstructionUtils.listAllDecomposedChildrenWithGeometry(entity).stream()
                .map(sceneModelProxy::getTriangleIterator)
                .filter(i -> i != null && i.hasNext())
                .toList();
    }

    @Override
    public boolean hasNext() {
        // Skips exhausted children: for example, if child 0 is used up and child 1 still has
        // triangles, the index moves to 1 and true is returned.
        for (; this.currentIndex < this.iterators.size(); this.currentIndex++) {
            if (this.iterators.get(this.currentIndex).hasNext()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void next(Point3d p0, Point3d p1, Point3d p2) {
        // Relies on a preceding hasNext to have left currentIndex on a child with triangles left.
        this.iterators.get(this.currentIndex).next(p0, p1, p2);
    }

    @Override
    public void next(Point3f p0, Point3f p1, Point3f p2) {
        this.iterators.get(this.currentIndex).next(p0, p1, p2);
    }

    @Override
    public double next(Vector3d vec) {
        return this.iterators.get(this.currentIndex).next(vec);
    }

    @Override
    public void reset() {
        this.currentIndex = 0;
        // Both the index and every child are rewound so the sequence restarts from the first
        // child.
        this.iterators.forEach(TriangleIterator::reset);
    }

    @Override
    public int size() {
        // Adds up the sizes of all children, whatever the current position.
        return this.iterators.stream().mapToInt(TriangleIterator::size).sum();
    }
}
