/*
 * Shows the presentation plugin's slides as one scrolling table and lets other code select, mark
 * or read the slides in it. The table and its list model are created on first access and both come
 * from the plugin's shared panel, which also receives the table. The table's action map forwards
 * edit, update, cut, copy, paste, show and remove actions to that panel. Table selection changes
 * go to the plugin's issue selection listener, which is told about this table so it can mirror
 * selections into the sorter lists. The constructor builds the table through the scroll pane, so
 * slideList and listModel are set before any other method runs.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

@ExtensionInterface
public class IssueListViewPanel
    extends ViewPanel
{
    private static final long serialVersionUID = -751143300170971729L;

    /**
     * Resolved once when the class loads and shared by every panel instance.
     */
    private static final PresentationPlugin plugin = PresentationPlugin.getInstance();

    /**
     * Cached reference to the panel's list model; filled by getPresentationListModel and read
     * directly by the selection and export methods.
     */
    private PresentationListModel listModel = null;

    private IssueListTable slideList = null;

    private JScrollPane slideListScrollPane = null;

    public IssueListViewPanel(IView view)
    {
        super(view);
        setName(getClass().getSimpleName());

        setLayout(new BorderLayout());

        // Building the scroll pane here also creates the table, its model, its action bindings and
        // its listener wiring.
        add(getSlideListScrollPane(), BorderLayout.CENTER);
    }

    /**
     * Creates the table on the first call and returns the same instance afterwards; the field must
     * be assigned before registerSlideActions and the listener setup, because both read it.
     */
    public IssueListTable getSlideList()
    {
        if (slideList == null)
        {
            slideList = new IssueListTable(getPresentationListModel());
            PresentationPlugin.getInstance().getPanel().registerIssueListTable(slideList);
            // registerSlideActions uses the slideList field, so it can only run after the
            // assignment above.
            registerSlideActions();

            slideList.setRowHeight(20);

            // Table selection events go to the shared listener, which is also handed the table so
            // it can convert between view and model rows.
            slideList.getSelectionModel().addListSelectionListener(plugin.getIssueSelectionListener());
            plugin.getIssueSelectionListener().setSlideTable(slideList);

            KeyStroke[] registeredKeyStrokes = slideList.getRegisteredKeyStrokes();
            InputMap inputMap = slideList.getInputMap();

            // Removes every registered keystroke that holds Ctrl with Up or Down from the table's
            // focused input map, so those keys no longer reach the table's own bindings;
            // bitCount(...) > 0 only tests that the Ctrl bit is set.
            for (int i = 0; i < registeredKeyStrokes.length; i++)
            {
                if (Integer.bitCount(registeredKeyStrokes[i].getModifiers() & InputEvent.CTRL_MASK) > 0
                    && (registeredKeyStrokes[i].getKeyCode() == KeyEvent.VK_UP
                        || registeredKeyStrokes[i].getKeyCode() == KeyEvent.VK_DOWN))
                {
                    inputMap.remove(registeredKeyStrokes[i]);
                }
            }
        }

        return slideList;
    }

    /**
     * Registers the slide list specific actions.
     */
    private void registerSlideActions()
    {
        // Each entry looks up the panel's action when the event fires rather than when it is
        // registered, so the panel's current action is used; the input map decides which keys
        // reach these names.
        slideList.getActionMap().put("Enter", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                PresentationPlugin.getInstance().getPanel().getEditSlideAction().actionPerformed(e);
            }
        });

        slideList.getActionMap().put("UpdateSlideAction", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                PresentationPlugin.getInstance().getPanel().getUpdateSlideAction().actionPerformed(e);
            }
        });

        slideList.getActionMap().put("CutSlideAction", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                PresentationPlugin.getInstance().getPanel().getCutSlideAction().actionPerformed(e);
            }
        });

        slideList.getActionMap().put("CopySlideAction", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                PresentationPlugin.getInstance().getPanel().getCopySlideAction().actionPerformed(e);
            }
        });

        slideList.getActionMap().put("PasteSlideAction", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                PresentationPlugin.getInstance().getPanel().getPasteSlideAction().actionPerformed(e);
            }
        });

        slideList.getActionMap().put("ShowInResultsAction", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                PresentationPlugin.getInstance().getPanel().getShowInResultsAction().actionPerformed(e);
            }
        });

        slideList.getActionMap().put("RemoveSlideAction", new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                PresentationPlugin.getInstance().getPanel().getRemoveSlideAction().actionPerformed(e);
            }
        });
    }

    /**
     * Replaces the selection with the rows whose slide is in slides. Row i is read as a model
     * index and converted to a view index, so the right rows are chosen even when the table view
     * is sorted.
     */
    @VisibleForTesting
    public void selectSlides(Collection<Slide> slides)
    {
        JTable slideList = getSlideList();
        slideList.clearSelection();
        ListSelectionModel selectionModel = this.slideList.getSelectionModel();
        // Marking the changes as adjusting means listeners that skip adjusting events, such as the
        // issue selection listener, react once when adjusting is reset below rather than once per
        // added row.
        selectionModel.setValueIsAdjusting(true);

        for (int i = 0; i < this.slideList.getRowCount(); i++)
        {
            if (slides.contains(listModel.getElementAt(i)))
            {
                int index = this.slideList.convertRowIndexToView(i);
                selectionModel.addSelectionInterval(index, index);
            }
        }

        selectionModel.setValueIsAdjusting(false);

        // getSelectedRow returns the lowest selected view row, so the view scrolls to the topmost
        // match; -1 means no slide matched and nothing scrolls.
        int rowForScrolling = slideList.getSelectedRow();

        if (rowForScrolling >= 0)
        {
            slideList.scrollRectToVisible(
                new Rectangle(slideList.getCellRect(rowForScrolling, 0, true)));
        }
    }

    /**
     * Stores the slides as marked in the shared list model, then notifies marking listeners with
     * this panel as the source.
     */
    @VisibleForTesting
    public void markSlides(Collection<Slide> slides)
    {
        PresentationListModel model = getPresentationListModel();
        model.setMarkedSlides(slides);

        PresentationUtils.fireMarkingChanged(this);
    }

    /**
     * Fetched once from the plugin panel and cached; later calls return the cached model even if
     * the panel's model changes.
     */
    private PresentationListModel getPresentationListModel()
    {
        if (listModel == null)
        {
            listModel = plugin.getPanel().getListModel();
        }

        return listModel;
    }

    /**
     * Return the table view area for the slides.
     *
     * @return Scroll pane containing the table view for the slides.
     */
    private JScrollPane getSlideListScrollPane()
    {
        // Created once around the table; the vertical scroll bar is always shown, the horizontal
        // one only when the table is wider than the view.
        if (slideListScrollPane == null)
        {
            slideListScrollPane = Ui.createScrollPane(getSlideList(), -1, false);
            slideListScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
            slideListScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        return slideListScrollPane;
    }

    /**
     * Called when the model is closed; clears the presentations from the list model.
     */
    public void modelClosed()
    {
        getPresentationListModel().setPresentations(null);
    }

    /**
     * Returns null, not an empty array, when nothing is selected. Selected view rows are mapped
     * back to model indices, so with view rows 0 and 3 selected in a sorted table the array holds
     * the two model elements behind them, in view order.
     */
    public ProblemStateInterface[] getSelectedPsis()
    {
        int length = slideList.getSelectedRowCount();

        if (length > 0)
        {
            int i = 0;
            ProblemStateInterface[] psis = new ProblemStateInterface[length];
            for (int index : slideList.getSelectedRows())
            {
                psis[i++] = listModel.getElementAt(slideList.convertRowIndexToModel(index));
            }

            return psis;

        }
        return null;
    }

    /**
     * Walks model indices 0 to rowCount-1, so the result follows model order rather than sorted
     * view order; an empty table gives an empty array.
     */
    public ProblemStateInterface[] getAllPsis()
    {
        ArrayList<ProblemStateInterface> psis = new ArrayList<>();

        for (int i = 0; i < slideList.getRowCount(); i++)
        {
            psis.add(listModel.getElementAt(i));
        }

        return psis.toArray(new ProblemStateInterface[psis.size()]);
    }
}
