/*
 * Renders each Slide of a JList as a card. The left column holds the slide number, an icon when
 * the slide has a source, and a flag icon when the list model marks the slide. The centre shows a
 * snapshot thumbnail with the tracking id drawn over it, and the source problem's coordination
 * title sits underneath. A new panel is built on every call, sized from the configurable snapshot
 * width and height. The list model is read once from the plugin panel when the renderer is
 * created, so the plugin panel must already exist at that point.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

@ExtensionInterface
public class SlideListCellRenderer implements ListCellRenderer<Slide>
{
    private static final Color borderColor = Colors.getColor("View.border.color");
    private static final Color unfocusedBackground = Colors.getColor("IssueSorterView.unfocusedCellBackground");
    private final ImageIcon showInResultsIcon =
        Icons.getIcon(PresentationPlugin.getInstance().getResources().getString("ShowInResultsAction.SMALL_ICON"));
    private final ImageIcon issueFlagIcon =
        Icons.getIcon(PresentationPlugin.getInstance().getResources().getString("IssueSorterViewFlag.SMALL_ICON"));
    private PresentationListModel listModel = PresentationPlugin.getInstance().getPanel().getListModel();

    /**
     * Thumbnail size. Both the cell size and the requested snapshot image size derive from it, so
     * a setter takes effect on the next render.
     */
    private int snapshotWidth = PresentationPlugin.THUMBNAIL_WIDTH;
    private int snapshotHeight = PresentationPlugin.THUMBNAIL_HEIGHT;

    public void setSnapshotWidth(int snapshotWidth)
    {
        this.snapshotWidth = snapshotWidth;
    }

    public void setSnapshotHeight(int snapshotHeight)
    {
        this.snapshotHeight = snapshotHeight;
    }

    public int getSnapshotWidth()
    {
        return snapshotWidth;
    }

    public int getSnapshotHeight()
    {
        return snapshotHeight;
    }

    public int getCellHeight()
    {
        // The cell adds 38 pixels of height and 64 of width around the snapshot; for example, a
        // 160x120 snapshot gives a 224 by 158 cell.
        return snapshotHeight + 38;
    }

    public int getCellWidth()
    {
        return snapshotWidth + 64;
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends Slide> list, Slide data, int index, boolean isSelected, boolean cellHasFocus)
    {
        JPanel panel = new JPanel()
        {
            private static final long serialVersionUID = 1L;

            @Override
            protected void paintComponent(Graphics g)
            {
                // Fills from the theme padding to the bottom-right edge, leaving an unpainted
                // strip at the top and left that matches the margin border set below.
                g.setColor(getBackground());
                g.fillRect(Theme.getPadding(), Theme.getPadding(), getWidth() - Theme.getPadding(), getHeight() - Theme.getPadding());
            }
        };

        // Selected cells use the list's selection colors, except that the background switches to
        // the unfocused color when the list lacks focus.
        if (isSelected) {
            if (!list.hasFocus()) {
                panel.setBackground(unfocusedBackground);
            }
            else {
                panel.setBackground(list.getSelectionBackground());
            }
            panel.setForeground(list.getSelectionForeground());
        }
        else {
            panel.setBackground(list.getBackground());
            panel.setForeground(list.getForeground());
        }

        BorderLayout layout = new BorderLayout(3, 3);

        panel.setPreferredSize(new Dimension(getCellWidth(), getCellHeight()));
        panel.setOpaque(true);
        panel.setLayout(layout);
        MatteBorder mattedBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, borderColor);
        EmptyBorder padding = new EmptyBorder(5, 5, 5, 5);
        // The margin applies only to the top and left and sits outside a one-pixel line and five
        // pixels of inner padding.
        EmptyBorder margin = new EmptyBorder(Theme.getPadding(), Theme.getPadding(), 0, 0);
        panel.setBorder(BorderFactory.createCompoundBorder(margin, BorderFactory.createCompoundBorder(mattedBorder, padding)));

        Box box = Box.createVerticalBox();
        // The sorter key's string form must parse as an integer, or parseInt throws
        // NumberFormatException; key 0 is shown as 1.
        int slideNumber = Integer.parseInt(data.getSorterKey().toString()) + 1;
        JLabel numberLabel = new JLabel(Integer.toString(slideNumber));
        numberLabel.setHorizontalAlignment(JLabel.LEFT);
        numberLabel.setVerticalAlignment(JLabel.TOP);
        Font font = numberLabel.getFont();
        numberLabel.setFont(new Font(font.getFontName(), Font.BOLD, 16));
        numberLabel.setForeground(panel.getForeground());
        box.add(numberLabel);

        if (data.getSource() != null) {
            JLabel showInIssueSelection = new JLabel(showInResultsIcon);
            box.add(showInIssueSelection);
        }

        // Glue pushes the flag icon to the bottom of the left column.
        box.add(Box.createVerticalGlue());
        if (listModel.getMarkedSlides().contains(data)) {
            JLabel marked = new JLabel(issueFlagIcon);
            box.add(marked);
        }
        panel.add(box, BorderLayout.WEST);

        JLabel picture = new JLabel();
        IssueViewpoint viewpoint = data.getIssueViewpoint();
        // Without a viewpoint the picture label stays empty. With a dummy viewpoint or no
        // snapshot, the icon draws only the tracking id.
        if (viewpoint != null) {
            Snapshot snapshot = viewpoint.getSnapshot();
            Image image = snapshot != null && !DummyViewpoint.isDummy(viewpoint) ? snapshot.getImage(snapshotWidth, snapshotHeight) : null;
            String trackingId = data.getTrackingId();
            picture.setIcon(new SnapshotIcon(trackingId, image, snapshotWidth, snapshotHeight));
        }
        picture.setHorizontalAlignment(JLabel.RIGHT);
        picture.setVerticalAlignment(JLabel.CENTER);
        panel.add(picture, BorderLayout.CENTER);

        // The title comes from the source problem rather than the slide itself; it is given
        // snapshotWidth - 6 pixels of width and 16 of height.
        JLabel text = new JLabel(Problem.getSourceProblem(data).getCoordination().getTitle(), JLabel.LEFT);
        text.setPreferredSize(new Dimension(snapshotWidth - 6, 16));
        text.setForeground(panel.getForeground());
        panel.add(text, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * An icon of fixed size that draws the image unscaled at its top-left corner and overlays the
     * text in bold 16-point black, whether or not an image is present.
     */
    private static class SnapshotIcon implements Icon
    {
        private final int width;
        private final int height;
        private final String text;
        private final Image image;

        private SnapshotIcon(String text, Image image, int width, int height)
        {
            super();
            this.text = text;
            this.image = image;
            this.width = width;
            this.height = height;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            if (image != null) {
                g.drawImage(image, x, y, c);
            }
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            Font font = g.getFont();
            g.setFont(new Font(font.getFontName(), Font.BOLD, 16));
            int textWidth = g.getFontMetrics().stringWidth(text);
            g.setColor(Color.BLACK);
            // Right-aligns the text 5 pixels in from the right and bottom edges. For example,
            // width 160 and a text width of 40 put it at x + 115, with its baseline at y + height
            // - 5.
            g.drawString(text, x + getIconWidth() - (textWidth + 5), y + getIconHeight() - 5);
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
}
