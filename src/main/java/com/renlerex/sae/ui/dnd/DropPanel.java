package com.renlerex.sae.ui.dnd;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel to nicely display potential drop action on a panel that has not direct associated with
 * {@link PaintedDropTarget}.
 */
public class DropPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  /**
   * Construct a panel with {@link PaintedDropTarget} painting condition. This panel
   * <u>MUST</u> be associated with {@link PaintedDropTarget} in order to display drop action
   * correctly.
   * 
   * @param layout layout of the panel
   */
  public DropPanel(LayoutManager layout) {
    super(layout);
  }

  /**
   * The highlight is drawn after the children so it lies over them. Without a PaintedDropTarget
   * attached, this paints like a plain JPanel.
   */
  @Override
  public void paint(Graphics g) {
    super.paint(g);
    if (getDropTarget() instanceof PaintedDropTarget paintedDropTarget) {
      paintedDropTarget.paint(g);
    }
  }
}
