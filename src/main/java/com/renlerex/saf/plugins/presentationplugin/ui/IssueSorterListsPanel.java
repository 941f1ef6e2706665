/*
 * Shows the slides of each presentation as a separate headed, wrapping thumbnail list inside one
 * scroll pane, and lets slides be selected across lists and dragged to new positions. rebuildUI
 * discards and recreates every list from the shared list model; it runs on content changes, on
 * selection events this panel receives, on category changes and on thumbnail resizing. Two maps
 * tie the lists together: lists links each presentation to its component, and ranges maps the
 * global index of each list's first slide to that list. Through ranges, a flat index across all
 * lists becomes a list plus a local index. Drag and drop goes through an inner transfer handler
 * that inserts dropped slides into the target presentation and reselects them.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.google.common.collect.HashBiMap;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ThumbnailSize;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.TransferHandler;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@ExtensionInterface
public class IssueSorterListsPanel
    extends JScrollPane
    implements ListDataListener, ListSelectionListener
{
    private static final long serialVersionUID = 1L;

    private PresentationListModel listmodel;
    /**
     * -1 lets each list wrap to the available width; 1 makes buildLayout lay lists out in a single
     * left-to-right row. It is read only by buildLayout, rebuildUI and scrolling, so a change
     * takes effect on their next run.
     */
    int visibleRows = -1;
    private IssueSelectionListener selectionListener;
    /**
     * Runs at the end of every rebuildUI; a rebuild replaces every JList instance, so this is the
     * hook for restoring state such as selection.
     */
    private Runnable afterRebuildCallback;
    SlideListCellRenderer renderer;
    private IssueSorterViewPanel.PopupListener mouseAdapter;

    /**
     * Only PRESENTATION builds lists; with STATUS rebuildUI leaves the panel empty and drops are
     * refused.
     */
    private category chosenCategory = category.PRESENTATION;

    /**
     * Keys are presentations; the inverse view turns a drop target component back into its
     * presentation.
     */
    private HashBiMap<Object, JListWithHeader> lists = HashBiMap.create();

    /**
     * Each key is the global index of a list's first slide. With presentations of 3 and 5 slides
     * the keys are 0 and 3, so global index 4 maps through floorKey to the second list at local
     * index 1.
     */
    private final NavigableMap<Integer, JListWithHeader> ranges = new TreeMap<>();

    private JPanel viewPanel;

    private JPanel listPanel;

    private JPanel emptySpacePanel;

    public enum category
    {
        PRESENTATION,
        STATUS;
    }

    IssueSorterListsPanel()
    {
        buildLayout();
        PresentationPlugin.getInstance().getPanel().registerIssueSorterListsPanel(this);

        // Every list shares this renderer, and its snapshot size sets the fixed cell size used in
        // rebuildUI.
        renderer = new SlideListCellRenderer();
        ThumbnailSize imageSize = PresentationPlugin.getInstance().getIssueThumbnailSize();
        renderer.setSnapshotHeight(imageSize.getHeight());
        renderer.setSnapshotWidth(imageSize.getWidth());
    }

    /**
     * In single-row mode listPanel gets no horizontal weight and the empty panel sits to its right
     * with weightx 1; otherwise listPanel fills the width and the empty panel sits below. In both
     * cases the empty panel's weighty of 1 takes the spare height, keeping the lists at the top.
     */
    void buildLayout()
    {
        viewPanel = new ScrollableViewPanel(visibleRows);
        viewPanel.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 0.0;
        listPanel = new JPanel();
        if (visibleRows == 1)
        {
            gridBagConstraints.weightx = 0.0;
            listPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            viewPanel.add(listPanel, gridBagConstraints);
            gridBagConstraints.gridx = 1;
            gridBagConstraints.weightx = 1.0;
        }
        else
        {
            gridBagConstraints.weightx = 1.0;
            listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
            viewPanel.add(listPanel, gridBagConstraints);
            gridBagConstraints.gridy = 1;
        }
        gridBagConstraints.weighty = 1.0;
        emptySpacePanel = new JPanel();
        emptySpacePanel.add(new JLabel());
        viewPanel.add(emptySpacePanel, gridBagConstraints);

        setViewportView(viewPanel);
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        revalidate();
    }

    /**
     * Only contentsChanged triggers a rebuild; added and removed intervals are ignored here.
     */
    @Override
    public void intervalAdded(ListDataEvent e)
    {
        // Do nothing
    }

    @Override
    public void intervalRemoved(ListDataEvent e)
    {
        // Do nothing
    }

    @Override
    public void contentsChanged(ListDataEvent e)
    {
        rebuildUI();
    }

    public PresentationListModel getListmodel()
    {
        return listmodel;
    }

    public void setListmodel(PresentationListModel model)
    {
        this.listmodel = model;
    }

    public category getChosenCategory()
    {
        return chosenCategory;
    }

    /**
     * Switching category rebuilds at once, so the lists for the new category appear immediately.
     */
    public void setChosenCategory(category chosenCategory)
    {
        this.chosenCategory = chosenCategory;
        rebuildUI();
    }

    /**
     * Any selection event this panel receives rebuilds all lists, which discards the selection
     * held in the old list instances.
     */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        rebuildUI();
    }

    /**
     * One presentation's title label above a horizontally wrapping JList of its slides; the list
     * uses the panel's shared renderer, mouse listener and selection listener, plus its own
     * transfer handler.
     */
    class JListWithHeader
        extends JPanel
    {
        private static final long serialVersionUID = 1L;

        JList<Slide> list;
        JLabel header;

        public JListWithHeader(String name, DefaultListModel<Slide> model, int visibleRows)
        {
            this.setLayout(new GridBagLayout());
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.anchor = GridBagConstraints.LINE_START;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.weightx = 1.0;

            header = new JLabel(name);
            header.setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 2));

            list = new JList<Slide>(model)
            {
                /** Serial verison uid */
                private static final long serialVersionUID = 1L;

                // Only setSelectionInterval clears the other lists; addSelectionInterval is not
                // overridden, so addToSelection and setSelectedIndices can leave selections in
                // several lists at once.
                @Override
                public void setSelectionInterval(int index0, int index1)
                {
                    // A new selection in one list clears the selections of all other lists
                    for (JListWithHeader l : lists.values())
                        if (l.getList() != this)
                            l.getList().clearSelection();

                    super.setSelectionInterval(index0, index1);
                }
            };

            list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
            list.setOpaque(false);

            int visibleRowCount = visibleRows;
            list.setVisibleRowCount(visibleRowCount);

            list.setCellRenderer(renderer);

            // The listeners are read when a list is built, so setMouseListener and
            // setSelectionListener reach the lists only from the next rebuildUI on.
            list.addMouseListener(mouseAdapter);
            list.addListSelectionListener(selectionListener);

            // An empty list has no cell to size from, so it is given the size of one cell and
            // still takes room in the layout.
            if (list.getModel().getSize() == 0)
            {
                list.setPreferredSize(
                    new Dimension(renderer.getCellWidth(), renderer.getCellHeight()));
            }
            list.setTransferHandler(new SlideTransferHandler());
            // INSERT mode reports drop locations between cells, which importData turns into an
            // insertion position.
            list.setDropMode(DropMode.INSERT);
            list.setDragEnabled(true);

            add(header, gridBagConstraints);

            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets.bottom = Theme.getPadding();
            add(list, gridBagConstraints);
        }

        public JList<Slide> getList()
        {
            return list;
        }
    }

    /**
     * Clears listPanel and both maps, then adds one list per presentation in model order, keying
     * ranges by the sum of the sizes of earlier lists; for lists of 2, 3 and 4 slides the keys are
     * 0, 2 and 5.
     */
    public void rebuildUI()
    {
        listPanel.removeAll();
        lists.clear();
        ranges.clear();

        if (chosenCategory.equals(category.PRESENTATION))
        {
            int id = 0;
            for (Presentation presentation : listmodel.getPresentations())
            {
                PresentationListModel.SlideListModel model =
                    listmodel.getListModelForPresentation(presentation);
                JListWithHeader next = new JListWithHeader(presentation.getDisplayName(), model,
                    visibleRows);
                // Fixed cell sizes from the renderer spare the list from measuring each cell and
                // match the cell arithmetic in scrollToFirstSlideSelected.
                next.getList().setFixedCellHeight(renderer.getCellHeight());
                next.getList().setFixedCellWidth(renderer.getCellWidth());
                lists.put(presentation, next);
                ranges.put(id, next);
                id += model.size();
                next.setAlignmentY(0.0f);
                listPanel.add(next);
            }
        }

        revalidate();

        repaint();

        // The callback runs after revalidate and repaint, once the new lists are in place.
        if (afterRebuildCallback != null)
        {
            afterRebuildCallback.run();
        }
    }

    public void setAfterRebuildCallback(final Runnable runnable)
    {
        afterRebuildCallback = runnable;
    }

    public void clearSelections()
    {
        for (JListWithHeader l : lists.values())
        {
            l.getList().clearSelection();
        }
    }

    /**
     * Returns early before the panel has a width or when the renderer reports a zero cell width,
     * which also keeps the division below away from zero.
     */
    public void scrollToFirstSlideSelected()
    {
        int visibleWidth = this.getWidth();

        int thumbWidth = renderer.getCellWidth();
        int thumbHeight = renderer.getCellHeight();
        if (visibleWidth == 0 || thumbWidth == 0)
        {
            return;
        }

        Integer[] selectedIndices = getSelectedIndices();
        if (selectedIndices.length > 0)
        {
            int selectedIndex = selectedIndices[0];
            // floorKey picks the list that holds the first selected global index; subtracting its
            // key gives the local index.
            int startId = ranges.floorKey(selectedIndex);

            JList<Slide> list = ranges.get(startId).getList();
            if (visibleRows == 1)
            {
                int index = selectedIndex - startId;
                Rectangle r = list.getCellBounds(index, index);
                if (r != null)
                    list.scrollRectToVisible(r);

            }
            else
            {
                // With a visible width of 500 and cells 120 wide there are 4 thumbnails per row,
                // so local index 9 is in row 2 and the rectangle starts two cell heights plus the
                // header offset below the top of its list component; a cell wider than the view
                // counts as one per row.
                int thumbWidthWithGap = thumbWidth;
                int thumbCountPerRow = thumbWidthWithGap > visibleWidth ? 1
                    : visibleWidth / thumbWidthWithGap;
                int index = selectedIndex - startId;
                int row = index / thumbCountPerRow;

                // The parent is the JListWithHeader, whose bounds put the rectangle at that list's
                // position inside listPanel.
                Rectangle r = list.getParent().getBounds();
                r.setSize(thumbWidth, thumbHeight);
                // Offset past the list header
                r.translate(0, row * thumbHeight + 22);
                viewPanel.scrollRectToVisible(r);
            }
        }
    }

    /**
     * A new snapshot size changes the renderer's cell size, and the rebuild applies it as each
     * list's fixed cell size.
     */
    void setThumbnailSize(ThumbnailSize size)
    {
        renderer.setSnapshotHeight(size.getHeight());
        renderer.setSnapshotWidth(size.getWidth());

        rebuildUI();
    }

    /**
     * Does nothing for a slide whose presentation has no list. Every element equal to the slide is
     * added to the current selection; nothing is cleared first.
     */
    @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public void addToSelection(Slide slide)
    {
        if(lists.containsKey(slide.getPresentation())){
            JListWithHeader next = lists.get(slide.getPresentation());
            for (int i = 0; i < next.getList().getModel().getSize(); i++)
            {
                if (slide.equals(next.getList().getModel().getElementAt(i)))
                    next.getList().addSelectionInterval(i, i);
            }
        }
    }

    /**
     * Returns all selected slides over all lists.
     *
     * @return list of selected slides
     */
    public List<Slide> getSelectedSlides()
    {
        List<Slide> result = new ArrayList<>();
        for (JListWithHeader list : lists.values())
            result.addAll(list.getList().getSelectedValuesList());

        return result;
    }

    /**
     * Turns each local index into a global one by adding the sizes of all earlier lists; TreeMap
     * iteration is ascending by key, so the result is ascending. With lists of 3 and 5 slides and
     * local selections {1} and {0, 4}, the result is 1, 3, 7.
     */
    public Integer[] getSelectedIndices()
    {
        List<Integer> result = new ArrayList<>();

        int lastIndex = 0;
        for (Map.Entry<Integer, JListWithHeader> entry : ranges.entrySet())
        {
            JListWithHeader list = entry.getValue();

            int[] selectedIndices = list.getList().getSelectedIndices();
            for (int index : selectedIndices)
                result.add(index + lastIndex);

            lastIndex += list.getList().getModel().getSize();
        }
        Integer[] array = new Integer[result.size()];
        result.toArray(array);
        return array;
    }

    /**
     * The list owning the smallest global index holds it as its lowest selected index, which is
     * what getSelectedValue returns; null when nothing is selected.
     */
    public Slide getFirstSelectedSlide()
    {
        if(getSelectedIndices().length==0)
            return null;

        int firstIndex = getSelectedIndices()[0];

        int startId = ranges.floorKey(firstIndex);
        return ranges.get(startId).getList().getSelectedValue();
    }

    /**
     * Maps the largest global index back to its list and local index; global 7 in a list starting
     * at 3 gives local index 4.
     */
    public Slide getLastSelectedSlide()
    {
        Integer[] selectedIndices = getSelectedIndices();
        if(selectedIndices.length==0)
            return null;

        int lastIndex = getSelectedIndices()[selectedIndices.length - 1];

        int startId = ranges.floorKey(lastIndex);

        return ranges.get(startId).getList().getModel().getElementAt(lastIndex-startId);
    }

    /**
     * Adds to the current selection rather than replacing it. Each index must fall inside the
     * current ranges: with no lists, or with a negative index, floorKey returns null and unboxing
     * it throws a NullPointerException.
     */
    public void setSelectedIndices(Integer[] indices)
    {
        for (int index : indices)
        {
            int startId = ranges.floorKey(index);
            ranges.get(startId).getList().addSelectionInterval(index - startId, index - startId);
        }
    }

    public void setSelectionListener(IssueSelectionListener selectionListener)
    {
        this.selectionListener = selectionListener;
    }

    public void setMouseListener(IssueSorterViewPanel.PopupListener popupListener)
    {
        this.mouseAdapter = popupListener;
    }

    /**
     * One handler class serves every list: export takes the selection across all lists, and import
     * inserts into the presentation behind the target list.
     */
    private class SlideTransferHandler
        extends TransferHandler
    {
        /** Serial version UID */
        private static final long serialVersionUID = 1L;

        @Override
        /**
         * Checks whether this transfer handler can import the <code>Transferable</code>.
         * @param support <code>TransferSupport</code> with the supported data flavors.
         *
         * @return true if the <code>Transferable</code> can be imported, false otherwise.
         */
        public boolean canImport(TransferSupport support)
        {
            // Accepts on the data flavor alone; the drop position and category are checked in
            // importData.
            if (!support.isDataFlavorSupported(SlideTransferable.dataFlavor))
            {
                return false;
            }

            return true;
        }

        @Override
        /**
         * Creates Transferable objects for the slides that are selected in the issue list.
         * @param component The component that holds the data to be transferred.
         *
         * @return the Transferable for the selected slides
         */
        protected Transferable createTransferable(JComponent component)
        {
            // Uses the selected slides of all lists, not only those of the given component.
            List<Slide> slides = getSelectedSlides();
            return new SlideTransferable(slides);
        }

        @Override
        public int getSourceActions(JComponent component)
        {
            // We support only moving the issues around (cut & paste)
            return MOVE;
        }

        @Override
        public boolean importData(TransferSupport support)
        {
            // Clipboard pastes are refused; only drag-and-drop drops are imported.
            if (!support.isDrop())
            {
                return false;
            }

            JList<?> targetList = (JList<?>)support.getComponent();
            JListWithHeader compositeListComponent = (JListWithHeader)targetList.getParent();

            JList.DropLocation dropLocation = (JList.DropLocation)support.getDropLocation();

            // The drop index counts cells in the target list; 0 means before the first cell.
            int ismodeltargetpos = dropLocation.getIndex();

            int targetpos;
            // The insert position is the sorter key of the slide just before the drop point plus
            // one: dropping at index 2 where the slide at index 1 has sorter key 7 gives position
            // 8, and dropping before the first cell gives 0. The key is cast to Integer.
            if (ismodeltargetpos > 0)
            {
                Slide target = (Slide)targetList.getModel().getElementAt(ismodeltargetpos - 1);
                targetpos = ((Integer)target.getSorterKey()).intValue() + 1;
            }
            else
            {
                targetpos = 0;
            }

            Transferable transferable = support.getTransferable();
            Slide[] importedSlides;
            try
            {
                importedSlides =
                    (Slide[])transferable.getTransferData(SlideTransferable.dataFlavor);
            }
            catch (Exception e)
            {
                // Any exception while reading the transfer data ends the drop with false and
                // changes nothing.
                return false;
            }

            if (chosenCategory.equals(category.PRESENTATION))
            {
                // The inverse map turns the target component back into its presentation.
                Presentation presentation = (Presentation)lists.inverse().get(compositeListComponent);
                presentation.insertSlides(importedSlides, targetpos);
                ProductModelHandlingPlugin.getInstance().setModelModified(false);
                // After the insert the shared list model is refreshed and listeners are notified,
                // then the dropped slides are added to the selection of their presentation's list.
                PresentationPlugin.getInstance().getPanel().getListModel().updateSlideList();
                PresentationUtils.fireSlideAdded(this);

                for (Slide slide : importedSlides)
                    addToSelection(slide);

            }
            else
            {
                // With STATUS no lists exist and drops are refused.
                return false;
            }

            return true;
        }
    }

    /**
     * Carries a copy of the selected slides for a drag within the same JVM.
     */
    public static class SlideTransferable
        implements Transferable
    {
        /**
         * Static and reassigned by every constructor, so canImport and isDataFlavorSupported
         * compare against the flavor of the most recently created transferable; it is null until
         * the first one is created.
         */
        static DataFlavor dataFlavor;

        /**
         * The data array.
         */
        private final ArrayList<Slide> slides;

        /**
         * Constructor.
         *
         * @param slides
         *            Data.
         */
        SlideTransferable(List<Slide> slides)
        {
            this.slides = new ArrayList<>(slides);
            try
            {
                // A JVM-local object reference flavor naming the Problem array class; if that
                // class cannot be loaded the exception is ignored and the previous flavor stays in
                // place.
                dataFlavor = new DataFlavor("application/x-java-jvm-local-objectref;class="
                    + "\"" + Problem[].class.getName() + "\"");
            }
            catch (ClassNotFoundException ex)
            {
                // Ignore exception
            }
        }

        @Override
        public Object getTransferData(DataFlavor flavor)
        {
            // The requested flavor is not checked; each call returns the slides that are not
            // deleted.
            return getActiveSlides();
        }

        @Override
        public DataFlavor[] getTransferDataFlavors()
        {
            return new DataFlavor[] { dataFlavor };
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            // Matches by identity, so only the current static flavor instance counts as supported.
            return flavor == dataFlavor;
        }

        /**
         * Deleted slides are removed from the internal copy itself, so later calls no longer see
         * them; the remaining slides are returned as an array.
         */
        private Slide[] getActiveSlides()
        {
            Iterator<Slide> it = slides.iterator();
            while (it.hasNext())
            {
                Slide slide = it.next();
                if (slide.isDeleted())
                {
                    it.remove();
                }
            }
            return slides.toArray(new Slide[slides.size()]);
        }
    }
}
