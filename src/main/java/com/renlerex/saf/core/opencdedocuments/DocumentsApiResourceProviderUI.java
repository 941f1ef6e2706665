/*
 * Supplies the selection tab for one connected server in a resource chooser, showing a panel built
 * around a SelectFromOpenCDEAction with Open and Cancel buttons. Listeners added through
 * addActionListener receive events from both buttons and can tell them apart by the action
 * commands set in the constructor, and the chosen resources are read back from the action.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.resource.Resource;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.ui.ResourceProviderUI;
import com.renlerex.smc.api.bcflive.BCFServer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRootPane;

public class DocumentsApiResourceProviderUI implements ResourceProviderUI
{
    private final BCFServer server;
    private final SelectFromOpenCDEAction selectAction;
    private final JButton approveButton = new JButton(SaeRes.getString("OPEN"));
    private final JButton cancelButton = new JButton(SaeRes.getString("CANCEL"));

    @SuppressFBWarnings(value = {"EI_EXPOSE_REP2"})
    public DocumentsApiResourceProviderUI(BCFServer server, FileTypeFilter... filters)
    {
        this.server = server;
        // The filters limit which file extensions the remote selection offers.
        selectAction = new SelectFromOpenCDEAction(filters);

        cancelButton.setActionCommand("CancelSelection");
        approveButton.setActionCommand("ApproveSelection");
    }

    @Override
    public String getName()
    {
        return server.getUniqueId();
    }

    @Override
    public List<Resource> getSelectedResources()
    {
        return selectAction.getResources();
    }

    @Override
    public Component getComponent()
    {
        // A new panel is built on each call, but every panel shares the same action and buttons.
        return SelectionPanelFactory.createPanel(selectAction, approveButton, cancelButton);
    }

    @Override
    public void setMultiSelectionEnabled(boolean multi)
    {
        // the setting is ignored
    }

    @Override
    public void addActionListener(ActionListener actionListener)
    {
        approveButton.addActionListener(actionListener);
        cancelButton.addActionListener(actionListener);
    }

    @Override
    public void handleTabSelected(JRootPane jRootPane)
    {
        // Makes Enter in the root pane trigger the Open button while this tab is selected.
        jRootPane.setDefaultButton(approveButton);
    }
}
