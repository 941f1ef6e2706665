/*
 * Contract for plugins that list modified files and either supply a commit panel or run a saving
 * dialog for them.
 */
package com.renlerex.saf.core;

import com.renlerex.sae.ui.CommitablePanel;

import java.awt.Component;
import java.util.Vector;

public interface AskBeforeClosingPlugin {
    public Vector<?> getModifiedFiles ();
    public CommitablePanel getCommitablePanelForClosing (boolean forDialog);
    public boolean launchSavingDialog (Vector<?> modifiedFiles, Component uiParent);
}
