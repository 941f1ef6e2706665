/*
 * Walks the points of a component and of every entity below it in the decompose hierarchy as one
 * sequence, with each point converted to meters by its per-entity wrapper. The constructor
 * collects one wrapper per entity that has points, in depth-first order, and sums their sizes.
 * hasNext and next then step through that list in order, and reset rewinds every wrapper.
 */
package com.renlerex.smc.api.impl.geometry;

import com.renlerex.api.impl.geometry.mesh.PointIterator;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.smc.api.model.Component;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Implementation of {@link PointIterator} based around the Platform point iteration plugin based
 * Point iterator. This iterator traverses points of the given {@link Component} and, recursively,
 * of all its children in the decompose hierarchy.
 */
@ExtensionInterface
public final class SMCPointIterator
    extends PointIterator
{
    private final List<PointIterator> iterators = new ArrayList<>();
    private int currentIndex = 0;
    private int pointCount = 0;

    public SMCPointIterator(Component component)
    {
        // Components that are not SEntity instances yield an empty iterator with size zero.
        if (component instanceof SEntity) {
            addEntity((SEntity)component);
        }
    }

    private void addEntity(SEntity entity)
    {
        SMCPointIteratorWrapper iterator = new SMCPointIteratorWrapper(entity);
        // Entities without points are left out of the list, so moving to the next wrapper finds
        // points. For a root with 4 points, an empty child and a grandchild with 3, the list holds
        // two wrappers and size is 7.
        if (iterator.hasNext()) {
            iterators.add(iterator);
            pointCount += iterator.size();
        }
        for (SEntity child : entity.getRelated(SDecomposes.class, true, SEntity.class)) {
            addEntity(child);
        }
    }

    @Override
    public boolean hasNext()
    {
        if (currentIndex < iterators.size()) {
            // When the current wrapper is spent, points remain as long as a later wrapper exists,
            // because only non-empty wrappers were listed.
            return iterators.get(currentIndex).hasNext() || currentIndex + 1 < iterators.size();
        }
        return false;
    }

    @Override
    public Vector3d next()
    {
        if (hasNext()) {
            PointIterator childIter = iterators.get(currentIndex);
            if (childIter.hasNext()) {
                return childIter.next();
            }
            currentIndex++;
            return iterators.get(currentIndex).next();
        }
        throw new NoSuchElementException();
    }

    @Override
    public void reset()
    {
        currentIndex = 0;
        iterators.forEach(PointIterator::reset);
    }

    @Override
    public int size()
    {
        return pointCount;
    }
}
