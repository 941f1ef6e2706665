/*
 * Lets the user choose an extensions-based filter for the default project and applies it to the
 * connector's filter processor. The project's extensions are fetched from the connector first, and
 * the dialog opens only when they are present. The dialog is built through createFilterDialog,
 * shown next to the parent component, and its pressed button is read as soon as setVisible
 * returns. Only an OK press changes the filter options and swaps the filter icon. Any failure is
 * logged, and the user sees no dialog.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.ui.AbstractOKCancelDialog;
import com.renlerex.bcf.live.ui.FilterDialog;
import com.renlerex.bcf.live.ui.FilterOptions;
import com.renlerex.bcf.live.ui.Theme;
import com.renlerex.bcf.live.view.BCFLiveView;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom Action for "Apply Extensions Filter" functionality.
 */
public class FilterAction extends BLCAction
{
    /** Generated serial ID. */
    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(FilterAction.class);
    /**
     * Serves two purposes: it finds the owning window for the dialog, and it anchors where the
     * dialog is placed.
     */
    private Component parentComponent;

    /**
     * Basic constructor of the filter action.
     */
    public FilterAction(Component parent)
    {
        super("FilterAction.NAME", "FilterAction.SHORT_DESCRIPTION", "FilterAction.ICON");
        this.parentComponent = parent;
    }

    @Override
    public void performBLCAction(ActionEvent event)
    {
        BCFLiveView bcfLiveView = BCFLiveView.getInstance();
        String projectId = BCFLiveView.getDefaultProject().getProjectId();

        try {
            // An empty Optional ends the action quietly, leaving the current filter and icons as
            // they were.
            Optional<Extensions> projectExtensions = BCFAPIConnectorAccessor.getConnector().getProjectExtensions(projectId);

            if (projectExtensions.isPresent()) {
                FilterDialog filterOptionView = createFilterDialog(SwingUtilities.getWindowAncestor(parentComponent), projectId, projectExtensions.get());
                filterOptionView.setLocationRelativeTo(parentComponent);
                filterOptionView.setVisible(true);
                // A cancel or close leaves the filter processor's previous options in place.
                if (filterOptionView.getPressedButton() == AbstractOKCancelDialog.Buttons.OK_BUTTON) {
                    FilterOptions filterOptions = filterOptionView.getFilterOptions();
                    BCFAPIConnectorAccessor.getConnector().getFilterProcessor().setFilterOptions(filterOptions);
                    // The icon reflects whether the new options are in use, not simply that the
                    // dialog was confirmed.
                    ImageIcon icon = filterOptions.isAvailable() ? Theme.FILTER_IN_USE_ICON : Theme.FILTER_NOT_IN_USE_ICON;
                    putValue(SMALL_ICON, icon);
                    // The view's own filter action may be a different instance from this one, so
                    // both get the same icon to keep every button showing the same state.
                    bcfLiveView.getFilterAction().putValue(SMALL_ICON, icon);
                }
            }
        } catch (Exception e) {
            // This catch covers the connector calls, the project lookup and the dialog, so a
            // failure in any of them only produces this warning.
            logger.warn("Failed to retrieve Project metadata.", e);
        }
    }

    /**
     * The filter map folder is <app data folder>/Renlerex/filtermap.
     */
    protected FilterDialog createFilterDialog(Window ancestor, String projectId, Extensions extensions)
    {
        // The folder is resolved under the application data folder for each dialog. It is passed
        // to the dialog together with the project id and the extensions.
        Path filterMapFolder = Paths.get(BCFLiveView.getAppDataFolder(), "Renlerex", "filtermap");

        return new FilterDialog(ancestor, projectId, extensions, filterMapFolder);
    }

}
