/*
 * Shows the comments of a problem's issue viewpoints as a one-column table under a quick-entry
 * row, and lets the session user add, edit and remove comments. setProblemStateInterface drives
 * the flow: it resolves the source problem, flushes any pending quick-entry text to the previous
 * problem, numbers the real viewpoints and loads every viewpoint's comments into the shared table
 * model. Adding, editing and removing write straight into the viewpoint comment lists, then mark
 * the problem modified, propagate it forward and notify SlideModifiedHandler. Only comments whose
 * author is null, empty or the session user can be edited or removed. A custom renderer draws each
 * row with the author's abbreviation, the wrapped text and, for comments of a real viewpoint, that
 * viewpoint's 1-based number.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.CommentSupport;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

@ExtensionInterface
public final class CommentSupportUI
{
    /**
     * Created lazily by getTable; the constructor calls getTable, so it is set once an instance
     * exists, which addFocusListenerToFields relies on.
     */
    private SafTable table = null;
    /**
     * Static, so every CommentSupportUI instance builds its table on this one model, and loading
     * comments in one instance changes what all of them show.
     */
    private static final CommentsTableModel commentsModel = new CommentsTableModel();

    private final RemoveCommentAction removeCommentAction = new RemoveCommentAction();
    private final AddCommentAction addCommentAction = new AddCommentAction();
    /**
     * These actions are used by the popup menu, the double-click handler and outside callers
     * through the getters; refreshActionStates keeps the enabled state of edit and remove in step
     * with the table selection.
     */
    private final EditCommentAction editCommentAction = new EditCommentAction();

    private final JPanel commentPanel = new JPanel(new BorderLayout());
    private IssueViewpoint issueViewpoint = null;
    private JPanel commentEditorPanel;
    private JLabel userLabel = new JLabel();
    /**
     * Package-visible quick-entry field; its text becomes a new comment on Enter, on focus loss
     * and before switching to another source problem.
     */
    final JTextField commentField = new JTextField();
    /**
     * Holds the result of Problem.getSourceProblem for the last problem passed to
     * setProblemStateInterface, or null before the first call.
     */
    private ProblemStateInterface problemState;

    /**
     * Position of the selected viewpoint among the real (non-dummy) viewpoints, counted from 0; -1
     * until a problem with a selected viewpoint is set. The renderer compares each comment's index
     * with it to highlight the matching number, and it keeps its old value when a new problem has
     * no selected viewpoint.
     */
    int selectedVpIndex = -1;

    public int getVpIndex()
    {
        return selectedVpIndex;
    }

    /**
     * Creates the comment panel with its comment editor and comment table.
     *
     * @param scrollPolicy the scroll policy of the comment table
     * @param editable if true the comment table is created in editable mode
     */
    public
    CommentSupportUI( int scrollPolicy, boolean editable )
    {
        // This is the first call of getTable, so the editable flag fixes the row height for the
        // whole lifetime of this instance.
        JScrollPane scrollPane = Ui.createScrollPane(
            getTable( editable ),
            scrollPolicy );
        scrollPane.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        // The editor row sits above the table (NORTH) and the table fills the remaining space
        // (CENTER).
        commentPanel.add( getCommentEditor(), BorderLayout.NORTH );
        commentPanel.add( scrollPane, BorderLayout.CENTER );
    }

    /**
     * With a viewpoint, the model is loaded with the comments of every viewpoint of problemState,
     * not only those of selectedVp; without one, it is emptied. Both branches pass vpIndex to the
     * model, and refreshActionStates then re-evaluates edit and remove against the current
     * selection.
     */
    void updateViewpoint( IssueViewpoint selectedVp, int vpIndex )
    {
        issueViewpoint = selectedVp;
        if ( selectedVp != null )
        {
            CommentSupport comments = buildCommentSupport( problemState );
            commentsModel.setComments( comments );
            commentsModel.setViewpointIndex( vpIndex );
        }
        else
        {
            commentsModel.setComments( new CommentSupport() );
            commentsModel.setViewpointIndex( vpIndex );
        }
        refreshActionStates();
    }

    /**
     * Gathers the comments of all viewpoints of psi into one list, tagging each comment object in
     * place with a viewpoint number and whether its viewpoint is real. The counter advances only
     * after a real viewpoint: for [real A, dummy D, real B], A's comments get 0, D's get 1 but are
     * marked unrelated, and B's get 1. Real viewpoints are numbered the same way as in
     * findViewpointIndex.
     */
    private CommentSupport buildCommentSupport( ProblemStateInterface psi )
    {
        int vpCounter = 0;
        CommentSupport comments = new CommentSupport();

        final List<IssueViewpoint> viewpoints = psi.getIssueViewpoints();
        for ( final IssueViewpoint vp : viewpoints )
        {
            boolean isRealVp = !vp.isDummy();
            for ( CommentImpl comment : vp.getCommentSupport() )
            {
                comment.setVpIndex( vpCounter );
                comment.setRelatedToViewpoint( isRealVp );
                comments.add( comment );
            }
            if ( isRealVp )
            {
                vpCounter++;
            }
        }

        // Sorted in CommentImpl's natural order, so table order need not follow viewpoint order.
        Collections.sort( comments );
        return comments;
    }

    /**
     * Returns whether the session user may change the comment; when giveMessage is true and the
     * answer is no, a warning naming the comment's author is shown over the comment panel first.
     * Callers pass false when only computing enabled states.
     */
    private boolean checkCanEdit( CommentImpl comment, boolean giveMessage )
    {
        boolean returnVal = isAuthoredBySession( comment );
        if ( !returnVal && giveMessage )
        {
            String commentAuthor = comment != null ? comment.getAuthor() : null;
            String message = PresentationPlugin.getInstance().getString(
                "CommentSupportUI.CannotEditComment",
                commentAuthor );
            NoOptionPane.showMessageDialog( getCommentPanel(), message, "", JOptionPane.WARNING_MESSAGE );
        }
        return returnVal;
    }

    /**
     * A null comment is treated like a comment without an author and therefore yields true.
     */
    static boolean isAuthoredBySession( Comment comment )
    {
        return isSessionAuthor( (comment != null) ? comment.getAuthor() : null );
    }

    /**
     * A null or empty author counts as the session user, so a comment without an author can be
     * changed by anyone; otherwise the name must equal Session.getUserName exactly, as
     * String.equals compares case-sensitively.
     */
    public static boolean isSessionAuthor( String authorName )
    {
        return (authorName == null) || authorName.isEmpty() || authorName.equals( Session.getUserName() );
    }

    /**
     * Replaces the text of the selected comment with the given string and refreshes its date and
     * author; if the session user did not write it, a warning is shown and nothing changes.
     */
    public void setCurrentComment( String columnName )
    {
        // Math.max turns the -1 reported for "no selection" into 0, so the first row is the target
        // then.
        int row = Math.max( getTable().getSelectedRow(), 0 );

        CommentImpl commentAt = row >= 0 ? (CommentImpl)commentsModel.getValueAt( row, 0 ) : null;
        if ( checkCanEdit( commentAt, true ) )
        {
            if ( row != -1 )
            {
                commentAt.setText( columnName );
                commentAt.updateDateAndAuthor();
                commentsModel.setValueAt( commentAt, row, 0 );
            }
            else
            {
                CommentImpl newComment = new CommentImpl( columnName, IssueCoordination.Resolution.OPEN.toString() );
                commentsModel.insertComment( -1, newComment );
            }
        }

        refreshActionStates();
    }

    /**
     * Tooltip text for a table row; null when there is no comment, which leaves the row without a
     * tooltip.
     */
    private static String getAuthorAndDateText( CommentImpl comment )
    {
        return (comment != null) ? comment.getAuthorAndDate( true, true ) : null;
    }

    public RemoveCommentAction getRemoveCommentAction()
    {
        return removeCommentAction;
    }

    public AddCommentAction getAddCommentAction()
    {
        return addCommentAction;
    }

    public EditCommentAction getEditCommentAction()
    {
        return editCommentAction;
    }

    /**
     * Edit and remove are enabled only when exactly one row is selected and its comment passes the
     * authorship check; any other selection count disables both. The add action is not changed
     * here, so it keeps the enabled state set in its constructor.
     */
    private void refreshActionStates()
    {
        if ( getTable().getSelectedRows().length == 1 )
        {
            CommentImpl selectedComment = (CommentImpl)commentsModel.getValueAt(
                getTable().getSelectedRow(),
                0 );
            removeCommentAction.setEnabled( checkCanEdit( selectedComment, false ) );
            editCommentAction.setEnabled( checkCanEdit( selectedComment, false ) );

        }
        else
        {
            editCommentAction.setEnabled( false );
            removeCommentAction.setEnabled( false );
        }
    }

    public JPanel getCommentPanel()
    {
        return commentPanel;
    }
    
    /**
     * Builds the quick-entry row on the first call and returns the same panel afterwards: the user
     * label on the left at its preferred width, and the comment field taking all extra width after
     * a 5-pixel gap.
     */
    public JPanel getCommentEditor()
    {
        if ( commentEditorPanel == null )
        {
            commentEditorPanel = new JPanel( new GridBagLayout() );
            commentEditorPanel.setBorder( new EmptyBorder( 0, 0, 5, 0 ) );

            // Column 0, row 0, no horizontal weight, full vertical weight, filling both ways; the
            // same object is then changed in place for the second cell.
            GridBagConstraints gbc = new GridBagConstraints(
                0,
                0,
                1,
                1,
                0,
                1,
                GridBagConstraints.WEST,
                GridBagConstraints.BOTH,
                new Insets( 0, 0, 0, 0 ),
                0,
                0 );

            // White text on an opaque label whose background is chosen per user in
            // updateUserLabel.
            userLabel.setOpaque( true );
            userLabel.setForeground( Color.WHITE );

            // Keep the user abbreviation label up to date
            userLabel.addHierarchyListener( new HierarchyListener()
            {
                @Override
                public void hierarchyChanged( HierarchyEvent e )
                {
                    // Update the label when its showing state changes.
                    if ( ( e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED ) != 0 )
                    {
                        updateUserLabel();
                    }
                }
            } );

            commentEditorPanel.add( userLabel, gbc );

            gbc.gridx++;
            gbc.weightx = 1;
            gbc.insets = new Insets( 0, 5, 0, 0 );
            commentEditorPanel.add( commentField, gbc );

            // keyTyped reports Enter as the '\n' character, so pressing Enter in the field submits
            // its text.
            commentField.addKeyListener( new KeyAdapter()
            {
                @Override
                public void keyTyped( KeyEvent e )
                {
                    super.keyTyped( e );

                    if ( e.getKeyChar() == '\n' )
                    {
                        submitCommentField();
                    }
                }
            } );

            // Listen to focus events in order to know when the text field loses focus
            commentField.addFocusListener( new FocusListener()
            {
                @Override
                public void focusLost( FocusEvent e )
                {
                    // Leaving the field also submits, so typed text is kept when the user clicks
                    // elsewhere.
                    submitCommentField();
                }

                @Override
                public void focusGained( FocusEvent e )
                {
                }
            } );
        }
        return commentEditorPanel;
    }

    /**
     * The field is cleared before the text is added, so when Enter is followed by focus loss, the
     * second call reads an empty string and addCommentText returns without adding a duplicate.
     */
    private void submitCommentField()
    {
        String commentText = commentField.getText();
        commentField.setText( "" );
        addCommentText( commentText );
    }

    @SuppressFBWarnings(
        value = "UPM_UNCALLED_PRIVATE_METHOD",
        justification = "SB says that this method is not called, even though it is" )
    private void addCommentText( String text )
    {
        // Null or empty text adds nothing; the text is not trimmed here, so whitespace-only input
        // counts as non-empty.
        if ( (text == null) || text.isEmpty() )
        {
            return;
        }

        // New comments are created with the OPEN resolution.
        CommentImpl comment = new CommentImpl( text, IssueCoordination.Resolution.OPEN.toString() );
        // When problemState is a Slide that has a source problem, the comment goes to that source
        // problem; otherwise it goes to problemState itself.
        ProblemStateInterface psi = problemState;
        if ( problemState instanceof Slide )
        {
            ProblemStateInterface sourceProblem = Problem.getSourceProblem( problemState );
            if ( sourceProblem != null )
            {
                psi = sourceProblem;
            }
        }

        // Without a problem or a selected issue viewpoint the text is dropped, and the quick-entry
        // field has already been cleared by then.
        if ( psi == null )
        {
            return;
        }
        IssueViewpoint issueViewpoint = psi.getIssueViewpoint();
        if ( issueViewpoint == null )
        {
            return;
        }
        // The comment is appended to the viewpoint's own list; the table model is not changed by
        // this method.
        List<CommentImpl> commentSupport = issueViewpoint.getCommentSupport();
        commentSupport.add( comment );

        Problem.markProblemModified( psi );
        Problem.propagateForward( psi );

        PresentationUtils.fireCommentAdded( this );

        // A dummy viewpoint is reported with a null id. The handler receives problemState, not the
        // possibly different psi the comment was stored in.
        String viewpointId = DummyViewpoint.isDummy( issueViewpoint ) ? null : issueViewpoint.getUniqueId();
        SlideModifiedHandler.notifyCommentAdded( problemState, comment.getUniqueId(), viewpointId );
    }

    /**
     * Switching to a different source problem first submits the quick-entry text, which still goes
     * to the old problemState because the field is reassigned only afterwards; passing the same
     * source problem again leaves the field's text alone. The selected viewpoint index is then
     * recomputed and the model reloaded.
     */
    public void setProblemStateInterface( ProblemStateInterface psi )
    {
        ProblemStateInterface sourceProblem = Problem.getSourceProblem( psi );
        // Submit the comment in the text field if we're changing the source problem
        if ( problemState != sourceProblem )
        {
            submitCommentField();
        }
        problemState = sourceProblem;

        if ( problemState != null )
        {
            IssueViewpoint selectedVp = problemState.getIssueViewpoint();
            if ( selectedVp != null )
            {
                selectedVpIndex = findViewpointIndex( problemState, selectedVp );
                updateViewpoint( selectedVp, selectedVpIndex );
            }
            else
            {
                // No selected viewpoint: the table is emptied but selectedVpIndex keeps its
                // previous value.
                updateViewpoint( null, selectedVpIndex );
            }
        }
        else
        {
            updateViewpoint( null, selectedVpIndex );
        }
    }

    /**
     * Returns the 0-based position of vp among the real viewpoints of psi, matching by identity.
     * The counter starts at -1 and rises on each real viewpoint before the comparison: for [dummy,
     * real A, real B], A gives 0 and B gives 1, while the leading dummy gives -1. If vp is not in
     * the list, the result is the number of real viewpoints minus one.
     */
    private int findViewpointIndex( ProblemStateInterface psi, Viewpoint vp )
    {
        final List<IssueViewpoint> viewpoints = psi.getIssueViewpoints();
        int vpCounter = -1;
        for ( final IssueViewpoint panelVp : viewpoints )
        {
            if ( !panelVp.isDummy() )
            {
                vpCounter++;
            }
            if ( panelVp == vp )
            {
                return vpCounter;
            }
        }
        return vpCounter;
    }

    /**
     * Finds, by identity, the viewpoint of problemState whose comment list holds the given object,
     * or null if none does; problemState must be non-null here.
     */
    private IssueViewpoint findCommentViewpoint( CommentImpl comment )
    {
        for ( IssueViewpoint vp : problemState.getIssueViewpoints() )
        {
            for ( CommentImpl c : vp.getCommentSupport() )
            {
                if ( c == comment )
                {
                    return vp;
                }
            }
        }
        return null;
    }

    /**
     * Returns the table, creating it in non-editable mode only if it does not exist yet.
     */
    public SafTable getTable()
    {
        return getTable( false );
    }

    /**
     *
     * @param editable if true returns comment table in editable mode
     * @return comment table
     */
    public SafTable getTable( boolean editable )
    {
        // The table is created on the first call only; editable then sets the row height to 27
        // instead of 22, which the renderer also uses to switch to 18-point fonts. Later calls
        // ignore the parameter.
        if ( table == null )
        {
            table = new SafTable( commentsModel )
            {
                private static final long serialVersionUID = 1L;
                @Override
                public String getToolTipText( MouseEvent e )
                {
                    // The tooltip is computed from the row under the pointer; the model's column 0
                    // holds the CommentImpl itself.
                    final Point p = e.getPoint();
                    final int row = table.rowAtPoint( p );
                    String tip = null;
                    if ( row >= 0 )
                    {
                        final Object value = table.getModel().getValueAt( row, 0 );
                        tip = getAuthorAndDateText( (CommentImpl)value );
                    }
                    return tip;
                }
            };

            // No header and single selection, so getSelectedRows returns at most one index.
            table.setTableHeader( null );
            table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
            table.setDefaultRenderer( Object.class, new CommentRenderer() );
            int rowHeight = editable ? 27 : 22;
            table.setRowHeight( rowHeight );
            table.addMouseListener( new PopupMenuListener()
            {
                private SafPopupMenu popupMenu;

                @Override
                public void mouseEntered( MouseEvent e )
                {
                    // Setting a non-null tooltip on entry registers the table with Swing's tooltip
                    // manager, which then asks the overridden getToolTipText for each pointer
                    // position.
                    table.setToolTipText( table.getToolTipText( e ) );
                }

                @Override
                public void mouseClicked( MouseEvent e )
                {
                    // A double-click runs the edit action with a null event, but only when the
                    // license permits editing.
                    if ( SwingUtilities.isLeftMouseButton( e ) && (e.getClickCount() == 2) )
                    {
                        // double-click
                        if ( editCommentAction.isEnabledByLicense() )
                        {
                            editCommentAction.actionPerformed( null );
                        }
                    }
                    else if ( SwingUtilities.isLeftMouseButton( e ) && (e.getClickCount() == 1) )
                    {
                        // single click
                        int row = table.getSelectedRow();
                        // getSelectedRow is -1 when the click left nothing selected, and then
                        // nothing happens.
                        if ( row > -1 )
                        {
                            CommentImpl comment = (CommentImpl)commentsModel.getValueAt( row, 0 );
                            // A click on a comment tied to a real viewpoint selects the slide for
                            // that viewpoint. If no viewpoint of problemState holds the comment,
                            // nothing is selected.
                            if ( comment.isRelatedToViewpoint() )
                            {
                                Optional.ofNullable( findCommentViewpoint( comment ) ).ifPresent( vp -> PresentationPlugin.getInstance().getPanel().getSlideShowControls()
                                    .getSelectionControlPanel().selectSlide( vp ) );
                            }

                            // Select the row in the table
                            table.getSelectionModel().setSelectionInterval( row, row );
                        }
                    }
                }

                @Override
                public void showPopup( MouseEvent e )
                {
                    // Action states are refreshed before the menu opens so its items match the
                    // current selection.
                    refreshActionStates();
                    getPopupMenu().show( (Component)e.getSource(), e.getX(), e.getY() );
                }

                private SafPopupMenu getPopupMenu()
                {
                    // The menu is built once per table and reused on every later popup.
                    if ( popupMenu == null )
                    {
                        popupMenu = new SafPopupMenu();
                        popupMenu.add( addCommentAction );
                        popupMenu.add( editCommentAction );
                        popupMenu.add( removeCommentAction );
                    }
                    return popupMenu;
                }
            } );

            // Every selection change re-evaluates which actions are enabled.
            table.getSelectionModel().addListSelectionListener( new ListSelectionListener()
            {
                @Override
                public void valueChanged( ListSelectionEvent e )
                {
                    refreshActionStates();
                }
            } );
        }
        return table;
    }

    /**
     * Opens the add-comment dialog by calling performAction directly with no event.
     */
    public void addComment()
    {
        addCommentAction.performAction( null );
    }

    /**
     * Reloads the comment table from the issue viewpoint of the current source problem.
     */
    public void update()
    {
        // Unlike updateViewpoint, this loads only the comments of the current issue viewpoint and
        // neither renumbers them nor sets their viewpoint flags. If that viewpoint is null, the
        // model keeps its old contents, and the table is told its data changed in every case.
        if ( problemState != null )
        {
            IssueViewpoint issueVp = Problem.getSourceProblem( problemState ).getIssueViewpoint();
            if ( issueVp != null )
            {
                commentsModel.setComments( issueVp.getCommentSupport() );
            }
        }
        else
        {
            commentsModel.setComments( new CommentSupport() );
        }

        commentsModel.fireTableDataChanged();
    }

    // Create an abbreviation for the current user
    private void updateUserLabel()
    {
        // The label shows the abbreviation with a space on each side and the full name as tooltip,
        // and its background comes from ResponsibilitiesAndLabelsPanel.labelColor, which the
        // renderer also uses for that author's rows.
        String user = Utils.getCurrentUser();
        userLabel.setText( " " + Utils.createAbbreviation( user ) + " " );
        userLabel.setToolTipText( user );
        userLabel.setBackground( ResponsibilitiesAndLabelsPanel.labelColor( user ) );
    }

    /**
     * Adds a comment through a dialog; it gets the ADD_COMMENT keyboard shortcut and starts
     * enabled.
     */
    final class AddCommentAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private AddCommentAction()
        {
            super(
                "CommentSupportUI.AddCommentAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT );
            ShortcutsManager.getInstance().setupKeyStroke( this, UIAction.ADD_COMMENT );
            setEnabled( true );
        }

        @Override
        public void performAction( ActionEvent e )
        {
            // The dialog title is the action's short description; the empty CommentImpl makes the
            // dialog use a single-line field where Enter confirms.
            final String title = (String)getValue( Action.SHORT_DESCRIPTION );
            final CommentEditorDialog dlg = new CommentEditorDialog( title, new CommentImpl( "" ) );
            // Centred on the main application frame, while the edit dialog is centred on the
            // comment panel.
            Ui.centerInContainer( dlg, Application.getApplication().getFrame() );
            dlg.setVisible( true );
            // OK pressed
            if ( dlg.getButton() == CommentEditorDialog.OK_BUTTON )
            {
                // The entered text is already trimmed, and addCommentText ignores an empty string.
                addCommentText( dlg.getEnteredText() );
            }

            refreshActionStates();
        }
    }

    /**
     * Opens the selected comment in a dialog; for a comment of another author the dialog is
     * read-only with the OK button hidden, so it can only be cancelled.
     */
    private final class EditCommentAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        private EditCommentAction()
        {
            super(
                "CommentSupportUI.EditCommentAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT );
            setEnabled( true );
        }

        @Override
        public void performAction( ActionEvent e )
        {
            // A value of -1 means no selection; then only the action states are refreshed.
            int currentRow = getTable().getSelectedRow();
            if ( currentRow != -1 )
            {
                CommentImpl currentComment = (CommentImpl)commentsModel.getValueAt( currentRow, 0 );

                if ( currentComment != null )
                {
                    String actionTitle = (String)getValue( Action.SHORT_DESCRIPTION );
                    final CommentEditorDialog dlg = new CommentEditorDialog(
                        actionTitle,
                        currentComment );
                    Ui.centerInContainer( dlg, getCommentPanel() );
                    dlg.setVisible( true );
                    // OK pressed
                    if ( dlg.getButton() == CommentEditorDialog.OK_BUTTON )
                    {
                        updateComment( currentComment, dlg.getEnteredText() );
                    }
                }
            }

            refreshActionStates();
        }

        /* Update the given comment and all related data
         */
        private void updateComment( CommentImpl comment, String newText )
        {
            // Nothing happens when the new text is empty or StringUtils.equalsWithTrim finds it
            // equal to the old text; no modification is recorded and no event is sent then.
            String oldText = comment.getText();
            if ( !newText.isEmpty() && !StringUtils.equalsWithTrim( oldText, newText ) )
            {
                comment.setText( newText );
                // Only the modify date is updated, not the author
                comment.setModifiedDate( new Date() );

                Problem.markProblemModified( problemState );
                Problem.propagateForward( problemState );
                PresentationUtils.fireSlideDataChanged( this );

                // The handler is told the viewpoint that holds the comment; if no viewpoint of
                // problemState holds it, the currently selected viewpoint is used instead, and a
                // dummy viewpoint gives a null id.
                IssueViewpoint issueViewpoint = findCommentViewpoint( comment );
                if ( issueViewpoint == null )
                {
                    issueViewpoint = problemState.getIssueViewpoint();
                }
                String viewpointId = DummyViewpoint.isDummy( issueViewpoint ) ? null
                    : issueViewpoint.getUniqueId();
                SlideModifiedHandler.notifyCommentModified(
                    problemState,
                    comment.getUniqueId(),
                    viewpointId );
            }
        }
    }

    /**
     * Public and reachable through getRemoveCommentAction; it starts disabled until the user's own
     * comment is selected.
     */
    public final class RemoveCommentAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        public RemoveCommentAction()
        {
            super(
                "CommentSupportUI.RemoveCommentAction",
                PresentationPlugin.getInstance().getResources(),
                LicenseRequirement.PRESENTATION_EDIT );
            setEnabled( false );
        }

        @Override
        public void performAction( ActionEvent e )
        {
            // Every selected comment is checked first, and a warning is shown for the first one
            // the user may not change; one failure cancels the whole removal and skips the state
            // refresh.
            boolean canEdit = true;
            for ( int i : getTable().getSelectedRows() )
            {
                CommentImpl commentAt = (CommentImpl)commentsModel.getValueAt( i, 0 );
                if ( !checkCanEdit( commentAt, true ) )
                {
                    canEdit = false;
                    break;
                }
            }
            if ( canEdit )
            {
                if ( commentsModel.getRowCount() > 0 )
                {
                    List<String> dummyVPComments = new ArrayList<>();
                    Map<IssueViewpoint, String> vpComments = new HashMap<>();
                    int[] rows = getTable().getSelectedRows();

                    // With no selection, the last table row is removed from the model only: its
                    // viewpoint list is not changed and no removal notice is sent, though the
                    // problem is still marked modified.
                    if ( rows.length == 0 )
                    {
                        int lastRow = commentsModel.getRowCount();
                        commentsModel.removeComment( lastRow - 1 );
                    }
                    else
                    {
                        // Backwards iteration to ensure that the correct comment gets removed
                        for ( int i = rows.length - 1; i >= 0; --i )
                        {
                            // The comment and its viewpoint are looked up before the row is
                            // removed, since that index refers to another comment or none
                            // afterwards.
                            CommentImpl currentComment = (CommentImpl)commentsModel.getValueAt( rows[i], 0 );
                            IssueViewpoint vp = findCommentViewpoint( currentComment );
                            commentsModel.removeComment( rows[i] );
                            // A comment held by no viewpoint of problemState leaves the table only
                            // and produces no notice.
                            if ( vp != null )
                            {
                                List<CommentImpl> vpComment = vp.getCommentSupport();
                                vpComment.remove( currentComment );
                                // Ids from dummy viewpoints are reported without a viewpoint; ids
                                // from real viewpoints are kept with their viewpoint as map key,
                                // one id per viewpoint.
                                if ( vp.isDummy() )
                                {
                                    dummyVPComments.add( currentComment.getUniqueId() );
                                }
                                else
                                {
                                    vpComments.put( vp, currentComment.getUniqueId() );
                                }
                            }
                        }
                    }
                    // Runs whenever the model had rows, and always before the removal notices are
                    // sent.
                    Problem.markProblemModified( problemState );
                    Problem.propagateForward( problemState );
                    PresentationUtils.fireSlideDataChanged( this );

                    dummyVPComments.forEach( vpCommentId -> SlideModifiedHandler.notifyCommentRemoved(
                        problemState,
                        vpCommentId ) );
                    for ( Map.Entry<IssueViewpoint, String> entry : vpComments.entrySet() )
                    {
                        SlideModifiedHandler.notifyCommentRemoved( problemState, entry.getKey(), entry.getValue() );
                    }

                }

                refreshActionStates();
            }
        }
    }

    /**
     * Builds a fresh panel for every cell rather than reusing one component.
     */
    private class CommentRenderer implements TableCellRenderer
    {
        /**
         * Read from the Colors keys once, when the class is initialised.
         */
        private final static Color linkColor = Colors.getColor( "Component.linkColor" );
        private final static Color borderColor = Colors.getColor( "Component.borderColor" );
        private final static Color labelForeground = Colors.getColor( "Label.foreground" );
        private static final Color selectedVpTextColor = Color.WHITE;
        private static final Color authorTextColor = Color.WHITE;

        @Override
        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column )
        {
            JPanel renderer = new JPanel();
            renderer.setLayout( new BorderLayout() );
            renderer.setBorder( new EmptyBorder( 0, 0, 0, 2 ) );

            CommentImpl comment = (CommentImpl)value;

            JLabel authorLabel = new JLabel();
            authorLabel.setOpaque( true );
            authorLabel.setVerticalAlignment( SwingConstants.TOP );
            // The author's abbreviation is padded with a space on each side and coloured per
            // author, like the quick-entry user label.
            authorLabel.setText( " " + Utils.createAbbreviation( comment.getAuthor() ) + " " );
            authorLabel.setBackground( ResponsibilitiesAndLabelsPanel.labelColor( comment.getAuthor() ) );
            authorLabel.setForeground( authorTextColor );
            authorLabel.setBorder( new EmptyBorder( 4, 1, 1, 1 ) );

            // A word-wrapping text area in the default label font with a transparent background,
            // so the row's background shows through.
            JTextArea commentTextArea = new JTextArea( comment.getText() );
            commentTextArea.setLineWrap( true );
            commentTextArea.setWrapStyleWord( true );
            commentTextArea.setFont( new JLabel().getFont() );
            commentTextArea.setMargin( new Insets( 4, 5, 0, 0 ) );
            commentTextArea.setOpaque( false );

            int rowHeight = table.getRowHeight();
            JLabel vpLabel = createVpLabel( comment );
            // The viewpoint number cell is a square whose side equals the row height, for example
            // 22 by 22 in a non-editable table.
            vpLabel.setPreferredSize( new Dimension( rowHeight, rowHeight ) );

            // 27 is the editable row height chosen in getTable, so editable tables render with
            // 18-point fonts.
            if ( rowHeight == 27 )
            {
                final float fontSize = 18;
                authorLabel.setFont( authorLabel.getFont().deriveFont( fontSize ) );
                commentTextArea.setFont( commentTextArea.getFont().deriveFont( fontSize ) );
                vpLabel.setFont( commentTextArea.getFont().deriveFont( fontSize ) );
            }

            renderer.add( authorLabel, BorderLayout.WEST );
            renderer.add( commentTextArea, BorderLayout.CENTER );
            // The number is shown only for comments of real viewpoints; comments of dummy
            // viewpoints get no right-hand cell.
            if ( comment.isRelatedToViewpoint() )
            {
                renderer.add( vpLabel, BorderLayout.EAST );
            }
            // The panel carries the selection colour, since the text area is transparent and only
            // the author label paints its own background.
            renderer.setBackground( isSelected ? table.getSelectionBackground() : table.getBackground() );
            return renderer;
        }

        /**
         * For vpIndex 0 the label reads "1". When the comment's index equals selectedVpIndex, the
         * label is opaque with white text on the link colour; otherwise it is transparent with the
         * normal label colour. A negative index leaves the label blank and without a border.
         */
        private JLabel createVpLabel( CommentImpl comment )
        {
            JLabel vpLabel = new JLabel();
            vpLabel.setBackground( linkColor );
            final int vpIndex = comment.getVpIndex();
            if ( vpIndex >= 0 )
            {
                vpLabel.setBorder( new LineBorder( borderColor ) );
                vpLabel.setForeground( selectedVpIndex == vpIndex ? selectedVpTextColor : labelForeground );
                vpLabel.setOpaque( selectedVpIndex == vpIndex );
                vpLabel.setText( Integer.toString( vpIndex + 1 ) );
                vpLabel.setHorizontalAlignment( SwingConstants.CENTER );
            }
            return vpLabel;
        }
    }

    @SuppressFBWarnings(value = { "SE_BAD_FIELD_INNER_CLASS", "NFF_NON_FUNCTIONAL_FIELD" })
    final class CommentEditorDialog extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;
        // A single-line JTextField for a new, empty comment, or a JTextPane for existing text; set
        // once in the constructor.
        private final JTextComponent textComponent;
        @SuppressFBWarnings(
            value = "SE_TRANSIENT_FIELD_NOT_RESTORED",
            justification = "Serialization is not used" )
        private final transient DocumentListener documentListener = new DocumentListener()
        {
            // OK is enabled only while the trimmed text is non-empty; the listener exists from the
            // field initializer, before the constructor body attaches it.
            private void updateOkButton()
            {
                getOkButton().setEnabled( getEnteredText().length() > 0 );
            }

            @Override
            public void removeUpdate( DocumentEvent e )
            {
                updateOkButton();
            }

            @Override
            public void insertUpdate( DocumentEvent e )
            {
                updateOkButton();
            }

            @Override
            public void changedUpdate( DocumentEvent e )
            {
                updateOkButton();
            }
        };

        // The editor depends on whether the comment has text: empty text gives a non-resizable
        // dialog with a 15-column field where Enter confirms and Escape cancels; otherwise a 450
        // by 200 text pane with maximumHeight 600, where Enter inserts a line break and only
        // Escape is handled.
        CommentEditorDialog( String title, CommentImpl comment )
        {
            super( title );
            if ( comment.getText().isEmpty() )
            {
                textComponent = new JTextField( 15 );
                setResizable( false );

                textComponent.addKeyListener( new KeyAdapter()
                {
                    @Override
                    public void keyPressed( KeyEvent e )
                    {
                        super.keyPressed( e );
                        switch ( e.getKeyCode() )
                        {
                            case KeyEvent.VK_ENTER:
                                okPressed();
                                break;
                            case KeyEvent.VK_ESCAPE:
                                cancelPressed();
                                break;
                        }
                    }
                } );
            }
            else
            {
                textComponent = new JTextPane();
                Dimension size = new Dimension( 450, 200 );
                setMinimumSize( size );
                setPreferredSize( size );
                maximumHeight = 600;

                textComponent.addKeyListener( new KeyAdapter()
                {
                    @Override
                    public void keyPressed( KeyEvent e )
                    {
                        super.keyPressed( e );
                        switch ( e.getKeyCode() )
                        {
                            case KeyEvent.VK_ESCAPE:
                                cancelPressed();
                                break;
                        }
                    }
                } );
            }

            // A comment of another author is shown read-only with OK hidden and without the
            // document listener, so OK never becomes enabled.
            if ( !checkCanEdit( comment, false ) )
            {
                textComponent.setEditable( false );
                getOkButton().setVisible( false );
            }
            else
            {
                textComponent.getDocument().addDocumentListener( documentListener );
            }

            // setText can enable OK through the listener, so OK is disabled again right after and
            // turns on only once the user edits; caret position 0 shows the start of long text.
            textComponent.setText( comment.getText() );
            getOkButton().setEnabled( false );
            textComponent.setCaretPosition( 0 );
            // initialize runs last, after textComponent and its listeners are in place.
            initialize();
        }

        @Override
        public void setVisible( boolean visible )
        {
            // Focus is requested before the dialog is shown so the text component receives it when
            // the window opens.
            if ( visible )
            {
                textComponent.requestFocusInWindow();
            }
            super.setVisible( visible );
        }

        // Trimmed, so leading and trailing whitespace from the dialog is dropped before the text
        // is stored by either action.
        String getEnteredText()
        {
            return textComponent.getText().trim();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            // The field is placed NORTH in a border-layout panel so it keeps its preferred height,
            // while the text pane is wrapped in a scroll pane.
            if ( textComponent instanceof JTextField )
            {
                JPanel panel = new JPanel( new BorderLayout() );
                panel.add( textComponent, BorderLayout.NORTH );
                return panel;
            }
            else
            {
                return new JScrollPane( textComponent );
            }
        }
    }

    /**
     * Adds the listener to both the quick-entry field and the table; the table is non-null because
     * the constructor has already created it.
     */
    void addFocusListenerToFields( FocusListener focusListener )
    {
        commentField.addFocusListener( focusListener );
        table.addFocusListener( focusListener );
    }
}
