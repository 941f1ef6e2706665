package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.sae.renlerex.construction.UpdateStrategy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * An icon that paints a checkbox labelled with an update strategy. Supports a
 * visualized selected and an unselected state.
 */
final class StrategyCheckBoxIcon implements Icon
{
  /** One checkbox for each of the two painted states */
  private final JCheckBox selectedCheckBox = new JCheckBox();
  /**
   * Two checkboxes are kept so that painting only picks one, rather than toggling a single
   * checkbox's state on every paint.
   */
  private final JCheckBox unselectedCheckBox = new JCheckBox();

  /** Initially not checked. */
  private boolean selected = false;

  /**
   * Only stores the flag; the component showing this icon has to repaint before a change becomes
   * visible.
   */
  void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  boolean getSelected()
  {
    return selected;
  }

  /** Create and configure a new icon. */
  public StrategyCheckBoxIcon(UpdateStrategy updateStrategy)
  {
    // The margin is part of the preferred size, so the icon is 21 px wider than the bare checkbox.
    Border emptyMargin = BorderFactory.createEmptyBorder(0, 10, 0, 11);

    Font smallFont = new JLabel().getFont().deriveFont(11.0F);

    selectedCheckBox.setText(updateStrategy.toString());
    selectedCheckBox.setFont(smallFont);
    selectedCheckBox.setToolTipText(updateStrategy.getToolTip());
    selectedCheckBox.setBorder(emptyMargin);
    // A checkbox never added to a container has zero size, so its size is set here; the icon's
    // width and height are read from it.
    selectedCheckBox.setSize(selectedCheckBox.getPreferredSize());
    // Not opaque, so the host's background shows around the box and text.
    selectedCheckBox.setOpaque(false);
    selectedCheckBox.setSelected(true);

    unselectedCheckBox.setText(updateStrategy.toString());
    unselectedCheckBox.setFont(smallFont);
    unselectedCheckBox.setToolTipText(updateStrategy.getToolTip());
    unselectedCheckBox.setBorder(emptyMargin);
    unselectedCheckBox.setSize(unselectedCheckBox.getPreferredSize());
    unselectedCheckBox.setOpaque(false);
  }
  
  @Override
  public int getIconHeight()
  {
    return selectedCheckBox.getHeight();
  }

  @Override
  public int getIconWidth()
  {
    return selectedCheckBox.getWidth();
  }

  @Override
  public void paintIcon(Component component, Graphics g, int x, int y)
  {
    /*
     * The x/y coordinates are ignored: the checkbox is drawn at the left edge
     * and vertically centered within the clip bounds. Both checkboxes are
     * assumed to have the same size.
     */
    Rectangle textRectangle = g.getClipBounds();
    // With a clip height of 30 and a checkbox height of 20, the checkbox is drawn 5 px down. A
    // shorter clip gives a negative offset.
    Dimension checkBoxSize = selectedCheckBox.getSize();

    // Put the icon in the vertical center of the clip rectangle
    Graphics graphics =
        g.create(
            0,
            (textRectangle.height - checkBoxSize.height) / 2,
            checkBoxSize.width,
            checkBoxSize.height);
    if (selected)
    {
      selectedCheckBox.paint(graphics);
    }
    else
    {
      unselectedCheckBox.paint(graphics);
    }
  }
}
