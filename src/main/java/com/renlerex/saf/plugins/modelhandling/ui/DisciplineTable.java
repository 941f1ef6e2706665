/*
 * Shows building industry domains in a one-column Swing table backed by a Vector inside the inner
 * table model, and exposes add and remove actions that createPanelWithButtons turns into buttons
 * beside the table. The add action offers the domains not yet shown in a multi-select confirm
 * dialog and merges the choice. The remove action deletes the selected rows. After either change,
 * a ComponentTypeTable linked through setComponentTypeTable receives the current domain list
 * through setSelectedDomains. The model keeps ANY exclusive: adding ANY collapses the list to ANY
 * alone, and adding other domains drops ANY.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table of building industry disciplines with actions to add and remove them.
 */
@ExtensionInterface
public class DisciplineTable
    extends SafTable
{
    private static final long serialVersionUID = 1L;

    /**
     * Owns the Vector of shown domains; getDisciplines hands out that same Vector, so callers see
     * later changes to the table.
     */
    private final DisciplinesTableModel tableModel;

    private final RemoveDisciplinesAction removeAction = new RemoveDisciplinesAction();
    private final AddDisciplinesAction addAction = new AddDisciplinesAction();

    /**
     * Stays null until setComponentTypeTable is called; both actions check for null before pushing
     * the domain list to it.
     */
    private ComponentTypeTable componentTable = null;

    /**
     * Constructor
     *
     * @param disciplines the disciplines shown on this table
     */
    public DisciplineTable( BuildingIndustryDomains... disciplines )
    {
        // The model constructor runs addDisciplines, so duplicate arguments are dropped, the rows
        // are sorted, and ANY among the arguments leaves ANY as the only row.
        tableModel = new DisciplinesTableModel( disciplines );
        setModel( tableModel );

        // Registered for Object.class because the model does not override getColumnClass, and
        // AbstractTableModel then reports Object for the single column.
        setDefaultRenderer( Object.class, Ui.getDomainTableCellRenderer() );

        setRowSelectionAllowed( true );
        addMouseListener( new MouseAdapter()
        {
            @Override
            public void mouseClicked( MouseEvent e )
            {
                // Ties the remove action to whether a mouse click left at least one row selected.
                removeAction.setEnabled( getSelectedRowCount() > 0 );
            }
        } );
        addKeyListener( new KeyAdapter()
        {
            @Override
            public void keyPressed( KeyEvent e )
            {
                if( Shortcuts.isDeleteKeyEvent( e ) )
                {
                    // Runs the remove action without an event; performAction does not read its
                    // event argument.
                    removeAction.actionPerformed( null );
                }
            }
        } );
    }


    @Override
    public void setEnabled( boolean b )
    {
        // Disabling also turns off both actions. Enabling turns add back on, and remove while a
        // row is selected.
        if( !b )
        {
            // Both actions are switched off before the table itself is disabled, so their buttons
            // grey out together with it.
            addAction.setEnabled( false );
            removeAction.setEnabled( false );
        }
        super.setEnabled( b );
        if( b )
        {
            addAction.setEnabled( true );
            // Remove comes back only when a row is still selected, matching the rule used by the
            // mouse listener.
            removeAction.setEnabled( getSelectedRowCount() > 0 );
        }
    }


    /**
     * Sets the disciplines to be shown on the table.
     *
     * @param disciplines what will be shown.
     */
    public void setDisciplines( BuildingIndustryDomains... disciplines )
    {
        // Unlike addDisciplines, this path keeps the given order, duplicates and ANY next to other
        // domains, and the linked component table is not notified.
        tableModel.replaceDisciplines( disciplines );
    }


    /**
     * Sets the ComponentTypeTable pointer so that these two objects can comunicate with each other.
     *
     * @param compTable pointer of ComponentTypeTable.
     */
    public void setComponentTypeTable( ComponentTypeTable compTable )
    {
        componentTable = compTable;
    }


    /**
     * Method returns pointer to RemoveDisciplinesAction.
     *
     * @return RemoveDisciplinesAction.
     */
    public RemoveDisciplinesAction getRemoveAction()
    {
        return removeAction;
    }


    /**
     * Method returns pointer to AddDisciplinesAction.
     *
     * @return AddDisciplinesAction.
     */
    public AddDisciplinesAction getAddAction()
    {
        return addAction;
    }


    /**
     * Returns the disciplines shown on the table.
     *
     * @return a collection of all the disciplines
     */
    public Collection<BuildingIndustryDomains> getDisciplines()
    {
        // Returns the live Vector rather than a copy.
        return tableModel.disciplines;
    }


    /**
     * Returns the disciplines shown on the table.
     *
     * @return as array.
     */
    public BuildingIndustryDomains[] getDisciplinesArray()
    {
        // Copies into a new array sized to the current row count.
        return tableModel.disciplines.toArray(
            new BuildingIndustryDomains[tableModel.disciplines.size()] );
    }


    /**
     * Creates a panel that contains table and its control buttons.
     *
     * @param scrollPolicy Policy of the vertical scrollbar: ScrollPaneConstants.NEVER or ALWAYS
     * @return A JPanel to be inserted into a dialog.
     */
    public JPanel createPanelWithButtons( int scrollPolicy )
    {
        JPanel m_a_buttonPanel = new JPanel( new GridBagLayout() );
        // The table sits in column 0, spans both rows and takes all extra width and height, while
        // the buttons go in column 1.
        GridBagConstraints c = new GridBagConstraints(
            0,
            0,
            1,
            2,
            1.0d,
            1.0d,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets( 0, 0, 0, 0 ),
            1,
            1 );
        m_a_buttonPanel.add( Ui.createScrollPane( this, scrollPolicy ), c );

        // add (Add discpline) -button
        c.gridx = 1;
        c.weightx = 0d;
        c.weighty = 0d;
        // Each button takes one row, fills its cell horizontally and keeps a 5 pixel gap from the
        // table.
        c.gridheight = 1;
        c.insets = new Insets( 0, 5, 0, 0 );
        c.fill = GridBagConstraints.HORIZONTAL;

        ToolBarButton addButton = new ToolBarButton( getAddAction() );
        addButton.setBorderPainted( true );
        m_a_buttonPanel.add( addButton, c );

        // remove (Remove discpline) -button
        c.gridy = 1;
        // Giving the second row all the extra vertical weight keeps both buttons at the top of the
        // column.
        c.weighty = 1d;
        c.insets = new Insets( 5, 5, 0, 0 );

        ToolBarButton rmButton = new ToolBarButton( getRemoveAction() );
        rmButton.setBorderPainted( true );
        m_a_buttonPanel.add( rmButton, c );

        return m_a_buttonPanel;
    }


    /**
     * Remove disciplines action for Domain-table.
     */
    private final class RemoveDisciplinesAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;


        private RemoveDisciplinesAction()
        {
            super(
                "DisciplineTable.RemoveDisciplinesAction",
                ModelHandlingPlugin.getResources( ModelHandlingPlugin.class ),
                LicenseRequirement.FOR_ANY );
        }


        @Override
        public void performAction( ActionEvent event )
        {
            // The model removes the indices from the last to the first.
            tableModel.removeRows( getSelectedRows() );
            if( componentTable != null )
            {
                // After removal getRowCount equals the model size, so the array is filled exactly;
                // for example, removing one of three rows passes an array of two domains.
                componentTable.setSelectedDomains(
                    tableModel.disciplines.toArray(
                        new BuildingIndustryDomains[getRowCount()] ) );
            }
            // The enabled state follows whether any row is still selected after the data change.
            super.setEnabled( getSelectedRow() >= 0 );
        }
    }


    /**
     * Add disciplines action for Domain-table.
     */
    private final class AddDisciplinesAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;


        AddDisciplinesAction()
        {
            super(
                "DisciplineTable.AddDisciplinesAction",
                ModelHandlingPlugin.getResources( ModelHandlingPlugin.class ),
                LicenseRequirement.FOR_ANY );
            super.setEnabled( true );
        }


        @Override
        public void performAction( ActionEvent event )
        {
            // possible disciplines for selection:
            Collection<BuildingIndustryDomains> allDisciplines =
                new ArrayList<BuildingIndustryDomains>();
            // Only the domains not already in the table are offered, so the dialog cannot add
            // duplicates.
            BuildingIndustryDomains[] allDomains =
                BuildingIndustryDomains.getAllDomains( true );
            DisciplinesTableModel model = tableModel;
            for( BuildingIndustryDomains domain : allDomains )
            {
                if( !model.disciplines.contains( domain ) )
                {
                    allDisciplines.add( domain );
                }
            }
            Vector<BuildingIndustryDomains> discListTmp =
                new Vector<BuildingIndustryDomains>(
                    allDisciplines );
            // Sorted by the domains' natural ordering, the same order the model uses for its rows.
            Collections.sort( discListTmp );

            // ui:
            JList discList = new JList( discListTmp );
            discList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
            discList.setCellRenderer( Ui.getDomainListCellRenderer() );
            discList.setBorder( BorderFactory.createEtchedBorder() );

            String message =
                ModelHandlingPlugin
                    .getResources( ModelHandlingPlugin.class )
                    .getString( "DisciplineTable.AddDisciplinesAction.DialogTitle" );

            // Only OK adds anything; Cancel or closing the dialog leaves the table and the linked
            // component table unchanged.
            if( JOptionPane.showConfirmDialog(
                DisciplineTable.this,
                discList,
                message,
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE ) == JOptionPane.OK_OPTION )
            {
                // add disciplines and update related UI-components:
                Object[] selected = discList.getSelectedValues();
                // Each selected list value is cast back to a domain. Pressing OK with nothing
                // selected still calls addDisciplines, which removes ANY; a table holding only ANY
                // then becomes empty.
                BuildingIndustryDomains[] newDisciplines = new BuildingIndustryDomains[selected.length];
                for( int i = 0; i < selected.length; i++ )
                {
                    newDisciplines[i] = (BuildingIndustryDomains) selected[i];
                }

                model.addDisciplines( newDisciplines );
                if( componentTable != null )
                {
                    componentTable.setSelectedDomains(
                        tableModel.disciplines.toArray(
                            new BuildingIndustryDomains[model.getRowCount()] ) );
                }
                // The remove action is recomputed here because the model change may have altered
                // the selection.
                removeAction.setEnabled( getSelectedRow() != -1 );
            }
        }
    }


    private final class DisciplinesTableModel
        extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        /**
         * Sorted after every addDisciplines call unless it holds ANY alone.
         */
        private final Vector<BuildingIndustryDomains> disciplines =
            new Vector<BuildingIndustryDomains>();

        /**
         * Read from the plugin resources once, in the constructor.
         */
        private final String columnName;


        DisciplinesTableModel( BuildingIndustryDomains[] disciplines )
        {
            // No listener is attached yet, so the change event fired inside addDisciplines reaches
            // no one.
            addDisciplines( disciplines );

            columnName = ModelHandlingPlugin
                .getResources( ModelHandlingPlugin.class )
                .getString( "DisciplineTable.DisciplinesTableModel.DisciplinesColumn.Name" );
        }


        @Override
        public String getColumnName( int col )
        {
            return columnName;
        }


        @Override
        public int getColumnCount()
        {
            return 1;
        }


        @Override
        public int getRowCount()
        {
            return disciplines.size();
        }


        @Override
        public Object getValueAt( int row, int col )
        {
            return disciplines.get( row );
        }


        private void replaceDisciplines( BuildingIndustryDomains... newDomains )
        {
            disciplines.clear();
            tableModel.disciplines.addAll( Arrays.asList( newDomains ) );
            tableModel.fireTableDataChanged();
        }


        private void removeRows( int[] rows )
        {
            // Going from the highest index down keeps the indices still waiting valid; for
            // example, rows {1, 3} of [A, B, C, D] remove D and then B, leaving [A, C]. This needs
            // the indices in ascending order, as JTable.getSelectedRows returns them.
            for( int i = rows.length - 1; i >= 0; i-- )
            {
                disciplines.remove( rows[i] );
            }
            fireTableDataChanged();
        }


        private void addDisciplines( BuildingIndustryDomains[] disciplinesAdded )
        {
            // Dropping ANY first lets specific domains replace it; for example, [ANY] plus {X}
            // becomes [X].
            disciplines.remove( BuildingIndustryDomains.ANY );

            for( BuildingIndustryDomains discipline : disciplinesAdded )
            {
                if( !disciplines.contains( discipline ) )
                {
                    disciplines.add( discipline );
                }
            }

            // If ANY arrived among the added domains, it replaces everything, so [X, Y] plus {ANY}
            // becomes [ANY].
            if( disciplines.contains( BuildingIndustryDomains.ANY ) )
            {
                disciplines.clear();
                disciplines.add( BuildingIndustryDomains.ANY );
            }
            else
            {
                Collections.sort( disciplines );
            }
            fireTableDataChanged();
        }

    }

}
