/*
 * Opens a dialog for typing a new comment and, on OK, commits the trimmed text to the issue
 * selected in the issues table through the comments panel. A new dialog is built on each
 * invocation. Its text pane is seeded with a prompt that CommentDialog clears on focus and reports
 * as empty. A document listener enables the OK button only while that text is non-empty.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.BLCUtils;
import com.renlerex.bcf.live.ui.CommentsPanel;
import com.renlerex.bcf.live.ui.IssuesTable;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Action for adding a new comment.
 */
public class AddCommentAction
    extends BLCAction
{
    private static final long serialVersionUID = 1L;

    private final Component parentComponent;


    public AddCommentAction(Component parentComponent)
    {
        super("AddCommentAction.NAME", "AddCommentAction.SHORT_DESCRIPTION", "AddCommentAction.ICON");

        // Ctrl+K, or Cmd+K on macOS, triggers the action; the final false makes the stroke match
        // the key press rather than its release.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
            KeyEvent.VK_K,
            BLCUtils.IS_MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK,
            false));

        this.parentComponent = parentComponent;
    }


    @Override
    public void performBLCAction(ActionEvent e)
    {
        // Because the dialog is created here each time, no text carries over from an earlier
        // comment; its owner is the window containing parentComponent.
        AddCommentDialog addCommentDialog = new AddCommentDialog(
            SwingUtilities.getWindowAncestor(this.parentComponent),
            BLCRes.getString("AddCommentAction.SHORT_DESCRIPTION"),
            BLCRes.getString("comment"));
        addCommentDialog.setLocationRelativeTo(this.parentComponent);
        addCommentDialog.setVisible(true);
    }

    private static final class AddCommentDialog
        extends CommentDialog
    {
        private static final long serialVersionUID = 1L;


        AddCommentDialog(Window c, String dialogTitle, String promptText)
        {
            super(c, dialogTitle);
            this.textComponent.setEditable(true);
            this.promptText = promptText;
            this.textComponent.setText(promptText);

            // The listener is added after the prompt is set, so seeding the text does not call
            // refreshOkState; every later insertion or removal recomputes the OK state.
            this.textComponent.getDocument().addDocumentListener(new DocumentListener()
            {
                @Override
                public void insertUpdate(DocumentEvent e)
                {
                    refreshOkState();
                }


                @Override
                public void removeUpdate(DocumentEvent e)
                {
                    refreshOkState();
                }


                @Override
                public void changedUpdate(DocumentEvent e)
                {
                    // Attribute changes do not affect the comment text.
                }


                // getCommentText maps text equal to the prompt to empty, so retyping exactly the
                // prompt also disables OK.
                private void refreshOkState()
                {
                    // Don't allow empty values
                    setOkEnabled(!getCommentText().isEmpty());
                }
            });
            // The base dialog is initialized only once the text component's content and listener
            // are in place.
            super.initialize();
        }


        void setOkEnabled(boolean enabled)
        {
            this.getOkButton().setEnabled(enabled);
        }


        /**
         * Commits the comment to the selected issue.
         */
        @Override
        protected void okPressed()
        {
            // With no selected issue nothing is committed, but super.okPressed still runs and
            // closes the flow as usual.
            IssuesTable.getInstance().getSelectedIssue().ifPresent(selectedIssue ->
                CommentsPanel.getInstance().commitComment(
                    this.getCommentText().trim(),
                    selectedIssue,
                    true)
            );
            super.okPressed();
        }
    }
}
