package com.renlerex.mediator;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.profile.Profile;

import java.util.Enumeration;

import javax.media.j3d.Geometry;

/**
 * Class that encapsulates access to a geometry cache.
 */
public interface GeometryCacheMediator {

	/**
	 * Returns a geometry from the cache.
	 * @param entity The entity whose geometry is requested
	 * @return The cached geometry of the entity
	 */
	Geometry getGeometry(GEntity entity);

	/**
	 * Removes a geometry from the cache.
	 * @param entity The entity to remove the geometry from the cache for
	 */
	void removeGeometry(GEntity entity);

	/**
	 * Explicitly add an entity to the cache.
	 * This is useful when an entity is split up into parts and the entities themselves needs to be in the cache also.
	 * @param entity The entity to add
	 */
	void addGEntity(GEntity entity);

	/**
	 * Return an entity from the cache, found by comparing with the given entity.
	 * @param entity The entity to compare with
	 * @return The matching entity from the cache
	 */
	GEntity getGEntity(GEntity entity);

	/**
	 * Adds a geometry to the cache.
	 * @param entity The entity corresponding to the geometry
	 * @param geom The geometry to add to the cache
	 */
	void addGeometry(GEntity entity, Geometry geom);

	/**
	 * Get mapped profile from cache.
	 * @param profile Profile for which mapping is requested.
	 * @return Mapped profile if found. Null if no mapping exists.
	 */
	Profile getMappedProfile(Profile profile);

	/**
	 * Initializes the cache with geometries.
	 * @param entities List of entities which have geometry in the cache.
	 */
	void initWithGeometries(Enumeration<GEntity> entities);

	/**
	 * Cleans up long-lived section for all entries which are held by caches.
	 * This does not clear the whole cache!
	 */
	void removeDeletedEntries();

	/**
	 * Removes all entries from the cache.
	 */
	void clear();
}
