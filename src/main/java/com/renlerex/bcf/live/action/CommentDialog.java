/*
 * Base OK/Cancel dialog holding one JTextPane for comment text, shown in a scroll pane as the
 * dialog's custom component. Subclasses set promptText and the initial text before calling
 * initialize. A focus listener clears the text while it still equals the prompt, and
 * getCommentText reports the prompt as empty, so placeholder text is never returned as a comment.
 * Enter and Escape in the pane map to okPressed and cancelPressed.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.ui.AbstractOKCancelDialog;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

/**
 * Dialog for adding and editing comments.
 */
public class CommentDialog
    extends AbstractOKCancelDialog
{
    private static final long serialVersionUID = 1L;

    protected final JTextComponent textComponent;
    protected String promptText = "";


    CommentDialog(Window c, String dialogTitle)
    {
        super(c, dialogTitle);

        // 450x200 is both the minimum and preferred size, so the dialog opens at that size and can
        // grow but not shrink below it.
        Dimension d = new Dimension(450, 200);
        this.setMinimumSize(d);
        this.setPreferredSize(d);
        this.setResizable(true);

        this.textComponent = new JTextPane();

        this.textComponent.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                super.keyPressed(e);

                // Enter calls okPressed and Escape calls cancelPressed; other keys are left to the
                // text pane.
                switch (e.getKeyCode())
                {
                    case KeyEvent.VK_ENTER:
                        okPressed();
                        break;
                    case KeyEvent.VK_ESCAPE:
                        cancelPressed();
                        break;
                    default:
                }
            }
        });

        this.textComponent.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                // Compared after trimming, so a prompt with surrounding whitespace is still
                // recognised; any other text survives a focus change.
                if (CommentDialog.this.textComponent.getText().trim()
                    .equals(CommentDialog.this.promptText))
                {
                    CommentDialog.this.textComponent.setText("");
                }
            }
        });
    }


    @Override
    public void setVisible(boolean b)
    {
        if (b)
        {
            // Focus is requested before showing so the text pane becomes the focus owner, and
            // gaining focus clears a leftover prompt.
            this.textComponent.requestFocusInWindow();
        }
        super.setVisible(b);
    }


    String getCommentText()
    {
        String commentText = this.textComponent.getText().trim();

        // With prompt "Note", text "  Note " trims to "Note" and yields ""; "Note 2" is returned
        // unchanged.
        if (commentText.equals(this.promptText))
        {
            commentText = "";
        }

        return commentText;
    }


    @Override
    protected JComponent getCustomComponent()
    {
        JScrollPane scrollPane = new JScrollPane(this.textComponent);
        return scrollPane;
    }
}
