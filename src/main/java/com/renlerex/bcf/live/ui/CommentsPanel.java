/*
 * Shows the comments of issues in a one-column table and lets the user add new ones through a text
 * field. Pressing Enter commits the trimmed text to every issue selected in IssuesTable at that
 * moment, while commitEditedComment commits to the issues recorded when the field last gained
 * focus. commitComment builds the Comment, adds it to the topic, forwards it to SMC as a NEW
 * CommentUtils diff, refreshes the issues table row and appends it to the table model. Each row is
 * drawn by the shared TextAreaRenderer, whose recorded viewpoint label lets a single click select
 * that viewpoint. A double click opens the edit action, and the popup menu's edit and remove
 * actions are enabled only for comments the current user may change.
 */
package com.renlerex.bcf.live.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.action.AddCommentAction;
import com.renlerex.bcf.live.action.EditCommentAction;
import com.renlerex.bcf.live.action.RemoveCommentAction;
import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.smc.api.SMC;
import com.renlerex.util.testing.CheckIsHeadless;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * Panel for showing and editing comments for the selected issue.
 * 
 * It takes currently selected issue from {@link IssuesTable}.
 */
@SuppressWarnings("serial")
public final class CommentsPanel
    extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * The form gets a 5-pixel gap below it, the text field 5 pixels of space to its left of the
     * user label, and the whole panel 5 pixels at the top, bottom and right.
     */
    private static final EmptyBorder formBorder = new EmptyBorder(0, 0, 5, 0);
    private static final Insets fieldInsets = new Insets(0, 5, 0, 0);
    private static final Border panelBorder = BorderFactory.createEmptyBorder(5, 0, 5, 5);

    /**
     * The singleton is created lazily by getInstance; the constructor is public, so other
     * instances can also be built and are independent of this one.
     */
    private static CommentsPanel instance = null;

    private final JTextField textField = new JTextField();
    private final CommentsTableModel commentsTableModel = new CommentsTableModel();
    private final JXTable commentsTable;
    private final AddCommentAction addCommentAction;
    private final EditCommentAction editCommentAction;
    private final RemoveCommentAction removeCommentAction;
    private final CommentsUserLabel commentsUserLabel = new CommentsUserLabel();

    /**
     * Replaced on each focus gain of the text field with the issues selected then, and read by
     * commitEditedComment; focus loss leaves it unchanged.
     */
    @SuppressFBWarnings(
        value = {"SE_BAD_FIELD", "WOC_WRITE_ONLY_COLLECTION_FIELD"},
        justification = "Used in comment editor key and focus listener")
    private Collection<Topic> issuesToAddComment = new ArrayList<>();

    public static synchronized CommentsPanel getInstance()
    {
        if (instance == null)
        {
            instance = new CommentsPanel();
        }
        return instance;
    }

    public CommentsPanel()
    {   
        // Reports this construction to CheckIsHeadless, with the current stack trace and class
        // name, before any component is built.
        CheckIsHeadless.addNonHeadlessInitialization(Arrays.asList(Thread.currentThread().getStackTrace()), this,
            getClass().toString());
    
        this.setLayout(new BorderLayout());
        this.setBorder(panelBorder);

        // The tooltip is computed per mouse position: the row under the pointer gives the Comment
        // at model column 0, and getCommentTooltip formats it; below the last row rowAtPoint is
        // -1, the tip stays null and no tooltip appears.
        commentsTable = new JXTable(commentsTableModel)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public String getToolTipText(MouseEvent e)
            {
                String tip = null;
                int row = commentsTable.rowAtPoint(e.getPoint());
                if (row >= 0)
                {
                    Comment comment =
                        (Comment)commentsTable.getModel().getValueAt(row, 0);
                    tip = getCommentTooltip(comment);
                }
                return tip;
            }
        };
        // Must run after commentsTable is assigned because it configures that field; the listener
        // it installs uses the three actions, which are assigned further down but only read when
        // mouse events arrive.
        configureTable();

        // The add action's accelerator is bound in the WHEN_IN_FOCUSED_WINDOW input map under the
        // action's NAME, so the shortcut fires anywhere in the window, not only when the table has
        // focus.
        addCommentAction = new AddCommentAction(this);
        String commentActionName = (String)addCommentAction.getValue(Action.NAME);
        KeyStroke addCommentShortcut =
            (KeyStroke)addCommentAction.getValue(Action.ACCELERATOR_KEY);
        commentsTable.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(addCommentShortcut, commentActionName);
        commentsTable.getActionMap().put(commentActionName, addCommentAction);

        // The edit action gets both the table and this panel, the remove action only the table;
        // their enabled state is set later by the popup code.
        editCommentAction = new EditCommentAction(commentsTable, this);
        removeCommentAction = new RemoveCommentAction(commentsTable);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // The table is shown through an AlternateRowViewPort installed as the scroll pane's
        // viewport, in place of the usual setViewportView.
        AlternateRowViewPort alternateRowViewPort = new AlternateRowViewPort(commentsTable);
        scrollPane.setViewport(alternateRowViewPort);
        scrollPane.setPreferredSize(Theme.TABLE_SCROLL_PANE_PREFERRED_SIZE);
        Utils.addConditionalMouseWheelForwarding(commentsTable);

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(formBorder);

        // Cell 0,0 with weightx 0 keeps the user label at its preferred width; moving to gridx 1
        // with weightx 1 makes the text field take all remaining width, set off by fieldInsets.
        GridBagConstraints c =
            new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.WEST, 
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        panel.add(commentsUserLabel, c);
        c.gridx++;
        c.weightx = 1;
        c.insets = fieldInsets;
        configureTextField();
        panel.add(textField, c);

        // The form sits on top and the comments table fills the rest of the panel.
        add(panel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }

    public CommentsUserLabel getCommentsUserLabel()
    {
        return commentsUserLabel;
    }

    @SuppressFBWarnings(value = "S508C_SET_COMP_COLOR")
    private void configureTable()
    {
        // The table has no header, allows a single selected row, uses the Theme row height and
        // hides horizontal lines and the column control.
        commentsTable.setOpaque(false);
        commentsTable.getTableHeader().setReorderingAllowed(false);
        commentsTable.setRowMargin(0);
        commentsTable.setTableHeader(null);
        commentsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        commentsTable.setRowHeight(Theme.TABLE_ROW_HEIGHT);
        commentsTable.setShowHorizontalLines(false);
        commentsTable.setBorder(null);
        commentsTable.setColumnControlVisible(false);

        commentsTable.addHighlighter(new AlternateColorHighlighter());

        // One renderer instance serves every cell; besides drawing, it records the viewpoint label
        // of the selected row, which selectViewpointForRow reads back.
        commentsTable.setDefaultRenderer(Object.class, new TextAreaRenderer());
        commentsTable.addMouseListener(new BLCTableMouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Clicks below the last row give -1 and are ignored. A double click also delivers
                // a first event with click count 1, so the viewpoint is selected before the editor
                // opens.
                int row = commentsTable.rowAtPoint(e.getPoint());
                if (row >= 0)
                {
                    if (SwingUtilities.isLeftMouseButton(e))
                    {
                        if (e.getClickCount() == 2)
                        {
                            Comment value =
                                (Comment)commentsTable.getModel().getValueAt(row, 0);
                            // The editable flag is set on the action before actionPerformed so it
                            // reflects the clicked comment and the current user.
                            boolean editable = isCommentEditable(value);
                            editCommentAction.setCommentEditable(editable);
                            editCommentAction.actionPerformed(null);
                        }
                        else if (e.getClickCount() == 1)
                        {
                            selectViewpointForRow(row);
                        }
                    }
                }
            }

            private void selectViewpointForRow(int row)
            {
                // The label is the viewpoint badge text of the selected row as last painted; it is
                // parsed as a number counted from 1, so "3" selects index 2, and a non-numeric
                // label throws NumberFormatException.
                TextAreaRenderer renderer = (TextAreaRenderer)commentsTable.getCellRenderer(row, 0);
                String label = renderer.getLabel();
                if (label != null && !label.isEmpty())
                {
                    ViewpointSelectionControlPanel vscp =
                        ViewpointSelectionControlPanel.getInstance();
                    vscp.setSelectedIndex(Integer.parseInt(label) - 1, true);
                }
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                // Force the JXTable to display its tooltip:
                commentsTable.setToolTipText(commentsTable.getToolTipText());
            }

            @Override
            public void showPopup(MouseEvent e)
            {
                showPopupMenu(e);
            }

            private void showPopupMenu(MouseEvent e)
            {
                // A new menu is built on each popup, but the actions are shared, so their enabled
                // state is refreshed just before showing it.
                JPopupMenu popupMenu = new JPopupMenu();
                popupMenu.setLightWeightPopupEnabled(true);
                popupMenu.add(addCommentAction);
                popupMenu.add(editCommentAction);
                popupMenu.add(removeCommentAction);

                updateActionStates();
                popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
            }

            private void updateActionStates()
            {
                // Edit and remove need exactly one selected row; with none selected both are
                // disabled. The add action's state is never changed here.
                if (commentsTable.getSelectedRows().length == 1)
                {
                    Comment value =
                        (Comment)commentsTable.getModel().getValueAt(commentsTable.getSelectedRow(), 0);
                    boolean editable = isCommentEditable(value);
                    removeCommentAction.setEnabled(editable);
                    editCommentAction.setCommentEditable(editable);
                    editCommentAction.setEnabled(editable);
                }
                else
                {
                    editCommentAction.setEnabled(false);
                    removeCommentAction.setEnabled(false);
                }
            }

            /**
             * Check if the current user is allowed to edit this comment?
             */
            private boolean isCommentEditable(Comment c)
            {
                // A comment is editable only if its own flag allows it and its author is null,
                // empty, or equal to the current user ignoring case; "Alice" and "alice" match,
                // "bob" and "alice" do not.
                if (!c.isEditable())
                {
                    return false;
                }
                String commentAuthor = c.getAuthor();
                String currentUser = SMC.getCurrentUser().getUsername();
                if (commentAuthor != null && !commentAuthor.isEmpty() && !currentUser.equalsIgnoreCase(commentAuthor))
                {
                    return false;
                }
                return true;
            }

            @Override
            public void performAction(MouseEvent e)
            {
            }
        });
        // Sizes the columns to their content once the renderer and other settings are in place.
        commentsTable.packAll();
    }

    private void configureTextField()
    {
        textField.setBorder(new LineBorder(Color.DARK_GRAY));
        textField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
                super.keyTyped(e);
                // Enter arrives in keyTyped as '\n'. The field is cleared even when the text is
                // empty, in which case commitComment adds nothing.
                if (e.getKeyChar() == '\n')
                {
                    String text = textField.getText().trim();
                    IssuesTable.getInstance().getSelectedIssues()
                        .forEach(i -> commitComment(text, i, true));
                    textField.setText("");
                }
            }
        });
        textField.addFocusListener(new FocusListener()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                // The issues collected on focus gain are kept
            }

            @Override
            public void focusGained(FocusEvent e)
            {
                // Records the selection at focus time so commitEditedComment still targets these
                // issues if the IssuesTable selection changes afterwards.
                issuesToAddComment = IssuesTable.getInstance().getSelectedIssues();
            }
        });
    }

    /**
     * Commits to the issues recorded at the last focus gain, not to the current selection; before
     * any focus gain the collection is empty and nothing is added.
     */
    public void commitEditedComment()
    {
        String text = textField.getText().trim();
        issuesToAddComment.forEach(i -> commitComment(text, i, true));
        textField.setText("");
    }

    public void commitComment(String text, Topic issue, boolean addSelectedViewpointGuid)
    {
        // Empty text adds nothing. The GUID is a random UUID string, the form CommentUtils needs
        // when it parses the ID to create the SMC comment.
        if (!text.isEmpty())
        {
            // Get data for the comment and use it for updating the given topic
            Comment c = new Comment();
    
            c.setAuthor(SMC.getCurrentUser().getUsername());
            c.setComment(text);
            c.setDate(new Date());
            c.setGuid(UUID.randomUUID().toString());
    
            IssuesTable table = IssuesTable.getInstance();
            c.setTopicGuid(issue.getGuid());
            // With no viewpoint GUID set, CommentUtils adds the comment to the slide itself
            // instead of to a viewpoint.
            setViewpointFromSelection(addSelectedViewpointGuid, c);
            
            // The topic gets the comment first; forwarding then mirrors it only into the SMC slide
            // whose GUID matches the topic, and nothing is forwarded if no such slide exists.
            issue.addComment(c);
    
            // Inject comments to Renlerex model
            CommentUtils.CommentDiff diff =
                new CommentUtils.CommentDiff(CommentUtils.CommentStatus.NEW, c);
            // A single NEW diff is passed, so no comparison of old and new topics takes place.
            CommentUtils.forwardChangesToRenlerex(issue, diff);
    
            // Update the table
            table.updateSelectedTableRow();
    
            // Update comments table
            commentsTableModel.addComment(c);
        }
    }

    /**
     * Sets viewpoint to the current comment from the selection.
     *
     * @param addSelectedViewpointGuid whether to set selected viewpoint
     * @param c current comment
     */
    private void setViewpointFromSelection(boolean addSelectedViewpointGuid, Comment c)
    {
        // The viewpoint GUID is set only when the caller asks for it and a viewpoint is currently
        // selected; otherwise it stays unset.
        if (addSelectedViewpointGuid)
        {
            Viewpoint vp = ViewpointSelectionControlPanel.getInstance().getSelectedViewpoint();
            if (vp != null)
            {
                c.setViewpointGuid(vp.getGuid());
            }
        }
    }

    /**
     * Yields "author, date" when both are present, only the author or only the formatted date when
     * one is missing, and an empty string when neither is set; the date uses the SMC unit
     * settings' date-time format.
     */
    public String getCommentTooltip(Comment comment)
    {
        StringBuilder sb = new StringBuilder();

        String author = comment.getAuthor();
        Date date = comment.getDate();

        if (author != null && !author.isEmpty())
        {
            sb.append(author);
            if (date != null)
            {
                sb.append(", ");
            }
        }

        if (date != null)
        {
            String dateString =
                SMC.getSettings().getUnitSettings().getDateTimeFormat().format(date);
            sb.append(dateString);
        }

        return sb.toString();
    }

    public JXTable getCommentsTable()
    {
        return commentsTable;
    }

    @VisibleForTesting
    public static class TextAreaRenderer
        implements TableCellRenderer
    {
        private static final Insets textInsets = new Insets(0, 5, 0, 0);
        private static final EmptyBorder cellBorder = new EmptyBorder(0, 0, 0, 2);
        
        /**
         * Looked up once, when the class loads, through Utils.getColor with these keys; later
         * changes to those values do not reach existing renderer colours.
         */
        private static final Color linkColor = Utils.getColor("Component.linkColor");
        private static final Color borderColor = Utils.getColor("Component.borderColor");
        private static final Color labelForeground = Utils.getColor("Label.foreground");
        private static final Color selectedForeground = Color.WHITE;
        private static final Color textColor = Color.WHITE;

        /**
         * Badge text of the selected row as last rendered; null until a selected row has been
         * painted, and kept until another selected row is painted.
         */
        private String label = null;

        @Override
        @SuppressFBWarnings(value = "S508C_SET_COMP_COLOR")
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Fresh components are built for every cell on each paint, so no state leaks between
            // rows except the label field.
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.setBorder(cellBorder);

            Comment comment = (Comment)value;

            JLabel abbreviationLabel = new JLabel();
            abbreviationLabel.setOpaque(true);
            abbreviationLabel.setVerticalAlignment(SwingConstants.TOP);

            // A null author leaves the badge empty with no colour set; otherwise it shows the
            // padded abbreviation on a colour derived from the author string by
            // Utils.getColorForString.
            String author = comment.getAuthor();
            if (author != null)
            {
                String abbreviation = Utils.createAbbreviation(author);
                abbreviationLabel.setText(" " + abbreviation + " ");
                Color backgroundColour = Utils.getColorForString(author);
                abbreviationLabel.setBackground(backgroundColour);
            }
            else
            {
                abbreviationLabel.setText("");
            }
            abbreviationLabel.setForeground(textColor);
            abbreviationLabel.setBorder(new EmptyBorder(4, 1, 1, 1));

            JTextArea text = new JTextArea(comment.getComment());

            text.setLineWrap(true);
            text.setWrapStyleWord(true);

            // A throwaway JLabel supplies the default label font so the comment text matches the
            // other labels.
            JLabel jlabel = new JLabel();
            text.setFont(jlabel.getFont());

            text.setMargin(textInsets);
            text.setOpaque(false);
            text.setMargin(new Insets(4, 5, 0, 0));

            // The text area is not opaque, so this background also shows behind the text.
            panel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());

            // Create viewpoint label
            int height = table.getRowHeight();
            // The badge is a square with the row height as its side and keeps that space even when
            // the comment has no viewpoint, in which case it stays blank and unbordered.
            JLabel viewpointLabel = new JLabel();
            viewpointLabel.setBackground(linkColor);
            viewpointLabel.setPreferredSize(new Dimension(height, height));

            String guid = comment.getViewpointGuid();
            if (guid != null)
            {
                viewpointLabel.setBorder(new LineBorder(borderColor));

                ViewpointSelectionControlPanel vscp =
                    ViewpointSelectionControlPanel.getInstance();
                // Without a selected viewpoint the badge is not highlighted, and without a
                // viewpoint label for that GUID the badge text stays empty.
                Viewpoint selectedViewpoint = vscp.getSelectedViewpoint();
                // Only the badge of the currently selected viewpoint gets an opaque link-coloured
                // background with white text; the others are transparent with the label colour.
                boolean isSelected2 =
                    selectedViewpoint != null && guid.equals(selectedViewpoint.getGuid());

                viewpointLabel.setForeground(isSelected2 ? selectedForeground : labelForeground);
                viewpointLabel.setOpaque(isSelected2);

                // The label is found by reverse lookup in the label-to-viewpoint map; the first
                // entry in map iteration order whose viewpoint GUID matches wins.
                Map<String, Viewpoint> tempMap = vscp.getLabelAndViewpoint();
                String viewpointText = tempMap.entrySet().stream().filter(
                    e -> guid.equals(e.getValue().getGuid())).map(Map.Entry::getKey).findFirst()
                    .orElse("");

                viewpointLabel.setText(viewpointText);
                viewpointLabel.setHorizontalAlignment(SwingConstants.CENTER);
            }

            panel.add(abbreviationLabel, BorderLayout.WEST);
            panel.add(text, BorderLayout.CENTER);
            panel.add(viewpointLabel, BorderLayout.EAST);

            // The label is taken from the selected row only; with single selection this is the row
            // that selectViewpointForRow handles.
            if (isSelected)
            {
                label = viewpointLabel.getText();
            }

            return panel;
        }

        public String getLabel()
        {
            return label;
        }
    }
}
