/*
 * Presents an animation key frame as a perspective camera state, reporting the key frame's field
 * of view.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.smc.api.threed.PerspectiveCameraState;

import javax.vecmath.Vector3d;

public final class PerspectiveAnimationKeyFrameWrapper
  extends KeyFrameCameraState
  implements PerspectiveCameraState
{
  public PerspectiveAnimationKeyFrameWrapper(Vector3d viewPoint, Vector3d targetPoint, Vector3d upDirection, double fieldOfView)
  {
    // Passes false where the orthogonal wrapper passes true, with a fixed 10 in the ortho-scale
    // position.
    this(new AnimationKeyFrame(viewPoint, targetPoint, upDirection, false, fieldOfView, 10.0D, 1000L, false));
  }
  
  public PerspectiveAnimationKeyFrameWrapper(AnimationKeyFrame keyFrame)
  {
    super(keyFrame);
  }
  
  public double getFieldOfView()
  {
    return this.animationKeyFrame.getFieldOfView();
  }
}
