/*
 * Opens the column dialog on the Swing event thread, clicks the material radio button found by its
 * label, confirms with okPressed, and inserts the edited column into the takeoff. A signed-in
 * application is started first.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.data.MaterialColumn;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Behind the licence check, the column dialog of an information takeoff opens with all its column
 * types (the material type reads the names of the material properties) and the column chosen in it
 * is added to the takeoff, as the header menu's New column does.
 */
class ItoColumnDialogTest {

    @Test
    void newColumnDialogAddsTheChosenMaterialColumn() throws Exception {
        SignedInApplication.start();
        ItoSettings walls = new ItoSettings("Walls");
        // The label comes from the plugin's resources, so the search matches the text the dialog
        // actually shows.
        String material = ItoPlugin.getInstance().getString("ItoColumnDialog.MaterialColumnPanel.NAME");
        SwingUtilities.invokeAndWait(() -> {
            ItoColumnDialog dialog = new ItoColumnDialog(null, walls);
            radioButton(dialog, material).doClick();
            dialog.okPressed();
            // After okPressed, getButton must return 1 before the edited column is inserted into
            // the takeoff.
            assertEquals(1, dialog.getButton());
            walls.insertColumn(0, dialog.getEditedColumn());
        });
        assertEquals(1, walls.getColumns().size());
        assertInstanceOf(MaterialColumn.class, walls.getColumns().get(0));
    }

    /**
     * Searches nested containers depth first for a JRadioButton whose text equals the label and
     * returns the first match in component order. It returns null when nothing matches, and the
     * caller's doClick then throws NullPointerException.
     */
    private static JRadioButton radioButton(Container container, String text) {
        for (Component child : container.getComponents()) {
            JRadioButton found = child instanceof JRadioButton button && text.equals(button.getText()) ? button
                : child instanceof Container inner ? radioButton(inner, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
