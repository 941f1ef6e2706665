/*
 * Shows the issues as a wrapping grid of thumbnails in a JList whose list model is the issue
 * table's own model, so grid and table share one row order. A selection made in the grid is copied
 * to the table as row selections, and updateSelectedIndices lets the table push its selection
 * back. A slider below the grid sets the thumbnail size; each change resizes the cells and
 * renderer and saves the size in user preferences, and the constructor restores the saved size.
 */
package com.renlerex.bcf.live.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.saf.plugins.presentationplugin.ThumbnailSize;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ListSelectionModel;

/**
 * The thumbnail view of viewpoints.
 */
public class IssuesViewpointModePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Read once when the class loads, from the color key named in the call.
     */
    private final static Color listBackgroundColor = Utils.getColor("IssuesViewpointModePanel.List.background");

    private static final String NODE_NAME = "/com/renlerex/bcf/live/ui/" + IssuesViewpointModePanel.class.getSimpleName();

    /**
     * Static, so every panel shares the saved thumbnail size. setPreferences can replace the node
     * for tests.
     */
    private static Preferences preferences = Preferences.userRoot().node(NODE_NAME);

    private final JList<Topic> topicListPanel;

    @SuppressFBWarnings("SE_BAD_FIELD")
    private final ThumbnailListCellRenderer renderer = new ThumbnailListCellRenderer();

    @VisibleForTesting
    public static void setPreferences(Preferences preferences)
    {
        IssuesViewpointModePanel.preferences = preferences;
    }

    @SuppressFBWarnings("S508C_SET_COMP_COLOR")
    public IssuesViewpointModePanel()
    {
        setLayout(new BorderLayout());

        // The cast works because the table's model is an IssuesTableModel, which is also a
        // ListModel of topics.
        topicListPanel = new JList<>((IssuesTableModel) IssuesTable.getInstance().getModel());
        topicListPanel.setBorder(BorderFactory.createEmptyBorder());
        topicListPanel.setCellRenderer(renderer);
        topicListPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        topicListPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        // With HORIZONTAL_WRAP, a visible row count of 0 makes JList wrap cells by the list's
        // width, so the grid reflows when the panel is resized.
        topicListPanel.setVisibleRowCount(0);
        topicListPanel.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        topicListPanel.setBackground(listBackgroundColor);
        topicListPanel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        topicListPanel.setSelectionBackground(Utils.getColor("IssuesViewpointModePanel.List.selectionBackground")
        );
        topicListPanel.addListSelectionListener(event -> {
            // Only the final selection event is handled, so dragging a selection does not update
            // the table at each step.
            if (!event.getValueIsAdjusting())
            {
                // Propagate list selection change to the issue table
                IssuesTable table = IssuesTable.getInstance();
                // List indices are used as table row indices as they are.
                int[] indices = topicListPanel.getSelectedIndices();
                // Update the selected rows in the table while its selection model is adjusting
                table.getSelectionModel().setValueIsAdjusting(true);
                table.clearSelection();
                for (int row : indices)
                {
                    table.addRowSelectionInterval(row, row);
                }
                table.getSelectionModel().setValueIsAdjusting(false);
            }
        });

        ThumbnailSize size = getSavedThumbnailSize();
        // Applying the saved size also writes it back to preferences.
        setThumbnailSize(size);

        JScrollPane sp = new JScrollPane(topicListPanel);
        sp.setBorder(BorderFactory.createEmptyBorder());
        sp.getVerticalScrollBar().setUnitIncrement(Theme.VIEWPOINT_SCROLLBAR_UNIT_INCREMENT);
        sp.getHorizontalScrollBar().setUnitIncrement(Theme.VIEWPOINT_SCROLLBAR_UNIT_INCREMENT);
        add(sp, BorderLayout.CENTER);

        ThumbnailSizeSliderPanel slider = new ThumbnailSizeSliderPanel(size);

        add(slider, BorderLayout.SOUTH);
        JSlider control = slider.getSlider();
        // The slider value is used as an index into ThumbnailSize.values(), so its range must
        // match the number of sizes.
        control.addChangeListener(e -> setThumbnailSize(ThumbnailSize.values()[control.getValue()]));
    }

    public void updateSelectedIndices(int ... rows)
    {
        // With the model adjusting, the events from setSelectedIndices are flagged as adjusting,
        // so the listener above does not copy this selection back to the table.
        topicListPanel.getSelectionModel().setValueIsAdjusting(true);
        topicListPanel.setSelectedIndices(rows);
        if (rows.length > 0)
        {
            // Scrolls to the first selected index, the lowest one, because setSelectedIndices
            // returns indices in ascending order.
            topicListPanel.ensureIndexIsVisible(topicListPanel.getSelectedIndices()[0]);
        }
    }

    @VisibleForTesting
    public final ThumbnailSize getSavedThumbnailSize()
    {
        // When nothing is saved, L is used.
        String size = preferences.get("thumbnail_size", ThumbnailSize.L.name());
        for (ThumbnailSize thumbnailSize : ThumbnailSize.values())
        {
            if (thumbnailSize.name().equals(size))
            {
                return thumbnailSize;
            }
        }
        // A saved name that matches no size also falls back to L.
        return ThumbnailSize.L;
    }

    @VisibleForTesting
    public final void setThumbnailSize(ThumbnailSize size)
    {
        // Each cell is 4 pixels larger than the thumbnail in both directions.
        topicListPanel.setFixedCellHeight(size.getHeight() + 4);
        topicListPanel.setFixedCellWidth(size.getWidth() + 4);
        renderer.setThumbnailSize(size);
        topicListPanel.revalidate();

        preferences.put("thumbnail_size", size.name());
    }
}
