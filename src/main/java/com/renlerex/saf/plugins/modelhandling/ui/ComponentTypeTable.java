package com.renlerex.saf.plugins.modelhandling.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;

/**
 * ComponentTypeTable shows line of Classes and allows user to do add/remove operations as well as
 * line selections.
 */
@ExtensionInterface
public class ComponentTypeTable
    extends SafTable
{
    /**
     * Starts with every domain. DisciplineTable replaces this through setSelectedDomains whenever
     * its rows change.
     */
    private BuildingIndustryDomains[] selectedDomains =
        BuildingIndustryDomains.getAllDomains( false );

    private static final long serialVersionUID = 1L;

    private final ComponentTypeTableModel model;

    private final RemoveAction removeAction = new RemoveAction();
    private final AddAction addAction = new AddAction();

    private final boolean includeAny;

    private final ClassSelectionDialog.ContainerOption containerOption;

    private DefaultCellEditor cellEditor;
    private JComboBox comboBox;

    /**
     * Varargs variant of the constructor.
     */
    public ComponentTypeTable(
        boolean includeAny,
        ClassSelectionDialog.ContainerOption containerOption,
        Class<? extends Item>... classes )
    {
        this( classes, includeAny, containerOption );
    }

    /**
     * Constructor.
     *
     * @param alternatives An array of all the classes (displayed as alternatives) that was used in
     *            the parameter.
     * @param includeAny Determines if Any-option is included.
     * @param containerOption Determines if container objects are added.
     */
    public ComponentTypeTable(
        Class<? extends Item>[] alternatives,
        boolean includeAny,
        ClassSelectionDialog.ContainerOption containerOption )
    {
        this.includeAny = includeAny;
        this.containerOption = containerOption;

        setRowSelectionAllowed( true );
        // The delete key runs the same remove action as the button, passing a null event.
        addKeyListener( new KeyAdapter()
        {
            @Override
            public void keyPressed( KeyEvent e )
            {
                if( Shortcuts.isDeleteKeyEvent( e ) )
                {
                    removeAction.actionPerformed( null );
                }
            }
        } );

        // The model must exist before updateControls runs below, because updateControls reads its
        // rows.
        model = new ComponentTypeTableModel( alternatives );
        setModel( model );
        setDefaultRenderer( Class.class, Ui.getClassTableCellRenderer() );

        getSelectionModel().addListSelectionListener( this );
        updateControls();
    }

    /**
     * Constructor.
     *
     * @param alternatives An array of all the classes (displayed as alternatives) that was used in
     *            the parameter.
     * @param includeAny Determines if Any-option is included.
     */
    public ComponentTypeTable( Collection<Class<? extends Item>> alternatives, boolean includeAny )
    {
        // A raw Class array is used because a generic array cannot be created. toArray copies, so
        // later changes to the collection do not reach the table.
        this(
            alternatives.toArray( new Class[alternatives.size()] ),
            includeAny,
            ClassSelectionDialog.ContainerOption.None );
    }

    /**
     * Returns all the classes that are right now selected to the table.
     *
     * @return All the classes that are in the table.
     */
    public ArrayList<Class<?>> getClasses()
    {
        // Returns a copy, so changing it does not change the table.
        return new ArrayList<Class<?>>( model.classes );
    }

    /**
     * Returns the selected classes.
     *
     * @return as an array.
     */
    @SuppressWarnings( "unchecked" )
    public Class<? extends Entity>[] getClassesArray()
    {
        // The cast is unchecked; the array holds whatever classes the model contains.
        return model.classes.toArray( new Class[model.classes.size()] );
    }

    /**
     * Sets the classes that are right now selected to the table.
     *
     * @param newClasses classes to be set to the table.
     */
    public void setClassesArray( Class<?>[] newClasses )
    {
        // Replaces the contents as given, unsorted, and an empty array leaves the table empty. Any
        // array that contains Entity becomes that single row.
        model.setClasses( newClasses );
    }

    /**
     * Returns the JComboBox editor.
     *
     * @return DefaultCellEditor editor that has JComboBox as editor component.
     */
    public DefaultCellEditor getComboBoxEditor()
    {
        if( cellEditor == null )
        {
            // Created once and reused; it edits with the shared combo box from getComboBox.
            cellEditor = new DefaultCellEditor( getComboBox() );
        }
        return cellEditor;
    }

    /**
     * Returns the combo box of classes, creating it on first use.
     *
     * @return JComboBox listing the selectable classes.
     */
    public JComboBox getComboBox()
    {
        if( comboBox == null )
        {
            comboBox = new JComboBox();
            comboBox.setRenderer( Ui.getClassListCellRenderer() );
            // Must follow the assignment above, because refreshComboBoxModel does nothing while
            // comboBox is null.
            model.refreshComboBoxModel();
        }
        return comboBox;
    }

    /**
     * Returns the add action.
     *
     * @return AbstractSafAction that can be used as add actions button's action.
     */
    public AbstractSafAction getAddAction()
    {
        return addAction;
    }

    /**
     * Returns the remove action.
     *
     * @return AbstractSafAction that can be used as remove actions button's action.
     */
    public AbstractSafAction getRemoveAction()
    {
        return removeAction;
    }


    @Override
    public void valueChanged( ListSelectionEvent e )
    {
        super.valueChanged( e );
        // Controls are updated only once the selection has settled, not on each intermediate
        // event.
        if( !e.getValueIsAdjusting() )
        {
            updateControls();
        }
    }


    /**
     * Remove is enabled only when the first selected row is not Entity, the Any row. A disabled
     * table leaves both actions untouched.
     */
    protected void updateControls()
    {
        if( isEnabled() )
        {
            if( getSelectedRow() >= 0 )
            {
                if( getValueAt( getSelectedRow(), 0 ) != Entity.class )
                {
                    removeAction.setEnabled( true );
                }
                else
                {
                    removeAction.setEnabled( false );
                }
            }
            else
            {
                removeAction.setEnabled( false );
            }
        }
    }


    /**
     * Method enables/disables the table, the add entry -button, and the remove entry -button.
     */
    @Override
    public void setEnabled( boolean enabled )
    {
        // Disabling also turns off both actions. Enabling turns add back on and lets
        // updateControls decide remove.
        if( !enabled )
        {
            addAction.setEnabled( false );
            removeAction.setEnabled( false );
        }
        super.setEnabled( enabled );
        if( enabled )
        {
            addAction.setEnabled( true );
            updateControls();
        }
    }


    /**
     * Creates a panel that contains this table and buttons to manipulate the table.
     *
     * @param scrollPolicy Policy of the vertical scrollbar: ScrollPaneConstants.NEVER or ALWAYS
     * @return A JPanel to be inserted into a dialog.
     */
    public JPanel createPanelWithButtons( int scrollPolicy )
    {
        JPanel m_entryPanel = new JPanel( new GridBagLayout() );
        // The table sits in column 0, spans both rows and takes all spare width and height.
        GridBagConstraints constraints = new GridBagConstraints(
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
        m_entryPanel.add( Ui.createScrollPane( this, scrollPolicy ), constraints );

        // The buttons go in column 1 with no extra width, 5 pixels from the table. They are
        // stretched horizontally so both get the same width.
        constraints.gridx = 1;
        constraints.weightx = 0d;
        constraints.weighty = 0d;
        constraints.gridheight = 1;
        constraints.insets = new Insets( 0, 5, 0, 0 );
        constraints.fill = GridBagConstraints.HORIZONTAL;

        ToolBarButton addEntryButton = new ToolBarButton( getAddAction() );
        addEntryButton.setBorderPainted( true );
        m_entryPanel.add( addEntryButton, constraints );

        // The remove button's row takes all leftover vertical weight. Together with the NORTHWEST
        // anchor, this keeps both buttons stacked at the top.
        constraints.gridy = 1;
        constraints.weighty = 1d;
        constraints.insets = new Insets( 5, 5, 0, 0 );

        ToolBarButton removeEntryButton = new ToolBarButton( getRemoveAction() );
        removeEntryButton.setBorderPainted( true );
        m_entryPanel.add( removeEntryButton, constraints );

        return m_entryPanel;
    }

    /**
     * Method to be called when the selected domains in the table change.
     *
     * @param domains all the selected domains.
     */
    public void setSelectedDomains( BuildingIndustryDomains[] domains )
    {
        selectedDomains = domains;
    }

    /**
     * Returns the currently selected domains of the table.
     *
     * @return all the currently selected domains of the table.
     */
    protected BuildingIndustryDomains[] getSelectedDomains()
    {
        return selectedDomains;
    }


    /**
     * Adds the classes chosen in a class selection dialog to the table.
     */
    private final class AddAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;


        private AddAction()
        {
            super(
                "ComponentTypeTable.AddAction",
                ModelHandlingPlugin.getResources( ModelHandlingPlugin.class ),
                LicenseRequirement.FOR_ANY );
            super.setEnabled( true );
        }


        @Override
        public void performAction( ActionEvent ae )
        {
            // A selected ANY domain widens the dialog to every domain from getAllDomains(false),
            // the same set the table starts with.
            BuildingIndustryDomains[] selectedDomainsTmp = getSelectedDomains();
            for( BuildingIndustryDomains selectedDomain : selectedDomainsTmp )
            {
                if( selectedDomain == BuildingIndustryDomains.ANY )
                {
                    selectedDomainsTmp = BuildingIndustryDomains.getAllDomains( false );
                    break;
                }
            }

            ClassSelectionDialog selectClassDialog = new ClassSelectionDialog(
                selectedDomainsTmp,
                true,
                includeAny,
                containerOption,
                false );
            Ui.centerInContainer( selectClassDialog, ComponentTypeTable.this );
            selectClassDialog.setVisible( true );

            // Only a dialog result of OK adds the chosen classes. Any other result leaves the table
            // unchanged.
            if( selectClassDialog.getButton() == ClassSelectionDialog.OK_BUTTON )
            {
                Class<?>[] selected = selectClassDialog.getSelectedClasses();
                model.addClasses( selected );
            }
            updateControls();
        }

    }


    private final class RemoveAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;


        private RemoveAction()
        {
            super(
                "ComponentTypeTable.RemoveAction",
                ModelHandlingPlugin.getResources( ModelHandlingPlugin.class ),
                LicenseRequirement.FOR_ANY );
            super.setEnabled( true );
        }


        @Override
        public void performAction( ActionEvent event )
        {
            // getSelectedRows is ascending. removeRows walks it backwards so that each removal
            // does not shift the indices still to come.
            int[] rows = getSelectedRows();
            model.removeRows( rows );
            updateControls();
        }
    }


    private final class ComponentTypeTableModel
        extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        private final Vector<Class<?>> classes = new Vector<Class<?>>();

        /**
         * Rows are ordered by localized class name, so the order follows the UI language.
         */
        private final Comparator<Class<?>> comparator = new Comparator<Class<?>>()
        {
            public int compareLocalizedClassNames( Class<?> class1, Class<?> class2 )
            {
                String locName1 = SEntity.getLocalizedClassName( class1 );
                String locName2 = SEntity.getLocalizedClassName( class2 );
                return locName1.compareTo( locName2 );
            }


            @Override
            public int compare( Class<?> first, Class<?> second )
            {
                return compareLocalizedClassNames( first, second );
            }
        };


        /**
         * The initial classes go through addClasses, so they are deduplicated, sorted and never
         * empty. An empty array gives a single Entity row.
         */
        private ComponentTypeTableModel( Class<?>[] initialClasses )
        {
            addClasses( initialClasses );
        }


        @Override
        public int getColumnCount()
        {
            return 1;
        }


        @Override
        public int getRowCount()
        {
            return classes.size();
        }


        @Override
        public Object getValueAt( int row, int col )
        {
            // The column index is ignored; the single column shows the class.
            return classes.get( row );
        }


        private boolean containsEntityClass( Class<?>[] classList )
        {
            for( Class<?> clazz : classList )
            {
                if( clazz == Entity.class )
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * The combo box always starts with Entity. When the table holds Entity, it lists every
         * class from getAllClasses; otherwise it lists the table's own classes.
         */
        private void refreshComboBoxModel()
        {
            if( comboBox != null )
            {
                Vector<Class<?>> classesTmp = new Vector<Class<?>>();
                classesTmp.add( Entity.class );
                if( classes.contains( Entity.class ) )
                {
                    // all classes, when Any class is used for selection
                    for( Class<?> classtmp : BuildingIndustryDomains.getAllClasses() )
                    {
                        classesTmp.add( classtmp );
                    }
                }
                else
                {
                    // specific list of classes
                    classesTmp.addAll( classes );
                }
                comboBox.setModel( new DefaultComboBoxModel<Class<?>>( classesTmp ) );
            }
        }


        @SuppressWarnings( "synthetic-access" )
        public void setClasses( Class<?>[] classes )
        {
            model.classes.clear();
            if( containsEntityClass( classes ) )
            {
                model.classes.add( Entity.class );
            }
            else
            {
                for( int i = 0; i < classes.length; i++ )
                {
                    model.classes.add( classes[i] );
                }
            }
            model.fireTableDataChanged();
            refreshComboBoxModel();
        }


        /**
         * Entity is the Any placeholder. For example, [Entity] plus classes A and B gives A and B
         * sorted by name, while [A, B] plus Entity gives [Entity].
         */
        public void addClasses( Class<?>[] newClasses )
        {
            // Removed first, so that adding specific classes replaces the placeholder instead of
            // sitting next to it.
            classes.remove( Entity.class );

            Iterator<Class<?>> it = Arrays.asList( newClasses ).iterator();
            while( it.hasNext() )
            {
                Class<?> cl = it.next();
                // Classes already present, or repeated within newClasses, are added only once.
                if( !classes.contains( cl ) )
                {
                    classes.add( cl );
                }
            }
            if( classes.contains( Entity.class ) )
            {
                classes.clear();
                classes.add( Entity.class );
            }
            else
            {
                Collections.sort( classes, comparator );
            }

            ensureNotEmpty();
            fireTableDataChanged();
            refreshComboBoxModel();
        }


        public void removeRows( int[] rows )
        {
            // Rows are removed from last to first, since removing ascending indices forwards would
            // shift the ones still to come.
            for( int i = rows.length - 1; i >= 0; i-- )
            {
                classes.remove( rows[i] );
            }
            ensureNotEmpty();
            fireTableDataChanged();
            refreshComboBoxModel();
        }


        /**
         * Keeps the table from going empty: with no rows left, it falls back to Entity, the Any
         * row.
         */
        private void ensureNotEmpty()
        {
            if( classes.size() == 0 )
            {
                classes.add( Entity.class );
            }
        }


        @Override
        public String getColumnName( int n )
        {
            return ModelHandlingPlugin
                .getResources( ModelHandlingPlugin.class )
                .getString( "ComponentTypeTable.ColumnName" );
        }


        @Override
        public boolean isCellEditable( int row, int col )
        {
            // Cells are read-only. Contents change only through the actions and setClassesArray.
            return false;
        }

        @Override
        public Class<?> getColumnClass( int col )
        {
            return Class.class;
        }

    }

}
