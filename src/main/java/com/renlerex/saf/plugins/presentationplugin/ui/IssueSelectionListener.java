package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Handler for selections in the issue lists.
 */
@ExtensionInterface
public class IssueSelectionListener
    implements ListSelectionListener
{
    /** Panel containing the issue lists. */
    private IssueSorterListsPanel slideLists = null;
    /** The corresponding {@link IssueListTable}. */
    private JTable slideTable = null;

    /** Boolean used to check if we are already handling a selection. */
    private boolean handlingSelection = false;

    /**
     * Mirrors selection between the issue lists (JList sources) and the slide table (any other
     * source). The handlingSelection flag stops the selection changes made here from echoing back
     * into this method. Adjusting events, and any event before both sides are set, are ignored.
     */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        if (!handlingSelection && !e.getValueIsAdjusting() && (getSlideLists() != null)
            && (getSlideTable() != null))
        {
            handlingSelection = true;

            if (e.getSource() instanceof JList)
            {
                //Clear the table
                getSlideTable().clearSelection();

                //Add statements to table
                Integer[] indeces = getSlideLists().getSelectedIndices();
                for (int index : indeces)
                {
                    // The indices are flattened across all issue lists and are used here as table
                    // model indices.
                    int tableIndex = getSlideTable().convertRowIndexToView(index);
                    getSlideTable().addRowSelectionInterval(tableIndex, tableIndex);
                }
            }
            else
            {
                // Clear the issues list
                getSlideLists().clearSelections();

                // Create the selected indices array
                int[] selectedIndices = getSlideTable().getSelectedRows();
                for (int ii = 0; ii < selectedIndices.length; ii++)
                {
                    int index = getSlideTable().convertRowIndexToModel(selectedIndices[ii]);
                    Slide slide = PresentationPlugin.getInstance().getPanel().getListModel().get(index);
                    getSlideLists().addToSelection(slide);
                }
            }

            // The flag is cleared before the event fires, so listeners of that event can start a
            // new sync.
            handlingSelection = false;
            PresentationUtils.fireSlideSelectionChanged(this);
        }
    }

    /**
     * @return the slideLists
     */
    public IssueSorterListsPanel getSlideLists()
    {
        return slideLists;
    }

    /**
     * @param slideLists
     *            the slideLists to set
     */
    public void setSlideLists(IssueSorterListsPanel slideLists)
    {
        this.slideLists = slideLists;
    }

    /**
     * @return the slideTable
     */
    public JTable getSlideTable()
    {
        return slideTable;
    }

    /**
     * @param slideTable
     *            the slideTable to set
     */
    public void setSlideTable(JTable slideTable)
    {
        this.slideTable = slideTable;
    }
}
