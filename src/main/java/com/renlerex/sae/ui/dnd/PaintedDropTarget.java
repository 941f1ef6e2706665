package com.renlerex.sae.ui.dnd;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

import javax.swing.JComponent;

/**
 * Extended drop target in order to display drop-able components with a highlight.
 */
public abstract class PaintedDropTarget extends DropTarget {

  private static final long serialVersionUID = 1L;

  protected static final BasicStroke THICK_LINE_STROKE = new BasicStroke(2f);

  /**
   * FILL_COLOR below reuses this blue at alpha 50 of 255, roughly a fifth opaque.
   */
  protected static final Color LINE_COLOR = new Color(0, 127, 255);
  protected static final Color FILL_COLOR =
      new Color(LINE_COLOR.getRed(), LINE_COLOR.getGreen(), LINE_COLOR.getBlue(), 50);

  private final JComponent paintedComponent;
  /**
   * Set by paintHighlightDrop, cleared on exit or drop, and read by paint.
   */
  private boolean isHighlighted = false;

  /**
   * Return true if the drop target is enabled. Otherwise it will not be highlighted.
   *
   * @return true if the drop component is enabled
   */
  protected abstract boolean isEnabled();

  /**
   * When a drop event is presented via 'dragEnter' and 'dragOver', this method should determine
   * if it is an event type that can be handled by this drop target.
   *
   * @param e drop target drag event
   * @return whether a drop would be supported
   */
  protected abstract boolean isDropEventSupported(DropTargetDragEvent e);
  
  /**
   * Creates a {@code PaintedDropTarget} for the given component.
   * 
   * @param paintedComponent component to associate the target to
   */
  protected PaintedDropTarget(JComponent paintedComponent) {
    // Must not be null, because every highlight change calls repaint on it. The DropTarget itself
    // is not attached to a component here.
    this.paintedComponent = paintedComponent;
  }

  /**
   * Return the component on which the painting should occur.
   * 
   * @return the painted component
   */
  public JComponent getPaintedComponent() {
    return paintedComponent;
  }

  @Override
  public synchronized void dragOver(final DropTargetDragEvent dtde) {
    // super runs first, so a registered listener sees the event before the highlight is
    // recomputed.
    super.dragOver(dtde);
    paintHighlightDrop(dtde);
  }

  @Override
  public synchronized void dragExit(final DropTargetEvent dte) {
    super.dragExit(dte);
    paintWithoutHighlightDrop();
  }

  @Override
  public synchronized void drop(final DropTargetDropEvent dtde) {
    // Only clears the highlight. Subclasses call this from their own drop after handling the data.
    paintWithoutHighlightDrop();
  }

  @Override
  public synchronized void dragEnter(final DropTargetDragEvent dtde) {
    super.dragEnter(dtde);
    paintHighlightDrop(dtde);
  }

  /**
   * Whether this {@linkplain PaintedDropTarget drop target} is currently highlighted or not. A
   * target is highlighted only while it is {@linkplain #isEnabled() enabled} and the current drag
   * event is supported. This is useful to keep a harmonized painting when multiple drop targets
   * are {@linkplain MultiDropTarget combined} together.
   * 
   * @return {@code true} if this drop target is highlighted, {@code false} otherwise
   */
  public final boolean isHighlighted() {
    return isHighlighted;
  }

  /**
   * Paint highlighted drop action when a move event is on going (if supported).
   *
   * <p>
   * This should be called only for target which have a paintedComponent, other will throw an
   * exception because they will not be able to be painted
   * 
   * @param dtde the drop target drag event
   */
  protected void paintHighlightDrop(DropTargetDragEvent dtde) {
    // Recomputed on every enter and over event, so a target disabled mid-drag loses its highlight
    // on the next move.
    isHighlighted = isEnabled() && isDropEventSupported(dtde);
    paintedComponent.repaint();
  }

  /**
   * Paint the non-highlighted drop action when a 'drop' event occurred.
   *
   * <p>
   * This should be called only for target which have a paintedComponent, other will throw an
   * exception because they will not be able to be painted
   */
  protected void paintWithoutHighlightDrop() {
    isHighlighted = false;
    paintedComponent.repaint();
  }

  /**
   * Draws nothing unless highlighted. The fill covers the whole component. The outline stops one
   * pixel short; a 100×40 component gets a rectangle from 0,0 to 99,39, so the right and bottom
   * edges stay inside.
   */
  public void paint(Graphics g) {
    if (isHighlighted() && g instanceof Graphics2D) {
      final int width = paintedComponent.getWidth();
      final int height = paintedComponent.getHeight();
      Graphics2D g2 = (Graphics2D) g;
      g2.setColor(FILL_COLOR);
      g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
          RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
      // SrcOver blends the translucent fill over what the component already painted.
      g2.setComposite(AlphaComposite.SrcOver);
      g2.fillRect(0, 0, width, height);
      g2.setColor(LINE_COLOR);
      g2.drawRect(0, 0, width - 1, height - 1);
    }
  }
}
