/*
 * Draws the shortcut-key cell of the shortcuts table as a fixed rounded box holding the key text,
 * plus a restore-default button and a smaller line naming the alternative action's keys. Every
 * child is added at grid cell (0,0) of a GridBagLayout and placed only by its insets, so the
 * children overlap. Each render call reads the row's UIAction from ShortcutsTableModel, chooses
 * the border colour from the read-only and editable state, and stores isEditable, which
 * getToolTipText later combines with the x coordinate 260 to tell the key box from the restore
 * button.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

class ShortcutKeysButtonCellRenderer
    extends JPanel
    implements TableCellRenderer
{
  private static final long serialVersionUID = 1L;

  private static final Color foregroundColor = Colors.getColor("Label.foreground");
  private static final Color placeholderColor = Colors.getColor("PlaceholderText.foreground");

  private static final ShortcutsSettingsPlugin plugin = ShortcutsSettingsPlugin.getInstance();
  private static final String keyButtonTooltip = plugin.getString("ShortcutsSettingsPanel.shortcuts-key-button.TOOLTIP");
  private static final String altKeyLabelPrefix = plugin.getString("ShortcutsSettingsPanel.shortcuts-key-button.ALT_KEY") + ": ";

  /**
   * Fully transparent border colour used in read-only mode, so the box disappears while the insets
   * and layout stay unchanged.
   */
  private static final Color transparentColor = new Color(0, 0, 0, 0);

  private static final Color enabledBorderColor = Colors.getColor("Shortcuts.shortcutKeys.border.enabled");
  private static final Color disabledBorderColor = Colors.getColor("Shortcuts.shortcutKeys.border.disabled");

  private static final String restoreTooltip = ShortcutsSettingsPlugin.getInstance()
    .getString("ShortcutsSettingsPanel.restore-default-shortcut-button.TOOLTIP");

  private static final ImageIcon restoreIcon = Icons.getIcon("/icons/shortcuts/restore_24x24.svg");

  private final JLabel boxLabel;
  private final JLabel shortcutTextLabel;
  private final JButton restore;
  private final JLabel altTextLabel;

  private final ShortcutTab tab;
  private final JTable table;
  private final ShortcutsSettingsPanel panel;

  /**
   * Holds the editable flag of the row most recently rendered; getToolTipText reads it, so it must
   * be set before a tooltip is asked for.
   */
  private boolean isEditable;

  /**
   * Constructs a new renderer for shortcut key button.
   *
   * @param tab   The shortcuts tab
   * @param table The shortcuts table
   */
  ShortcutKeysButtonCellRenderer(ShortcutTab tab, JTable table, ShortcutsSettingsPanel panel)
  {
    this.tab = tab;
    this.panel = panel;
    this.table = table;

    setLayout(new GridBagLayout());
    // The background is taken from a freshly created JTable so the panel matches the default table
    // background.
    setBackground(new JTable().getBackground());

    // This one constraints object is reused for every child; only its insets change between the
    // add calls.
    GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

    final int boxLeftInset = 0;
    // The rounded box is drawn from x 1 to 260, so a left inset of 276 places the restore button
    // clear to the right of it.
    final int restoreLeftInset = 276;
    final int textLeftInset = 1 + Theme.getDoubleInset();
    final int altLeftInset = 1 + Theme.getDoubleInset();

    final int boxTopInset = 0;
    final int restoreTopInset = 4;
    final int textTopInset = 10;
    // The box is 30 pixels tall from y 1, so a top inset of 38 puts the alternative-key line just
    // below it.
    final int altTopInset = 38;

    c.insets.left = boxLeftInset;
    c.insets.top = boxTopInset;
    boxLabel = new JLabel();
    boxLabel.setFont(boxLabel.getFont().deriveFont(11f));
    boxLabel.setHorizontalAlignment(SwingConstants.LEFT);
    boxLabel.setVerticalAlignment(SwingConstants.TOP);
    boxLabel.setOpaque(false);
    add(boxLabel, c);

    c.insets.left = textLeftInset;
    c.insets.top = textTopInset;
    shortcutTextLabel = new JLabel();
    shortcutTextLabel.setFont(shortcutTextLabel.getFont().deriveFont(11f));
    shortcutTextLabel.setForeground(foregroundColor);
    shortcutTextLabel.setHorizontalAlignment(SwingConstants.LEFT);
    shortcutTextLabel.setVerticalAlignment(SwingConstants.TOP);
    shortcutTextLabel.setOpaque(false);
    add(shortcutTextLabel, c);

    c.insets.left = restoreLeftInset;
    c.insets.top = restoreTopInset;
    restore = new JButton(restoreIcon);
    Dimension buttonSize21 = new Dimension(24, 24);
    restore.setPreferredSize(buttonSize21);
    restore.setMinimumSize(buttonSize21);
    restore.setMaximumSize(buttonSize21);
    restore.setHorizontalAlignment(SwingConstants.LEFT);
    restore.setVerticalAlignment(SwingConstants.TOP);
    restore.setSize(buttonSize21);
    restore.setBorder(null);
    restore.setContentAreaFilled(false);
    restore.setToolTipText(restoreTooltip);
    add(restore, c);

    // A 24x24 panel at the restore button's insets keeps that space taken in the layout when the
    // button is hidden, since GridBagLayout skips invisible components.
    JPanel sp = new SafPanel();
    sp.setPreferredSize(buttonSize21);
    sp.setMinimumSize(buttonSize21);
    sp.setMaximumSize(buttonSize21);
    sp.setSize(buttonSize21);
    add(sp, c);

    c.insets.left = altLeftInset;
    c.insets.top = altTopInset;
    altTextLabel = new JLabel();
    altTextLabel.setFont(altTextLabel.getFont().deriveFont(9f));
    altTextLabel.setForeground(placeholderColor);
    altTextLabel.setOpaque(false);
    add(altTextLabel, c);
  }


  @Override
  public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected, boolean hasFocus,
      int row, int column)
  {
    if (value == null) {
      return null;
    }
    UIAction action = ((ShortcutsTableModel)table.getModel()).getShortcutAt(row).getAction();
    String keyAndModifiers = value.toString();
    // An empty label would collapse to no height, so a single space keeps the text line in place;
    // the alternative line uses the same trick.
    shortcutTextLabel.setText(keyAndModifiers.isEmpty() ? " " : keyAndModifiers);

    boolean readOnly = ShortcutsSettingsPanel.isReadOnly(tab, table);
    isEditable = action.isEditable();

    Color color;

    // Read-only wins over the editable state: a read-only table hides every border, otherwise
    // non-editable actions get the disabled colour.
    if (readOnly) {
      color = transparentColor;
    }
    else if (!isEditable) {
      color = disabledBorderColor;
    }
    else {
      color = enabledBorderColor;
    }

    // The arc of 10 also sets the border insets to 10 on every side.
    boxLabel.setBorder(new RoundedBorder(10, color));

    // The restore button shows only for an editable action whose current shortcut differs from its
    // default.
    boolean editEnabled = isEditable && !panel.isDefaultShortcut(table, row);
    restore.setVisible(editEnabled);

    altTextLabel.setText(
      action.getAlternativeAction()
        .map(alternativeAction -> altKeyLabelPrefix + alternativeAction.getKeyAndModifiers()).orElse(" "));

    return this;
  }


  @Override
  public String getToolTipText(MouseEvent evt)
  {
    if (ShortcutsSettingsPanel.isReadOnly(tab, table)) {
      return null;
    }

    if (!isEditable) {
      return null;
    }
    // The 260 threshold matches the right edge of the drawn box; x of exactly 260 gives no
    // tooltip, and x above it gives the restore tooltip only while that button is visible.
    if (evt.getX() > 260 && restore.isVisible()) {
      return restoreTooltip;
    }
    else if (evt.getX() < 260) {
      return keyButtonTooltip;
    }
    return null;
  }

  /**
   * Paints a rounded rectangle of fixed size in one colour, with insets equal to the arc on every
   * side.
   */
  private static class RoundedBorder
      implements Border
  {
    private final int arc;
    private final Color color;


    public RoundedBorder(int arc, Color color)
    {
      this.arc = arc;
      this.color = color;
    }


    @Override
    public Insets getBorderInsets(Component c)
    {
      return new Insets(arc, arc, arc, arc);
    }


    @Override
    public boolean isBorderOpaque()
    {
      return true;
    }


    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
      g.setColor(color);
      if (g instanceof Graphics2D) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }
      // fixed box size, independent of the component's size
      g.drawRoundRect(x + 1, y + 1, 259, 30, arc, arc);
    }
  }
}
