/*
 * Presents an animation key frame as an orthogonal camera state. The key frame's ortho scale is
 * converted from millimetres to metres to give the view-to-world scale.
 */
package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.sae.redox.Converter;
import com.renlerex.smc.api.threed.OrthogonalCameraState;

import javax.vecmath.Vector3d;

public final class OrthogonalAnimationKeyFrameWrapper
  extends KeyFrameCameraState
  implements OrthogonalCameraState
{
  public OrthogonalAnimationKeyFrameWrapper(Vector3d viewPoint, Vector3d targetPoint, Vector3d upDirection, double orthoScale)
  {
    // Passes true in the boolean slot where the perspective wrapper passes false, with the default
    // field of view and the given ortho scale.
    this(new AnimationKeyFrame(viewPoint, targetPoint, upDirection, true, AnimationKeyFrame.DEFAULT_FIELD_OF_VIEW, orthoScale, 1000L, false));
  }
  
  public OrthogonalAnimationKeyFrameWrapper(AnimationKeyFrame keyFrame)
  {
    super(keyFrame);
  }
  
  public double getViewToWorldScale()
  {
    return Converter.MM_TO_M.convert(this.animationKeyFrame.getOrthoScale());
  }
}
