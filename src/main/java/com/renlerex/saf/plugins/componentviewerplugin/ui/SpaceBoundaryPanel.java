/*
 * Lists the boundaries of one space in a table, one row per pair of provider class and type name,
 * with the summed boundary area of that row. The model is built once in the constructor from the
 * space's SBoundedBy relation. Each row keeps its boundary set in a hidden fourth slot, which
 * getSelectedBoundaries, selection highlighting and double-click camera focus all read through
 * getBoundariesAt. Selecting rows reuses one highlight task that hides everything in the
 * visualizer except the space and the chosen boundaries.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;

class SpaceBoundaryPanel extends JPanel
{

    /** Default serialization version identifier */
    private static final long serialVersionUID = 1L;

    private SpaceBoundaryTable spaceBoundaryTable;

    SpaceBoundaryPanel( SSpace space )
    {
        setLayout( new BorderLayout() );
        spaceBoundaryTable = new SpaceBoundaryTable( space );
        add( Ui.createScrollPane( spaceBoundaryTable ), BorderLayout.CENTER );
    }

    /**
     * The result is a new list; a boundary that belongs to several selected rows appears once per
     * row.
     */
    Collection<SSpaceBoundary> getSelectedBoundaries()
    {
        int[] selectedRows = spaceBoundaryTable.getSelectedRows();
        ArrayList<SSpaceBoundary> boundaries = new ArrayList<SSpaceBoundary>();
        SpaceBoundaryTable.SpaceBoundaryTableModel tableModel = ( SpaceBoundaryTable.SpaceBoundaryTableModel )spaceBoundaryTable
                .getModel();
        boundaries.addAll( tableModel.getBoundariesAt( selectedRows ) );
        return boundaries;
    }

    @ExtensionInterface
    private static class SpaceBoundaryTable extends SafTable
    {
        /** Default serialization version identifier */
        private static final long serialVersionUID = 1L;

        /**
         * A single task is reused: its fields are overwritten just before each visualize call.
         */
        private final BoundaryHighlightTask highlightTask = new BoundaryHighlightTask();
        private final SSpace space;

        SpaceBoundaryTable( SSpace space )
        {
            this.space = space;
            setDefaultRenderer( Class.class, Ui.getClassTableCellRenderer() );
            setModel( new SpaceBoundaryTableModel( space ) );
            addMouseListener( new TableClickListener( this ) );
        }

        public void valueChanged( ListSelectionEvent e )
        {
            super.valueChanged( e );
            // Acts only once the selection stops adjusting; an empty selection sends nothing, so
            // the last highlight stays.
            if ( !e.getValueIsAdjusting() ) {
                SpaceBoundaryTableModel tableModel = ( SpaceBoundaryTableModel )getModel();
                int[] selectedBoundaries = getSelectedRows();
                if ( selectedBoundaries.length > 0 ) {
                    Collection<SSpaceBoundary> boundaries = tableModel
                            .getBoundariesAt( selectedBoundaries );
                    highlightTask.boundaries = boundaries;
                    highlightTask.space = space;
                    VisualizationPlugin.getInstance().visualize( highlightTask );
                }
            }
        }

        /**
         * Sorts rows by the provider class in column 0, placing rows without a provider (null)
         * last and ordering the others with the entity class-name comparator. Collections.sort is
         * stable, so rows sharing a class keep their HashMap iteration order.
         */
        private static class RowComparator implements Comparator
        {
            public int compareRows( Vector key1, Vector key2 )
            {
                Class value1 = ( Class )key1.get( 0 );
                Class value2 = ( Class )key2.get( 0 );

                if ( value1 == value2 ) {
                    return 0;
                } else if ( value1 == null ) {
                    return 1;
                } else if ( value2 == null ) {
                    return -1;
                }
                return SEntity.getClassNameComparor().compare( value1, value2 );
            }

            // implementation of the Comparator interface
            public int compare( Object key1, Object key2 )
            {
                return compareRows( ( Vector )key1, ( Vector )key2 );
            }
        }

        private static class SpaceBoundaryTableModel extends AbstractTableModel
        {

            /** Default serialization version identifier */
            private static final long serialVersionUID = 1L;

            /**
             * Column classes pick the cell renderers; the Class column uses the class renderer set
             * in the table constructor.
             */
            private static Class<?>[] columnClasses = new Class[] { Class.class, String.class,
                AreaFormat.class };

            /**
             * Each row is [provider class or null, type name, Double total area, Set of
             * boundaries]. getColumnCount reports 3, so the set is never shown and is read only by
             * getBoundariesAt.
             */
            private Vector<Vector<Object>> rows;

            private String[] columnNames;

            SpaceBoundaryTableModel( SSpace space )
            {
                SortedSet boundaries = space
                        .getRelated( SBoundedBy.class, true, SSpaceBoundary.class );
                HashMap<Class<?>, HashMap<String, Set<SSpaceBoundary>>> rowContents = groupBoundaries( boundaries );

                rows = new Vector<Vector<Object>>( boundaries.size() );
                for ( Class<?> boundaryProvider : rowContents.keySet() ) {
                    HashMap<String, Set<SSpaceBoundary>> rowTypes =
                            rowContents.get( boundaryProvider );
                    Iterator<String> iter = rowTypes.keySet().iterator();
                    while ( iter.hasNext() ) {
                        String rowType = iter.next();
                        Vector<Object> row = new Vector<Object>();
                        rows.add( row );

                        // Object.class marks boundaries that provide nothing and is shown as an
                        // empty (null) provider.
                        row.add( boundaryProvider != Object.class ? boundaryProvider : null );
                        row.add( rowType );
                        double totalArea = 0.0;
                        Set<SSpaceBoundary> boundariesInGroup = rowTypes.get( rowType );
                        for ( SSpaceBoundary boundary : boundariesInGroup ) {
                            // For example, boundaries with areas 4.5 and 3.0 in one group give
                            // 7.5. A boundary that provides several entities is counted in each
                            // group's total.
                            totalArea += boundary.getAreaProperty().getDoubleValue();
                        }
                        row.add( Double.valueOf( totalArea ) );
                        row.add( boundariesInGroup );
                    }
                }

                Collections.sort( rows , new RowComparator() );

                ComponentViewerPlugin plugin = ComponentViewerPlugin.getInstance();
                columnNames = new String[] {
                    plugin.getString( "SpaceBoundaryTableModel.ComponentColumn.Name" ),
                    plugin.getString( "SpaceBoundaryTableModel.TypeColumn.Name" ),
                    plugin.getString( "SpaceBoundaryTableModel.AreaColumn.Name" ) };
            }

            private Collection<SSpaceBoundary> getBoundariesAt( int[] selectedRows )
            {
                // Null or empty input gives an immutable empty list; otherwise every index must be
                // a valid row, and the row sets are concatenated in selection order.
                if ( selectedRows != null && selectedRows.length > 0 ) {
                    ArrayList<SSpaceBoundary> boundaries = new ArrayList<SSpaceBoundary>();
                    for ( int row : selectedRows ) {
                        boundaries.addAll( ( Set<SSpaceBoundary> )rows.get( row ).get( 3 ) );
                    }

                    return boundaries;
                }

                return Collections.emptyList();
            }

            public int getColumnCount()
            {
                return 3;
            }

            public Class<?> getColumnClass( int column )
            {
                return columnClasses[column];
            }

            /**
             * Builds a two-level grouping: provider class, then type name, then boundary set.
             * Boundaries providing nothing go under Object.class with the name "". Provided items
             * that are not SEntity are skipped, so a boundary providing only such items lands in
             * no group. A boundary providing a wall and a door joins both groups.
             */
            private HashMap<Class<?>, HashMap<String, Set<SSpaceBoundary>>> groupBoundaries( SortedSet<SSpaceBoundary> boundaries )
            {
                HashMap<Class<?>, HashMap<String, Set<SSpaceBoundary>>> groupedBoundaries = new HashMap<Class<?>,
                        HashMap<String, Set<SSpaceBoundary>>>();

                for ( SSpaceBoundary boundary : boundaries ) {

                    SortedSet<Item> providedItems = boundary.getRelated( SProvides.class, false );
                    if ( providedItems.isEmpty() ) {
                        HashMap<String, Set<SSpaceBoundary>> rowTypes =
                                groupedBoundaries.get( Object.class );
                        String typeName = "";
                        if ( rowTypes == null ) {
                            rowTypes = new HashMap<String, Set<SSpaceBoundary>>();
                            groupedBoundaries.put( Object.class, rowTypes );
                        }
                        Set<SSpaceBoundary> boundarySubGroup = rowTypes.get( typeName );
                        if ( boundarySubGroup == null ) {
                            boundarySubGroup = new HashSet<SSpaceBoundary>();
                            rowTypes.put( typeName, boundarySubGroup );
                        }
                        boundarySubGroup.add( boundary );
                        continue;
                    }
                    for ( Item item : providedItems ) {
                        // extract type name
                        if ( item instanceof SEntity ) {
                            SEntity product = ( SEntity ) item;
                            String typeName = product.getType( true );
                            HashMap<String, Set<SSpaceBoundary>> rowTypes =
                                    groupedBoundaries.get( product.getClass() );
                            if ( rowTypes == null ) {
                                rowTypes = new HashMap<String, Set<SSpaceBoundary>>();
                                groupedBoundaries.put( product.getClass(), rowTypes );
                            }
                            Set<SSpaceBoundary> boundarySubGroup = rowTypes.get( typeName );
                            if ( boundarySubGroup == null ) {
                                boundarySubGroup = new HashSet<SSpaceBoundary>();
                                rowTypes.put( typeName, boundarySubGroup );
                            }
                            boundarySubGroup.add( boundary );
                        }
                    }
                }

                return groupedBoundaries;
            }

            public String getColumnName( int columnIndex )
            {
                return columnNames[columnIndex];
            }

            public int getRowCount()
            {
                return rows.size();
            }

            public Object getValueAt( int rowIndex, int columnIndex )
            {
                return rows.get( rowIndex ).get( columnIndex );
            }
        }

        private static class BoundaryHighlightTask extends VisualizationTask
        {
            Collection<SSpaceBoundary> boundaries = null;
            public SSpace space;

            public void visualize( VisualizationInterface visualizer )
            {
                // Does nothing until a selection has set boundaries. Otherwise it clears the
                // highlights, hides everything, then shows only the space and the selected
                // boundaries.
                if ( boundaries != null ) {
                    visualizer.resetHighlighted();
                    visualizer.setVisible( false );
                    visualizer.setVisible( space, true );
                    visualizer.setVisible( boundaries, true );
                }
            }
        }

        private final static class TableClickListener extends MouseAdapter
        {
            private final SpaceBoundaryTable table;

            TableClickListener( SpaceBoundaryTable table )
            {
                this.table = table;
            }

            public void mouseClicked( MouseEvent e )
            {
                // Only a left-button double-click moves the camera, and it moves to the boundaries
                // of the selected row.
                if ( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 ) {
                    int row = table.getSelectedRow();
                    SpaceBoundaryTableModel model = ( SpaceBoundaryTableModel )table.getModel();
                    Collection<SSpaceBoundary> boundaries = model
                            .getBoundariesAt( new int[] { row } );
                    Java3dPlugin.getInstance().getCamera().lookAtComponents( boundaries, true );
                }

            }
        }
    }
}
