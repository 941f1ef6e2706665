/*
 * Shows a modal information message on the given parent component, telling the user that the
 * selection to check is empty; the title and message come from two keys of the supplied resource
 * bundle.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class EmptySelectionNotificationPopup
{
    Component parentComponent;
    ResourceBundle resources;

    @SuppressFBWarnings( "EI_EXPOSE_REP" )
    public EmptySelectionNotificationPopup(
        ResourceBundle resources, Component parentComponent )
    {
        this.parentComponent = parentComponent;
        this.resources = resources;
    }

    public void showPopup()
    {
        // Looks up both strings on each call, so a missing key fails only when the popup is shown.
        final String title = resources.getString( "CheckSelectedAction.NoComponents.Title" ); //$NON-NLS-1$
        final String message = resources.getString( "CheckSelectedAction.EmptySelectionBasket" );
        NoOptionPane.showMessageDialog( parentComponent, message, title, JOptionPane.INFORMATION_MESSAGE );
    }
}
