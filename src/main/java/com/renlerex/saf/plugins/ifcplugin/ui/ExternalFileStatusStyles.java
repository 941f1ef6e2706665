/*
 * Maps each file status to an icon and a text colour, using static constants that are loaded once
 * when the class is initialised. Both methods group the statuses the same way, so a status gets a
 * matching icon and colour.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.redox.ExternalFileStatus;
import com.renlerex.sae.ui.Colors;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Converter from {@link ExternalFileStatus} to {@link Icon} or {@link Color} to represent the file
 * status graphically.
 */
final class ExternalFileStatusStyles
{
  /**
   * Read from a fresh JLabel, so it is the look-and-feel's label foreground at class load time.
   */
  protected static final Color defaultTextColor = new JLabel().getForeground();
  protected static final Color linkColor = Colors.getColor("linkColor");
  protected static final Color errorColor = Colors.getColor("errorTextColor");

  protected static final Icon successIcon = Icons.getIcon("/icons/loading/success_alert_16x16.svg");
  protected static final Icon refreshIcon = Icons.getIcon("/icons/loading/refresh_16x16.svg");
  protected static final Icon attentionIcon =
      Icons.getIcon("/icons/loading/attention_red_16x16.svg");
  protected static final ImageIcon openIcon = Icons.getIcon("/icons/file/open_16x16.svg");
  /**
   * A fully transparent ARGB image the same size as attentionIcon.
   */
  protected static final Icon blankIcon =
      new ImageIcon(
          new BufferedImage(
              attentionIcon.getIconWidth(), attentionIcon.getIconHeight(),
              BufferedImage.TYPE_INT_ARGB));
  
  static Icon getStatusIcon(ExternalFileStatus status)
  {
    // This switch expression has no default, so every status constant needs a case, and a null
    // status throws.
    return switch (status)
    {
      // UNKNOWN is shown the same way as UPTODATE.
      case UNKNOWN, UPTODATE -> successIcon;
      case MISSING, NOT_CONNECTED -> attentionIcon;
      case MODIFIED -> refreshIcon;
    };
  }

  static Color getStatusColor(ExternalFileStatus status)
  {
    return switch (status)
    {
      case UNKNOWN, UPTODATE -> defaultTextColor;
      case MISSING, NOT_CONNECTED -> errorColor;
      case MODIFIED -> linkColor;
    };
  }
}
