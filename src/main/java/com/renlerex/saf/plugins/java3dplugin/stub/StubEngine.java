/*
 * An engine with mode Fail that keeps a scene model built from the rendering settings, replaceable
 * through setSceneModel. Its event handler discards listeners, its canvas is a message panel made
 * on first request, reset and exit do nothing, and its info table is empty.
 */
package com.renlerex.saf.plugins.java3dplugin.stub;

import com.renlerex.saf.plugins.java3dplugin.Engine;
import com.renlerex.saf.plugins.java3dplugin.EngineEventHandler;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.Ardor3dSceneModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class StubEngine extends Engine {
  private SceneModel        sceneModel;
  private CanvasPanel       canvasPanel   = null;
  private final EngineEventHandler eventHandler = new StubEventHandler();

  public StubEngine(RenderingSettings settings) {
    super("Stub", Mode.Fail);
    this.sceneModel = new Ardor3dSceneModel(settings);
  }

  @Override
  public EngineEventHandler getEventHandler() {
    return eventHandler;
  }

  @Override
  public SceneModel getSceneModel() {
    return sceneModel;
  }

  @Override
  public void reset() {
    // do nothing
  }

  @Override
  protected String[][] createInfo() {
    // An info table with zero rows.
    return new String[0][];
  }

  @Override
  public CanvasPanel getCanvasPanel() {
    // Built on first request, then the same panel is returned on later calls.
    if (canvasPanel == null) {
      canvasPanel = new StubCanvasPanel();
    }
    return canvasPanel;
  }

  @Override
  public void exit() {
    // do nothing
  }

  @Override
  public void setSceneModel(SceneModel sceneModel) {
    this.sceneModel = sceneModel;
  }
}
