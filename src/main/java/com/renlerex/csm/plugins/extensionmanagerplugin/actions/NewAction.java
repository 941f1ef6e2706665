/*
 * Creates a new, empty extension (SRE) stamped with the current user, organisation and time, and
 * optionally fills it from the current role. performAction picks a dialog by the role's state: an
 * unmodified role with a resource and content gets NewExtensionDialog, and a modified or
 * resource-less role gets AskForSavingRole. The dialogs report back through the shared sre field
 * and addSreToTable flag. registerNewSre then names the SRE, makes it current and fires SREIsNew.
 * Only cancelling AskForSavingRole leaves no new SRE.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.actions;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SREPluginStateChangedEvent;
import com.renlerex.csm.plugins.extensionmanagerplugin.SreUtils;
import com.renlerex.csm.plugins.extensionmanagerplugin.ui.AccountExtensionsViewPanel;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class NewAction extends AbstractPluginAction<ExtensionManagerPlugin>
{

    private static final long serialVersionUID = 1L;
    /**
     * Static, so numbering is shared by all NewAction instances; it advances only when an SRE is
     * actually registered.
     */
    private static int sreCounter = 1;
    /**
     * The SRE being built in the current run; the inner dialogs fill this field.
     */
    private SRE sre;
    /**
     * Read after the role dialogs return. Only cancelling AskForSavingRole sets it to false, and
     * performAction resets it to true at the start of each run.
     */
    private boolean addSreToTable = true;
    private static final Logger logger = LoggerFactory.getLogger(NewAction.class);

    public NewAction(ExtensionManagerPlugin plugin)
    {
        super(plugin, "NewAction", LicenseRequirement.COMPANY_EXTENSIONS_CREATE);
        setEnabled(true);
    }

    @Override
    public void performAction(final ActionEvent actionEvent)
    {
        final var extensionmanager = ExtensionManagerPlugin.getInstance();
        final var rolePlugin = RolePlugin.getInstance();
        final var role = rolePlugin.getCurrentRole();

        final AccountExtensionsViewPanel sreResourcesView = AccountExtensionsView.getInstance().getPanel();

        sre = new SRE();
        sre.setSreAuthor(Utils.getCurrentUser());
        sre.setSreOrganisation(Session.getOrganizationName());
        sre.setSreDate(new Date(System.currentTimeMillis()));
        // Reset each run so a cancel in an earlier run does not block this one.
        addSreToTable = true;

        // With no current role, the empty SRE is registered straight away.
        if (role != null) {
            if (role.getRoleResource() != null && !role.isModified()) {
                // A saved, unmodified role with nothing to include, meaning no resources and no
                // layout file, skips the dialog, and the SRE is still registered empty.
                if (role.hasResources(false) || role.getLayoutFile() != null) {
                    final var dialog = new NewExtensionDialog(extensionmanager, role);
                    Ui.centerInContainer(dialog, sreResourcesView);
                    dialog.setVisible(true);
                }
            } else {
                // Reached for a role without a resource or with unsaved changes; OK here registers
                // an SRE without taking any role resources, and Cancel registers nothing.
                final var dialog = new AskForSavingRole(extensionmanager, role);
                Ui.centerInContainer(dialog, sreResourcesView);
                dialog.setVisible(true);
            }
        }
        if (addSreToTable) {
            registerNewSre();
        }
    }

    private void registerNewSre()
    {
        // For example, a base name of "Extension" with the counter at 3 gives "Extension-3" and
        // leaves the counter at 4.
        String defaultName = plugin.getString("NewAccountExtension.FileName");
        final String defaultSreName = defaultName + "-" + sreCounter++;
        sre.setSreName(defaultSreName);
        sre.setSreType("-");
        // Set before the event fires, so the plugin already holds the new SRE when listeners
        // handle SREIsNew.
        plugin.setSre(sre);

        final var sreCreatedEvent = new SREPluginStateChangedEvent(this, plugin,
                SREPluginStateChangedEvent.Type.SREIsNew, sre);
        getPlugin().firePlugInStateChangedEvent(sreCreatedEvent);
        // Marked modified only after listeners have run; because of this flag, closing it later
        // brings up the save prompt in CloseAction.
        sre.setModified(true);
        logger.info("SRE is created. {}", sre.getSreName());
    }

    /**
     * Does nothing; the action stays enabled from the constructor onwards.
     */
    @Override
    public void reactToPluginEvent(final PluginStateChangedEvent event)
    {
    }

    /**
     * Offers to copy the current role's resources into the new SRE; both buttons keep the SRE,
     * with Include filling it first and Discard leaving it empty.
     */
    private class NewExtensionDialog extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;
        private ExtensionManagerPlugin plugin;
        private Role currentRole;
        private JButton includeButton;
        private JButton discardButton;

        public NewExtensionDialog(ExtensionManagerPlugin plugin, Role role)
        {
            super(SwingUtilities.getWindowAncestor(AccountExtensionsView.getInstance().getPanel()),
                    plugin.getString("NewExtensionDialog.Title"));
            this.plugin = plugin;
            this.currentRole = role;

            // The dialog's OK and Cancel buttons are reused and relabelled as Include and Discard.
            includeButton = getOkButton();
            includeButton.setText(plugin.getString("NewExtensionDialog.Include.Name"));
            includeButton.setToolTipText(plugin.getString("NewExtensionDialog.Include.Tooltip"));
            discardButton = getCancelButton();
            discardButton.setText(plugin.getString("NewExtensionDialog.Discard.Name"));
            discardButton.setToolTipText(plugin.getString("NewExtensionDialog.Discard.Tooltip"));
            initialize();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            JPanel messagePanel = new JPanel(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5),
                    0, 0);
            messagePanel.add(
                    new JLabel(plugin.getString("NewExtensionDialog.Text", currentRole.getName())),
                    c);
            return messagePanel;
        }

        @Override
        protected void okPressed()
        {
            super.okPressed();
            // Fills the sre field that performAction is building with the role's resources and the
            // templates of its ITOs.
            SreUtils.populateResourcesFromRole(currentRole, sre);
            addSreToTable = true;
        }

        @Override
        protected void cancelPressed()
        {
            super.cancelPressed();
            // Discarding still creates the SRE, only without role resources.
            addSreToTable = true;
        }
    }

    private class AskForSavingRole extends OkCancelDialog
    {

        private static final long serialVersionUID = 1L;
        private ExtensionManagerPlugin plugin;
        private Role currentRole;

        public AskForSavingRole(ExtensionManagerPlugin plugin, Role role)
        {
            super(SwingUtilities.getWindowAncestor(AccountExtensionsView.getInstance().getPanel()),
                    plugin.getString("AskForSavingRole.Title"));
            this.plugin = plugin;
            this.currentRole = role;
            initialize();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            JPanel messagePanel = new JPanel(new GridBagLayout());

            GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5),
                    0, 0);
            messagePanel.add(
                    new JLabel(plugin.getString("AskForSavingRole.Text", currentRole.getName())),
                    c);
            return messagePanel;
        }

        @Override
        protected void okPressed()
        {
            super.okPressed();
            addSreToTable = true;
        }

        @Override
        protected void cancelPressed()
        {
            super.cancelPressed();
            // The only place the flag becomes false, so performAction skips registerNewSre.
            addSreToTable = false;
        }
    }

}
