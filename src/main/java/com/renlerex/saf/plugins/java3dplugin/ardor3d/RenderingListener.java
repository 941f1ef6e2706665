/*
 * Single-method interface that is handed a Renderer and a scene Node to render.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.renderer.Renderer;
import com.ardor3d.scenegraph.Node;

public interface RenderingListener {
  void render(Renderer r, Node n);
}
