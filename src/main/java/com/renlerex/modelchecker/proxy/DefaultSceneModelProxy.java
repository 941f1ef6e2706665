/*
 * Scene-model proxy over a new Ardor3dSceneModel made from the rendering settings; its footprint
 * node is then linked to this proxy and the model supplier.
 */
package com.renlerex.modelchecker.proxy;

import com.renlerex.proxy.AbstractSceneModelProxy;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.Ardor3dSceneModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;

import java.util.function.Supplier;

public class DefaultSceneModelProxy extends AbstractSceneModelProxy<Ardor3dSceneModel> {
  public DefaultSceneModelProxy(
    RenderingSettings renderingSettings,
    Supplier<SModel> modelSupplier) {
    super(new Ardor3dSceneModel(renderingSettings));
    // Done after super(...), which supplies the footprint node.
    getFootPrintNode().setSceneModelProxy(this);
    getFootPrintNode().setModelSupplier(modelSupplier);
  }
}
