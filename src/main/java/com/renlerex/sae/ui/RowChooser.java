/*
 * Dialog that lists rows of objects in a read-only table and lets the user pick one or several of
 * them. A caller builds it from an array, a 2D array or a TableModel, may set a prompt and a
 * default selection, then calls selectRows, which shows the dialog and returns the selection flag.
 * OK, Cancel and a double left click set that flag and dispose the dialog; getSelection or
 * getSelectedRows then read the rows selected in the table. The fields selection, multipleRows and
 * reshown carry state between calls of selectRows.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

@ExtensionInterface
public class RowChooser extends CenteredDialog
{
    JPanel panel1 = new JPanel ();

    JScrollPane jScrollPane1 = new JScrollPane ();

    JButton okButton = new JButton ();

    JButton cancelButton = new JButton ();

    JPanel jPanel1 = new JPanel ();

    JTable jTable1 = new JTable ();

    /**
     * Result returned by selectRows: true after OK or a double click, false after Cancel or before
     * any close.
     */
    private boolean selection = false;

    // Used to turn off multiple row selection.
    private boolean multipleRows = true;

    /**
     * When left empty, selectRows fills it with a default prompt that matches the selection mode.
     */
    JTextArea promptTextArea = new JTextArea ();

    JPanel jPanel2 = new JPanel ();

    BorderLayout borderLayout1 = new BorderLayout ();

    BorderLayout borderLayout2 = new BorderLayout ();

    /**
     * Set on the first show, so later calls of selectRows skip pack and keep the dialog's current
     * size.
     */
    private boolean reshown = false;

    public RowChooser (Frame parent , 
                       String title ,
                       Object [] objectRows,
                       Object columnLabel)
    {
        // The model is built here rather than passed on, wrapping each object in a one-column row;
        // for example {"a", "b"} with label "Name" becomes {{"a"}, {"b"}}.
        this (parent,
              title,
              (TableModel) null );
        Object [][] objectRows2D = new Object [objectRows.length][1];
        Object [] columnLabels = new Object [] {columnLabel};
        
        for (int i = 0 ; i < objectRows.length ; ++i) {
            objectRows2D [i][0] = objectRows[i];
        }
        RowChooserTableModel model = 
                new RowChooserTableModel (objectRows2D, columnLabels);
        jTable1.setModel(model);
        jTable1.sizeColumnsToFit (JTable.AUTO_RESIZE_ALL_COLUMNS);
    }
    public RowChooser (Frame parent , 
                       String title,
                       Object[][] objectRows,
                       Object[] columnLabels)
    {
        this (parent,
              title,
              (TableModel) null );
        // Rows and labels go into the read-only RowChooserTableModel.
        RowChooserTableModel model = new RowChooserTableModel (objectRows,columnLabels);
        jTable1.setModel(model);
        jTable1.sizeColumnsToFit (JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    public RowChooser (Frame parent, String title, TableModel model)
    {
        super (parent, title, true);
        try {
            // An exception while building components is printed and construction goes on without
            // rethrowing it.
            initComponents ();
        } catch (Exception ex) {
            ex.printStackTrace ();
        }

        // A null model leaves the table's default model in place for the other constructors to
        // replace.
        if (model != null) {
            jTable1.setModel (model);
            jTable1.sizeColumnsToFit (JTable.AUTO_RESIZE_ALL_COLUMNS);
        }
    }

    RowChooser ()
    {
        this (null, "", (TableModel) null);
    }

    /**
     * Initialize all components and texts.
     */
    void initComponents ()
    {
        panel1.setLayout (borderLayout2);
        // Focus runs OK, Cancel, table, OK; the tab step out of the table is handled in
        // onTableKeyPressed.
        okButton.setNextFocusableComponent (cancelButton);
        okButton.setSelected (true);
        okButton.setText ("OK");
        okButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent e)
            {
                onOk (e);
            }
        });
        cancelButton.setNextFocusableComponent (jTable1);
        cancelButton.setText ("Cancel");
        cancelButton.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent e)
            {
                onCancel (e);
            }
        });
        // This is the preferred size pack uses for the table area on first show.
        jScrollPane1.setPreferredSize (new Dimension (390, 200));
        jTable1.setNextFocusableComponent (okButton);
        jTable1.setAutoResizeMode (JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable1.addKeyListener (new KeyAdapter ()
        {
            @Override
            public void keyPressed (KeyEvent e)
            {
                onTableKeyPressed (e);
            }
        });
        jTable1.addMouseListener (new MouseAdapter ()
        {
            @Override
            public void mouseClicked (MouseEvent e)
            {
                onTableMouseClicked (e);
            }
        });
        promptTextArea.setWrapStyleWord (true);
        // Matching the panel background and making the text area read-only lets it act as a
        // wrapping label.
        promptTextArea.setBackground (jPanel1.getBackground ());
        promptTextArea.setEditable (false);
        promptTextArea.setFont (new Font ("Dialog", 0, 12));
        jPanel1.setLayout (borderLayout1);
        // The scrolled table sits at the top of panel1; the bottom panel holds the prompt above
        // the buttons, which sit at its right.
        getContentPane ().add (panel1);
        panel1.add (jScrollPane1, BorderLayout.NORTH);
        jScrollPane1.getViewport ().add (jTable1, null);
        panel1.add (jPanel1, BorderLayout.SOUTH);
        jPanel1.add (jPanel2, BorderLayout.EAST);
        jPanel2.add (okButton, null);
        jPanel2.add (cancelButton, null);
        jPanel1.add (promptTextArea, BorderLayout.NORTH);               
        jTable1.setRowSelectionAllowed (true);
    }

    /**
     * Retrieve user selection as set of objects from the table.
     * 
     * @return Object[][] one row of objects for every selected row, in the original order
     *         they appeared in the table. The order in which the user selected
     *         them (CTRL-click) has no effect on the returned array.
     */
    public Object [][] getSelection ()
    {
        // getSelectedRows returns indices in ascending order, which is why the result follows
        // table order; with no selection the result has zero rows.
        int selectedRows [] = jTable1.getSelectedRows ();
        TableModel tableModel = jTable1.getModel (); 
        int columnsNr = tableModel.getColumnCount ();
        Object rval [][] = new Object [selectedRows.length][columnsNr];

        for (int i = 0 ; i < selectedRows.length ; i++) {
            for (int col = 0 ; col < columnsNr ; col++) {
                // Every column of each selected row is copied, so each inner array has the model's
                // column count.
                rval [i][col] = tableModel.getValueAt (selectedRows [i], col);
            }
        }

        return rval;
    }
    
    public int[] getSelectedRows()
    {
        return jTable1.getSelectedRows();
    }

    /**
     * Show this row chooser dialog.
     * 
     * @return true, if user has selected some rows, false if he has cancelled
     *         the dialog.
     */
    public boolean selectRows ( boolean multipleRows )
    {
        // The mode is stored in the field, so it applies to this call and to later calls of
        // selectRows().
        this.multipleRows = multipleRows;
        return selectRows();
    }

    public JTable getTable()
    {
        return jTable1;
    }
    
    /**
     * Show this row chooser dialog.
     * 
     * @return true, if user has selected some rows, false if he has cancelled
     *         the dialog.
     */
    public boolean selectRows ()
    {
        // A prompt set through setPrompt is kept; only an empty one gets the default.
        if (promptTextArea.getText () == null || promptTextArea.getText ().isEmpty ()) {
            if (multipleRows) {
                promptTextArea.setText ("Select Rows");
            }
            else {
                promptTextArea.setText ("Select Row");
            }
        }
        
        if (!reshown) {
            pack ();
        }
        
        // Single selection is set before the dialog is shown, so the user can pick only one row.
        if (!multipleRows) {
            jTable1.getSelectionModel ().setSelectionMode (
                    ListSelectionModel.SINGLE_SELECTION);
        }
        // If the dialog is already visible, nothing is shown again and the current flag is
        // returned at once.
        if (!isVisible ()) {
            setLocationRelativeTo (getOwner ());
            toFront ();
            reshown = true;
            setVisible (true);
            // Focus goes to OK once setVisible returns.
            okButton.requestFocus ();
        }
        return selection;
    }

    /**
     * Set own prompt text.
     */
    public void setPrompt (String prompt)
    {
        promptTextArea.setText (prompt);
    }

    /**
     * Set the default selection(s) of the table.
     */
    public void setDefaultSelection (Object [][] objectRows)
    {
        TableModel model = jTable1.getModel ();
        // Snapshot of every table row, compared element by element with Arrays.equals below.
        Object [][] tableRows = new Object[model.getRowCount ()][model.getColumnCount ()];
        for (int i = 0 ; i < model.getRowCount ();i++) {
            for (int j = 0 ; j < model.getColumnCount () ; j++) {
                tableRows [i][j] = model.getValueAt (i, j);
            }
        }
        int [] selectedRows = new int [model.getRowCount ()];
        int ccc = 0;
        // Indices are gathered in table order, and the break adds each table row at most once even
        // if it matches several given rows; for example, table rows {a}, {b}, {c} and given rows
        // {{c}, {a}} yield indices [0, 2].
        for (int i = 0 ; i < model.getRowCount () ; i++) {
            for (int j = 0 ; j < objectRows.length ; j++) {
                if (Arrays.equals (tableRows[i], objectRows[j])) {
                    selectedRows [ccc] = i;
                    ccc++;
                    break;
                }
            }
        }
        // Only the matched rows are selected; unmatched slots would otherwise select row 0.
        setDefaultSelection (Arrays.copyOf (selectedRows, ccc));
    }
    
    /**
     * Wraps a single row so it is matched the same way as a set of rows.
     */
    public void setDefaultSelection (Object [] objectRow)
    {
        Object [][] objectRow2D = new Object [1][];
        objectRow2D [0] = objectRow;
        setDefaultSelection(objectRow2D);
    }
    
    /**
     * Set the default selection(s) of the table.
     */
    public void setDefaultSelection (int row)
    {
        // Any negative row clears the selection instead of selecting one.
        if (row < 0) {
            jTable1.getSelectionModel ().clearSelection ();
        } else {
            int [] selectedRows = new int [1];
            selectedRows [0] = row;
            setDefaultSelection (selectedRows);
        }
    }

    /**
     * Set the default selection(s) of the table.
     */
    public void setDefaultSelection (int [] selectedRows)
    {
        ListSelectionModel selectionModel = jTable1.getSelectionModel ();
        // The old selection is cleared first, then each index is added as a one-row interval; in
        // single-selection mode the default selection model keeps only the last index added.
        selectionModel.clearSelection ();
        for (int i = 0 ; i < selectedRows.length ; i++) {
            selectionModel.addSelectionInterval (selectedRows [i],selectedRows [i]);
        }
    }

    /**
     * Unlike setNewValues, this does not resize the columns to fit.
     */
    public void setModel (TableModel model)
    {
        jTable1.setModel (model);
    }
    
    public void setNewValues (Object [][] rows, Object [] columnLabels)
    {
        // Replaces the rows with a fresh read-only model and resizes the columns to fit.
        RowChooserTableModel newModel = 
                new RowChooserTableModel (rows, columnLabels);
        jTable1.setModel( newModel );
        jTable1.sizeColumnsToFit (JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * Perform cancel actions.
     */
    void onCancel (ActionEvent event)
    {
        // The flag is set before dispose because selectRows returns it afterwards.
        selection = false;
        dispose ();
    }

    /**
     * Perform Ok actions.
     */
    void onOk (ActionEvent event)
    {
        selection = true;
        dispose ();
    }

    /**
     * Perform table event actions.
     */
    void onTableMouseClicked (MouseEvent event)
    {
        // Comparing for equality with BUTTON1_MASK means a double click made while a modifier key
        // such as Ctrl is held does not close the dialog.
        if (event.getClickCount () == 2) {
            if (event.getModifiers () == InputEvent.BUTTON1_MASK) {
                // Double left-button click
                selection = true;
                dispose ();
            }
        }
    }

    /**
     * Perform table keystroke events.
     */
    void onTableKeyPressed (KeyEvent event)
    {
        // Tab moves focus to the table's next focusable component, which is OK, and the event is
        // consumed so the table does not also move its cell selection.
        if (event.getKeyChar () == '\t') {
            jTable1.getNextFocusableComponent ().requestFocus ();
            event.consume ();
        }
    }
    
    /**
     * Read-only model: because no cell is editable, a double click does not start an edit and can
     * close the dialog through onTableMouseClicked.
     */
    public class RowChooserTableModel extends DefaultTableModel
    {
        RowChooserTableModel ( Object [][] tableRows, Object [] columnLabels )
        {
            super(tableRows,columnLabels);
        }
        
        @Override
        public boolean isCellEditable( int row, int column)
        {
            return false;
        }
    }

}
