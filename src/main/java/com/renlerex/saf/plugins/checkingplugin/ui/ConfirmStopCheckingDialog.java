/*
 * Shows a blocking yes/no question with the given message and no title, then calls exactly one of
 * the controller's two methods according to the answer.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.saf.plugins.checkingplugin.CheckingControllerInterface;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks the user whether a running check should be stopped, and tells the controller the answer.
 */
public class ConfirmStopCheckingDialog
{
    private final String message;
    private final CheckingControllerInterface controller;

    public ConfirmStopCheckingDialog(String message, CheckingControllerInterface controller)
    {
        this.message = message;
        this.controller = controller;
    }

    /**
     * Shows the question over the given parent; yes stops the checking, anything else lets it go
     * on.
     */
    public void showConfirmDialog(Component parent)
    {
        int answer = JOptionPane.showConfirmDialog(parent, message, null, JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE);
        if (answer == JOptionPane.YES_OPTION)
        {
            controller.confirmStopChecking();
        }
        else
        {
            // Closing the dialog without answering also ends up here, so the check goes on.
            controller.undoStopChecking();
        }
    }
}
