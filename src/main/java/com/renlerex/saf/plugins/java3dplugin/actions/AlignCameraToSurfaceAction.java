/*
 * Context-menu action that turns the camera to face a picked face or edge straight on. The popup
 * event set just before the action runs locates the pick. A normal is derived that points against
 * the current view, and its Z is nudged off zero. An up vector is then chosen and the camera is
 * animated to a keyframe placed along that normal. The keyframe captured before the move and the
 * alignment inputs go into an undo edit, whose redo repeats the same alignment.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.J3DUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingEdge;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingObject;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingPoint;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Optional;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
final class AlignCameraToSurfaceAction extends ThreeDViewAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Pick position for the next performAction. It stays null until setPopupEvent is called, and
	 * while it is null the action does nothing.
	 */
	private MouseEvent popupEvent;

	AlignCameraToSurfaceAction(ThreeDView view) {
		super(view, "AlignCameraToSurfaceAction", LicenseRequirement.FOR_ANY);
		setEnabled(true);
	}

	/**
	 * The popup event is needed so that the picked object is correct based on where right button
	 * was clicked.
	 */
	void setPopupEvent(MouseEvent popupEvent) {
		this.popupEvent = popupEvent;
	}

	@Override
	public void performAction(ActionEvent e) {
		super.performAction(e);

		if (popupEvent == null) {
			return;
		}

		SnappingObject picked = J3DUtils.getSnappingObject(popupEvent, view);
		// A snapped point has no direction to align to, so only edges and faces go on.
		if (picked == null || picked instanceof SnappingPoint) {
			return;
		}

		final Camera camera = view.getCanvasPanel().getCamera();

		Vector3d cameraDir = new Vector3d();
		camera.getDirection(cameraDir);

		Optional< Vector3d > alignToNormal;
		if (picked instanceof SnappingEdge) {
			SnappingEdge pickedEdge = (SnappingEdge) picked;
			alignToNormal = computeEdgeNormal(cameraDir,
				pickedEdge.getEdgePoint1(),
				pickedEdge.getEdgePoint2());
		} else {
			// Anything that is neither a point nor an edge is treated as a face, and its own
			// normal is used.
			alignToNormal = Optional.of(computeFaceNormal(cameraDir, picked.getNormal()));
		}

		// Empty only for an edge with almost no horizontal extent, in which case the camera is
		// left as it is.
		if (alignToNormal.isEmpty()) {
			return;
		}

		Vector3d normalizedCameraDirection = alignToNormal.get();
		offsetFromPlane(normalizedCameraDirection);

		Vector3d cameraUp = new Vector3d();
		camera.getUpVector(cameraUp);

		Vector3d upDir = computeUpVector(normalizedCameraDirection, cameraDir, cameraUp);
		// Captured before alignCamera starts the new animation, so the undo edit holds the pose
		// from before the move.
		AnimationKeyFrame previousKeyFrame = camera.getAnimationKeyFrame(1000, false);
		Point3d fromPoint = new Point3d(picked.getSnappingPoint());

		alignCamera(camera, fromPoint, normalizedCameraDirection, upDir);

		view.undoableEditHappened(new UndoableAlignCameraEdit(this,
			previousKeyFrame,
			fromPoint,
			normalizedCameraDirection,
			upDir));
	}

	/**
	 * Flips the face normal whenever it has a positive dot product with the view. For example,
	 * with view (0,0,-1) and normal (0,0,-1) the dot is 1, so (0,0,1) is returned.
	 */
	@VisibleForTesting
	static Vector3d computeFaceNormal(Vector3d cameraDirection, Vector3d faceNormal) {
		Vector3d alignDirection = new Vector3d(faceNormal);
		if (cameraDirection.dot(alignDirection) > 0) {
			// Align direction points to wrong side of a face
			alignDirection.negate();
		}
		return alignDirection;
	}

	/**
	 * Builds a horizontal normal to the edge's XY projection, facing the camera. For an edge from
	 * (0,0,0) to (10,0,5), the projection normalizes to (1,0,0), and its cross with (0,0,1) gives
	 * (0,-1,0). With view (0,1,0) the dot is -1, so (0,-1,0) is kept.
	 */
	@VisibleForTesting
	static Optional< Vector3d > computeEdgeNormal(Vector3d cameraDirection,
		Point3d edgePoint1,
		Point3d edgePoint2) {
		Vector3d dir = new Vector3d();
		dir.sub(edgePoint2, edgePoint1);
		dir.z = 0;
		// A squared length below 1e-4 means a horizontal extent under 0.01.
		if (dir.lengthSquared() < 1e-4) {
			// Edge is vertical
			return Optional.empty();
		}
		dir.normalize();

		Vector3d alignDirection = new Vector3d();
		alignDirection.cross(dir, new Vector3d(0, 0, 1));
		alignDirection.normalize();

		if (cameraDirection.dot(alignDirection) > 0) {
			// Align direction points to wrong side of an edge
			alignDirection.negate();
		}

		return Optional.of(alignDirection);
	}

	/**
	 * For directions that are not near vertical (|z| <= 0.99), world Z is the up vector.
	 * Otherwise, in order, it tries the camera's up vector flattened to XY, then the old view
	 * direction flattened and signed by the new Z, and finally +Y.
	 */
	@VisibleForTesting
	static Vector3d computeUpVector(Vector3d normalizedCameraDir,
		Vector3d originalCameraDir,
		Vector3d originalCameraUp) {
		if (Math.abs(normalizedCameraDir.z) <= 0.99) {
			return new Vector3d(0, 0, 1);
		}

		// If up/down, then get rotation from camera
		Vector3d upDir = new Vector3d(originalCameraUp.x, originalCameraUp.y, 0);
		if (upDir.lengthSquared() > 1e-4) {
			upDir.normalize();
			return upDir;
		}

		// If still zero, use the sign of Z component to determine direction
		double sign = (normalizedCameraDir.z > 0.0f) ? 1.0f : -1.0f;
		upDir.set(sign * originalCameraDir.x, sign * originalCameraDir.y, 0);
		if (upDir.lengthSquared() > 1e-4) {
			upDir.normalize();
			return upDir;
		}

		// If still zero, try Y-axis
		return new Vector3d(0, 1, 0);
	}

	/**
	 * Shifts Z by 0.0001 toward zero when Z is negative and by -0.0001 otherwise, so 0 becomes
	 * -0.0001 and 1 becomes 0.9999. The vector is not normalized again afterward.
	 */
	@VisibleForTesting
	static void offsetFromPlane(Vector3d normalizedCameraDir) {
		// nudge the z component of the direction slightly
		double offset = normalizedCameraDir.z < 0 ? 0.0001 : -0.0001;
		normalizedCameraDir.z = normalizedCameraDir.z + offset;
	}

	private static void alignCamera(Camera camera,
		Point3d fromPoint,
		Vector3d normalizedCameraDir,
		Vector3d alignUp) {
		Point3d cameraAt = new Point3d();
		camera.getPosition(cameraAt);

		// The distance is kept at 1000 or more. A camera 300 away from the picked point is moved
		// 1000 away.
		double distance = Math.max(cameraAt.distance(fromPoint), 1000);

		Vector3d alignDirection = new Vector3d(normalizedCameraDir);
		alignDirection.negate();

		Point3d alignTo = new Point3d();
		// Places the camera at fromPoint + distance * normal, looking back along the negated
		// normal. With fromPoint (0,0,0), normal (1,0,0) and distance 1000, the camera goes to
		// (1000,0,0), looks along (-1,0,0) and gets ortho scale 500.
		alignTo.scaleAdd(distance, normalizedCameraDir, fromPoint);

		camera.setOrthoScale(distance * 0.5);

		AnimationKeyFrame keyFrame =
			new AnimationKeyFrame(new Vector3d(alignTo),
				alignDirection,
				alignUp,
				camera.isOrthogonalMode(),
				0.5 * distance,
				1000,
				false);

		camera.animate(keyFrame);
	}

	/**
	 * Keeps the pre-move keyframe, passed on to the parent edit, and the alignment inputs, so redo
	 * can recompute the same pose.
	 */
	private static final class UndoableAlignCameraEdit extends Undoable3dEdit {

		private static final long serialVersionUID = 1L;

		private final Point3d point;
		private final Vector3d fromDirection;
		private final Vector3d up;

		UndoableAlignCameraEdit(AbstractSafAction action,
			AnimationKeyFrame keyFrame,
			Point3d fromPoint,
			Vector3d normalizedCameraDir,
			Vector3d alignUp) {
			super(action, keyFrame);
			point = fromPoint;
			fromDirection = normalizedCameraDir;
			up = alignUp;
		}

		@Override
		public void redo() {
			super.redo();
			// Redo takes the camera from the plugin singleton, not from the view the action
			// belongs to.
			Camera camera = Java3dPlugin.getInstance().getCamera();
			alignCamera(camera, point, fromDirection, up);
		}

		@Override
		public boolean isValid() {
			return true;
		}

	}
}
