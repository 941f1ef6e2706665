/*
 * A modal option dialog that turns the user's choice into a HandlingForItosWithUnknownJavaScripts.
 * Run maps to RunItos(RUN) and Skip to RunItos(SKIP), while Cancel and simply closing the dialog
 * both give DO_NOT_RUN_ITOS, so no choice that runs scripts is made unless a button is pressed.
 * The title, labels and message come from the plugin's resource strings; Cancel uses the shared
 * resource text.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript.ui;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.OptionDialog;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.HandlingForItosWithUnknownJavaScripts;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;

import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JavaScriptWarningDialog extends OptionDialog<HandlingForItosWithUnknownJavaScripts>
{
  public JavaScriptWarningDialog()
  {
    super(ItoPlugin.getInstance().getString("JavaScriptWarningDialog.TITLE"));
  }

  @Override
  protected OptionDialog.Buttons<HandlingForItosWithUnknownJavaScripts> buttons()
  {
    var itoPlugin = ItoPlugin.getInstance();
    var runText = itoPlugin.getString("JavaScriptWarningDialog.RunButton.LABEL");
    var skipText = itoPlugin.getString("JavaScriptWarningDialog.SkipButton.LABEL");
    var cancelText = SaeRes.getString("CANCEL");
    var buttons = List.of(
      button(runText, new HandlingForItosWithUnknownJavaScripts.RunItos(JavaScriptHandling.RUN)),
      button(skipText, new HandlingForItosWithUnknownJavaScripts.RunItos(JavaScriptHandling.SKIP))
    );
    // Run and Skip go in the regular button list; Cancel is passed separately as the focused
    // button, and the empty list fills the last argument.
    return buttons(
      buttons,
      focusedButton(cancelText, HandlingForItosWithUnknownJavaScripts.DO_NOT_RUN_ITOS),
      List.of()
    );
  }

  @Override
  @Nonnull
  protected HandlingForItosWithUnknownJavaScripts ifDialogDismissed()
  {
    // Matches Cancel, so dismissing the dialog counts as declining to run the ITOs.
    return HandlingForItosWithUnknownJavaScripts.DO_NOT_RUN_ITOS;
  }

  @Override
  protected JComponent message()
  {
    JPanel panel = new JPanel();
    var messagePrompt = ItoPlugin.getInstance().getString("JavaScriptWarningDialog.MESSAGE");
    JLabel label = new JLabel(messagePrompt, JLabel.CENTER);
    // Links the label to the panel that holds it.
    label.setLabelFor(panel);
    panel.add(label);
    return panel;
  }
}
