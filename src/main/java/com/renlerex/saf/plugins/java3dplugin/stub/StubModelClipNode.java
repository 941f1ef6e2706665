/*
 * A clip node that ignores every plane and shape update and has no scene node, so getNode returns
 * null. getClipState hands out one ClipState made with the instance and never changed here.
 */
package com.renlerex.saf.plugins.java3dplugin.stub;

import com.ardor3d.renderer.state.ClipState;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

import javax.vecmath.Vector4d;

/**
 * Clip node which ignores all clipping plane updates.
 */
@ExtensionInterface
public final class StubModelClipNode extends ModelClipNode {
  /**
   * A default ClipState that nothing here configures, returned as the same object on each call.
   */
  private final ClipState                    clipState  = new ClipState();

  @Override
  public Object getNode() {
    // No scene node exists, so callers receive null.
    return null;
  }

  @Override
  protected void updateClipShapes(int clipCount) {
  }

  @Override
  protected void updateClip(int clipCount, Vector4d finalClip, boolean invert, boolean clipGeometry) {
  }

  @Override
  protected void updatePlaneShapeAndTransform(int index) {
  }

  @Override
  public void setPlanes(Object planesOwner, Collection<ClipPlane> planes) {
  }

  @Override
  public void setPlanesVisible(boolean visible) {
  }

  @Override
  public ClipState getClipState() {
    return clipState;
  }
}
