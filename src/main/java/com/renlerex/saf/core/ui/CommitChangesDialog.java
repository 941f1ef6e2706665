/*
 * Shows the given panels stacked in a dialog with Save, Don't Save and Cancel buttons. It reuses
 * the OK button as Save and the Cancel button of OkCancelDialog. The extra button stores its own
 * code in the inherited button field before hiding the dialog.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.Application;

import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Asks whether the changes shown by the given panels are saved before going on. {@link #getButton()}
 * gives 1 for save, 2 for don't save and 0 for cancel.
 */
public class CommitChangesDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    private static final int DONT_SAVE_BUTTON = 2;

    private final List<? extends CommitablePanel> panels;

    public CommitChangesDialog(List<? extends CommitablePanel> panels)
    {
        // The title comes from the "CommitChangesDialog.Title" resource.
        this(panels, Application.getResources().getString("CommitChangesDialog.Title"));
    }

    public CommitChangesDialog(List<? extends CommitablePanel> panels, String title)
    {
        // Without a running application, the dialog has no owner frame.
        super(Application.getApplication() != null ? Application.getApplication().getFrame() : null, title);
        this.panels = panels;
        // panels is assigned before this call; getCustomComponent iterates over it and would fail
        // on null.
        initialize();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // Panels are added top to bottom in list order.
        for (CommitablePanel commitablePanel : panels)
        {
            panel.add(commitablePanel);
        }
        return panel;
    }

    @Override
    protected Vector<JButton> getButtons()
    {
        JButton okButton = getOkButton();
        // The inherited OK button is relabelled Save, so it keeps the result 1.
        okButton.setText(Application.getResources().getString("CommitChangesDialog.Save"));
        JButton dontSaveButton = new JButton(Application.getResources().getString("CommitChangesDialog.DontSave"));
        dontSaveButton.addActionListener(e -> {
            // The code is stored before the dialog hides, so that a caller reading getButton after
            // the dialog closes sees 2.
            button = DONT_SAVE_BUTTON;
            setVisible(false);
        });
        // The button order is Save, Don't Save, Cancel.
        Vector<JButton> buttons = new Vector<>();
        buttons.add(okButton);
        buttons.add(dontSaveButton);
        buttons.add(getCancelButton());
        return buttons;
    }
}
