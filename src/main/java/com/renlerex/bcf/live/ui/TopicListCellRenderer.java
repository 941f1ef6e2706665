/*
 * Renders each topic in a list as a bordered card. Down the left it shows a bold position number
 * and, while viewpoints can be added, a cached slide icon; in the centre it shows the topic's
 * first snapshot thumbnail with its index overlaid. Both the position number and the topic drawn
 * come from the issues table singleton, reading the list index as a view row of that table. A new
 * panel is built on every render call. The two nested classes paint the card background and the
 * thumbnail badge.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.communication.Slide;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * This is a list cell renderer for Topics table.
 */
class TopicListCellRenderer implements ListCellRenderer
{
  // borderLayout can be used to put the Text label and the Image at
  // the west side and the center of the Topic's "Render Cell"
  private static final BorderLayout borderLayout = new BorderLayout(3, 3);

  // Snapshot default image size.
  private int imageWidth = Theme.THUMBNAIL_WIDTH;
  private int imageHeight = Theme.THUMBNAIL_HEIGHT;

  // logic for deciding the height of the cell.
  public int getCellHeight()
  {
    // A thumbnail 100 pixels high gives a cell 138 pixels high.
    return imageHeight + 38;
  }

  // Logic for deciding the width of the cell.
  public int getCellWidth()
  {
    // A thumbnail 120 pixels wide gives a cell 184 pixels wide.
    return imageWidth + 64;
  }

