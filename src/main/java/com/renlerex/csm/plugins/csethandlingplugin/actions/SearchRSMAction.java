/*
 * Opens a search dialog for the Ruleset Manager, bound to the menu shortcut plus F. The dialog is
 * created on first use and then reused, so its contents persist between openings. Text set
 * beforehand through setSearchText is copied into the dialog when it is not blank; an action
 * command that is the SEARCH_COMMAND_KEY string runs the search at once with the dialog hidden,
 * while any other command just shows the dialog.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.ui.SearchRulesetManagerDialog;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/** The action for searching components in Ruleset Manager */
@ExtensionInterface
public class SearchRSMAction extends AbstractPluginAction<CSETHandlingPlugin>
{
    private static final long serialVersionUID = 1L;
    public static final String SEARCH_COMMAND_KEY = "SearchRSMActionCommand";
    private SearchRulesetManagerDialog rsmSearchDialog = null;
    private String searchText = null;

    public SearchRSMAction(CSETHandlingPlugin plugin)
    {
        super(plugin, "SearchRSMAction", LicenseRequirement.RULESET_MANAGER);
        this.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        // Runs after ACCELERATOR_KEY is set so there is a key for the tooltip to show.
        Shortcuts.addAcceleratorToTooltip(this);
    }

    public void setSearchText(String searchText)
    {
        this.searchText = searchText;
    }

    /**
     * @return RSM search dialog
     */
    public SearchRulesetManagerDialog getSearchDialog()
    {
        // Create dialog only if needed
        if (rsmSearchDialog == null)
        {
            rsmSearchDialog = new SearchRulesetManagerDialog();
        }

        return rsmSearchDialog;
    }

    @Override
    public void performAction(ActionEvent event)
    {
        if (isEnabled())
        {
            SearchRulesetManagerDialog dialogWindow = getSearchDialog();
            Ui.centerInContainer(dialogWindow, Application.getApplication().getFrame());

            // Blank or whitespace-only text is not pushed into the dialog, so text already in the
            // dialog stays.
            if (searchText != null && !searchText.trim().isEmpty())
            {
                dialogWindow.setSearchText(searchText);
            }

            // The search runs on searchText even when it is null or blank, and the dialog is
            // hidden rather than shown.
            if (event.getActionCommand() == SEARCH_COMMAND_KEY)
            {
                dialogWindow.setVisible(false);
                dialogWindow.performSearch(searchText);
            }
            else if (!dialogWindow.isShowing())
            {
                dialogWindow.setVisible(true);
            }
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        if (event instanceof CSETHandlingPluginStateChangedEvent)
        {
            if (((CSETHandlingPluginStateChangedEvent)event).getType()
                == CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED)
            {
            }
        }
    }
}
