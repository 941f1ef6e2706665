/*
 * Lets the user pick a tutorial video from a one-column, headerless table whose rows hold the
 * given LayoutVideo objects, drawn by URLAndPathRenderer. OK starts disabled and becomes enabled
 * after a press on a row in column 0 while a row is selected. A double-click opens the clicked
 * video in the browser and hides the dialog. Pressing OK runs the base handling and then opens the
 * selected row's video. Row indices from the table are used directly as indices into the video
 * vector.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog for opening tutorial videos
 *
 */
@ExtensionInterface
public final class TutorialVideoDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    /** Panel */
    private JPanel panel;

    /** Table model */
    private FileTableModel tableModel;

    /** Table */
    private final SafTable table = new SafTable();

    /**
     * Constructor
     *
     * @param videoList the list of tutorial videos to be included in the dialog
     */
    public TutorialVideoDialog(Vector<LayoutVideos.LayoutVideo> videoList)
    {
        super(Application.getResources().getString("TutorialVideoDialog.Title"));

        // getCustomComponent reads tableModel, so it must be set before the dialog content is
        // built.
        tableModel = new FileTableModel(videoList);

        initialize();

        // The same size is used for preferred and minimum, so the dialog cannot be made smaller
        // than 300x400.
        Dimension size = new Dimension(300, 400);
        setPreferredSize(size);
        setMinimumSize(size);
    }

    @Override
    protected JComponent getCustomComponent()
    {
        panel = new JPanel(new BorderLayout());

        table.setTableHeader(null);
        // The extra 20 pixels of height make room for the renderer's two stacked lines, name and
        // URL.
        table.setRowHeight(table.getRowHeight() + 20);
        table.setModel(tableModel);
        URLAndPathRenderer renderer = new URLAndPathRenderer();
        // The model reports Object.class for its only column, so this renderer draws every cell.
        table.setDefaultRenderer(Object.class, renderer);
        // Single selection means the OK loop opens at most one video.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                int row = table.rowAtPoint(e.getPoint());
                int col = table.columnAtPoint(e.getPoint());

                // rowAtPoint returns -1 below the last row, so presses on empty table space are
                // ignored.
                if (row == -1 || col != 0) {
                    return;
                }

                // This enables OK only while a selection exists; otherwise the button is disabled
                // again.
                if (table.getSelectedRowCount() > 0) {
                    getOkButton().setEnabled(true);
                } else {
                    getOkButton().setEnabled(false);
                }
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
                int row = table.rowAtPoint(e.getPoint());
                int col = table.columnAtPoint(e.getPoint());

                if (row == -1 || col != 0) {
                    return;
                }

                // This guards against a row index past the model's end and against an empty video
                // list before indexing.
                if (row >= tableModel.getRowCount() || tableModel.getFiles().size() == 0) {
                    return;
                }

                // A double-click opens the video and closes the dialog.
                if (e.getClickCount() == 2) {
                    openVideo(tableModel.getFiles().get(row));
                    // The dialog is hidden, not disposed.
                    setVisible(false);
                }
            }
        });

        panel.add(Ui.createScrollPane(table, 8), BorderLayout.CENTER);

        // OK stays disabled until a row press finds a selection.
        getOkButton().setEnabled(false);

        return panel;
    }

    private void openVideo(LayoutVideos.LayoutVideo video)
    {
        try {
            // A failure to open is printed to the error stream, and the dialog carries on.
            BrowserLauncher.openURL(video.getUrl().toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void okPressed()
    {
        // The base OK handling runs first; the videos are opened afterwards.
        super.okPressed();
        int[] selectedRows = table.getSelectedRows();
        for (int i = 0; i < selectedRows.length; i++) {
            openVideo(tableModel.getFiles().get(selectedRows[i]));
        }
    }

    private static final class FileTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        /** Listed tutorial videos */
        private final Vector<LayoutVideos.LayoutVideo> files;

        /**
         * Constructs an instance of FileTableModel.
         *
         * @param files List of videos.
         */
        public FileTableModel(Vector<LayoutVideos.LayoutVideo> files)
        {
            // Stores the caller's vector itself, not a copy, so the row count and getFiles reflect
            // later changes to it.
            this.files = files;
        }

        public Vector<LayoutVideos.LayoutVideo> getFiles()
        {
            return files;
        }

        @Override
        public int getRowCount()
        {
            return files.size();
        }

        @Override
        public int getColumnCount()
        {
            return 1;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            return Object.class;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return false;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // An index past the end yields null instead of throwing.
            LayoutVideos.LayoutVideo row = rowIndex < files.size() ? files.get(rowIndex) : null;

            if (columnIndex == 0) {
                return row;
            }
            return null;
        }
    }

}
