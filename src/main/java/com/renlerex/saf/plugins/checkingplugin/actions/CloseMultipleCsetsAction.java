package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.actions.CloseModelAction;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * An action that can be used to close multiple opened Csets.
 */
@ExtensionInterface
public class CloseMultipleCsetsAction extends CloseModelAction<ConstraintModel>
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructs a new "Close multiple Csets" action.
     */
    public CloseMultipleCsetsAction(CheckingPlugin plugin)
    {
        super(plugin, LicenseRequirement.CHECKING_RULESET_OPEN);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performAction(ActionEvent event)
    {
        final Window window = getWindowComponentFromEvent(event);
        new SwingWorker("Close models")
        {
            @Override
            public Object construct()
            {
                // Assumes the checking view panel is a CheckingViewPanel, or the cast fails.
                final CheckingViewPanel panel = (CheckingViewPanel) CheckingPlugin.getInstance().
                        getCheckingView().getViewPanel();
                final Collection<ConstraintModel> selectedItems = panel.getSelectedRulesets();
                
                confirmAndCloseModels(window, selectedItems);
                return null;
            }
        }.start();
    }

    /**
     * Asks for confirmation and closes the given models
     *
     * @param owner the window to display any messages on screen in
     * @param sets the sets to close
     */
    private void confirmAndCloseModels(Component owner, Collection<ConstraintModel> sets)
    {
        // Models that have been checked need their own confirmation before they are closed.
        final Vector<ConstraintModel> checkedModels = this.getCheckedModels(sets);
        final Vector modifiedFiles = ((ModelHandlingPlugin) this.plugin).getModifiedFiles();

        boolean close = true;

        // If any model is checked, the checked-model confirmation is shown first. The save dialog
        // for modified files is then offered only if closing was confirmed.
        if (checkedModels.size() > 0)
        {
            close = this.confirmCloseCheckedModels(owner, checkedModels);
        }
        if (close && modifiedFiles.size() > 0)
        {
            // Ask the user whether to save the modified files
            close = ((ModelHandlingPlugin) this.plugin).launchSavingDialog(modifiedFiles, owner);
        }

        if (close)
        {
            // Closes every given set, not only the checked ones.
            super.closeModels(sets.toArray(new ConstraintModel[sets.size()]));
        }
    }

    /**
     * Asks the user if they really want to close checked models
     * 
     * @param owner the owner
     * @param set the checked models
     */
    private boolean confirmCloseCheckedModels(Component owner, Vector<ConstraintModel> set)
    {
        final ResourceBundle bundle = this.getPlugin().getResources();

        String message = null;
        String title = null;
        // A single checked model gets a message naming it. Several checked models get a sorted
        // name list followed by an extra text.
        if (set.size() == 1)
        {
            message = MessageFormat.format(bundle.getString("CloseModelAction.RULE_SET_IS_CHECKED"),
                    set.get(0).getDisplayName());
            title = bundle.getString("CloseModelAction.RULE_SET_IS_CHECKED_TITLE");
        }
        else
        {
            // Show a list of the checked model names
            String checkedRuleSets = bundle.getString("CloseModelAction.CHECKED_RULESETS");
            String ruleSetNames = this.buildCheckedModelNames(set);
            message = MessageFormat.format(checkedRuleSets, ruleSetNames);
            
            String ruleSetsAreChecked = bundle.getString("CloseModelAction.RULE_SETS_ARE_CHECKED");
            message += ruleSetsAreChecked;
            
            title = bundle.getString("CloseModelAction.RULE_SETS_ARE_CHECKED_TITLE");
        }
        
        final int selectedOption = NoOptionPane.showConfirmDialog(owner,
                                                                  message,
                                                                  title,
                                                                  JOptionPane.OK_CANCEL_OPTION,
                                                                  JOptionPane.WARNING_MESSAGE);
        // Anything other than OK, including closing the dialog, keeps the models open.
        return selectedOption == JOptionPane.OK_OPTION;
    }

    /**
     * Builds the checked model names string
     * 
     * @param checkedModels
     *            the checked models
     * @return checked model names separated by newlines
     */
    private String buildCheckedModelNames(Vector<ConstraintModel> checkedModels)
    {
        final ArrayList<String> modelNames = new ArrayList<>();
        for (ConstraintModel cset: checkedModels)
        {
            modelNames.add(cset.getDisplayName());
        }
        // Sorted, so the 15 names shown are the first 15 alphabetically.
        Collections.sort(modelNames);

        final StringBuilder checkedModelNames = new StringBuilder();
        int counter = 0;
        for (String modelName: modelNames)
        {
            // At most 15 names are listed, then a "..." line. For example, 20 names give 15 lines
            // plus "...", while exactly 15 names give no "...". Each name is preceded by a
            // newline, so the result starts with one.
            if (counter < 15)
            {
                checkedModelNames.append("\n" + modelName);
            }
            else if (counter == 15)
            {
                checkedModelNames.append("\n...");
                break;
            }
            ++counter;
        }
        return checkedModelNames.toString();
    }

    /**
     * Returns a list of models that are checked
     * 
     * @param sets The models to check
     * @return the checked models
     */
    private Vector<ConstraintModel> getCheckedModels(Collection<ConstraintModel> sets)
    {
        // Keeps the iteration order of the given collection.
        final Vector<ConstraintModel> checkedSets = new Vector<>();
        for (Iterator<ConstraintModel> i = sets.iterator(); i.hasNext();)
        {
            final ConstraintModel cset = i.next();
            if (cset.isChecked())
            {
                checkedSets.add(cset);
            }
        }
        return checkedSets;
    }
    
    /**
     * Reacts to plugin state changed event
     *
     * @param stateChangedEvent PluginStateChangedEvent
     */
    @Override
    public void reactToPluginEvent(final PluginStateChangedEvent stateChangedEvent)
    {
        super.reactToPluginEvent(stateChangedEvent);
        // Can only narrow the base result. The action stays enabled only when the panel has only
        // root items selected.
        if (this.isEnabled())
        {
            final CheckingViewPanel panel = (CheckingViewPanel) CheckingPlugin.getInstance().
                                            getCheckingView().getViewPanel();     
            this.setEnabled(panel.isOnlyRootsSelected());
        }
    }
}
