/*
 * Warns before checking starts when the model, the rulesets or both have changed, and passes the
 * user's answer on to the checking controller. Each call to showCheckSelectedWarningDialog builds
 * a fresh dialog, centers it on the parent when it can, shows it, and then calls exactly one of
 * abortStartChecking or confirmStartChecking. The inner dialog is a non-static class, so it reads
 * the provider's resource bundle for its title, its button label and its localized description.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.checkingplugin.CheckingController;
import com.renlerex.saf.plugins.checkingplugin.CheckingControllerInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ModelOrRulesetModifiedDialogProvider
{
    /**
     * Holds the most recently shown dialog; each call to showCheckSelectedWarningDialog replaces
     * it.
     */
    OkCancelDialog dialog;

    ResourceBundle resourceBundle;

    CheckingControllerInterface controller;

    @SuppressFBWarnings( "EI_EXPOSE_REP" )
    public ModelOrRulesetModifiedDialogProvider( ResourceBundle resourceBundle,
        CheckingController checkingController )
    {
        this.resourceBundle = resourceBundle;
        this.controller = checkingController;
    }

    public void showCheckSelectedWarningDialog( Component parentComponent, boolean rulesetModified,
        boolean modelModified )
    {
        dialog = new CheckSelectedWarningDialog( rulesetModified, modelModified );

        // A null parent, or a plain Component that is not a Container, skips centering, and the
        // dialog is shown wherever it was placed.
        if( parentComponent instanceof Container )
        {
            Ui.centerInContainer( dialog, (Container) parentComponent );
        }

        dialog.setVisible( true );

        if( dialog.getButton() == OkCancelDialog.CANCEL_BUTTON )
        {
            controller.abortStartChecking();
        }
        else
        {
            // Every button value other than cancel counts as confirmation.
            controller.confirmStartChecking();
        }
    }

    private final class CheckSelectedWarningDialog
        extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;

        private boolean rulesetsModified = false;
        private boolean modelModifiedAfterLastChecking = false;

        public CheckSelectedWarningDialog( boolean rulesetModified, boolean modelModified )
        {
            super( resourceBundle.getString( "CheckSelectedWarningDialog.NAME" ) );

            // The flags are stored before initialize() so that any component built there, such as
            // the description text, reflects them.
            this.rulesetsModified = rulesetModified;
            this.modelModifiedAfterLastChecking = modelModified;

            this.initialize();
            this.pack();
        }

        @Override
        protected JButton getOkButton()
        {
            // Each call creates a new button with the localized continue label, and its listener
            // routes presses to okPressed.
            JButton okButton =
                new JButton( resourceBundle.getString( "CheckSelectedWarningDialog.CONTINUE_ACTION" ) );
            okButton.addActionListener( ( event ) -> this.okPressed() );
            return okButton;
        }

        @Override
        protected JComponent getCustomComponent()
        {
            final JPanel outerPanel = new JPanel();
            // A read-only, borderless text area with the panel's background looks like a label but
            // can still show text spread over several lines.
            final JTextArea description = new JTextArea( this.getDescription() );
            description.setEditable( false );
            description.setBackground( outerPanel.getBackground() );
            description.setBorder( null );
            outerPanel.add( description, BorderLayout.NORTH );
            outerPanel.add( new JLabel(), BorderLayout.CENTER );
            return outerPanel;
        }

        private String getDescription()
        {
            // The DESCRIPTION pattern receives the modified-state sentence as argument {0}.
            // MessageFormat treats single quotes in a pattern as quoting, so a literal apostrophe
            // in that resource must be doubled.
            final MessageFormat format =
                new MessageFormat( resourceBundle.getString( "CheckSelectedWarningDialog.DESCRIPTION" ) );
            return format.format( new Object[] {getModifiedStateKey()} );
        }

        private String getModifiedStateKey()
        {
            String modifedStateKey = "";
            // The case where both flags are set is checked first. For example, rulesetModified
            // true and modelModified false skips the first two branches and yields the
            // RULESET_IS_MODIFIED text.
            if( rulesetsModified && modelModifiedAfterLastChecking )
            {
                modifedStateKey = "CheckSelectedWarningDialog.MODEL_AND_RULESET_ARE_MODIFIED";
            }
            else if( modelModifiedAfterLastChecking )
            {
                modifedStateKey = "CheckSelectedWarningDialog.MODEL_IS_MODIFIED";
            }
            else if( rulesetsModified )
            {
                modifedStateKey = "CheckSelectedWarningDialog.RULESET_IS_MODIFIED";
            }
            return resourceBundle.getString( modifedStateKey );
        }
    }
}
