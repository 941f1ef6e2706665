/*
 * Wraps the comment view built by CommentSupportUI in a bordered panel and forwards refreshes,
 * problem-state changes and focus listeners to it. The add-comment action is bound to the whole
 * window.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Comments handling functionality.
 */

@ExtensionInterface
public class CommentsPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    CommentSupportUI commentSupportUI;

    public CommentsPanel(int viewPointIndex, boolean reloadButton)
    {
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        this.setName(PresentationPlugin.getInstance().getString("CommentsPanel.Name"));

        commentSupportUI = new CommentSupportUI(viewPointIndex, reloadButton);

        add(commentSupportUI.getCommentPanel(), BorderLayout.CENTER);

        // WHEN_IN_FOCUSED_WINDOW lets the add-comment key binding fire while focus is in any
        // component of the same window, not only inside this panel.
        Ui.mapAction(this, commentSupportUI.getAddCommentAction(), WHEN_IN_FOCUSED_WINDOW);
        
    }

    public void update()
    {
        commentSupportUI.update();
    }

    public void setProblemStateInterface(ProblemStateInterface pi)
    {
        commentSupportUI.setProblemStateInterface(pi);
    }

    /**
     * Listeners go to the comment fields instead of this panel, since super is not called, so they
     * hear focus changes of the editable parts only.
     */
    @Override
    public void addFocusListener(FocusListener l)
    {
        commentSupportUI.addFocusListenerToFields(l);
    }
}
