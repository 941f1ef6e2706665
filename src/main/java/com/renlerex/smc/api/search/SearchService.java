package com.renlerex.smc.api.search;

import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.smc.api.model.Entity;

import java.util.Collection;

/**
 * SearchService provides a set of methods for spatial searches of entities.
 * They can be used where given an Entity or defined a 3D space, the intersecting
 * entities are returned depending on the method used. The calling method can specify
 * a relaxation amount when the search bounds should be expanded by a given amount.
 */
public interface SearchService
{
    /**
     * Returns the bounding box of entity.
     *
     * @param entity The entity that the bound search is performed upon.
     *
     * @return The bounding box.
     */
    MAABB3d getBounds(final Entity entity);

    /**
     * Returns the convex hull entities which intersect a given entity.
     * The entity bounds can be relaxed in horizontal and vertical directions.
     *
     * @param entity           The entity that the search is performed upon.
     * @param relaxHorizontal  The horizontal expansion amount of the bound.
     * @param relaxVertical    The vertical expansion amount of the bound.
     *
     * @return The collection of intersecting entities.
     */
    Collection<Entity> searchWithEntityBounds(
        final Entity entity,
        final double relaxHorizontal,
        final double relaxVertical);

    /**
     * Returns filtered entities from the convex hull of the given entity. The entity
     * bounds can be relaxed in horizontal and vertical directions.
     *
     * @param entity           The entity that the filtered search is performed upon.
     * @param filter           Performed entity query.
     * @param relaxHorizontal  The horizontal expansion amount of the bound.
     * @param relaxVertical    The vertical expansion amount of the bound.
     *
     * @return The filtered collection of entities.
     */
    Collection<Entity> searchWithEntityBounds(
        final Entity entity,
        final EntityFilter filter,
        final double relaxHorizontal,
        final double relaxVertical);

    /**
     * Returns filtered entities from the convex hull of the given entity. The entity
     * bounds can be relaxed in horizontal and vertical directions.
     *
     * @param entity           The entity that the filtered search is performed upon.
     * @param filter           Performed entity query.
     * @param type             The type of the entity being searched.
     * @param relaxHorizontal  The horizontal expansion amount of the bound.
     * @param relaxVertical    The vertical expansion amount of the bound.
     * @param <T>              The type of the entities.
     *
     * @return The typed and filtered collection of entities.
     */
    <T extends Entity> Collection<T> searchWithEntityBounds(
        final Entity entity,
        final EntityFilter filter,
        final Class<T> type,
        final double relaxHorizontal,
        final double relaxVertical);

    /**
     * Returns the filtered entities which intersect a given entity.
     *
     * @param entity The entity that the search is performed upon.
     * @param filter Performed entity query.
     *
     * @return The collection of intersecting entities.
     */
    Collection<Entity> searchWithEntityBounds(
        final Entity entity,
        final EntityFilter filter);

    /**
     * Returns filtered entities from the convex hull of the given entity.
     *
     * @param entity           The entity that the filtered search is performed upon.
     * @param filter           Performed entity query.
     * @param type             The type of the entity being searched.
     * @param <T>              The type of the entities.
     *
     * @return The typed and filtered collection of entities.
     */
    <T extends Entity> Collection<T> searchWithEntityBounds(
        final Entity entity,
        final EntityFilter filter,
        final Class<T> type);

    /**
     * Returns the entities from the given axis aligned building model coordinate system box area.
     *
     * @param box A bounding box defining the area which is checked for intersections.
     */
    Collection<Entity> searchWithBox(final AABB3d box);

    /**
     * Returns the entities from the given axis aligned building model coordinate system box area.
     *
     * @param box    A bounding box defining the area which is checked for intersections.
     * @param filter A filter that is applied for the search result.
     */
    Collection<Entity> searchWithBox(final AABB3d box, final EntityFilter filter);

    /**
     * Returns the entities from the given axis aligned building model coordinate system box area.
     * The search box dimensions can be relaxed in horizontal and vertical directions.
     *
     * @param box             A bounding box defining the area which is checked for intersections.
     * @param filter          A filter that is applied for the search result.
     * @param relaxHorizontal The horizontal expansion amount of the bound.
     * @param relaxVertical   The vertical expansion amount of the bound.
     */
    Collection<Entity> searchWithBox(
        final AABB3d box,
        final EntityFilter filter,
        final double relaxHorizontal,
        final double relaxVertical);

    /**
     * Returns the entities from the given axis aligned building model coordinate system box area.
     * The search box dimensions can be relaxed in horizontal and vertical directions.
     *
     * @param box             A bounding box defining the area which is checked for intersections.
     * @param relaxHorizontal The horizontal expansion amount of the bound.
     * @param relaxVertical   The vertical expansion amount of the bound.
     */
    Collection<Entity> searchWithBox(
        final AABB3d box,
        final double relaxHorizontal,
        final double relaxVertical);

    /**
     * Returns the entities which a line intersects with.
     *
     * @param line A line to check for intersections.
     */
    Collection<Entity> searchWithLine(final Line3d line);

    /**
     * Returns the entities which a line intersects with.
     *
     * @param line   A line to check for intersections.
     * @param filter A filter that is applied for the search result.
     */
    Collection<Entity> searchWithLine(final Line3d line, final EntityFilter filter);

    /**
     * Returns the entities which a ray intersects with.
     *
     * @param ray A ray to check for intersections.
     */
    Collection<Entity> searchWithRay(final Ray3d ray);

    /**
     * Returns the entities which a ray intersects with.
     *
     * @param ray    A ray to check for intersections.
     * @param filter A filter that is applied for the search result.
     */
    Collection<Entity> searchWithRay(final Ray3d ray, final EntityFilter filter);
}
