/*
 * Shows the slides of the selected presentation in a lazily built IssueSorterListsPanel card. It
 * keeps the presentation table, the list model, the plugin actions and the current model in step
 * when a presentation is removed or a model opens or closes. The list panel is wired to the shared
 * presentation plugin panel's list model, to the plugin's issue selection listener and to a popup
 * mouse listener. Resizing rebuilds the list layout and switches to a single visible row when the
 * panel is too short. Most state lives in the plugin's shared panel, and this class mostly
 * forwards to it and sets the order of calls.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ThumbnailSize;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

@ExtensionInterface
public class IssueSorterViewPanel extends ViewPanel implements ComponentListener
{
    /**
     * Last size seen by componentResized; an event that reports the same size is ignored, so the
     * list is not rebuilt needlessly.
     */
    private final Dimension dimension = new Dimension();
    /**
     * Both statics are read once at class load and shared by every instance, so
     * PresentationPlugin.getInstance() and its panel must be available before this class is first
     * used.
     */
    private static final PresentationPlugin presentationPlugin = PresentationPlugin.getInstance();
    private static final PresentationPluginPanel presentationPluginPanel = PresentationPlugin.getInstance().getPanel();
    private static final long serialVersionUID = 1L;

    private IssueSorterListsPanel slideListScrollPane = null;

    private JScrollPane normalPanel = null;
    /**
     * When false, the popup listener neither changes the selection on a popup trigger nor shows
     * the menu; double-click editing is unaffected.
     */
    private boolean popupEnabled = true;


    /**
     * Constructs of a new presentation view panel.
     *
     * @param view parent view.
     */
    public IssueSorterViewPanel(IView view)
    {
        super(view);
        // Building the normal card also creates slideListScrollPane, so that field is non-null
        // before the resize listener is registered; componentResized depends on this.
        addCard(getNormalPanel(), "NORMAL_CARD");
        addComponentListener(this);
        PresentationPlugin.getInstance().getPanel().mapSlideShortcuts(this);
    }


    private void showNormalCard()
    {
        showCard("NORMAL_CARD");
    }


    private JScrollPane getNormalPanel()
    {
        // The normal card is the slide list panel itself and is created once; the edit slide
        // action is enabled the first time it is built.
        if (normalPanel == null) {
            normalPanel = getSlideListScrollPane();
            normalPanel.setBorder(null);
            normalPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            getEditSlideAction().setEnabled(true);
        }

        return normalPanel;
    }


    @Override
    protected JPanel createEmptyPanel()
    {
        // Shown when the view has no content: a label that triggers the plugin's new presentation
        // action.
        return ActionLabel.createActionLabelPanel(presentationPlugin.getNewPresentationAction());
    }


    PresentationPluginPanel.EditSlideAction getEditSlideAction()
    {
        return presentationPluginPanel.getEditSlideAction();
    }


    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        // No event updates are needed.
    }

    private PresentationPluginPanel.PresentationTableModel getTableModel()
    {
        return presentationPluginPanel.getPresentationTableModel();
    }


    public JTable getPresentationList()
    {
        return presentationPluginPanel.getPresentationList();
    }


    public void setThumbnailSize(ThumbnailSize thumbnailSize)
    {
        getSlideListScrollPane().setThumbnailSize(thumbnailSize);
    }


    public void setPopupEnabled(boolean enabled)
    {
        this.popupEnabled = enabled;
    }


    private SafPopupMenu getPopupMenu()
    {
        return presentationPluginPanel.getSlideListPopup();
    }


    public PresentationListModel getListModel()
    {
        return presentationPluginPanel.getListModel();
    }


    public void removePresentation(Presentation presentation)
    {
        // The presentation is removed from both the table and the presentations model, and the
        // remaining row count then decides the rest. Example: removing the only presentation
        // leaves 0 rows, so nothing is selected and the remove, slide show and report actions are
        // disabled; with rows left, the first row is selected and the actions stay enabled.
        getTableModel().removeElement(presentation);
        PresentationUtils.getPresentationsModel().removePresentation(presentation);
        boolean state = getPresentationList().getModel().getRowCount() > 0;

        if (state) {
            getPresentationList().getSelectionModel().setSelectionInterval(0, 0);
        }

        presentationPlugin.getRemovePresentationAction().setEnabled(state);
        presentationPlugin.getSlideShowAction().setEnabled(state);
        presentationPlugin.getReportPresentationAction().setEnabled(state);
        showNormalCard();
    }


    public Presentation getCurrentPresentation()
    {
        // Reads column 0 of the table's selected row and casts it to Presentation, so a row must
        // be selected.
        return (Presentation)presentationPluginPanel.getPresentationList().getValueAt(
            presentationPluginPanel.getPresentationList().getSelectedRow(), 0);
    }


    public Slide getCurrentSlide()
    {
        return presentationPluginPanel.getCurrentSlide();
    }


    public Slide[] getCurrentSlides()
    {
        return presentationPluginPanel.getCurrentSlides();
    }


    public IssueSorterListsPanel getSlideListScrollPane()
    {
        // Built once. The panel is registered as a data listener on the shared list model and is
        // linked both ways with the issue selection listener: the listener is told which lists to
        // drive, and the panel reports its selection back to it. The panel starts in the
        // PRESENTATION category with the popup listener attached.
        if (slideListScrollPane == null) {
            slideListScrollPane = new IssueSorterListsPanel();
            slideListScrollPane.setListmodel(presentationPluginPanel.getListModel());
            presentationPluginPanel.getListModel().addListDataListener(slideListScrollPane);
            presentationPlugin.getIssueSelectionListener().setSlideLists(slideListScrollPane);
            slideListScrollPane.setSelectionListener(presentationPlugin.getIssueSelectionListener());
            slideListScrollPane.setChosenCategory(IssueSorterListsPanel.category.PRESENTATION);
            slideListScrollPane.setMouseListener(new PopupListener());

            // Selecting the first presentation row, when one exists, gives the new list panel an
            // initial presentation to show.
            if (getTableModel().getRowCount() > 0) {
                getPresentationList().getSelectionModel().setSelectionInterval(0, 0);
            }

        }
        return slideListScrollPane;
    }


    public void modelClosed()
    {
        // Empties both the presentation table and the list model's presentations, so nothing from
        // the closed model stays visible.
        getTableModel().removeAllElements();
        getListModel().setPresentations(null);
        showNormalCard();
    }


    public void modelOpened()
    {
        // The current model is fetched first because visualizations found on slides are added to
        // it. Every presentation from PresentationUtils is then reloaded into the emptied table.
        Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        getListModel().setPresentations(null);
        Presentation[] presentations = PresentationUtils.getAllPresentations();
        getTableModel().removeAllElements();

        for (int i = 0; i < presentations.length; i++) {
            getTableModel().addElement(presentations[i]);
            // Each core slide is cast to Problem. A viewpoint's core visualization is added only
            // when it has no parent model, so visualizations already in a model are not added
            // again.
            Iterator iterator = presentations[i].getCoreSlides().iterator();

            while (iterator.hasNext()) {
                IssueViewpoint viewpoint = ((Problem)iterator.next()).getIssueViewpoint();
                if (viewpoint != null) {
                    Visualization visualization = viewpoint.getCoreVisualization();
                    if (visualization != null && visualization.getParentModel() == null) {
                        model.add(visualization);
                    }
                }
            }
        }

        // Selects the first presentation so the list shows its slides; with none loaded, the
        // selection is left alone.
        if (presentations.length > 0) {
            getPresentationList().getSelectionModel().setSelectionInterval(0, 0);
        }
        showNormalCard();
    }


    @Override
    public void componentResized(ComponentEvent e)
    {
        // Acts only when the size differs from the cached one, and then caches the new size.
        if (!e.getComponent().getSize().equals(dimension)) {
            dimension.setSize(e.getComponent().getSize());
            // Example: with a renderer cell height of 100, the threshold is 100 * 2 + 30 = 230, so
            // a height of 200 sets one visible row and a height of 300 sets -1.
            if (e.getComponent().getHeight() < slideListScrollPane.renderer.getCellHeight() * 2 + 30) {
                slideListScrollPane.visibleRows = 1;
            } else {
                slideListScrollPane.visibleRows = -1;
            }
            // The selected indices are captured before the rebuild and reapplied after it, so the
            // user's selection survives the layout change.
            Integer[] selected = getSlideListScrollPane().getSelectedIndices();
            slideListScrollPane.buildLayout();
            slideListScrollPane.rebuildUI();
            getSlideListScrollPane().setSelectedIndices(selected);
        }

    }


    @Override
    public void componentMoved(ComponentEvent e)
    {

    }


    @Override
    public void componentShown(ComponentEvent e)
    {

    }


    @Override
    public void componentHidden(ComponentEvent e)
    {

    }

    /**
     * Mouse listener attached to the slide lists: a popup trigger selects the item under the
     * pointer and shows the shared slide popup, and a double-click opens slide editing.
     */
    final class PopupListener extends MouseAdapter
    {
        /**
         * Shows popup menu.
         *
         * @param event Mouse event.
         */
        public void showPopup(MouseEvent event)
        {
            if (!popupEnabled) {
                return;
            }

            // Show in results is enabled only when exactly one slide is selected and the current
            // slide has a source; any other selection disables it before the menu appears.
            if (getCurrentSlide() != null && getCurrentSlide().getSource() != null
                && getCurrentSlides().length == 1) {
                presentationPluginPanel.getShowInResultsAction().setEnabled(true);
            } else {
                presentationPluginPanel.getShowInResultsAction().setEnabled(false);
            }
            // The menu opens at the click point, relative to the component that received the
            // event.
            getPopupMenu().show((Component)event.getSource(),
                event.getX(), event.getY());
        }


        @Override
        public void mouseClicked(MouseEvent event)
        {
            // Editing opens only for a plain double left-click (not a multi-select gesture) on a
            // slide that has at least one viewpoint. With no current slide nothing happens.
            if (SwingUtilities.isLeftMouseButton(event) && getEditSlideAction().isEnabled() && event.getClickCount() == 2 && !Utils.isMultiSelectEvent(event)) {
                if (getCurrentSlide() != null && getCurrentSlide().getIssueViewpoints().size() >= 1)
                    getEditSlideAction().actionPerformed(null);
            }
        }


        @Override
        public void mousePressed(MouseEvent event)
        {
            // The popup trigger is checked on both press and release because platforms report it
            // on different events. Both paths fix the selection first, so the menu acts on the
            // item under the pointer.
            if (event.isPopupTrigger() && popupEnabled) {
                selectItemAtPoint(event);
                showPopup(event);
            }
        }


        @Override
        public void mouseReleased(MouseEvent event)
        {
            if (event.isPopupTrigger() && popupEnabled) {
                selectItemAtPoint(event);
                showPopup(event);
            }
        }


        private void selectItemAtPoint(MouseEvent event)
        {
            JTable table;
            int row;
            JList list;
            int index;

            Object source = event.getSource();
            // For a table, clicking a row that is already selected keeps a multi-row selection,
            // while clicking an unselected row replaces the selection with just that row. A point
            // outside every row changes nothing.
            if (source instanceof JTable) {
                table = (JTable)source;
                row = table.rowAtPoint(event.getPoint());
                if (row >= 0 && row < table.getRowCount()) {
                    int[] selectedRows = table.getSelectedRows();
                    boolean selectedFound = false;
                    for (int i = 0; i < selectedRows.length; i++) {
                        if (selectedRows[i] == row) {
                            selectedFound = true;
                            break;
                        }
                    }
                    if (!selectedFound) {
                        table.getSelectionModel().setSelectionInterval(row, row);
                    }
                }
            } else if (source instanceof JList) {
                list = (JList)source;
                // For a list, locationToIndex gives the nearest index or -1. Selections in all of
                // the panel's lists are cleared before an unselected item is chosen, so only one
                // list holds a selection. Example: right-clicking index 3 while indices 1 and 3
                // are selected keeps both selected.
                index = list.locationToIndex(event.getPoint());
                ListModel model = list.getModel();
                int[] selectedIndices = list.getSelectedIndices();

                boolean selectedFound = false;
                for (int i = 0; i < selectedIndices.length; i++) {
                    if (selectedIndices[i] == index) {
                        selectedFound = true;
                        break;
                    }
                }
                if (!selectedFound) {
                    if (model != null && index >= 0 && index < model.getSize()) {
                        getSlideListScrollPane().clearSelections();
                        list.setSelectedIndex(index);
                    }
                }
            }
        }

    }
}
