/*
 * Adapts DeleteModelAction, which supplies the deletion steps, to rulesets. It takes its name,
 * tooltip and icon from the plugin's resource bundle. It asks an OK/Cancel question that names the
 * ruleset and its file. It offers no replacement current model after deletion.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.plugins.modelhandling.actions.DeleteModelAction;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * An action for deleting a ruleset from disk. 
 */
@ExtensionInterface
public final class DeleteFromDiskAction extends DeleteModelAction<ConstraintModel>
{
    private static final long serialVersionUID = 1L;


    public DeleteFromDiskAction(CSETHandlingPlugin plugin)
    {
        super(plugin);
        ResourceBundle resources = (plugin).getResources();
        putValue(SHORT_DESCRIPTION, resources.getString("DeleteFromDiskAction.SHORT_DESCRIPTION"));
        putValue(NAME, resources.getString("DeleteFromDiskAction.NAME"));
        putValue(SMALL_ICON, Icons.getIcon(resources.getString("DeleteFromDiskAction.SMALL_ICON")));
    }

    @Override
    public boolean askUserConfirmation(Component aViewComponent, ConstraintModel aModel)
    {
        ResourceBundle resources = getPlugin().getResources();
        String title = resources.getString("DeleteFromDiskAction.WANNA_DELETE_CSET");
        String message = resources.getString("DeleteFromDiskAction.DO_YOU_WANT_TO_DELETE_CSET");
        // The file shown is the part after the last backslash; for example, C:\r\a.xml gives
        // a.xml. With no backslash, lastIndexOf returns -1, so the whole name is kept.
        int deleteFileReply = NoOptionPane.showConfirmDialog(
            aViewComponent, MessageFormat.format(message,
            aModel.getDesciptiveName(), aModel.getFileName().substring(aModel.getFileName().lastIndexOf(
                "\\") + 1, aModel.getFileName().length())),
            title, JOptionPane.OK_CANCEL_OPTION);
        // Only OK confirms; any other reply returns false.
        if (deleteFileReply == JOptionPane.OK_OPTION) {
            return true;
        }

        return false;
    }


    @Override
    public ConstraintModel getNewCurrentModel()
    {
        // Offering null means no ruleset is proposed to replace the deleted one as current model.
        return null;
    }

}
