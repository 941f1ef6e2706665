/*
 * Provides one pre-configured instance each of the depth, face-culling, wireframe and blending
 * states, all set up once when the class loads. Each constant is a single mutable object, so
 * changing its settings is seen by every user of that constant.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.renderer.state.BlendState;
import com.ardor3d.renderer.state.CullState;
import com.ardor3d.renderer.state.WireframeState;
import com.ardor3d.renderer.state.ZBufferState;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class RenderStates {

  public static final ZBufferState Z_WRITE_ON = new ZBufferState();
  public static final ZBufferState Z_WRITE_OFF;
  public static final CullState CULL_BACK;
  public static final CullState CULL_NONE;
  public static final WireframeState WIREFRAME_ON;
  public static final WireframeState WIREFRAME_OFF;
  public static final BlendState BLEND_ON;
  public static final BlendState BLEND_OFF;

  static {
    // Z_WRITE_ON is created by its field initializer, which runs before this block. Both depth
    // states test with less-than-or-equal; Z_WRITE_OFF differs only in not writing depth.
    Z_WRITE_ON.setEnabled(true);
    Z_WRITE_ON.setFunction(ZBufferState.TestFunction.LessThanOrEqualTo);

    Z_WRITE_OFF = new ZBufferState();
    Z_WRITE_OFF.setEnabled(true);
    Z_WRITE_OFF.setFunction(ZBufferState.TestFunction.LessThanOrEqualTo);
    Z_WRITE_OFF.setWritable(false);

    // Standard alpha blending, source·alpha + destination·(1 − alpha), with the alpha test also
    // enabled.
    BLEND_ON = new BlendState();
    BLEND_ON.setTestEnabled(true);
    BLEND_ON.setBlendEnabled(true);
    BLEND_ON.setSourceFunction(BlendState.SourceFunction.SourceAlpha);
    BLEND_ON.setDestinationFunction(BlendState.DestinationFunction.OneMinusSourceAlpha);

    CULL_BACK = new CullState();
    CULL_BACK.setCullFace(CullState.Face.Back);

    CULL_NONE = new CullState();
    CULL_NONE.setCullFace(CullState.Face.None);

    BLEND_OFF = new BlendState();
    BLEND_OFF.setEnabled(false);

    WIREFRAME_ON = new WireframeState();
    WIREFRAME_ON.setEnabled(true);

    WIREFRAME_OFF = new WireframeState();
    WIREFRAME_OFF.setEnabled(false);
  }
}
