/*
 * A panel shown in place of a render canvas, displaying a bold title and a message read from the
 * plugin's resources. Render calls do nothing, and start and stop only toggle a flag that
 * isRenderering reports. Capturing returns a blank RGB image of at least 100 by 100, and no
 * display info is offered.
 */
package com.renlerex.saf.plugins.java3dplugin.stub;

import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.DisplayInfo;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.Optional;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stub to draw if engine cannot be instantiated.
 */
@ExtensionInterface
final class StubCanvasPanel extends CanvasPanel {
  private static final long serialVersionUID = 1L;

  private final StubCamera  camera           = new StubCamera();
  /**
   * Only records start and stop calls; no rendering is tied to it.
   */
  private boolean           isRendering;

  StubCanvasPanel() {
    String title = Java3dPlugin.getResources(Java3dPlugin.class).getString("EngineError.TITLE");
    String text = Java3dPlugin.getResources(Java3dPlugin.class).getString("EngineError.MESSAGE");

    JLabel titleLabel = new JLabel(title);
    titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 18f));
    JLabel textLabel = new JLabel(text);
    textLabel.setFont(textLabel.getFont().deriveFont(14f));

    JPanel messageContainer = new JPanel(new GridBagLayout());
    messageContainer.setOpaque(false);
    // The title sits in row 0 with no vertical weight and is anchored to the lower left. The
    // message in row 1 takes vertical weight 1, so extra height collects below it and both labels
    // stay near the top with insets of 50 and 20 pixels.
    messageContainer.add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.SOUTHWEST,
        GridBagConstraints.HORIZONTAL, new Insets(50, 50, 0, 0), 0, 0));
    messageContainer.add(textLabel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(20, 30, 0, 0), 0, 0));

    add(messageContainer, BorderLayout.CENTER);
  }

  @Override
  public void invalidateRenderedImage() {
  }

  @Override
  public Camera getCamera() {
    return camera;
  }

  @Override
  public void startRenderer() {
    isRendering = true;
  }

  @Override
  public void stopRenderer() {
    isRendering = false;
  }

  @Override
  public void renderOnce() {
  }

  @Override
  public void waitForRender(long waitTimeInMillis) {
  }

  @Override
  public boolean isRenderering() {
    return isRendering;
  }

  @Override
  public BufferedImage getCapturedImage() {
    // The floor of 100 keeps both sizes above zero before the panel is laid out, because
    // BufferedImage rejects a zero size; a width of 0 becomes 100.
    int width = Math.max(100, getWidth());
    int height = Math.max(100, getHeight());
    return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
  }

  @Override
  public Optional<DisplayInfo> getDisplayInfo() {
    return Optional.empty();
  }
}
