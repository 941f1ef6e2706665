/*
 * Closes the SRE selected in the extensions table, offering first to save it when it is modified.
 * performAction reads the selected row; resolveCloseRow then asks, saves or cancels, and clears
 * the SRE and removes it from the table model. performAction then drops it from the plugin's
 * opened SREs, selects a neighbouring row as the current SRE and fires SREIsClosed.
 * reactToPluginEvent sets enablement from the plugin's getNumberOfSres result on SRE events.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.actions;

import com.renlerex.csm.plugins.extensionmanagerplugin.AccountExtensionTableModel;
import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SREPluginStateChangedEvent;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class CloseAction extends AbstractPluginAction<ExtensionManagerPlugin>
{
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(CloseAction.class);
    /**
     * Sentinel from resolveCloseRow; -2 keeps it apart from -1, which here means there is no row
     * to select.
     */
    private static final int CLOSE_CANCELLED = -2;

    public CloseAction(ExtensionManagerPlugin plugIn)
    {
        super(plugIn, "CloseAction", LicenseRequirement.COMPANY_EXTENSIONS_CREATE);
    }

    @Override
    public void performAction(ActionEvent actionEvent)
    {
        final SafTable sreResourcesTable = AccountExtensionsView.getInstance().getPanel().getExtensionsTable();
        final int selectedRow = sreResourcesTable.getSelectedRow();
        final var model = (AccountExtensionTableModel) sreResourcesTable.getModel();
        var sre = (SRE) model.getSelectedObject(selectedRow);

        // Nothing to close when the selected row yields no SRE.
        if (sre == null) {
            return;
        }
        int nextSelectRow = resolveCloseRow(selectedRow, model, sre);
        if (nextSelectRow == CLOSE_CANCELLED) {
            return;
        }

        // Runs only after the SRE has left the model; removal from the opened SREs is by the SRE's
        // file.
        getPlugin().getOpenedSres().remove(sre.getFile());
        plugin.setSre(null);

        // After closing the last row, the index returned can be one past the end; for example,
        // with two rows left an index of 2 becomes 1.
        if (nextSelectRow >= model.getRowCount()) {
            nextSelectRow--;
        }
        SRE selectedSre = null;

        // With no rows left, the current SRE stays null and the closed event carries null, which
        // makes reactToPluginEvent disable this action.
        if (nextSelectRow > -1) {
            selectedSre = (SRE) model.getSelectedObject(nextSelectRow);
            sreResourcesTable.setRowSelectionInterval(nextSelectRow, nextSelectRow); // One selected row.
            plugin.setSre(selectedSre);
        }

        final var sreClosedEvent = new SREPluginStateChangedEvent(this, plugin,
                SREPluginStateChangedEvent.Type.SREIsClosed, selectedSre);
        getPlugin().firePlugInStateChangedEvent(sreClosedEvent);

        logger.info("SRE is closed: {}", sre.getSreName());
    }

    /**
     * Returns the row to select next. When the user cancels or saving fails, CLOSE_CANCELLED is
     * returned without calling removeSre.
     */
    private int resolveCloseRow(int selectedRow, AccountExtensionTableModel model, SRE sre)
    {
        var nextSelectRow = 1;
        if (sre.isModified()) {
            // The name is cut to 50 characters for the question text.
            final String sreDesignator = Utils.shortenStringToMaxLength(sre.getSreName(), 50);
            final String question = plugin.getString("CloseAction.SRE_IS_MODIFIED_SAVE", sreDesignator);
            int option = NoOptionPane.showConfirmDialog(
                    SwingUtilities.getWindowAncestor(AccountExtensionsView.getInstance().getPanel()), question,
                    plugin.getString("CloseAction.MODIFIED_SRE_TITLE"), JOptionPane.YES_NO_CANCEL_OPTION);

            // True for Yes or No; false when the user pressed Cancel or closed the dialog, which
            // JOptionPane reports as -1.
            final var saveSuccessfull = !(option == JOptionPane.CANCEL_OPTION || option == -1);
            if (saveSuccessfull && option == JOptionPane.YES_OPTION) {
                boolean successScucessfull = false;
                // An SRE whose file exists on disk is saved there; one never saved, or whose file
                // is gone, goes through Save As.
                if (sre.getFile() != null && sre.getFile().exists()) {
                    successScucessfull = plugin.saveSre(sre, sre.getFile());
                } else {
                    successScucessfull = plugin.saveSreAs(sre);
                }
                // A false result from either save keeps the SRE open, so unsaved changes are not
                // dropped.
                if (!successScucessfull) {
                    return CLOSE_CANCELLED;
                }

            } else if (saveSuccessfull && option == JOptionPane.NO_OPTION) {
                // no need to do anything, as nothing gets saved, and the sre is removed from the
                // list.
            } else if (!saveSuccessfull && option == JOptionPane.CANCEL_OPTION || option == -1) {
                return CLOSE_CANCELLED;
            }

        }
        // Reached without any prompt for unmodified SREs, and after Yes with a successful save or
        // after No.
        nextSelectRow = removeSre(model, sre);
        return nextSelectRow;
    }

    private int removeSre(AccountExtensionTableModel model, SRE sre)
    {
        // Empties the SRE's lists, then removes it from the table model and returns the row index
        // the model gives for the next selection.
        clearSreContents(sre);
        return model.removeSRE(sre);
    }

    private void clearSreContents(SRE sre)
    {
        sre.clearClassifications();
        sre.clearCoordinationTemplates();
        sre.clearItos();
        sre.clearItoTemplates();
        sre.clearRulesets();
        sre.clearSreResources();
        sre.clearSummaryReportTemplates();
        sre.clearRoles();
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        if (event instanceof SREPluginStateChangedEvent) {

            SREPluginStateChangedEvent sreEvent = (SREPluginStateChangedEvent) event;
            final var type = sreEvent.getType();
            // An SRE event without an SRE disables closing, whatever its type.
            if (sreEvent.getSre() == null) {
                setEnabled(false);
                return;
            }
            switch (type) {
                case SREIsNew:
                case SREIsOpened:
                case SREIsClosed:
                case CurrentSREChanged:
                    // For these four types, enablement follows the plugin's getNumberOfSres
                    // result; other types leave it unchanged.
                    setEnabled(getPlugin().getNumberOfSres());
                    break;
                default:
                    break;
            }
        }
    }
}
