/*
 * Renders each topic in a list as a tile with a snapshot thumbnail, a bold number at the top, an
 * optional slide icon at the top right and the index and title at the bottom. One panel serves
 * every cell: configure copies what a cell needs into fields, and paintComponent draws from them.
 * The shown topic comes from IssuesTable at the list index, so the list's order must match the
 * table's view order.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.TopicGuidToSlideCache;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.saf.plugins.presentationplugin.ThumbnailSize;
import com.renlerex.smc.api.communication.Slide;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.Optional;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

class ThumbnailListCellRenderer
    extends JPanel
    implements ListCellRenderer
{
    private static final long serialVersionUID = 1L;
    private static final Font defaultFont = new JLabel().getFont();
    private static final Font numberFont = defaultFont.deriveFont(Font.BOLD, 16f);

    private boolean isCellSelected = false;
    /**
     * Set by setThumbnailSize; selects which thumbnail is used and enlarges the title font by its
     * ordinal.
     */
    private ThumbnailSize thumbnailSize = ThumbnailSize.L;
    @SuppressFBWarnings("SE_BAD_FIELD")
    private BufferedImage thumbnail = null;
    private String number = "";
    private String indexAndTitle = "";
    @SuppressFBWarnings("SE_BAD_FIELD")
    private Icon linkIcon = null;

    public void setThumbnailSize(ThumbnailSize size)
    {
        this.thumbnailSize = size;
    }

    /**
     * The list index must be a valid view row of the IssuesTable singleton. It is converted to a
     * model row, and the topic there supplies all shown data; its model position plus one is the
     * number, so if view row 0 sorts to model row 4 the tile shows "5".
     */
    public Component configure(
        JList<? extends Topic> list,
        Topic topic,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        this.isCellSelected = isSelected;
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());

        IssuesTable table = IssuesTable.getInstance();
        IssuesTableModel model = (IssuesTableModel) table.getModel();
        Topic someTopic = model.get(table.convertRowIndexToModel(index));
        int k = model.indexOf(someTopic);
        this.number = Integer.toString(k + 1);
        this.indexAndTitle = createIndexAndTitle(someTopic);
        thumbnail = findThumbnail(someTopic, thumbnailSize)
            .orElse(null);
        linkIcon = getLinkIcon(someTopic);

        return this;
    }

    /**
     * Yields an icon only while the add-viewpoint action is enabled and the slide cache has an
     * entry for the topic's GUID; otherwise null, and no icon is drawn.
     */
    private static Icon getLinkIcon(Topic topic)
    {
        Icon result = null;
        if (LiveIssueDetailsView.getInstance().getPanelForViewpoints()
            .getAddViewpointAction().isEnabled())
        {
            Slide slide = TopicGuidToSlideCache.CACHE.get(topic.getGuid());
            if (slide != null)
                result = Utils.getIconForSlide(slide);
        }
        return result;
    }

    /**
     * Index 3 with title "Wall" gives "[3] Wall"; without an index just "Wall"; with neither an
     * empty string.
     */
    private static String createIndexAndTitle(Topic topic)
    {
        String title = topic.getTitle();
        Integer topicIndex = topic.getIndex();
        StringBuilder builder = new StringBuilder();
        if (topicIndex != null)
            builder.append('[').append(topicIndex).append("] ");
        if (title != null)
            builder.append(title);
        return builder.toString();
    }

    /**
     * The first viewpoint yielding an image wins. Snapshot-less viewpoints are skipped; a
     * thumbnail the snapshot already holds for this size is returned as is; otherwise the raw
     * bytes are decoded, cropped to the size's width and height and stored on the snapshot. A
     * failed decode moves on to the next viewpoint; empty means none gave an image.
     */
    private static Optional<BufferedImage> findThumbnail(Topic topic, ThumbnailSize thumbnailSize)
    {
        for (Viewpoint viewpoint : topic.getViewpoints())
        {
            Optional<Snapshot> optionalSnapshot = viewpoint.getSnapshot();
            if (!optionalSnapshot.isPresent())
                continue;

            Snapshot snapshot = optionalSnapshot.get();
            Optional<BufferedImage> thumbnailOptional = snapshot.getThumbnail(thumbnailSize);

            if (thumbnailOptional.isPresent())
                return thumbnailOptional;

            thumbnailOptional = Utils.convertBytesToImage(snapshot.getBytes());
            if (thumbnailOptional.isPresent())
            {
                BufferedImage bufferedImage = thumbnailOptional.get();
                BufferedImage thumbnail = Utils.cropImageToTargetDimension(thumbnailSize.getWidth(),
                        thumbnailSize.getHeight(), bufferedImage);
                snapshot.setThumbnail(thumbnail);
                return Optional.of(thumbnail);
            }
        }
        return Optional.empty();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (g instanceof Graphics2D)
        {
            Graphics2D g2 = (Graphics2D) g;
            if (thumbnail != null)
            {
                g2.drawImage(thumbnail, 2, 2, this);
            }
            if (isCellSelected)
            {
                // The stroke is centred on the path from 4,4 to width-2, so with width 100 the
                // frame covers x 2 to 6 and 96 to 100.
                final int thickness = 4;
                Stroke oldStroke = g2.getStroke();
                g2.setStroke(new BasicStroke(thickness));
                g2.setColor(getBackground());
                g2.drawRect(2 + thickness / 2, 2 + thickness / 2, getWidth() - thickness - 2,
                    getHeight() - thickness - 2);
                g2.setStroke(oldStroke);
            }
            if (linkIcon != null)
                linkIcon.paintIcon(this, g2,
                    getWidth() - linkIcon.getIconWidth() - 2 - 4 - 1, 7);

            g2.setColor(Color.BLACK);
            // Text is clipped 3 pixels inside the panel, narrowed to the current clip when it is a
            // Rectangle; the old clip is restored at the end.
            Rectangle clippingRectangle = new Rectangle(3, 3, getWidth() - 6, getHeight() - 6);

            Shape oldClip = g2.getClip();
            if (oldClip instanceof Rectangle)
                clippingRectangle = clippingRectangle.intersection((Rectangle) oldClip);
            g2.setClip(clippingRectangle);

            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            g2.setFont(defaultFont.deriveFont((float) (defaultFont.getSize()
                + thumbnailSize.ordinal())));
            FontMetrics metrics = g2.getFontMetrics(defaultFont);
            int fontHeight = (metrics.getAscent() + metrics.getDescent());
            // With height 200 and an ascent-plus-descent of 16, the title baseline is at 200 - 16
            // + 6 = 190.
            g2.drawString(indexAndTitle, 10, getHeight() - (fontHeight) + 6);

            g2.setFont(numberFont);
            int numberFontHeight = g2.getFontMetrics(numberFont).getAscent() + metrics.getDescent();
            g2.drawString(number, 10, numberFontHeight + 6);

            g2.setClip(oldClip);
        }
    }

    /**
     * The value must be a Topic; anything else fails the cast.
     */
    @Override
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        return configure(list, (Topic) value, index, isSelected, cellHasFocus);
    }
}
