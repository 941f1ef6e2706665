/*
 * Walks the triangles of a component and of every entity below it in the decompose hierarchy as
 * one sequence, with each triangle converted to meters by its wrapper. The constructor gathers one
 * wrapper per entity that has triangles, depth-first, and sums their sizes. hasNext and next then
 * move through that list in order, and reset rewinds every wrapper.
 */
package com.renlerex.smc.api.impl.geometry;

import com.renlerex.api.impl.geometry.mesh.TriangleIterator;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.smc.api.model.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Implementation of {@link TriangleIterator} based around the Platform triangle iteration plugin
 * based Triangle iterator. This representation iterates through triangles of the given component
 * and, recursively, of all its children in the decompose hierarchy.
 */
public final class SMCTriangleIterator
    extends TriangleIterator
{
    private final List<TriangleIterator> iterators = new ArrayList<>();
    private int currentIndex = 0;
    private int triangleCount = 0;

    public SMCTriangleIterator(Component component)
    {
        // Anything other than an SEntity gives an empty iterator with size zero.
        if (component instanceof SEntity) {
            addEntity((SEntity)component);
        }
    }

    private void addEntity(SEntity entity)
    {
        SMCTriangleIteratorWrapper iterator = new SMCTriangleIteratorWrapper(entity);
        // Empty wrappers are skipped, so the list and triangleCount cover only entities with
        // triangles; wrappers with 6 and 2 triangles give a size of 8.
        if (iterator.hasNext()) {
            iterators.add(iterator);
            triangleCount += iterator.size();
        }
        for (SEntity child : entity.getRelated(SDecomposes.class, true, SEntity.class)) {
            addEntity(child);
        }
    }

    @Override
    public boolean hasNext()
    {
        if (currentIndex < iterators.size()) {
            return iterators.get(currentIndex).hasNext() || currentIndex + 1 < iterators.size();
        }
        return false;
    }

    @Override
    public void reset()
    {
        currentIndex = 0;
        iterators.forEach(TriangleIterator::reset);
    }

    @Override
    public int size()
    {
        return triangleCount;
    }

    @Override
    public Triangle3d next()
    {
        if (currentIndex < iterators.size()) {
            TriangleIterator childIter = iterators.get(currentIndex);
            if (childIter.hasNext()) {
                return childIter.next();
            }
            currentIndex++;
            // After moving past a spent wrapper, it calls itself to read from the next one, and it
            // ends with NoSuchElementException once the index passes the last wrapper.
            return next();
        }
        throw new NoSuchElementException();
    }
}
