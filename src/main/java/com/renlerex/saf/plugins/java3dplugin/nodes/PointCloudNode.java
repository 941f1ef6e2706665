package com.renlerex.saf.plugins.java3dplugin.nodes;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sai.pmi.IComponent;

import java.util.Collection;

import javax.media.j3d.Transform3D;

/**
 * Point cloud layer of the 3D view. Its visibility is tracked separately from component
 * visibility.
 */
public interface PointCloudNode
{
	/**
	 * No-op implementation for use wherever a PointCloudNode is required but nothing should
	 * happen. Every method returns without effect or state, so it can be shared as a single
	 * constant.
	 */
	PointCloudNode EMPTY = new PointCloudNode() {
		@Override
		public void addPointCloud(SEntity entity) {
		}

		@Override
		public void setPointSize(SEntity entity, float size) {
		}

		@Override
		public void removePointCloud(SEntity entity) {
		}

		@Override
		public void removePointCloud(SModel model) {
		}

		@Override
		public void setVisible(SEntity entity, boolean visible) {
		}

		// The resetVisibility flag is ignored here like the other arguments, so nothing is
		// remembered for components added to the scene later.
		@Override
		public void setVisible(SEntity entity, boolean visible, boolean resetVisibility) {

		}

		@Override
		public void setVisible(Collection<? extends IComponent> components, boolean visible) {
		}

		// Adds nothing, so the caller's collection is left exactly as passed in, whatever the
		// inverse flag.
		@Override
		public void getVisible(Collection<? super SEntity> visible, boolean inverse) {
		}

		@Override
		public void updateTransform(SModel model, Transform3D transform) {
		}

		// Nothing to erase; repeated calls are harmless.
		@Override
		public void reset() {
		}

		@Override
		public void setAllVisible(boolean visible) {
		}
	};

	/**
	 * Adds a point cloud to the node
	 *
	 * @param entity
	 *            The entity to add the point cloud from
	 */
	void addPointCloud(SEntity entity);

	/**
	 * Sets point size for the point cloud of an entity
	 *
	 * @param entity
	 * 			  The entity for which to set point size
	 * @param pointSize
	 * 			  The new point size
	 */
	void setPointSize(SEntity entity, float pointSize);

	/**
	 * Removes the point cloud of a spatial structure or model
	 *
	 * @param entity
	 *            The spatial structure or model of which to remove the point cloud
	 */
	void removePointCloud(SEntity entity);

	/**
	 * Removes the point cloud of a model
	 *
	 * @param model
	 *            The model to remove the point cloud from
	 */
	void removePointCloud(SModel model);

	/**
	 * Updates the visibility of the given point clouds. NOTE! Does not affect
	 * the visibility of the components.
	 *
	 * @param pointCloudEntity Entity representing the point cloud
	 * @param visible          Whether or not to set given components to be
	 *                         visible in 3d-view or not.
	 */
	void setVisible(SEntity pointCloudEntity, boolean visible);

	/**
	 * Updates the visibility of the given point clouds and sets new components'
	 * point clouds as visible. NOTE! Does not affect the visibility of the
	 * components.
	 *
	 * @param pointCloudEntity Entity representing the point cloud
	 * @param visible          Whether or not to set given components to be
	 *                         visible in 3d-view or not.
	 * @param resetVisibility  Config for resetting visibility after adding new
	 *                         component into scene. Used in cases when
	 *                         visibility needs to be set for components that
	 *                         were added to the scene after the original
	 *                         override action.
	 */
	void setVisible(SEntity pointCloudEntity, boolean visible, boolean resetVisibility);

	/**
	 * Updates the visibility of all the point clouds. NOTE! Does not affect the
	 * visibility of the components.
	 *
	 * @param visible
	 *            Whether or not to set all point clouds to be visible in 3d-view
	 *            or not.
	 */
	void setAllVisible(boolean visible);

	/**
	 * Updates the visibility of the given point clouds. NOTE! Does not affect the
	 * visibility of the components.
	 *
	 * @param components
	 *            Collection of spatial structures and reference models, which
	 *            should be set visible or hidden.
	 * @param visible
	 *            Whether or not to set given components to be visible in 3d-view
	 *            or not.
	 */
	void setVisible(Collection<? extends IComponent> components, boolean visible);
	/**
	 * Finds and writes into given collection all spatial structure and reference
	 * model models whose points has been set visible (or invisible if inverse is
	 * set True).
	 *
	 * @param visible
	 *            Collection to which the found spatial structure and reference
	 *            models are written.
	 * @param inverse
	 *            Whether or not should return components, who are set invisible
	 *            instead of those who are set visible .
	 */
	void getVisible(Collection<? super SEntity> visible, boolean inverse);

	/**
	 * Updates the transform of the point clouds of entity contained by the model.
	 *
	 * @param model
	 *            Model, which transform has been updated.
	 * @param newTransform
	 *            New transform for model.
	 */
	void updateTransform(SModel model, Transform3D newTransform);

	/**
	 * Resets the point cloud node. Both the visual and logical data of the node is
	 * erased.
	 */
	void reset();
}
