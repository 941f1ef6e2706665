/*
 * Adapts an AnimationKeyFrame to the CameraState interface by reading its target pose on each call
 * and copying it into new vectors. The location passes through Converter.MM_TO_M, while the up and
 * view directions are copied component by component with no scaling.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.sae.redox.Converter;
import com.renlerex.smc.api.threed.CameraState;

abstract class KeyFrameCameraState implements CameraState {
	protected final AnimationKeyFrame animationKeyFrame;

	KeyFrameCameraState(AnimationKeyFrame animationKeyFrame) {
		this.animationKeyFrame = animationKeyFrame;
	}

	@Override
	public Vector3d getLocation() {
		javax.vecmath.Vector3d location = animationKeyFrame.getTargetLocation();
		return Converter.MM_TO_M.convert(location.x, location.y, location.z);
	}

	@Override
	public Vector3d getUpDirection() {
		javax.vecmath.Vector3d upDirection = animationKeyFrame.getTargetUpDirection();
		return Vector3d.create(upDirection.getX(), upDirection.getY(), upDirection.getZ());
	}

	@Override
	public Vector3d getDirection() {
		javax.vecmath.Vector3d direction = animationKeyFrame.getTargetDirection();
		return Vector3d.create(direction.getX(), direction.getY(), direction.getZ());
	}
}
