/*
 * Builds a modeless search dialog over the slides of the presentations open in the plugin panel,
 * and runs find previous, find next, select matching and mark matching from it. Each button press
 * calls findMatchingSlides, which passes every core slide through the date ranges, the
 * coordination value tables and the text search. actionPerformed then either walks the slide order
 * to pick one hit or hands the whole hit set to the issue list view. refreshSearchValues refills
 * the coordination tables from the current presentation when the dialog is built and each time it
 * is shown. A key listener on the search field replays the last pressed button when Enter is
 * pressed.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.SafDatePicker;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * The dialog is its own ActionListener. The five buttons and both limit check boxes all report to
 * actionPerformed, which tells them apart by comparing the event source with these fields.
 */
@ExtensionInterface
final class PresentationSearchDialog extends OkCancelDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Captured once when the class loads and used for resource strings, the presentation panel and
     * the issue list view.
     */
    private static final PresentationPlugin plugin = PresentationPlugin.getInstance();

    /**
     * Placeholder text: the undefinedType resource wrapped in angle brackets. It fills row 0 of
     * every coordination table and replaces an empty author, resolution, stage or priority during
     * matching, so selecting that row finds slides where one of those values is missing.
     */
    private static final String undefinedTypeLabel = MessageFormat
        .format("<{0}>", PresentationPlugin.getResources(PresentationPlugin.class).getString("undefinedType"));

    /**
     * Built lazily by the matching create methods; each panel is made on the first call and the
     * same instance is returned on later calls.
     */
    private JPanel searchStringPanel;
    private JPanel searchInPanel;
    private JPanel slideModifierPanel;
    private JPanel modificationDatesPanel;
    private JPanel dueDateSearchPanel;
    /**
     * Editable history of search strings. A non-empty search moves its text to index 0, so the
     * latest search is on top and each string appears once.
     */
    private final JComboBox<String> searchTextComboBox;
    /**
     * Single-column tables that list the distinct coordination values. Their selected rows become
     * filters in findMatchingSlides, and a table with nothing selected does not restrict the
     * result.
     */
    private final SafTable commentedByTable;
    private final SafTable authorsTable;
    private final SafTable responsibleTable;
    private final SafTable statusTable;
    private final SafTable stageTable;
    private final SafTable priorityTable;
    private final SafTable labelTable;
    /**
     * Choose which slide fields the search text is matched against. All of them start ticked
     * except location.
     */
    private final JCheckBox topicIDCheckbox;
    private final JCheckBox trackingIDCheckbox;
    private final JCheckBox commentsCheckbox;
    private final JCheckBox locationCheckbox;
    private final JCheckBox titleCheckBox;
    private final JCheckBox descriptionCheckBox;
    /**
     * When ticked, these restrict results to the modification period or to the due date range, and
     * they make the matching pair of pickers editable.
     */
    private final JCheckBox limitToPeriodCheckBox;
    private final JCheckBox limitToDueDateSearchCheckBox;

    // Pickers for modified time restraint
    private final SafDatePicker startModificationDate;
    private final SafDatePicker endModificationDate;

    // Pickers for due date search
    private final SafDatePicker initialDueDate;
    private final SafDatePicker lastDueDate;

    private final JButton previousButton = new JButton(plugin.getString("PresentationSearchDialog.Find_Previous"));
    private final JButton nextButton = new JButton(plugin.getString("PresentationSearchDialog.Find_Next"));
    private final JButton matchingButton = new JButton(plugin.getString("PresentationSearchDialog.Select_Matching"));
    private final JButton markMatchingButton = new JButton(
        plugin.getString("PresentationSearchDialog.Mark_Matching"));
    private final JButton closeButton = new JButton(plugin.getString("PresentationSearchDialog.Close"));

    /**
     * Must exist before any event reaches actionPerformed, which calls setDefaultButton on it
     * after every button press.
     */
    private final SearchKeyListener keyListener;

    PresentationSearchDialog()
    {
        super(plugin.getString("PresentationSearchDialog.Search"));
        // Modeless: the rest of the application keeps taking input while the dialog is open.
        setModalityType(Dialog.ModalityType.MODELESS);

        searchTextComboBox = new JComboBox<>();
        searchTextComboBox.setEditable(true);
        // Seeding the editable combo with an empty string means getSelectedItem has a value when
        // the first search runs.
        searchTextComboBox.setSelectedItem("");

        // Create tables
        commentedByTable = new SafTable(new DefaultTableModel(0, 1));
        // Each table starts with one column and no rows; updateTableRows fills them.
        // createTablePanel puts a label above each table, and that label names it instead of a
        // header.
        commentedByTable.setTableHeader(null);
        authorsTable = new SafTable(new DefaultTableModel(0, 1));
        authorsTable.setTableHeader(null);
        responsibleTable = new SafTable(new DefaultTableModel(0, 1));
        responsibleTable.setTableHeader(null);
        statusTable = new SafTable(new DefaultTableModel(0, 1));
        statusTable.setTableHeader(null);
        stageTable = new SafTable(new DefaultTableModel(0, 1));
        stageTable.setTableHeader(null);
        priorityTable = new SafTable(new DefaultTableModel(0, 1));
        priorityTable.setTableHeader(null);
        labelTable = new SafTable(new DefaultTableModel(0, 1));
        labelTable.setTableHeader(null);

        // Create check boxes
        topicIDCheckbox = new JCheckBox(plugin.getString("PresentationSearchDialog.Topic_Id"), true);
        trackingIDCheckbox = new JCheckBox(plugin.getString("PresentationSearchDialog.Tracking_Id"), true);
        commentsCheckbox = new JCheckBox(plugin.getString("PresentationSearchDialog.Comments"), true);
        locationCheckbox = new JCheckBox(plugin.getString("PresentationSearchDialog.Location"), false);
        titleCheckBox = new JCheckBox(plugin.getString("PresentationSearchDialog.Title"), true);
        descriptionCheckBox = new JCheckBox(plugin.getString("PresentationSearchDialog.Description"), true);
        limitToPeriodCheckBox =
            new JCheckBox(plugin.getString("PresentationSearchDialog.LimitToPeriod"), false);
        limitToDueDateSearchCheckBox =
            new JCheckBox(plugin.getString("PresentationSearchDialog.LimitToDueDate"), false);

        // Determine start time for modification date range
        Date now = new Date();
        // The default modification range runs from one month before now to one day after now. The
        // start goes through setTimeToBeginningOfDay and the end through setTimeToEndOfDay.
        Date startDate = addMonths(now, -1);
        startDate = PresentationUtils.setTimeToBeginningOfDay(startDate);
        startModificationDate = new SafDatePicker(startDate);
        Date endDate = addToDate(now, Calendar.DATE, 1);
        endDate = PresentationUtils.setTimeToEndOfDay(endDate);
        endModificationDate = new SafDatePicker(endDate);

        // Determine start time for due date range
        Date initialDueDateS = PresentationUtils.setTimeToBeginningOfDay(startDate);
        initialDueDate = new SafDatePicker(initialDueDateS);
        Date lastEndDate = PresentationUtils.setTimeToEndOfDay(endDate);
        lastDueDate = new SafDatePicker(lastEndDate);

        // The listener's constructor makes Find Next the default button on rootPane, which the
        // super constructor has already created.
        keyListener = new SearchKeyListener();
        // Both limit boxes start cleared, so this call leaves all four pickers non-editable until
        // one of the boxes is ticked.
        updateDatePickers();

        // Make sure that end date is always after start date (by moving the other dates if necessary).
        startModificationDate.addActionListener(actionEvent -> {
            // Pickers report a committed value with the datePickerCommit action command, and other
            // commands are ignored. If the new start is after the end, the end moves to one month
            // after the start. For example, a start committed two months past the end gives a new
            // end three months past the old one.
            if ("datePickerCommit".equals(actionEvent.getActionCommand()))
            {
                Date s = startModificationDate.getDate();
                Date e = endModificationDate.getDate();
                if (s != null && e != null && s.after(e))
                {
                    endModificationDate.setDate(addMonths(s, 1));
                }
            }
        });
        // Make sure that start date is always before end date (by moving the other dates if necessary).
        endModificationDate.addActionListener(actionEvent -> {
            // Mirror rule for the end picker: an end before the start pushes the start back to one
            // month before the end. If either date is null, both are left unchanged.
            if ("datePickerCommit".equals(actionEvent.getActionCommand()))
            {
                Date s = startModificationDate.getDate();
                Date e = endModificationDate.getDate();
                if (e != null && s != null)
                {
                    if (e.before(startModificationDate.getDate()))
                    {
                        startModificationDate.setDate(addMonths(e, -1));
                    }
                }
            }
        });
        // Make sure that end date is always after start date (by moving the other dates if necessary).
        initialDueDate.addActionListener(actionEvent -> {
            // Same rule for the due date range: an initial due date after the last one moves the
            // last one to a month after the initial date.
            if ("datePickerCommit".equals(actionEvent.getActionCommand()))
            {
                Date s = initialDueDate.getDate();
                Date e = lastDueDate.getDate();
                if (s != null && e != null && s.after(e))
                {
                    lastDueDate.setDate(addMonths(s, 1));
                }
            }
        });
        // Make sure that start date is always before end date (by moving the other dates if necessary).
        lastDueDate.addActionListener(actionEvent -> {
            if ("datePickerCommit".equals(actionEvent.getActionCommand()))
            {
                // Here s holds the last due date and e the initial one. A last date before the
                // initial date moves the initial date back to one month before the last date.
                Date s = lastDueDate.getDate();
                Date e = initialDueDate.getDate();
                if (s != null && e != null && s.before(e))
                {
                    initialDueDate.setDate(addMonths(s, -1));
                }
            }
        });

        previousButton.setToolTipText(plugin.getString("PresentationSearchDialog.Find_Previous.SHORT_DESCRIPTION"));
        nextButton.setToolTipText(plugin.getString("PresentationSearchDialog.Find_Next.SHORT_DESCRIPTION"));
        matchingButton
            .setToolTipText(plugin.getString("PresentationSearchDialog.Select_Matching.SHORT_DESCRIPTION"));
        markMatchingButton
            .setToolTipText(plugin.getString("PresentationSearchDialog.Mark_Matching.SHORT_DESCRIPTION"));
        closeButton.setToolTipText(plugin.getString("PresentationSearchDialog.Close.SHORT_DESCRIPTION"));

        startModificationDate
            .setToolTipText(plugin.getString("PresentationSearchDialog.Slide_Modification_Date.SHORT_DESCRIPTION"));
        endModificationDate
            .setToolTipText(plugin.getString("PresentationSearchDialog.Slide_Modification_Date.SHORT_DESCRIPTION"));

        topicIDCheckbox.setToolTipText(plugin.getString("PresentationSearchDialog.Topic_Id.SHORT_DESCRIPTION"));
        trackingIDCheckbox.setToolTipText(plugin.getString("PresentationSearchDialog.Tracking_Id.SHORT_DESCRIPTION"));
        commentsCheckbox.setToolTipText(plugin.getString("PresentationSearchDialog.Comments.SHORT_DESCRIPTION"));
        locationCheckbox.setToolTipText(plugin.getString("PresentationSearchDialog.Location.SHORT_DESCRIPTION"));
        titleCheckBox.setToolTipText(plugin.getString("PresentationSearchDialog.Title.SHORT_DESCRIPTION"));
        descriptionCheckBox
            .setToolTipText(plugin.getString("PresentationSearchDialog.Description.SHORT_DESCRIPTION"));
        limitToPeriodCheckBox
            .setToolTipText(plugin.getString("PresentationSearchDialog.LimitToPeriod.SHORT_DESCRIPTION"));
        // Toggling either limit box goes through actionPerformed, which ends by calling
        // updateDatePickers.
        limitToPeriodCheckBox.addActionListener(this);
        limitToDueDateSearchCheckBox
            .setToolTipText(plugin.getString("PresentationSearchDialog.LimitToDueDate.SHORT_DESCRIPTION"));
        limitToDueDateSearchCheckBox.addActionListener(this);

        // initialize is inherited. The buttons, check boxes, tables and pickers are all assigned
        // above this point.
        initialize();

        // All five buttons are handled by actionPerformed.
        previousButton.addActionListener(this);
        nextButton.addActionListener(this);
        matchingButton.addActionListener(this);
        markMatchingButton.addActionListener(this);
        closeButton.addActionListener(this);

        // The tables are read-only lists of filter values; only their row selection is used.
        commentedByTable.setEditable(false);
        String coordinationTableToolTip =
            plugin.getString("PresentationSearchDialog.Coordination.SHORT_DESCRIPTION");
        commentedByTable.setToolTipText(coordinationTableToolTip);
        authorsTable.setEditable(false);
        authorsTable.setToolTipText(coordinationTableToolTip);
        responsibleTable.setEditable(false);
        responsibleTable.setToolTipText(coordinationTableToolTip);
        statusTable.setEditable(false);
        statusTable.setToolTipText(coordinationTableToolTip);
        stageTable.setEditable(false);
        stageTable.setToolTipText(coordinationTableToolTip);
        priorityTable.setEditable(false);
        priorityTable.setToolTipText(coordinationTableToolTip);
        labelTable.setEditable(false);
        labelTable.setToolTipText(coordinationTableToolTip);

        // Fills the tables now, so they have content before the dialog is first shown; setVisible
        // refreshes them again on every show.
        refreshSearchValues();

        // Key presses made while typing in an editable combo box go to its editor component, so
        // the listener is attached there rather than to the combo box.
        searchTextComboBox.getEditor().getEditorComponent().addKeyListener(keyListener);
    }

    /**
     * Calendar clamps the day of month. Adding one month to the 31st of a month that is followed
     * by a 30-day month gives the 30th.
     */
    private Date addMonths(final Date d, final int months)
    {
        return addToDate(d, Calendar.MONTH, months);
    }

    private Date addToDate(final Date d, final int field, final int amount)
    {
        // Calendar.getInstance uses the default time zone and locale. A negative amount moves the
        // date backwards.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * Converts a picker's date to epoch milliseconds for the range tests. An empty
     * endModificationDate or lastDueDate yields Long.MAX_VALUE, and any other empty picker yields
     * 0. An empty bound is therefore open: with only a start set, every time from that start
     * onwards passes start <= t <= MAX.
     */
    private long getPickerTime(SafDatePicker picker)
    {
        Date date = picker.getDate();
        if (date != null)
        {
            // Setting and reading back the Calendar gives the same millisecond value as
            // date.getTime().
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.getTimeInMillis();
        }
        else if (picker == endModificationDate || picker == lastDueDate)
        {
            return Long.MAX_VALUE;
        }
        return 0L;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Close only hides the dialog. It returns before any search and before the default button
        // changes, so Close never becomes the target of Enter.
        if (source == closeButton)
        {
            setVisible(false);
            return;
        }

        // The search runs for every other source, including the two limit check boxes. For those
        // boxes, showErrorMessage is false and foundSlide stays null, so a click neither reports
        // no matches nor moves the selection.
        HashSet<Slide> foundSlides = findMatchingSlides();
        Slide firstSlide = null;
        Slide foundSlide = null;
        Presentation[] presentations = plugin.getPanel().getCurrentPresentations();
        // Only the four search buttons report a search that finds nothing.
        boolean showErrorMessage = source == previousButton || source == nextButton
            || source == matchingButton || source == markMatchingButton;
        // With no presentation in the panel, the no-presentations message appears for any source,
        // including a limit check box, and nothing in the else branch runs, updateDatePickers
        // among it.
        if (presentations.length == 0)
        {
            NoOptionPane.showMessageDialog(this,
                plugin.getString("PresentationSearchDialog.NO_PRESENTATIONS_MESSAGE"),
                plugin.getString("PresentationSearchDialog.ERROR_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
        else if (showErrorMessage && foundSlides.isEmpty())
        {
            // When the text was non-empty, findMatchingSlides has already set the selected item to
            // the trimmed text, so the message shows the string that was searched.
            String searchString = searchTextComboBox.getSelectedItem().toString();
            NoOptionPane.showMessageDialog(this,
                plugin.getString("PresentationSearchDialog.ERROR_MESSAGE", searchString),
                plugin.getString("PresentationSearchDialog.ERROR_TITLE"), JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            // Only previous and next walk the slides; for select and mark, the loop body does
            // nothing.
            for (Presentation presentation : presentations)
            {
                if (source == previousButton || source == nextButton)
                {
                    Slide currentSlide = plugin.getPanel().getCurrentSlide();
                    // Next starts at index 0 and steps by +1; previous starts at the last index
                    // and steps by -1. Either way the walk takes exactly slides steps.
                    int slides = presentation.getSlides().size();

                    final int direction = (source == nextButton) ? 1 : -1;
                    final int start = source == nextButton ? 0 : (slides - 1);

                    int pos;
                    boolean found = false;
                    int i = 0;

                    // No current slide => we should search from the beginning of the presentation.
                    if (currentSlide == null)
                    {
                        found = true;
                    }

                    // found turns true once the walk passes the current slide, so the first hit
                    // after it wins. Trace with five slides, the current slide at index 2 and hits
                    // at 1 and 3: next sees 1 (recorded as firstSlide, found still false), passes
                    // 2 (found set), then takes 3. Previous starts at 4, sees 3 (firstSlide),
                    // passes 2 and takes 1.
                    for (pos = start; i < slides; ++i, pos += direction)
                    {
                        Slide slide = presentation.getSlide(pos);
                        if (foundSlides.contains(slide))
                        {
                            // firstSlide keeps the first hit in walking order, counting earlier
                            // presentations first. It is the target when the walk wraps around.
                            if (firstSlide == null)
                            {
                                firstSlide = slide;
                            }

                            if (found)
                            {
                                foundSlide = slide;
                                // The break leaves only this presentation's walk. In the next
                                // presentation, found starts false again unless there is no
                                // current slide.
                                break;
                            }
                        }
                        // found is updated after the hit test, so a matching current slide is not
                        // chosen again, and pressing next moves past it.
                        found |= (slide == currentSlide);
                    }
                }
            }

            if (source == matchingButton)
            {
                // Select matching gives the whole hit set to the issue list view; mark matching
                // passes it to markSlides instead.
                plugin.getIssueListView().getIssueListViewPanel().selectSlides(foundSlides);
            }

            if (source == markMatchingButton)
            {
                plugin.getIssueListView().getIssueListViewPanel().markSlides(foundSlides);
            }

            // Wrap around to the first matching slide if nothing was found after the current one.
            if ((foundSlide == null) && (firstSlide != null))
            {
                foundSlide = firstSlide;
            }

            // Only previous and next can reach this point with a slide, which then becomes the
            // only selected slide in the list view. For select and mark, foundSlide stays null, so
            // their whole-set result is kept.
            if (foundSlide != null)
            {
                ArrayList<Slide> list = new ArrayList<>(1);
                list.add(foundSlide);
                plugin.getIssueListView().getIssueListViewPanel().selectSlides(list);
            }

            if (source instanceof JButton)
            {
                // The last pressed button becomes the default, so Enter in the search field
                // repeats it. After Find Previous, for example, Enter searches backwards.
                keyListener.setDefaultButton((JButton) source);
            }

            // Disable or enable the date pickers if an affected check box was changed.
            if (source == limitToPeriodCheckBox || source == limitToDueDateSearchCheckBox)
            {
                updateDatePickers();
            }
        }
    }

    /**
     * Syncs the editable state of each picker pair with its limit check box.
     */
    private void updateDatePickers()
    {
        // A picker is editable only while its box is ticked. Its value is kept either way, and
        // findMatchingSlides uses the bounds only when the matching box is ticked.
        startModificationDate.setEditable(limitToPeriodCheckBox.isSelected());
        endModificationDate.setEditable(limitToPeriodCheckBox.isSelected());
        initialDueDate.setEditable(limitToDueDateSearchCheckBox.isSelected());
        lastDueDate.setEditable(limitToDueDateSearchCheckBox.isSelected());
    }

    /**
     * Collects the column-0 values of the selected rows, keeping only String or Date cells. The
     * placeholder row holds a String, so selecting it adds undefinedTypeLabel. An empty result
     * means the table does not filter.
     */
    private HashSet<Object> getSelectedValues(SafTable table)
    {
        HashSet<Object> selected = new HashSet<>();
        for (int row : table.getSelectedRows())
        {
            if (table.getValueAt(row, 0) instanceof String || table.getValueAt(row, 0) instanceof Date)
            {
                selected.add(table.getValueAt(row, 0));
            }
        }
        return selected;
    }

    /**
     * Drops a slide at the first filter it fails, in this order: modification period, due date,
     * author, responsibles, labels, comment authors, resolution, stage, priority, then the text
     * search. Only the core slides of each current presentation are tested. As a side effect, the
     * search text is moved to the top of the combo history.
     */
    private HashSet<Slide> findMatchingSlides()
    {
        Presentation[] currentPresentations = PresentationPlugin.getInstance().getPanel()
            .getCurrentPresentations();
        HashSet<Slide> foundSlides = new HashSet<>();
        Collection<Slide> matchingSlides = new ArrayList<>();

        // Gather the core slides of all current presentations.
        for (Presentation presentation : currentPresentations)
        {
            matchingSlides.addAll(presentation.getCoreSlides());
        }

        HashSet<Object> selectedCommentAuthors = getSelectedValues(commentedByTable);
        HashSet<Object> selectedAuthors = getSelectedValues(authorsTable);
        HashSet<Object> selectedResponsibilities = getSelectedValues(responsibleTable);
        HashSet<Object> selectedStates = getSelectedValues(statusTable);
        HashSet<Object> selectedStages = getSelectedValues(stageTable);
        HashSet<Object> selectedPriorities = getSelectedValues(priorityTable);
        HashSet<Object> selectedLabels = getSelectedValues(labelTable);

        String wildcard;
        // Trimming makes text made only of whitespace behave like an empty search, which uses the
        // pattern "*".
        String searchValue = searchTextComboBox.getSelectedItem().toString().trim();

        // Search string is empty?
        if (searchValue.isEmpty())
        {
            wildcard = "*";
        }
        else
        {
            // Any blank entry and any earlier copy of the text are removed, then the text is
            // inserted at index 0 and selected again, so each string is kept once. Searching for
            // abc gives the pattern *abc* for Operators.MATCHES.
            searchTextComboBox.removeItem("");
            searchTextComboBox.removeItem(searchValue);
            searchTextComboBox.insertItemAt(searchValue, 0);
            searchTextComboBox.setSelectedItem(searchValue);
            wildcard = "*" + searchValue + "*";
        }

        // All four bounds are read once per search, whether or not the limit boxes are ticked.
        long startPickerTime = getPickerTime(startModificationDate);
        long endPickerTime = getPickerTime(endModificationDate);
        long initialPickerTime = getPickerTime(initialDueDate);
        long lastPickerTime = getPickerTime(lastDueDate);

        for (Slide slide : matchingSlides)
        {
            // The filters read the slide's source when it has one and the slide itself otherwise.
            // The topic and tracking ID tests below still use the slide.
            ProblemStateInterface issue = slide.getSource() != null ? slide.getSource() : slide;

            // This filter applies only when its box is ticked and at least one bound is set. A
            // slide passes if its coordination modified date or any comment time in any viewpoint
            // lies within start to end inclusive. With bounds 1000 and 2000 ms, a slide modified
            // at 500 but commented at 1500 passes.
            if (limitToPeriodCheckBox.isSelected()
                && (startModificationDate.getDate() != null || endModificationDate.getDate() != null))
            {
                boolean inRange = false;
                long dateWhenIssueWasModified = issue.getCoordination().getModifiedDate().getTime();
                if (startPickerTime <= dateWhenIssueWasModified
                    && dateWhenIssueWasModified <= endPickerTime)
                {
                    inRange = true;
                }
                // The labeled break leaves both loops at the first comment that falls in the
                // range.
                outer: for (IssueViewpoint view : issue.getIssueViewpoints())
                {
                    for (CommentImpl c : view.getCommentSupport())
                    {
                        long commented = c.getTime();
                        if (startPickerTime <= commented && commented <= endPickerTime)
                        {
                            inRange = true;
                            break outer;
                        }
                    }
                }
                if (!inRange)
                {
                    continue;
                }
            }

            // When the box is ticked, a slide without a due date fails this filter, even if both
            // pickers are empty and the bounds span 0 to Long.MAX_VALUE.
            if (limitToDueDateSearchCheckBox.isSelected())
            {
                boolean inRange = false;
                Date dueDate = issue.getCoordination().getDueDate();
                if (dueDate != null)
                {
                    long time = dueDate.getTime();
                    if (initialPickerTime <= time && time <= lastPickerTime)
                    {
                        inRange = true;
                    }
                }
                if (!inRange)
                {
                    continue;
                }
            }

            String author = issue.getCoordination().getAuthor();
            // An empty author is replaced by the placeholder so that it can match the placeholder
            // row. HashSet.contains compares with equals, so the match is exact and
            // case-sensitive.
            if (StringUtils.isEmpty(author))
            {
                author = undefinedTypeLabel;
            }
            boolean authorMatch = selectedAuthors.isEmpty() || selectedAuthors.contains(author);
            if (!authorMatch)
            {
                continue;
            }

            // Responsibles and labels can have several values per slide, and one match among them
            // is enough. No placeholder stands in for them, so the placeholder row matches only a
            // value equal to its text.
            if (!selectedResponsibilities.isEmpty())
            {
                boolean responsibleMatch = false;
                for (String responsible : issue.getCoordination().getResponsibilities())
                {
                    if (selectedResponsibilities.contains(responsible))
                    {
                        responsibleMatch = true;
                        break;
                    }
                }
                if (!responsibleMatch)
                {
                    continue;
                }
            }

            if (!selectedLabels.isEmpty())
            {
                boolean labelMatch = false;
                for (String label : issue.getCoordination().getLabels())
                {
                    if (selectedLabels.contains(label))
                    {
                        labelMatch = true;
                        break;
                    }
                }
                if (!labelMatch)
                {
                    continue;
                }
            }

            boolean commentMatch = false;
            // Every comment in every viewpoint is checked, and one comment by a selected author is
            // enough for the slide to pass.
            if (!selectedCommentAuthors.isEmpty())
            {
                for (IssueViewpoint view : issue.getIssueViewpoints())
                {
                    for (CommentImpl comment : view.getCommentSupport())
                    {
                        if (selectedCommentAuthors.contains(comment.getAuthor()))
                        {
                            commentMatch = true;
                            break;
                        }
                    }
                    if (commentMatch)
                    {
                        break;
                    }
                }
                if (!commentMatch)
                {
                    continue;
                }
            }

            // The status table is filled from getResolution, so resolution is the value compared
            // against the selected states.
            String state = issue.getCoordination().getResolution();
            if (StringUtils.isEmpty(state))
            {
                state = undefinedTypeLabel;
            }
            boolean stateMatch = selectedStates.isEmpty() || selectedStates.contains(state);
            if (!stateMatch)
            {
                continue;
            }

            String stage = issue.getCoordination().getStage();
            if (StringUtils.isEmpty(stage))
            {
                stage = undefinedTypeLabel;
            }
            boolean stageMatch = selectedStages.isEmpty() || selectedStages.contains(stage);
            if (!stageMatch)
            {
                continue;
            }

            String priority = issue.getCoordination().getPriority();
            if (StringUtils.isEmpty(priority))
            {
                priority = undefinedTypeLabel;
            }
            boolean priorityMatch = selectedPriorities.isEmpty() || selectedPriorities.contains(priority);
            if (!priorityMatch)
            {
                continue;
            }

            // This count includes the two limit boxes. With text entered, all six search-in boxes
            // cleared and a limit box ticked, anyIsVisible is true, yet every matches method
            // returns false, so the slide is not added.
            boolean anyIsVisible = topicIDCheckbox.isSelected() || trackingIDCheckbox.isSelected()
                || commentsCheckbox.isSelected() || locationCheckbox.isSelected()
                || titleCheckBox.isSelected() || descriptionCheckBox.isSelected()
                || limitToPeriodCheckBox.isSelected() || limitToDueDateSearchCheckBox.isSelected();

            IssueCoordination coordination = issue.getCoordination();

            if ("*".equals(wildcard) || !anyIsVisible)
            {
                // Empty search string or no search options selected: every remaining slide matches.
                foundSlides.add(slide);
            }
            else if (matchesTopicId(wildcard, slide)
                || matchesTrackingId(wildcard, slide) || matchesTitle(wildcard, coordination)
                || matchesDescription(wildcard, coordination)
                || matchesComments(wildcard, issue)
                || matchesLocation(wildcard, issue))
            {
                foundSlides.add(slide);
            }
        }
        return foundSlides;
    }

    /**
     * Each comment text is trimmed and its line feeds are removed before matching, so a pattern
     * can match across a line break. With the pattern *ab*, a comment holding a, a line feed and b
     * becomes ab and matches. The search stops at the first matching comment.
     */
    private boolean matchesComments(String wildcardString, ProblemStateInterface issue)
    {
        boolean containsComment = false;

        if (commentsCheckbox.isSelected())
        {
            for (IssueViewpoint viewpoint : issue.getIssueViewpoints())
            {
                for (CommentImpl comment : viewpoint.getCommentSupport())
                {
                    String commentText = comment.getText().trim().replaceAll("\\n", "");
                    containsComment |= Operators.MATCHES.accept(commentText, wildcardString);
                    if (containsComment)
                    {
                        break;
                    }
                }
                if (containsComment)
                {
                    break;
                }
            }
        }

        return containsComment;
    }

    private boolean matchesDescription(String wildcardString, IssueCoordination coordination)
    {
        // The description is read and trimmed before the box is checked, so getDescription is
        // called even when description search is off. Line feeds are removed as in comments.
        String description = coordination.getDescription().trim().replaceAll("\\n", "");
        boolean containsString = descriptionCheckBox.isSelected();
        return containsString && Operators.MATCHES.accept(description, wildcardString);
    }

    private boolean matchesTitle(String wildcardString, IssueCoordination coordination)
    {
        // The title is trimmed but its line feeds are not removed.
        String title = coordination.getTitle().trim();
        boolean containsString = titleCheckBox.isSelected();
        return containsString && Operators.MATCHES.accept(title, wildcardString);
    }

    private boolean matchesLocation(String wildcardString, ProblemStateInterface issue)
    {
        // Location text gets the same trimming and line feed removal as comments, and a lone "*"
        // pattern is not tested against it.
        if (locationCheckbox.isSelected() && !"*".equals(wildcardString))
        {
            String location = issue.getLocation().trim().replaceAll("\\n", "");
            return Operators.MATCHES.accept(location, wildcardString);
        }
        return false;
    }

    private boolean matchesTrackingId(String wildcardString, Slide slide)
    {
        // The text returned by getTrackingWithPrefix is matched as it is, without trimming.
        String trackingWithPrefix = slide.getTrackingWithPrefix();
        boolean containsString = trackingIDCheckbox.isSelected();
        return containsString && Operators.MATCHES.accept(trackingWithPrefix, wildcardString);
    }

    private boolean matchesTopicId(String wildcardString, Slide slide)
    {
        // The topic ID is matched in its toString form.
        String guid = slide.getGuid().toString();
        boolean containsString = topicIDCheckbox.isSelected();
        return containsString && Operators.MATCHES.accept(guid, wildcardString);
    }

    /** Event handler for key stroke listening in the combo box editor. */
    private final class SearchKeyListener extends KeyAdapter
    {
        /**
         * The button that Enter replays. It is Find Next after construction and the last pressed
         * search button afterwards.
         */
        private JButton defaultButton;

        private SearchKeyListener()
        {
            setDefaultButton(nextButton);
        }

        @Override
        public void keyPressed(KeyEvent ke)
        {
            int keyCode = ke.getKeyCode();

            // Enter reads the text directly from the editor rather than from the selected item.
            // Empty text does nothing. Otherwise the untrimmed text is promoted in the history,
            // and actionPerformed runs with the default button as source, just as if that button
            // were clicked.
            if (keyCode == KeyEvent.VK_ENTER)
            {
                Object value = searchTextComboBox.getEditor().getItem();

                if (value != null)
                {
                    String searchValue = value.toString();

                    if (!searchValue.isEmpty())
                    {
                        searchTextComboBox.removeItem("");
                        searchTextComboBox.removeItem(searchValue);
                        searchTextComboBox.insertItemAt(searchValue, 0);
                        searchTextComboBox.setSelectedItem(searchValue);

                        String wildcard = "*" + searchValue + "*";
                        actionPerformed(new ActionEvent(defaultButton, 0, ""));
                    }
                }
            }
            else if (keyCode == KeyEvent.VK_ESCAPE)
            {
                // Escape hides the dialog, the same as Close.
                setVisible(false);
            }
        }

        private void setDefaultButton(JButton button)
        {
            // Registers the button as default on the dialog's root pane through
            // Ui.setAsDefaultButton, and lets it paint its focus.
            defaultButton = button;
            defaultButton.setFocusPainted(true);
            Ui.setAsDefaultButton(rootPane, defaultButton);
        }
    }

    @Override
    protected JComponent getCustomComponent()
    {
        // Stacks five panels in one column: search text, search-in boxes, coordination tables, due
        // dates, then modification dates. The two middle rows have weighty 1.0 and share any extra
        // height; the first and last rows keep their preferred height. Every row after the first
        // has a 10-pixel top inset.
        final JPanel p = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        p.add(createSearchStringPanel(), gbc);
        gbc.gridy++;
        gbc.insets = new Insets(10, 0, 0, 0);
        p.add(createSearchInPanel(), gbc);
        gbc.gridy++;
        gbc.weighty = 1.0;
        p.add(createSlideModifierPanel(), gbc);
        gbc.gridy++;
        gbc.weighty = 1.0;
        p.add(createDueDatePanel(), gbc);
        gbc.gridy++;
        gbc.weighty = 0.0;
        p.add(createModificationDatesPanel(), gbc);

        return p;
    }

    @Override
    protected Vector<JButton> getButtons()
    {
        // The buttons in display order: previous, next, select, mark, close.
        Vector<JButton> buttons = new Vector<>();
        buttons.add(previousButton);
        buttons.add(nextButton);
        buttons.add(matchingButton);
        buttons.add(markMatchingButton);
        buttons.add(closeButton);
        return buttons;
    }

    private JPanel createSearchStringPanel()
    {
        // Built once: a label above the search combo, whose preferred width Ui.setPreferredWidth
        // sets to 300.
        if (searchStringPanel == null)
        {
            searchStringPanel = new JPanel(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0);
            searchStringPanel.add(new JLabel(plugin.getString("PresentationSearchDialog.Search.LABEL_TEXT")),
                gbc);
            gbc.gridy++;
            Ui.setPreferredWidth(searchTextComboBox, 300);
            searchStringPanel.add(searchTextComboBox, gbc);

            String str = plugin.getString("PresentationSearchDialog.Search");
            searchStringPanel.setBorder(BorderFactory.createTitledBorder(str));
        }
        return searchStringPanel;
    }

    private JPanel createSearchInPanel()
    {
        // The six search-in boxes sit in one row; only the last one gets a right inset.
        if (searchInPanel == null)
        {
            searchInPanel = new JPanel(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0);
            searchInPanel.add(topicIDCheckbox, gbc);
            gbc.gridx++;
            searchInPanel.add(trackingIDCheckbox, gbc);
            gbc.gridx++;
            searchInPanel.add(titleCheckBox, gbc);
            gbc.gridx++;
            searchInPanel.add(descriptionCheckBox, gbc);
            gbc.gridx++;
            searchInPanel.add(commentsCheckbox, gbc);
            gbc.gridx++;
            gbc.insets = new Insets(10, 10, 10, 10);
            searchInPanel.add(locationCheckbox, gbc);

            String str = plugin.getString("PresentationSearchDialog.SearchIn");
            searchInPanel.setBorder(BorderFactory.createTitledBorder(str));
        }
        return searchInPanel;
    }

    /**
     * Null and whitespace-only values are skipped, and the rest are trimmed, so " x " and "x"
     * become one entry. The TreeSet keeps the entries in natural string order.
     */
    private static void addIfNotBlank(TreeSet<String> set, String value)
    {
        if (value != null)
        {
            String trimmed = value.trim();
            if (!trimmed.isEmpty())
            {
                set.add(trimmed);
            }
        }
    }

    /**
     * The collectors read only the single current presentation. When there is none, they return an
     * empty set, which leaves just the placeholder row in the table.
     */
    private static Set<String> collectResponsibles()
    {
        TreeSet<String> responsibles = new TreeSet<>();
        Presentation presentation = PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
        if (presentation != null)
        {
            for (Slide slide : presentation.getCoreSlides())
            {
                for (String responsible : slide.getCoordination().getResponsibilities())
                {
                    addIfNotBlank(responsibles, responsible);
                }
            }
        }
        return responsibles;
    }

    private static Set<String> collectAuthors()
    {
        TreeSet<String> authors = new TreeSet<>();
        Presentation presentation = PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
        if (presentation != null)
        {
            for (Slide slide : presentation.getCoreSlides())
            {
                addIfNotBlank(authors, slide.getCoordination().getAuthor());
            }
        }
        return authors;
    }

    /**
     * Comment authors come from each slide's getIssueViewpoint, and slides without a viewpoint are
     * skipped.
     */
    private static Set<String> collectCommentAuthors()
    {
        TreeSet<String> commentedBy = new TreeSet<>();
        Presentation presentation = PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
        if (presentation != null)
        {
            for (Slide slide : presentation.getCoreSlides())
            {
                IssueViewpoint viewpoint = slide.getIssueViewpoint();
                if (viewpoint != null)
                {
                    for (CommentImpl comment : viewpoint.getCommentSupport())
                    {
                        addIfNotBlank(commentedBy, comment.getAuthor());
                    }
                }
            }
        }
        return commentedBy;
    }

    private static Set<String> collectResolutions()
    {
        TreeSet<String> statuses = new TreeSet<>();
        Presentation presentation = PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
        if (presentation != null)
        {
            for (Slide slide : presentation.getCoreSlides())
            {
                addIfNotBlank(statuses, slide.getCoordination().getResolution());
            }
        }
        return statuses;
    }

    private static Set<String> collectPriorities()
    {
        TreeSet<String> priorities = new TreeSet<>();
        Presentation presentation = PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
        if (presentation != null)
        {
            for (Slide slide : presentation.getCoreSlides())
            {
                addIfNotBlank(priorities, slide.getCoordination().getPriority());
            }
        }
        return priorities;
    }

    private JPanel createSlideModifierPanel()
    {
        if (slideModifierPanel == null)
        {
            // With a non-zero row count, GridLayout ignores the column argument and gives the
            // seven table panels one row of seven equal columns, with a 10-pixel gap between them.
            slideModifierPanel = new JPanel(new GridLayout(1, 4, 10, 0));

            JLabel commentedByLabel = createLabel("PresentationSearchDialog.Coordination.CommentedBy",
                "PresentationSearchDialog.Coordination.CommentedBy.SHORT_DESCRIPTION");
            JLabel authorsLabel = createLabel("PresentationSearchDialog.Coordination.Author",
                "PresentationSearchDialog.Coordination.Author.SHORT_DESCRIPTION");
            JLabel responsiblesLabel = createLabel("PresentationSearchDialog.Coordination.Responsibles",
                "PresentationSearchDialog.Coordination.Responsibles.SHORT_DESCRIPTION");
            JLabel statusLabel = createLabel("PresentationSearchDialog.Coordination.Status",
                "PresentationSearchDialog.Coordination.Status.SHORT_DESCRIPTION");
            JLabel stageLabel = createLabel("PresentationSearchDialog.Coordination.Stage",
                "PresentationSearchDialog.Coordination.Stage.SHORT_DESCRIPTION");
            JLabel priorityLabel = createLabel("PresentationSearchDialog.Coordination.Priority",
                "PresentationSearchDialog.Coordination.Priority.SHORT_DESCRIPTION");
            createLabel("PresentationSearchDialog.Coordination.Due_Date",
                "PresentationSearchDialog.Coordination.Due_Date.SHORT_DESCRIPTION");
            JLabel labelLabel = createLabel("PresentationSearchDialog.Coordination.Label",
                "PresentationSearchDialog.Coordination.Label.SHORT_DESCRIPTION");

            // Issue point modification details
            slideModifierPanel.add(createTablePanel(authorsLabel, authorsTable));
            slideModifierPanel.add(createTablePanel(commentedByLabel, commentedByTable));
            slideModifierPanel.add(createTablePanel(responsiblesLabel, responsibleTable));
            slideModifierPanel.add(createTablePanel(statusLabel, statusTable));
            slideModifierPanel.add(createTablePanel(stageLabel, stageTable));
            slideModifierPanel.add(createTablePanel(labelLabel, labelTable));
            slideModifierPanel.add(createTablePanel(priorityLabel, priorityTable));

            Border extBorder =
                BorderFactory.createTitledBorder(plugin.getString("PresentationSearchDialog.Coordination"));
            Border border = BorderFactory.createCompoundBorder(extBorder,
                BorderFactory.createEmptyBorder(10, 10, 10, 10));
            slideModifierPanel.setBorder(border);
        }
        return slideModifierPanel;
    }

    private JLabel createLabel(String msgKey, String shortDescriptionKey)
    {
        JLabel label = new JLabel(plugin.getString(msgKey));
        label.setToolTipText(plugin.getString(shortDescriptionKey));
        return label;
    }

    private JPanel createTablePanel(JLabel label, SafTable table)
    {
        // The label sits above the table, and the table is placed in the scroll pane from
        // Ui.createScrollPane.
        JPanel p = new JPanel(new BorderLayout(0, 10));
        p.add(label, BorderLayout.NORTH);
        p.add(Ui.createScrollPane(table, 5), BorderLayout.CENTER);
        return p;
    }

    private JPanel createModificationDatesPanel()
    {
        if (modificationDatesPanel == null)
        {
            // The check box is on the first row. The second row holds a label, the start picker,
            // the "and" label and the end picker, and the two pickers take weightx 1.0 to share
            // the extra width.
            modificationDatesPanel = new JPanel(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0);
            JLabel label1 = createLabel("PresentationSearchDialog.Slide_Modification_Date.Modified_Between",
                "PresentationSearchDialog.Slide_Modification_Date.SHORT_DESCRIPTION");
            JLabel label2 = createLabel("PresentationSearchDialog.Slide_Modification_Date.And",
                "PresentationSearchDialog.Slide_Modification_Date.SHORT_DESCRIPTION");

            modificationDatesPanel.add(limitToPeriodCheckBox, gbc);
            gbc.insets.bottom = 10;
            gbc.gridy++;
            modificationDatesPanel.add(label1, gbc);
            gbc.gridx++;
            gbc.weightx = 1.0;
            modificationDatesPanel.add(startModificationDate, gbc);
            gbc.gridx++;
            gbc.weightx = 0.0;
            modificationDatesPanel.add(label2, gbc);
            gbc.gridx++;
            gbc.weightx = 1.0;
            gbc.insets = new Insets(10, 10, 10, 10);
            modificationDatesPanel.add(endModificationDate, gbc);
            String str = plugin.getString("PresentationSearchDialog.Slide_Modification_Date");
            modificationDatesPanel.setBorder(BorderFactory.createTitledBorder(str));
        }
        return modificationDatesPanel;
    }

    private JPanel createDueDatePanel()
    {
        if (dueDateSearchPanel == null)
        {
            // Same layout as the modification dates panel, using the same between and and label
            // texts, with the due date pickers.
            dueDateSearchPanel = new JPanel(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0);
            JLabel label1 = new JLabel(
                plugin.getString("PresentationSearchDialog.Slide_Modification_Date.Modified_Between"));
            JLabel label2 =
                new JLabel(plugin.getString("PresentationSearchDialog.Slide_Modification_Date.And"));

            String str = plugin.getString("PresentationSearchDialog.DueDateSearchPanel.Title");
            dueDateSearchPanel.setBorder(BorderFactory.createTitledBorder(str));
            dueDateSearchPanel.setToolTipText(
                plugin.getString("PresentationSearchDialog.DueDateSearchPanel.SHORT_DESCRIPTION"));
            dueDateSearchPanel.add(limitToDueDateSearchCheckBox, gbc);
            gbc.insets.bottom = 10;
            gbc.gridy++;
            dueDateSearchPanel.add(label1, gbc);
            gbc.gridx++;
            gbc.weightx = 1.0;
            dueDateSearchPanel.add(initialDueDate, gbc);
            gbc.gridx++;
            gbc.weightx = 0.0;
            dueDateSearchPanel.add(label2, gbc);
            gbc.gridx++;
            gbc.weightx = 1.0;
            gbc.insets = new Insets(10, 10, 10, 10);
            dueDateSearchPanel.add(lastDueDate, gbc);
        }
        return dueDateSearchPanel;
    }

    private void refreshSearchValues()
    {
        // Collects the values first, then updates each table.
        Set<String> responsibles = collectResponsibles();
        Set<String> authors = collectAuthors();
        Set<String> commentedBy = collectCommentAuthors();
        Set<String> statuses = collectResolutions();
        Set<String> stages = collectStages();
        Set<String> priorities = collectPriorities();
        Set<String> labels = collectLabels();
        updateTableRows(authorsTable, authors);
        updateTableRows(commentedByTable, commentedBy);
        updateTableRows(responsibleTable, responsibles);
        updateTableRows(statusTable, statuses);
        updateTableRows(stageTable, stages);
        updateTableRows(priorityTable, priorities);
        updateTableRows(labelTable, labels);
    }

    private Set<String> collectLabels()
    {
        TreeSet<String> labels = new TreeSet<>();
        Presentation presentation = PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
        if (presentation != null)
        {
            for (Slide slide : presentation.getCoreSlides())
            {
                for (String l : slide.getCoordination().getLabels())
                {
                    addIfNotBlank(labels, l);
                }
            }
        }
        return labels;
    }

    private Set<String> collectStages()
    {
        // Stages are added as they are, without trimming, unlike the values passed through
        // addIfNotBlank.
        TreeSet<String> stages = new TreeSet<>();
        Presentation presentation = PresentationPlugin.getInstance().getPanel().getCurrentPresentation();
        if (presentation != null)
        {
            for (Slide slide : presentation.getCoreSlides())
            {
                String stage = slide.getCoordination().getStage();
                if (stage != null && !stage.isEmpty())
                {
                    stages.add(stage);
                }
            }
        }
        return stages;
    }

    private void updateTableRows(SafTable table, Set<?> uniqueValues)
    {
        // Row 0 always holds the placeholder, and rows 1 onward hold the values in the set's
        // iteration order, which is sorted for the TreeSet callers. The table is rebuilt when the
        // row count differs from size + 1 or when some row value is not in the set.
        DefaultTableModel model = (DefaultTableModel) table.getModel();

        // Optimization to avoid needless refreshing
        int sameValues = 0;
        int n = model.getRowCount();
        if (uniqueValues.size() + 1 == n)
        {
            for (int i = 0; i < n; i++)
            {
                if (uniqueValues.contains(table.getValueAt(i, 0)))
                {
                    sameValues++;
                }
            }
        }
        // If some values differ or not all of them could be found in uniqueValues.
        if (sameValues != n || uniqueValues.size() + 1 != n)
        {
            HashSet<String> selected = new HashSet<>();
            // The texts of the selected rows are saved before clearing. Afterwards, each value row
            // whose text was saved is selected again, counting from row 1.
            int[] selectedRows = table.getSelectedRows();

            // Store those rows that are selected. After refreshing we try to reselect them.
            for (int row : selectedRows)
            {
                selected.add((String) table.getValueAt(row, 0));
            }

            while (model.getRowCount() > 0)
            {
                // Removes rows one at a time from the top until the model is empty.
                model.removeRow(0);
            }

            model.addRow(new Object[] {undefinedTypeLabel});
            for (Object unique : uniqueValues)
            {
                model.addRow(new Object[] {unique});
            }

            // rowIndex starts at 1 because row 0 is the placeholder; it moves in step with the
            // set's iteration order used when the rows were added.
            int rowIndex = 1;
            for (Object value : uniqueValues)
            {
                if (selected.contains(value))
                {
                    table.getSelectionModel().addSelectionInterval(rowIndex, rowIndex);
                }
                rowIndex++;
            }
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (visible)
        {
            // Showing the dialog refills the tables from the presentation that is current at that
            // moment, and transferFocus moves focus from the search combo to the next component in
            // the focus cycle.
            refreshSearchValues();

            searchTextComboBox.transferFocus();
        }
    }
}
