/*
 * Builds a settings panel titled "JavaScript" holding one button whose label is looked up from
 * ItoPlugin's strings. Clicking it creates a new JavaScriptPreferenceHandling and deletes all
 * saved preferences through it. An IOException is caught and reported in an error dialog over the
 * application frame rather than propagated.
 */
package com.renlerex.saf.core.settings;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.settings.ui.SettingsPanel;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.security.javascript.JavaScriptPreferenceHandling;
import com.renlerex.util.ui.NoOptionPane;

import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Settings panel with a button that deletes all saved JavaScript ITO preferences.
 */
public class JavaScriptSettingsPanel extends SettingsPanel {

   public JavaScriptSettingsPanel() {
      super("JavaScript");

      JButton deleteJavaScriptPreferenceButton =
         new JButton(ItoPlugin.getInstance().getString("ForgetJavaScriptPreferenceButton.LABEL"));
      // Action listeners run on the Swing event thread, so the deletion holds up the UI until it
      // returns.
      deleteJavaScriptPreferenceButton.addActionListener(e -> {
         try {
            new JavaScriptPreferenceHandling().deleteAllSavedPreference();
         } catch (IOException ex) {
            NoOptionPane.showMessageDialog(Application.getApplication().getFrame(),
               "Could not delete JavaScript ITO preferences", "Error",
               JOptionPane.ERROR_MESSAGE);
         }
      });
      add(deleteJavaScriptPreferenceButton);
   }

}
