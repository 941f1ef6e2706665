/*
 * Shows each sheet of an Apache POI workbook in its own tab as a JTable with 1-based row-number
 * headers. Column headers are drawn through the data source's column references and get a popup
 * menu for remapping them, and the rows stored on the data source are preselected. The constructor
 * calls buildSheetTabs once; it fills the tables and sheetTableModels arrays, indexed by sheet.
 * Tabs are added in the same order, so the getters can look both arrays up by the selected tab
 * index.
 */
package com.renlerex.saf.plugins.externaldataplugin.excel.ui;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.excel.ExcelDataSource;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

@ExtensionInterface
public class ExcelDataPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private BorderLayout borderLayout = new BorderLayout();
    private JTabbedPane sheetTabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

    private Workbook workbook = null; // The workbook to display
    private ExcelDataSource dSource = null;

    /**
     * Parallel arrays indexed by sheet; they stay null if building fails before they are assigned.
     */
    private JTable[] tables = null;
    private SheetTableModel[] sheetTableModels = null;


    public ExcelDataPanel(ExcelDataSource dSource, Workbook workbook)
    {
        super();

        this.dSource = dSource;

        this.workbook = workbook;

        // Any exception while building is printed and not rethrown, so construction completes and
        // tabs added before the failure remain.
        try
        {
            buildSheetTabs();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Create tabs and add sheets to them
     */
    void buildSheetTabs()
    {

        this.setLayout(borderLayout);

        this.add(sheetTabbedPane,BorderLayout.CENTER);

        // One table and model per sheet; a workbook with no sheets gives empty arrays and no tabs.
        int sheetCount = workbook.getNumberOfSheets();
        tables = new JTable[sheetCount];
        sheetTableModels = new SheetTableModel[sheetCount];

        for (int i = 0; i < sheetCount; i++)
        {
            Sheet sheet = workbook.getSheetAt(i);
            SheetTableModel model = new SheetTableModel(sheet);
            final JTable table = new JTable(model);
            table.setDefaultRenderer(Object.class, new SheetTableRenderer());
            tables[i] = table;
            sheetTableModels[i] = model;

            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.getTableHeader().setReorderingAllowed(false);
            table.setColumnSelectionAllowed(false);

            // Create row headers giving row numbers

            AbstractListModel lineModel = new AbstractListModel()
            {
                private static final long serialVersionUID = 1L;

                public int getSize()
                {
                    // Reads the table's current row count on each call, so the row header follows
                    // the model.
                    return table.getRowCount();
                }

                public Object getElementAt(int i)
                {
                    // Labels are 1-based: row index 0 shows "1".
                    return Integer.toString(i+1);
                }
            };

            final JList lineHeader = new JList(lineModel);
            lineHeader.setFixedCellWidth(50);
            // Matching the table's row height keeps each label level with its table row.
            lineHeader.setFixedCellHeight(table.getRowHeight());
            lineHeader.setCellRenderer(new RowHeaderCellRenderer(table));
            // Sharing the table's selection model makes selecting a label select the table row,
            // and the reverse.
            lineHeader.setSelectionModel(table.getSelectionModel());

            // Create column headers

            ColumnHeaderCellRenderer dcr = new ColumnHeaderCellRenderer(
                table, dSource);
            table.getTableHeader().setDefaultRenderer(dcr);

            // Add scrollpane

            JScrollPane scrollPane = Ui.createScrollPane(table);
            JPanel panel = new JPanel(new BorderLayout());
            // In the NORTH slot the list keeps its preferred height instead of stretching to fill
            // the viewport.
            panel.add(lineHeader, BorderLayout.NORTH);

            scrollPane.setRowHeaderView(panel);
            sheetTabbedPane.add(workbook.getSheetName(i), scrollPane);

            // Listen for scroll events

            scrollPane.getRowHeader().addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    Point rowVP = scrollPane.getRowHeader().getViewPosition();
                    Point mainVP = scrollPane.getViewport().getViewPosition();
                    if (rowVP.getY() != mainVP.getY())
                    {
                        mainVP.setLocation(mainVP.getX(), rowVP.getY());
                        scrollPane.getViewport().setViewPosition(mainVP);
                    }
                }
            });

            // Set the column header popup menu

            ColumnHeaderMenu chm = new ColumnHeaderMenu(table, dSource);
            ColumnHeaderClickListener chcl = new ColumnHeaderClickListener(table, chm);
            table.getTableHeader().addMouseListener(chcl);

            // Select lines

            int rowCount = table.getRowCount();
            if (rowCount > 0)
            {
                // The same stored rows are applied to every sheet, and indices at or beyond a
                // sheet's row count are skipped: rows {0, 5, 12} on a 10-row sheet select rows 0
                // and 5.
                int[] rows = dSource.getRows();

                // Select those lines that were used when import was done

                for (int k = 0; k < rows.length; k++)
                {
                    if (rows[k] < rowCount)
                    {
                        table.addRowSelectionInterval(rows[k], rows[k]);
                    }
                }
            }

            // Set a suitable columns widths

            int columnCount = table.getColumnCount();

            // All columns get one shared width, the computed header width plus 40.
            int width = computeColumnWidth(table);
            width += 40;  // some extra space

            for (int j = 0; j < columnCount; j++)
            {
                table.getColumnModel().getColumn(j).setPreferredWidth(width);
            }
        }


        // Restores the stored sheet tab only when that index is within the tab count; otherwise
        // the default selection stays.
        if (sheetCount > 0 && sheetTabbedPane.getTabCount() > dSource.getSheet())
            sheetTabbedPane.setSelectedIndex(dSource.getSheet());
    }

    private int computeColumnWidth(JTable table)
    {
        Font tableHeaderFont = table.getTableHeader().getFont();
        FontMetrics tableHeaderFontMetrics = table.getTableHeader().getFontMetrics(tableHeaderFont);

        int width = 50;
        // Room, measured in the header font, for the bracketed unit suffix the header renderer
        // appends to a reference name.
        int margin = SwingUtilities.computeStringWidth(tableHeaderFontMetrics, " [sq in]"); // Get ample margin

        ColumnReference[] columnRefs = dSource.getColumnReferences();

        for (int j = 0; j < columnRefs.length; j++) {
            // For example, a widest name of 80 px with a 45 px margin gives 125, which
            // buildSheetTabs then raises to 165; with no references the result is 50.
            width = Math.max(width, SwingUtilities.computeStringWidth(tableHeaderFontMetrics, columnRefs[j].getDisplayName()) + margin);
        }

        return width;
    }

    /**
     * Returns the table model of the selected sheet.
     *
     * @param sheetIndex the index of the sheet that model is returned
     * @return the table model of the selected sheet or null.
     */
    public SheetTableModel getSelectedTableModel(int sheetIndex)
    {
        // Out-of-range indices return null here instead of throwing.
        if (sheetIndex < 0 || sheetIndex >= sheetTableModels.length)
            return null;

        return sheetTableModels[sheetIndex];
    }

    /**
     * Returns the table model of the selected sheet.
     * 
     * @return the table model of the selected sheet
     */
    public SheetTableModel getSelectedSheetTableModel()
    {
        // Requires at least one tab, since the selected index is -1 when there are none.
        int sheetIndex = sheetTabbedPane.getSelectedIndex();

        return sheetTableModels[sheetIndex];
    }

    /**
     * Returns the index of the selected sheet.
     * 
     * @return the index of the selected sheet
     */
    public int getSelectedSheetIndex()
    {
        return sheetTabbedPane.getSelectedIndex();
    }

    /**
     * Returns the selected rows of the selected sheet.
     * 
     * @return the selected rows of the selected sheet
     */
    public int[] getSelectedRows()
    {
        int sheetIndex = sheetTabbedPane.getSelectedIndex();

        // Row indices are those of the selected sheet's table, in the table's own order.
        return tables[sheetIndex].getSelectedRows();
    }

    public int getSheetCount()
    {
        // Equals the workbook's sheet count once building has finished.
        return sheetTabbedPane.getTabCount();
    }
}
