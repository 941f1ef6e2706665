/*
 * Opens IDS rule sets through a checking controller and turns any failure into a logged error and
 * a modal dialog. A File is wrapped as a ResourceFile tagged with the IDS resource type and passed
 * to the Resource overload, so both entry points share one error path. Both return null when
 * opening throws.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.checkingplugin.CheckingControllerInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.io.File;

import javax.annotation.Nullable;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens IDS rule sets and shows an error dialog if opening fails.
 */
public class OpenIdsRuleSetAction
    implements IdsOpener
{

    private static final Logger logger = LoggerFactory.getLogger(OpenIdsRuleSetAction.class);

    private final CheckingControllerInterface checkingController;

    private String ruleSerializedClassName = null;

    public OpenIdsRuleSetAction(CheckingControllerInterface checkingController)
    {
        this.checkingController = checkingController;
    }

    private void showError(String message, Exception ex)
    {
        logger.error(message, ex);
        // Six rows by forty columns with word wrapping keeps long exception text readable, and the
        // scroll pane lets longer messages still fit in the dialog.
        JTextArea textArea = new JTextArea(6, 40);
        textArea.setText(ex.toString());
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setEditable(false);
        // Moving the caret to the start makes the scroll pane show the beginning of the exception
        // text rather than its end.
        textArea.setCaretPosition(0);
        JScrollPane messagePane = new JScrollPane(textArea);
        NoOptionPane.showMessageDialog(checkingController.getMainFrame(), messagePane,
            SaeRes.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
    }

    @Override
    @Nullable
    public ConstraintModel openIdsModel(File file, boolean makeRoot)
    {
        return openIdsModel(new ResourceFile(file, ResourceType.IDS.name()), makeRoot);
    }

    @Override
    public ConstraintModel openIdsModel(Resource id, boolean makeRoot)
    {
        // Stays null if the controller throws, so callers must treat null as not opened; the error
        // has already been shown to the user by then.
        ConstraintModel model = null;
        try
        {
            model = checkingController.openIdsModel(id, makeRoot);
        }
        catch (Exception ex)
        {
            showError("Problem opening IDS file", ex);
        }
        return model;
    }

    public void setRuleSerializedClassName(String ruleSerializedClassName) {
        this.ruleSerializedClassName = ruleSerializedClassName;
    }
}
