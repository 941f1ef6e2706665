/*
 * Toolbar button that opens a pop-up list of building storeys in which the selected rows are the
 * visible storeys. Each click reloads the list from StoreyVisibilityHelper only if
 * requestActionsUpdate was called since the last reload; it then selects the rows of visible
 * storeys, sizes the pop-up and shows it. Selecting or deselecting rows writes the visibility of
 * every storey back through StoreyVisibilityHelper. FloorItem caches each row's visibility so the
 * renderer can draw a visible or invisible icon instead of a selection highlight.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.icons.Icons;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

/**
 * Button with a pop-up menu for controlling visibility of building storeys (floors).
 */
class FloorsVisibilityPopupMenuButton
    extends ToolBarButton
{
    private static final long serialVersionUID = 1L;
    private static final Insets ZERO_MARGIN = new Insets( 0, 0, 0, 0 );

    private final JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Holds one FloorItem per storey with content; only reloadFloorList rebuilds it.
     */
    private final DefaultListModel<FloorItem> floorListModel = new DefaultListModel<>();
    private final JList<FloorItem> floorList = new JList<>( floorListModel );

    /**
     * Set by requestActionsUpdate and cleared on the next reload, so the storey list is rebuilt
     * lazily on the next click.
     */
    private boolean updateActions = false;
    /**
     * True while syncSelectionWithVisibility changes the selection, so those programmatic changes
     * are not written back as visibility.
     */
    private boolean skipSelectionEvents = false;

    /**
     * Creates a new instance.
     */
    FloorsVisibilityPopupMenuButton()
    {
        floorList.setCellRenderer( new FloorListCellRendering() );
        floorList.getSelectionModel().addListSelectionListener( event -> onFloorSelectionChanged( event ) );

        setOpaque( false );

        Java3dPlugin plugin = Java3dPlugin.getInstance();
        String toolTip = plugin.getString( "FloorVisibilityAction.toolbar.ToolTip" );
        String iconProperty = "FloorVisibilityAction.toolbar." + (Theme.isCompactLayout() ? "SMALL_ICON" : "ICON");

        this.addActionListener( event -> refreshFloors() );
        this.setBorder( null );
        // Starts disabled; nothing in this class enables it.
        this.setEnabled( false );
        this.setFocusPainted( false );
        this.setBorderPainted( false );
        this.setMargin( ZERO_MARGIN );
        this.setToolTipText( toolTip );
        this.setIcon( Icons.getIcon( plugin.getString( iconProperty ) ) );

        JScrollPane floorScrollPane = new JScrollPane( floorList );
        floorScrollPane.setBorder( BorderFactory.createEmptyBorder() );
        popupMenu.add( floorScrollPane );
        // Uses a heavyweight pop-up, which can appear above heavyweight components that a
        // lightweight pop-up would be drawn beneath.
        popupMenu.setLightWeightPopupEnabled( false );
    }

    private void onFloorSelectionChanged( ListSelectionEvent event )
    {
        // Adjusting events, such as those during a mouse drag, are skipped so visibility changes
        // once per finished selection.
        if( skipSelectionEvents || event.getValueIsAdjusting() )
        {
            return;
        }

        // Every storey is updated, not just the changed range: selected rows become visible and
        // all others hidden.
        for( int index = 0; index < floorListModel.getSize(); index++ )
        {
            FloorItem item = floorListModel.get( index );
            boolean selected = floorList.isSelectedIndex( index );
            item.setVisible( selected );
            StoreyVisibilityHelper.setStoreyVisible( item.getStorey(), selected );
        }
        // Repaints so the renderer shows the new visibility icons.
        floorList.revalidate();
        floorList.repaint();
    }

    private void refreshFloors()
    {
        // Order matters: the selection is synced only after the model is rebuilt, and the size is
        // computed from the new list before the pop-up is shown.
        this.reloadFloorList();
        this.syncSelectionWithVisibility();
        this.updatePopupSize();
        this.showPopup();
    }

    private void reloadFloorList()
    {
        if( !updateActions )
        {
            return;
        }
        updateActions = false;

        List<SBuildingStorey> floors = StoreyVisibilityHelper.getStoreysWithContent();
        floorListModel.clear();
        floors.forEach( storey -> floorListModel.addElement( new FloorItem( storey ) ) );
    }

    private void syncSelectionWithVisibility()
    {
        // Prevent listeners from changing visibility when modifying selection.
        skipSelectionEvents = true;
        // Without the flag, each add or remove would fire onFloorSelectionChanged and rewrite all
        // storeys from a half-synced selection.
        for( int i = floorListModel.getSize() - 1; i >= 0; i-- )
        {
            FloorItem item = floorListModel.get( i );
            boolean visible = StoreyVisibilityHelper.isStoreyVisible( item.getStorey() );
            item.setVisible( visible );
            if( visible )
            {
                floorList.addSelectionInterval( i, i );
            }
            else
            {
                floorList.removeSelectionInterval( i, i );
            }
        }
        // If this reset were skipped, later user selections would stop changing visibility.
        skipSelectionEvents = false;
    }

    private void updatePopupSize()
    {
        final int MIN_HEIGHT = 50;
        final int MAX_HEIGHT = 500;
        final int WIDTH = 250;

        Dimension prefSize = floorList.getPreferredSize();
        // Height is the list's preferred height plus 10, clamped to 50 to 500; e.g. 30 becomes 50
        // and 800 becomes 500, while the width is fixed at 250.
        prefSize.height = Math.max( Math.min( prefSize.height + 10, MAX_HEIGHT ), MIN_HEIGHT );
        prefSize.width = WIDTH;
        popupMenu.setPreferredSize( prefSize );
    }

    private void showPopup()
    {
        int xOffset = 0;
        int yOffset;
        final int GAP_SHORT = 2;
        final int GAP_LONG = 3;

        // Shows below the button when its bottom edge plus the pop-up height stays above
        // Ui.getLower().y; e.g. a button top of 100, height 24 and pop-up 200 give 324, so it
        // opens below if the lower bound exceeds 324.
        boolean showBelowButton = getLocationOnScreen().y + getHeight() + popupMenu.getHeight() < Ui.getLower().y;
        if( showBelowButton )
        {
            yOffset = getHeight() + GAP_SHORT;
        }
        else
        {
            yOffset = -popupMenu.getHeight() - GAP_LONG;
        }
        // Shifts the pop-up 18 pixels left of the button's left edge.
        xOffset -= 18;
        popupMenu.show( this, xOffset, yOffset );
    }

    /**
     * Marks the storey list stale; the reload happens on the next button click, not here.
     */
    void requestActionsUpdate()
    {
        updateActions = true;
    }

    private static final class FloorItem
    {
        private final SBuildingStorey storey;
        /**
         * Cached visibility for the renderer, refreshed from StoreyVisibilityHelper on each sync
         * and set on each selection change.
         */
        private boolean visible = false;

        private FloorItem( SBuildingStorey floor )
        {
            storey = floor;
        }

        private boolean isVisible()
        {
            return visible;
        }

        private SBuildingStorey getStorey()
        {
            return storey;
        }

        /**
         * Label built by inserting the abbreviated storey name into the FloorVisibilityAction.NAME
         * resource.
         */
        private String getName()
        {
            String storeyName = StoreyVisibilityHelper.abbreviateDisplayName( storey );
            return Java3dPlugin.getInstance().getString( "FloorVisibilityAction.NAME", storeyName );
        }

        private String getDescription()
        {
            String storeyName = StoreyVisibilityHelper.abbreviateDisplayName( storey );
            return Shortcuts.getSystemSpecificShortcutText( Java3dPlugin.getInstance().getString(
                "FloorVisibilityAction.SHORT_DESCRIPTION", storeyName ) );
        }

        public void setVisible( boolean visibility )
        {
            visible = visibility;
        }
    }

    private static final class FloorListCellRendering
        extends DefaultListCellRenderer
    {
        private static final long serialVersionUID = 1L;

        private static final Icon VISIBLE_ICON;
        private static final Icon INVISIBLE_ICON;

        /**
         * The icon set depends on the compact layout setting, read once when the class is loaded.
         */
        static
        {
            String iconProperty = Theme.isCompactLayout() ? "SMALL_ICON" : "ICON";
            VISIBLE_ICON = loadIcon ( "FloorVisibilityAction.visible." + iconProperty );
            INVISIBLE_ICON = loadIcon( "FloorVisibilityAction.invisible." + iconProperty );
        }

        private static final Border INDENT_BORDER = BorderFactory.createEmptyBorder( 0, 16, 0, 0 );

        private static Icon loadIcon( String iconIdProperty )
        {
            return Icons.getIcon( Java3dPlugin.getInstance().getResources().getString( iconIdProperty ) );
        }

        @Override
        public Component getListCellRendererComponent( JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus )
        {
            // Passes false for selection and focus so rows never show a highlight; the icon shows
            // visibility instead.
            super.getListCellRendererComponent( list, value, index, false, false );

            if( value instanceof FloorItem )
            {
                FloorItem item = (FloorItem) value;
                setText( item.getName() );
                setToolTipText( item.getDescription() );
                setIcon( item.isVisible() ? VISIBLE_ICON : INVISIBLE_ICON );
            }
            // The indent border is applied to every row, including values that are not FloorItems.
            this.setBorder( INDENT_BORDER );
            return this;
        }
    }
}