  @SuppressFBWarnings({"S508C_SET_COMP_COLOR", "S508C_NO_SETLABELFOR"})
  public Component createCellPanel(final JList<? extends Topic> list, final Topic topic, final int index,
                                   final boolean isSelected, final boolean cellHasFocus)
  {
    // Panel holding all cell components
    CustomJPanel panel = new CustomJPanel();

    // Colours follow the list's selection state, and CustomJPanel uses the chosen background when
    // it fills the card.
    Color background = isSelected ? list.getSelectionBackground() : list.getBackground();
    Color foreground = isSelected ? list.getSelectionForeground() : list.getForeground();

    panel.setBackground(background);
    panel.setForeground(foreground);

    panel.setPreferredSize(new Dimension(getCellWidth(), getCellHeight()));
    panel.setOpaque(true);

    // create new layout for cell panel:
    panel.setLayout(borderLayout);

    // Margins, border etc. visible when cell get selected:
    CompoundBorder inner =
        BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY),
                                           new EmptyBorder(5, 5, 5, 5));
    // The outer empty margin of 7 pixels at the top and left matches the 7-pixel offset
    // CustomJPanel uses when filling, leaving a gap between cards. Inside that margin come a
    // light-gray line and 5 pixels of padding.
    CompoundBorder border = BorderFactory.createCompoundBorder(new EmptyBorder(7, 7, 0, 0), inner);
    panel.setBorder(border);

    // topics panel:
    Box topicPanel = Box.createVerticalBox();

    // Topic number label with different style
    IssuesTable issuesTable = IssuesTable.getInstance();
    IssuesTableModel issuesTableModel = (IssuesTableModel) issuesTable.getModel();

    // The list index is converted from a view row of the issues table to its model row, so the
    // table's sorting decides which topic appears. The topic at that model row, not the value
    // passed in, is the one rendered below.
    int tableModelRowCurrent = issuesTable.convertRowIndexToModel(index);
    Topic topicCurrent = issuesTableModel.get(tableModelRowCurrent);

    // The position number is one-based, so the model's first topic is labelled 1.
    int no = issuesTableModel.indexOf(topicCurrent) + 1;

    // label number
    JLabel numberLabel = new JLabel(Integer.toString(no));
    numberLabel.setHorizontalAlignment(SwingConstants.LEFT);
    numberLabel.setVerticalAlignment(SwingConstants.TOP);
    numberLabel.setFont(new Font(numberLabel.getFont().getFontName(), Font.BOLD, 16));
    numberLabel.setForeground(panel.getForeground());

    topicPanel.add(numberLabel);

    // The slide icon is added only while the details view's add-viewpoint action is enabled. The
    // cache is keyed by topic GUID, and any cached entry that is not a Slide gives no icon.
    if (LiveIssueDetailsView.getInstance().getPanelForViewpoints().getAddViewpointAction().isEnabled())
    {
      // label slide  icon
      Icon iconSlide = null;
      Object slide = BLCCache.getInstance().get(topicCurrent.getGuid());
      if (slide instanceof Slide)
      {
        // icon for slide:
        iconSlide = Utils.getIconForSlide((Slide)slide);
      }

      if (iconSlide != null)
      {
        JLabel slideLabel = new JLabel(iconSlide);
        slideLabel.setLabelFor(null);
        topicPanel.add(slideLabel);
      }
    }

    // Glue takes up the remaining height so the number and slide icon stay at the top of the
    // column.
    topicPanel.add(Box.createVerticalGlue());

    // add topic panel to the cell:
    panel.add(topicPanel, BorderLayout.WEST);

    final JLabel imageComp = new JLabel();
    if (topicCurrent != null)
    {
      BufferedImage bufferedImage = null;
      List<Viewpoint> viewpoints = topicCurrent.getViewpoints();

      // A topic without viewpoints keeps a null image, and the badge then draws only its index
      // text.
      if (viewpoints != null && !viewpoints.isEmpty())
      {
        bufferedImage = findSnapshotImage(viewpoints);
      }

      // The text is actually a topic index
      Integer topicIndex = topicCurrent.getIndex();

      // Each thumbnail is cropped to the shared width and height so every card's image area
      // matches. A missing topic index is shown as 0.
      Image croppedImage = cropToTargetSize(imageWidth, imageHeight, bufferedImage);
      IndexBadgeIcon indexBadgeImage =
          new IndexBadgeIcon(topicIndex == null ? "0" : topicIndex.toString(), croppedImage, imageWidth, imageHeight);

      imageComp.setIcon(indexBadgeImage);
    }

    imageComp.setHorizontalAlignment(SwingConstants.RIGHT);
    imageComp.setVerticalAlignment(SwingConstants.CENTER);

    // add image to the cell:
    panel.add(imageComp, BorderLayout.CENTER);

    return panel;
  }

  /**
   * Finds a snapshot image. As a Topic might contain several Viewpoints with snapshots, finds the first one.
   *
   * If there is no snapshot for viewpoints then returns null.
   */
  @Nullable
  private BufferedImage findSnapshotImage(final Iterable<Viewpoint> viewpointList)
  {
    // Stops at the first viewpoint that has a snapshot. If those bytes cannot be converted, null
    // is returned without trying later viewpoints.
    for (Viewpoint viewpoint : viewpointList)
    {
      final Optional<Snapshot> snapshot = viewpoint.getSnapshot();
      if (snapshot.isPresent())
      {
        return Utils.convertBytesToImage(snapshot.get().getBytes()).orElse(null);
      }
    }

    return null;
  }

  /**
   * Crops the image to the desired target size.
   */
  @Nullable
  private Image cropToTargetSize(final int targetWidth, final int targetHeight, final BufferedImage bufferedImage)
  {
    return Utils.cropImageToTargetDimension(targetWidth, targetHeight, bufferedImage);
  }

  @Override
  @SuppressFBWarnings({"S508C_SET_COMP_COLOR", "S508C_NO_SETLABELFOR"})
  public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected,
                                                final boolean cellHasFocus)
  {
    // Each list value is cast to Topic, so any other type fails here. The drawn topic is still
    // taken from the issues table model inside createCellPanel.
    return createCellPanel(list, (Topic) value, index, isSelected, cellHasFocus);
  }

  /**
   * Fixed-size icon that draws the thumbnail and overlays the topic index text near its
   * bottom-right corner.
   */
  private static final class IndexBadgeIcon implements Icon
  {
    private final int width;
    private final int height;
    private final String text;
    private final Image image;

    private IndexBadgeIcon(final String text, final Image image, final int width, final int height)
    {
      this.text = text;
      this.image = image;
      this.width = width;
      this.height = height;
    }

    @Override
    @SuppressFBWarnings("S508C_SET_COMP_COLOR")
    public void paintIcon(final Component component, final Graphics graphics, final int x, final int y)
    {
      if (image != null)
      {
        // With a null image only the index text is drawn.
        graphics.drawImage(image, x, y, component);
      }

      if (graphics instanceof Graphics2D)
      {
        Graphics2D graphics2D = (Graphics2D) graphics;
        graphics2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      }

      Font oldFont = graphics.getFont();
      Font newFont = new Font(oldFont.getFontName(), Font.BOLD, 16);
      graphics.setFont(newFont);
      int stringWidth = graphics.getFontMetrics().stringWidth(text);

      graphics.setColor(Color.BLACK);
      // Right-aligns the text 5 pixels in from the right edge, with its baseline 5 pixels above
      // the bottom. For example, with a 100-pixel-wide icon and 20-pixel-wide text, it starts at x
      // + 75.
      graphics.drawString(text, x + getIconWidth() - (stringWidth + 5), y + getIconHeight() - 5);
    }

    @Override
    public int getIconWidth()
    {
      return width;
    }

    @Override
    public int getIconHeight()
    {
      return height;
    }
  }

  /**
   * Panel that fills only the rectangle from the 7-pixel top-left inset onward with its background
   * colour, leaving the outer margin unfilled.
   */
  @SuppressFBWarnings("S508C_SET_COMP_COLOR")
  private static final class CustomJPanel extends JPanel
  {
    private static final long serialVersionUID = 1L;

    @Override
    protected void paintComponent(final Graphics graphics)
    {
      graphics.setColor(getBackground());
      // The fill starts 7 pixels in, and its width and height shrink by the same 7, so it ends at
      // the right and bottom edges.
      int y2 = 7;
      int width = getWidth() - 7;
      int height = getHeight() - 7;
      graphics.fillRect(y2, y2, width, height);
    }
  }
}
