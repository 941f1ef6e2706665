/*
 * Builds the selection view: a component hierarchy panel inside a view panel, a toolbar and a
 * right-click menu, all wired to actions owned by the panel or by the selection plugin singleton.
 * When the selection-basket edit license is not satisfied, the interactive parts of the panel and
 * of the toolbar are disabled just after each is built. Selection changes arrive through
 * updateSelection, which refreshes the tree first and then writes the selected count to the
 * perspective status indicator.
 */
package com.renlerex.saf.plugins.selectionplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.plugins.selectionplugin.ui.ComponentHierarchyPanel;
import com.renlerex.saf.plugins.selectionplugin.ui.SelectionSetActions;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;

import javax.swing.JToolBar;

@ExtensionInterface
public class SelectionView extends DefaultView
{
    /**
     * Created with the field, so it exists before the constructor body runs. The toolbar, the menu
     * and the delete key all take their actions from this one instance.
     */
    private ComponentHierarchyPanel hierarchyPanel = new ComponentHierarchyPanel( true );
    /**
     * Set from the resource pattern near the end of the constructor. updateStatusIndicator formats
     * with it, so it must be built before the first call to that method.
     */
    private MessageFormat countFormat = null;

    public SelectionView()
    {
        super( "SELECTION", SelectionPlugin.getInstance().getResources().getString( "SelectionView.NAME" ),
                                                      LicenseRequirement.FOR_ANY );

        hierarchyPanel.setHierarchyLicenseRequirement( LicenseRequirement.SELECTION_BASKET_EDIT );
        ViewPanel viewPanel = new ViewPanel( this );
    	viewPanel.add( hierarchyPanel, BorderLayout.CENTER );

        // The panel is disabled only after it sits in the view panel. The toolbar needs the same
        // check separately below because it is created later.
        if( !LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied() )
        {
    		UpsellComponentDisabler.disableInteractiveComponentsRecursively( hierarchyPanel );
        }

        setViewPanel( viewPanel );
        setIcon( Icons.getIcon( SelectionPlugin.getInstance().getResources().getString( "SelectionView.ICON" ) ) );
        // createToolBar reads getName(), which the super constructor has already set, and takes
        // its buttons from hierarchyPanel.
        JToolBar toolbar = createToolBar();
        setToolBar(toolbar );
        if( !LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied() )
        {
            UpsellComponentDisabler.disableInteractiveComponentsRecursively( toolbar );
        }

        Ui.mapAction( viewPanel, SelectionPlugin.getInstance().getClearSelectionAction(), 1 );

        // Menu groups, in order: zoom; remove from or set to selection; remove from model and
        // search; basket add and remove; selection sets; hyperlinks. Separators divide the groups.
        SafPopupMenu popupMenu = new SafPopupMenu();
        popupMenu.add( hierarchyPanel.getZoomAction() );
        popupMenu.addSeparator();
        popupMenu.add( hierarchyPanel.getRemoveFromSelectionAction() );
        popupMenu.add(hierarchyPanel.getSetToSelectionFromPanelAction() );
        popupMenu.addSeparator();
        SelectionSetActions selectionSetActions = hierarchyPanel.getSelectionSetActions();
        popupMenu.add( hierarchyPanel.getRemoveFromModelAction() );
        popupMenu.add( SelectionPlugin.getInstance().getSearchToSelectionAction() );
        popupMenu.addSeparator();
        popupMenu.add( selectionSetActions.getAddToSelectionBasketMenu() );
        popupMenu.add( selectionSetActions.getRemoveFromSelectionBasketMenu() );
        popupMenu.addSeparator();
        popupMenu.add( selectionSetActions.getSelectionSetSubMenu() );
        popupMenu.addSeparator();
        popupMenu.add( hierarchyPanel.getHyperlinkMenu() );

        hierarchyPanel.setPopupMenu(popupMenu);
        // The delete key maps to removing from the selection, the same action as the menu and
        // toolbar entry, not to removing from the model.
        hierarchyPanel.setDeleteAction( hierarchyPanel.getRemoveFromSelectionAction() );

        countFormat = new MessageFormat( SelectionPlugin.getInstance().getResources().getString( "SelectionView.Count" ) );
        // Starts the indicator at a count of zero, since no selection has been reported yet.
        updateStatusIndicator( Collections.EMPTY_LIST );
    }

    /**
     * The count shown is the size of the collection passed in, whatever the panel ends up
     * displaying.
     */
    void updateSelection( Collection<IComponent> selection )
    {
        hierarchyPanel.update( selection );
        updateStatusIndicator( selection );
    }

    private void updateStatusIndicator( Collection<IComponent> selection )
    {
        PerspectiveStatus status = Application.getApplication().getStatus();
        // Without a perspective status nothing is shown and no error is raised.
        if( status != null )
        {
            // Example: a selection of three components formats the pattern with the single
            // argument 3 and shows the result under the key "Selected".
            Integer countValue = selection.size();
            status.updateIndicator( "Selected", countFormat.format( new Object[] { countValue } ) );
        }
    }

    private JToolBar createToolBar()
    {
        DefaultViewToolBar toolbar = new DefaultViewToolBar( getName() );
        SelectionSetActions selectionSetActions = hierarchyPanel.getSelectionSetActions();

        toolbar.add(selectionSetActions.getSelectionComboButton() );
        toolbar.add(selectionSetActions.getSaveSelectionSetAction() );
        toolbar.add(selectionSetActions.getCreateSelectionSetAction() );
        toolbar.addSeparator();
        // The four view switches (containment, class, layer, logical floor) are passed together in
        // one addToggles call rather than added one by one.
        toolbar.addToggles( new AbstractToggleAction[] { hierarchyPanel.getSwitchToContainmentViewAction(), hierarchyPanel.getSwitchToClassViewAction(),
                hierarchyPanel.getSwitchToLayerViewAction(),
                hierarchyPanel.getSwitchToLogicalFloorAction() }, 0 );
        toolbar.addSeparator();
        toolbar.add( SelectionPlugin.getInstance().getApplyTo3DAction() );
        toolbar.addSeparator();
        toolbar.add(hierarchyPanel.getRemoveFromSelectionAction() );
        toolbar.add( hierarchyPanel.getSetToSelectionFromPanelAction() );
        toolbar.add(SelectionPlugin.getInstance().getClearSelectionAction() );

        return toolbar;
    }
}
