/*
 * Shows and edits the coordination data of the issues selected in the issues table: title,
 * description, due date, status, type, stage, priority, assignee, labels, viewpoints, comments and
 * sync failures. initializePanel builds the component tree once, and showIssues then picks one of
 * three states by selection size: an empty card, a single-issue layout, or a merged multi-issue
 * layout in which differing values show a multiple-values marker. Edits travel from document,
 * action and item listeners straight into the selected Topic objects and are forwarded through
 * TopicUtils; showSingleIssue detaches its listeners while it fills the fields, so filling does
 * not write back. updatePanel installs the project extensions, which getOptionsFor turns into
 * option buttons and which are also handed to SMC as coordination values. The constructor stores
 * the instance for getInstance, and syncExceptions is shared between the show methods and the
 * notification's details dialog.
 */
package com.renlerex.bcf.live.view;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.BLCUtils;
import com.renlerex.bcf.live.action.SyncAction;
import com.renlerex.bcf.live.connection.BCFAPIConnector;
import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.mapper.BitmapMapper;
import com.renlerex.bcf.live.datasync.LiveSyncExecutor;
import com.renlerex.bcf.live.datasync.ProjectExtensions;
import com.renlerex.bcf.live.settings.AutomaticSynchronization;
import com.renlerex.bcf.live.ui.AbstractOKCancelDialog;
import com.renlerex.bcf.live.ui.CommentsPanel;
import com.renlerex.bcf.live.ui.CommentsTableModel;
import com.renlerex.bcf.live.ui.CommentsUserLabel;
import com.renlerex.bcf.live.ui.ComponentsPanel;
import com.renlerex.bcf.live.ui.ExtensionsConversionDialog;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.LabeledPanel;
import com.renlerex.bcf.live.ui.MarkAsReadyButton;
import com.renlerex.bcf.live.ui.SyncFailedDetailsDialog;
import com.renlerex.bcf.live.ui.TextToggleButton;
import com.renlerex.bcf.live.ui.Theme;
import com.renlerex.bcf.live.ui.ToggleButtonPanel;
import com.renlerex.bcf.live.ui.ToggleSwitchButton;
import com.renlerex.bcf.live.ui.TopicPropertyType;
import com.renlerex.bcf.live.ui.TopicUtils;
import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.bcf.live.ui.ViewpointPanel;
import com.renlerex.bcf.live.ui.ViewpointSelectionControlPanel;
import com.renlerex.icons.Icons;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.bcflive.BCFCoordinationValues;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.testing.CheckIsHeadless;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.invoke.MethodHandles;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTextArea;
import org.jdesktop.swingx.JXTextField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to manage the "Issue details" view.
 */
@SuppressFBWarnings(value = { "SE_BAD_FIELD", "WOC_WRITE_ONLY_COLLECTION_FIELD" }, justification = "Views are not serialized & Collection syncExceptions is used from internal class.")
public class LiveIssueDetailsView implements View
{
	private static final Logger LOG = LoggerFactory.getLogger( MethodHandles.lookup().lookupClass() );
	// Preferred size of the description scroll pane; the description row's vertical weight lets it
	// grow past this when the left panel has room.
	private static final Dimension PANE_SIZE = new Dimension( 80, 60 );
	private static final Insets LABEL_INSETS = new Insets( 5, 10, 5, 30 );
	private static final Insets VALUE_INSETS = new Insets( 5, 0, 5, 30 );
	// Used as the text of the extra toggle button that RadioButtonPanel puts first for a mixed
	// selection, and in the due date editor when selected issues have different dates;
	// RadioButtonItemListener compares button text against it to recognise that extra button.
	private static final String MULTIPLE_VALUES_TEXT = BLCRes.getString( "multiple_values" );
	private static final Insets PADDING_INSETS = new Insets( 5, 5, 5, 5 );
	private static final Insets COMMENTS_INSETS = new Insets( 5, 5, 0, 5 );
	private static final Insets ZERO_INSETS = new Insets( 0, 0, 0, 0 );
	// Order matters: showSyncDecisionDialog treats a result of index 0 as closing the connection
	// and any other result as keeping it, and index 0 is also the default option.
	private static final Object[] SYNC_DECISION_OPTIONS = {
		BLCRes.getString( "SyncAction.CLOSE_CONNECTION" ),
		BLCRes.getString( "SyncAction.REMAIN_CONNECTED" )
	};

	// Holds the most recently constructed view; it is null until the constructor runs.
	private static LiveIssueDetailsView instance = null;


	@Override
	public Icon getIcon()
	{
		return Icons.getIcon( LiveIssueDetailsView.class, "/com/renlerex/bcf/live/icons/issue_details_view_16x16.png" );
	}

	/**
	 * Gets the static instance of the LiveIssueDetailsView class.
	 * @return the static instance of the LiveIssueDetailsView class
	 */
	public static synchronized LiveIssueDetailsView getInstance()
	{
		// Returns the view set by the last constructor call, or null if none has been built.
		return instance;
	}

	private static void setInstance( LiveIssueDetailsView instanceToSet )
	{
		instance = instanceToSet;
	}

	// Instance variables
	private Extensions extensions = new Extensions();

	// One panel per single-choice property; each is filled from the matching extensions list
	// through getOptionsFor, and its button listeners write the chosen value to every selected
	// issue.
	private final RadioButtonPanel topicStatusPanel = new RadioButtonPanel( TopicPropertyType.TopicStatus );
	private final RadioButtonPanel topicTypePanel = new RadioButtonPanel( TopicPropertyType.TopicType );
	private final RadioButtonPanel stagePanel = new RadioButtonPanel( TopicPropertyType.Stage );
	private final RadioButtonPanel priorityPanel = new RadioButtonPanel( TopicPropertyType.Priority );
	private final RadioButtonPanel assignedToPanel = new RadioButtonPanel( TopicPropertyType.UserIdType );
	private final LabelsButtonPanel labelsPanel = new LabelsButtonPanel();
	// Property types the project requires; empty until updatePanel receives a project. Only status
	// and type are checked against it, in updateRadioBorder.
	private Set<TopicPropertyType> requiredPropertyTypes = Set.of();

	private final JXTextField titleField = new JXTextField( BLCRes.getString( "title" ) );
	private final JXTextArea descriptionArea = new JXTextArea( BLCRes.getString( "Description.NAME" ) );
	private final JXDatePicker dueDatePicker = new JXDatePicker( Locale.getDefault() );
	private final JLabel creationDateLabel = new JLabel();
	private final JLabel authorLabel = new JLabel();
	private final JLabel topicIdLabel = new JLabel();
	private final IssuesTable issuesTable = IssuesTable.getInstance(); // Get the singleton table for issues
	private final JSplitPane splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT ); // Panel with the splitter
	private final ViewpointPanel viewpointPanel = new ViewpointPanel();
	private final ComponentsPanel componentsPanel = new ComponentsPanel();
	private final MarkAsReadyButton markAsReadyButton = new MarkAsReadyButton();

	// Kept as fields so showSingleIssue can detach and reattach the same listener instances while
	// it fills the fields; removing a newly created instance would leave the attached one in
	// place.
	private final DocumentListener titleListener = createTitleListener();
	private final DocumentListener descriptionListener = createDescriptionListener();
	private final ActionListener dueDateListener = new DueDateActionListener();

	private final ViewpointAndCommentsTabbedPane viewpointAndCommentsTabs = new ViewpointAndCommentsTabbedPane();
	private final JPanel infoPanel = new JPanel( new GridBagLayout() );
	private final JPanel commentEditorPanel = new JPanel( new GridBagLayout() );

	private final JPanel toolbarPanel = new JPanel( new GridBagLayout() );
	private final JLabel toolbarInfoLabel = new JLabel();

	// Created lazily by getNotificationPanel; other code reaches it through that method, so the
	// panel exists before it is shown or hidden.
	private JPanel notificationPanel = null;

	// Exceptions of the issues currently shown, refilled by showTopicProperties and
	// updateMultipleIssueProperties and cleared by showEmptyState; the details link reads the list
	// at click time, so the dialog reflects the current selection.
	private final List<Exception> syncExceptions = new ArrayList<>();
	// Switches cardPanel between the POPULATED scroll pane and the EMPTY placeholder, keyed by the
	// LayoutStates names.
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel cardPanel = new JPanel( cardLayout );
	private CommentsUserLabel commentsUserLabel;
	private final ViewpointAndActionButtonsPanel viewpointAndActionButtonsPanel = new ViewpointAndActionButtonsPanel( new GridBagLayout() );

	/**
	 * The constructor method for the {@code LiveIssueDetailsView} class.
	 */
	public LiveIssueDetailsView()
	{
		// Registers this construction with the headless check together with the current stack
		// trace, then stores the instance so getInstance returns it.
		CheckIsHeadless.addNonHeadlessInitialization( Arrays.asList( Thread.currentThread().getStackTrace() ), this, getClass().toString() );
		setInstance( this );
		commentsUserLabel = new CommentsUserLabel();
	}

	@Override
	public String getUniqueId()
	{
		return "Issue-details-view";
	}

	@Override
	public void initializePanel( JPanel panel )
	{
		// Single-column grid: each section gets its own row by incrementing gridy, fills
		// horizontally and has no vertical weight, so rows keep their preferred height.
		GridBagConstraints constraints = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, PADDING_INSETS, 0, 0 );

		JPanel forViewPort = new JPanel( new GridBagLayout() );

		JPanel notificationPanel = getNotificationPanel();
		forViewPort.add( notificationPanel, constraints );
		constraints.gridy++;

		JSplitPane localSplitPane = createSplitPane();
		forViewPort.add( localSplitPane, constraints );
		constraints.gridy++;

		forViewPort.add( createCommentsTabs(), constraints );
		constraints.gridy++;

		forViewPort.add( createCreationInfoPanel(), constraints );
		constraints.gridy++;

		commentEditorPanel.setVisible( false );
		forViewPort.add( createCommentEditorPanel(), constraints );
		constraints.gridy++;

		// The last, empty filler row takes all extra vertical space, which keeps the sections
		// above packed at the top instead of spread out.
		constraints.weighty = 1.0;
		forViewPort.add( new JPanel(), constraints );

		JViewport jViewport = new JViewport();
		jViewport.add( forViewPort );
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBorder( BorderFactory.createEmptyBorder() );
		scrollPane.setViewport( jViewport );
		scrollPane.getVerticalScrollBar().setUnitIncrement( 10 );

		// These nested components can consume wheel events; forwarding lets wheel scrolling over
		// them reach the outer scroll pane under the conditions Utils applies.
		JComponent[] components = { titleField, dueDatePicker, topicStatusPanel, topicTypePanel, stagePanel, priorityPanel, assignedToPanel, labelsPanel, componentsPanel, infoPanel, descriptionArea };

		for (JComponent currentComponent : components)
		{
			Utils.addConditionalMouseWheelForwarding( currentComponent );
		}

		// The view starts on the EMPTY card; showTopicProperties and updateMultipleIssueProperties
		// switch to POPULATED, and showEmptyState switches back.
		cardPanel.add( scrollPane, LayoutStates.POPULATED.name() );
		cardPanel.add( new JPanel(), LayoutStates.EMPTY.name() );

		cardLayout.show( cardPanel, LayoutStates.EMPTY.name() );
		panel.add( cardPanel );

		// Only status and type refresh their validation border on each button event; the other
		// property panels get no border check.
		topicStatusPanel.addButtonListener( e -> updateRadioBorder( TopicPropertyType.TopicStatus, topicStatusPanel ) );
		topicTypePanel.addButtonListener( e -> updateRadioBorder( TopicPropertyType.TopicType, topicTypePanel ) );
	}

	// Re-evaluates the required-value borders after the panels are refilled, because refilling
	// recreates their buttons and selection.
	private void refreshRadioBorders()
	{
		updateRadioBorder( TopicPropertyType.TopicStatus, topicStatusPanel );
		updateRadioBorder( TopicPropertyType.TopicType, topicTypePanel );
	}

	// The border goes on the panel's parent, such as the LabeledPanel that wraps it; if the parent
	// is not a JComponent, nothing changes. The error colour appears only when the property is
	// required and no button is selected, for example a required status with nothing chosen.
	private void updateRadioBorder( TopicPropertyType type, RadioButtonPanel panel )
	{
		if ( panel.getParent() instanceof JComponent component )
		{
			component.setBorder( createValidationBorder( requiredPropertyTypes.contains( type ) && panel.getSelectedItems().isEmpty() ) );
		}

	}

	// Built on the first call and returned unchanged afterwards. It shows a bold failure message
	// and a link-styled label that opens a dialog listing the collected sync exceptions.
	@SuppressFBWarnings( "S508C_NO_SETLABELFOR" )
	private JPanel getNotificationPanel()
	{
		if ( null == notificationPanel )
		{
			notificationPanel = new JPanel( new GridBagLayout() );
			notificationPanel.setVisible( true );

			notificationPanel.setOpaque( true );
			notificationPanel.setBackground( Theme.NOTIFICATION_BACKGROUND_COLOR );
			notificationPanel.setBorder( Theme.NOTIFICATION_BORDER );

			// Fixed 44 px height; the width of 0 leaves the width to the grid layout.
			Dimension dimension = new Dimension( 0, 44 );
			notificationPanel.setMinimumSize( dimension );
			notificationPanel.setPreferredSize( dimension );
			notificationPanel.setMinimumSize( dimension );

			GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 12, 0, 0 ), 0, 0 );

			JLabel syncFailed = new JLabel( BLCRes.getString( "SyncFailed" ) );
			syncFailed.setIcon( Theme.NOTIFICATION_ICON );
			syncFailed.setFont( syncFailed.getFont().deriveFont( Font.BOLD ) );
			syncFailed.setForeground( Theme.NOTIFICATION_BORDER_COLOR );

			JLabel showDetails = new JLabel( BLCRes.getString( "SyncFailed.ShowDetails" ) );
			showDetails.setForeground( Utils.getColor( "linkColor" ) );
			showDetails.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
			showDetails.addMouseListener( new MouseAdapter()
			{
				@Override
				public void mouseClicked( MouseEvent e )
				{
					// The first click of a double-click already arrives with a count of 1 and
					// opens the dialog, so later clicks of the same gesture are ignored to avoid a
					// second dialog.
					if ( e.getClickCount() > 1 )
					{
						return;
					}
					SyncFailedDetailsDialog dialog = new SyncFailedDetailsDialog( Utils.createSyncExceptionsText( syncExceptions ) );
					dialog.setLocationRelativeTo( notificationPanel );
					dialog.setVisible( true );
				}
			} );

			notificationPanel.add( syncFailed, c );
			// The link label goes in the next column and takes all extra width, which keeps both
			// labels left-aligned.
			c.gridx++;
			c.weightx = 1.0;

			notificationPanel.add( showDetails, c );
		}

		return notificationPanel;
	}

	/**
	 * The root panel for the issue details part of the BCF Live view. The binding panel for the contentComponent.
	 * @return the panel for the root of the issue details part of the BCF Live view
	 */
	public JPanel getRootPanel()
	{
		return cardPanel;
	}

	/**
	 * A panel with the UI elements listed in the Components tab.
	 *
	 * @return the panel with the UI elements listed in the Components tab
	 */
	public ComponentsPanel getComponentsPanel()
	{
		return componentsPanel;
	}

	@VisibleForTesting
	public JXTextField getTitleField()
	{
		return titleField;
	}

	@VisibleForTesting
	public JXTextArea getDescriptionArea()
	{
		return descriptionArea;
	}

	@SuppressFBWarnings( value = "S508C_SET_COMP_COLOR" )
	private JPanel createCommentEditorPanel()
	{
		// Editor for commenting on several issues at once; showMultipleIssues is the only place
		// that makes it visible.
		commentEditorPanel.setBorder( new TitledBorder( BLCRes.getString( "AddCommentAction.SHORT_DESCRIPTION" ) ) );
		GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, Theme.DEFAULT_FIVE_INSETS, 0, 0 );
		// No right inset between the user label and the text field; the field then gets 5 px on
		// the right and all extra width.
		c.insets.right = 0;

		commentEditorPanel.add( commentsUserLabel, c );
		c.gridx++;
		c.weightx = 1.0;
		c.insets.right = 5;

		JTextField editorField = new JTextField();
		editorField.setBorder( new LineBorder( Theme.VIEW_BORDER_COLOR ) );
		editorField.addKeyListener( new CommentOnEnterListener( editorField ) );

		commentEditorPanel.add( editorField, c );

		return commentEditorPanel;
	}

	@Override
	public void onModelLoaded( Model model )
	{
		// A loaded model enables the viewpoint actions, then the topic-to-slide cache is rebuilt
		// from all issues before the repaint.
		updateViewpointActions( true );
		Utils.collectCacheForTopicSlideRelation( issuesTable.getAllIssues() );
		repaintIssuesView();
	}

	@Override
	public void onCheckingEnded()
	{
		Utils.collectCacheForTopicSlideRelation( issuesTable.getAllIssues() );
		repaintIssuesView();
	}

	@Override
	public void onSubModelAdded( Model model )
	{
		updateViewpointActions( true );
		Utils.collectCacheForTopicSlideRelation( issuesTable.getAllIssues() );
		repaintIssuesView();
	}

	@Override
	public void onModelClosed()
	{
		// Only an explicit close choice tears down the sync connection; keeping it, or having no
		// running sync, leaves it alone, while the model-dependent state below is reset in every
		// case.
		if ( SyncAction.DecisionRegardingSync.CLOSE_SYNC == showSyncDecisionDialog() )
			closeSyncConnection();

		updateViewpointActions( false );
		BLCCache.getInstance().clearExceptAllTopicsCacheAndAvailableIssuesInServerCache();
		BitmapMapper.clearCache();
		repaintIssuesView();
	}

	/*
	 * If a sync is running, asks the user whether to close the connection or to keep it.
	 */
	private SyncAction.DecisionRegardingSync showSyncDecisionDialog()
	{
		// Returns NO_ACTIVE_SYNC without any dialog when there is no executor or it is not alive.
		// Otherwise the message placeholder gets an extra note if the table holds unsynced issues,
		// or an empty string if it does not.
		LiveSyncExecutor instance = LiveSyncExecutor.getInstance();
		if ( instance != null && instance.isAlive() )
		{
			boolean hasUnsynced = !issuesTable.getUnsyncedIssues().isEmpty();
			String message = BLCRes.getString( "SyncAction.ACTIVE_SYNC_MESSAGE" );
			String dialogMessage = hasUnsynced ?
				MessageFormat.format( message, BLCRes.getString( "SyncAction.ACTIVE_SYNC_WITH_UNSYNCED_ISSUES" ) ) : MessageFormat.format( message, "" );
			int select = NoOptionPane.showOptionDialog( SMC.getApplicationFrame(), dialogMessage,
				BLCRes.getString( "SyncAction.ACTIVE_SYNC_TITLE" ), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
				SYNC_DECISION_OPTIONS, SYNC_DECISION_OPTIONS[0] );
			// Index 0 is the close option; any other result keeps the sync.
			return select == 0 ? SyncAction.DecisionRegardingSync.CLOSE_SYNC : SyncAction.DecisionRegardingSync.KEEP_SYNC;
		}
		return SyncAction.DecisionRegardingSync.NO_ACTIVE_SYNC;
	}

	private void closeSyncConnection()
	{
		ToggleSwitchButton syncStateSwitcherButton = BCFLiveView.getInstance().getSyncStateSwitcherButton();
		// The switch is turned off first, so the ActionEvent built from it and tagged ForceClose
		// carries a source that is already in the off state.
		syncStateSwitcherButton.setSelected( false );
		new SyncAction().actionPerformed( new ActionEvent( syncStateSwitcherButton, 0, "ForceClose" ) );
	}

	private void repaintIssuesView()
	{
		// Both repaints are queued on the Swing event thread, so this can be called from any
		// thread.
		SwingUtilities.invokeLater( () -> {
			issuesTable.repaint();
			BCFLiveView.getInstance().getIssuesViewpointModePanel().repaint();
		} );
	}

	private void updateViewpointActions( boolean modelLoaded )
	{
		// Adding a viewpoint only needs a loaded model.
		viewpointPanel.getAddViewpointAction().setEnabled( modelLoaded );

		// get currently selected viewpoint (if active topic)
		Viewpoint vpSelectedTopic = ViewpointSelectionControlPanel.getInstance().getSelectedViewpoint();
		// only activate if topic has no synced viewpoint (only update if currently available viewpoint isSynced==false)
		viewpointPanel.getUpdateviewpointAction().setEnabled( modelLoaded && vpSelectedTopic != null && vpSelectedTopic.isSynced() == false );

		componentsPanel.updateToolbar();
	}

	@Override
	public void onBasketSelectionChanged( Set<Component> pinned, Set<Component> selected )
	{
		componentsPanel.updateToolbar();
	}

	@Override
	public void onSettingsChanged()
	{
		// The setting object is cast directly. A value of true means automatic mode, which hides
		// the manual mark-as-ready button and marks pending issues ready at once.
		Object settingObject = SMC.getSettings().getSetting( AutomaticSynchronization.class );
		boolean automaticSynchronizationMode = ( (AutomaticSynchronization) settingObject ).getValue();
		markAsReadyButton.setVisible( !automaticSynchronizationMode );
		markAsReadyButton.repaint();
		markUnsyncedIssuesReady( automaticSynchronizationMode );

		// Enabled when at least one selected issue is neither ready to export nor synced; with no
		// selection the action is disabled.
		getMarkAsReadyAction().setEnabled( IssuesTable.getInstance().getSelectedIssues().stream()
			.anyMatch( topic -> !topic.isReadyToExport() && !topic.getSyncStatus() ) );
	}

	private void markUnsyncedIssuesReady( boolean automaticSynchronizationMode )
	{
		if (automaticSynchronizationMode)
		{
			// Mark valid unsynced issues as ready to export.
			List<Topic> unsyncedIssues = IssuesTable.getInstance().getUnsyncedIssues().stream().filter( Topic::isValid ).collect( Collectors.toList() );
			// Each valid unsynced issue also gets its modified date set to now; invalid ones are
			// left untouched.
			unsyncedIssues.forEach( unsyncedIssue -> {
				unsyncedIssue.setReadyToExport( true );
				unsyncedIssue.setModifiedDateByRenlerex( new Date() );
			} );
		}
	}

	@Override
	@SuppressFBWarnings( value = "S508C_SET_COMP_COLOR" )
	public Optional<JToolBar> getToolBar()
	{
		// Each call builds a new toolbar around the shared toolbar panel, which shows the server
		// ID or the selection count, followed by the mark-as-ready button.
		JToolBar toolBar = new JToolBar( "", JToolBar.HORIZONTAL );
		toolBar.setRollover( false );
		toolBar.setFloatable( false );
		toolBar.setOpaque( false );

		toolBar.add( createToolbarPanel() );
		toolBar.add( markAsReadyButton );

		return Optional.ofNullable( toolBar );
	}

	private JPanel createToolbarPanel()
	{
		// Hidden until updateServerIdLabel or showMultipleIssues has something to show in it.
		toolbarPanel.setVisible( false );
		toolbarInfoLabel.setLabelFor( null );
		toolbarPanel.add( toolbarInfoLabel );
		toolbarPanel.add( new JPanel() );

		return toolbarPanel;
	}

	private JPanel createPropertiesPanel()
	{
		// The picker keeps its preferred width but takes the theme height. COMMIT on focus loss
		// commits valid typed text when the editor loses focus, and the date format comes from the
		// same unit settings used for the creation date.
		Dimension preferredSize = dueDatePicker.getPreferredSize();
		preferredSize.height = Theme.DATE_PICKER_HEIGHT;
		dueDatePicker.setPreferredSize( preferredSize );
		dueDatePicker.getEditor().setFocusLostBehavior( JFormattedTextField.COMMIT );
		dueDatePicker.setFormats( new DateFormat[] { SMC.getSettings().getUnitSettings().getDateTimeFormat() } );
		dueDatePicker.addActionListener( dueDateListener );

		// Seven rows in a fixed order: status, type, stage, priority, due date, assigned to,
		// labels.
		LabeledPanel[] panels = new LabeledPanel[7];

		panels[0] = new LabeledPanel( BLCRes.getString( "status" ), topicStatusPanel );
		panels[1] = new LabeledPanel( BLCRes.getString( "type" ), topicTypePanel );
		panels[2] = new LabeledPanel( BLCRes.getString( "stage" ), stagePanel );
		panels[3] = new LabeledPanel( BLCRes.getString( "priority" ), priorityPanel );
		panels[4] = new LabeledPanel( BLCRes.getString( "due_date" ), dueDatePicker );
		panels[5] = new LabeledPanel( BLCRes.getString( "assigned_to" ), assignedToPanel );
		panels[6] = new LabeledPanel( BLCRes.getString( "labels" ), labelsPanel );

		GridBagConstraints constraints = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 5, 10, 5, 10 ), 0, 0 );

		JPanel propertiesPanel = new JPanel( new GridBagLayout() );

		// Two passes: the first adds each row and finds the widest label, the second gives every
		// label that width and a height of 40 px, so all value columns start at the same x. With
		// label widths of 50, 80 and 65, every label becomes 80 wide.
		int maxWidth = 0;

		for (LabeledPanel panel : panels)
		{
			propertiesPanel.add( panel, constraints );
			constraints.gridy++;
			maxWidth = Math.max( maxWidth, panel.getLabel().getPreferredSize().width );
		}

		for (LabeledPanel panel : panels)
		{
			panel.getLabel().setPreferredSize( new Dimension( maxWidth, 40 ) );
		}

		return propertiesPanel;
	}

	private JPanel createCreationInfoPanel()
	{
		// Column 0 holds captions with no weight; column 1 holds the values, which take the extra
		// width.
		GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, LABEL_INSETS, 0, 0 );
		GridBagConstraints c2 = new GridBagConstraints( 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, VALUE_INSETS, 0, 0 );

		// Pre-increment moves both constraints to the next row, so the three rows land on grid
		// rows 1, 2 and 3 and row 0 stays unused.
		c.gridy = ++c2.gridy;
		infoPanel.add( new JLabel( BLCRes.getString( "created" ) ), c );
		fixComponentSize( creationDateLabel );
		infoPanel.add( creationDateLabel, c2 );

		c.gridy = ++c2.gridy;
		infoPanel.add( new JLabel( BLCRes.getString( "author" ) ), c );
		fixComponentSize( authorLabel );
		infoPanel.add( authorLabel, c2 );

		c.gridy = ++c2.gridy;
		infoPanel.add( new JLabel( BLCRes.getString( "topic_id" ) ), c );
		fixComponentSize( topicIdLabel );
		infoPanel.add( topicIdLabel, c2 );

		return infoPanel;
	}

	// Caps the preferred and maximum size at those of an empty 25-column text field, measured when
	// this runs; a component no wider than that keeps its own size.
	private void fixComponentSize( JComponent component )
	{
		// limit the width to that of a 25-column text field
		JTextField textField = new JTextField( "", 25 );
		Dimension preferredSize = textField.getPreferredSize();

		if (component.getPreferredSize().getWidth() > preferredSize.getWidth())
		{
			component.setPreferredSize( preferredSize );
			component.setMaximumSize( preferredSize );
		}
	}

	/*
	 * Tabbed pane with the coordination, comments and components tabs.
	 */
	private JTabbedPane createCommentsTabs()
	{
		// The comments panel fills the Comments tab from its top-left corner and takes all extra
		// space in both directions.
		ViewpointsAndCommentPanel viewpointsAndCommentPanel = new ViewpointsAndCommentPanel( new GridBagLayout() );

		GridBagConstraints topLeftConstraints = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, COMMENTS_INSETS, 0, 0 );
		topLeftConstraints.insets.bottom = 0;
		topLeftConstraints.insets.right = 0;

		topLeftConstraints.weighty = 1.0;
		topLeftConstraints.fill = GridBagConstraints.BOTH;
		topLeftConstraints.anchor = GridBagConstraints.NORTHWEST;

		viewpointsAndCommentPanel.addCommentsPanel( CommentsPanel.getInstance(), topLeftConstraints );

		// The coordination tab gets the properties grid, the comments tab the comments panel, and
		// the components tab the shared componentsPanel.
		viewpointAndCommentsTabs.setCoordinationTab( createPropertiesPanel() );
		viewpointAndCommentsTabs.setCommentsTab( viewpointsAndCommentPanel );
		viewpointAndCommentsTabs.setComponentsTab( componentsPanel );

		return viewpointAndCommentsTabs;
	}

	// Maps a property type to its list in the current extensions, so the option buttons follow the
	// last accepted extensions; a type without a case gets an empty list, which leaves its panel
	// without buttons.
	private List<String> getOptionsFor( TopicPropertyType option )
	{
		switch ( option )
		{
			case Stage:
			{
				return extensions.getStage();
			}

			case Priority:
			{
				return extensions.getPriority();
			}

			case TopicType:
			{
				return extensions.getTopicType();
			}

			case TopicStatus:
			{
				return extensions.getTopicStatus();
			}

			case UserIdType:
			{
				return extensions.getUsers();
			}

			case TopicLabel:
			{
				return extensions.getTopicLabel();
			}

			default:
			{
				return Collections.<String> emptyList();
			}
		}
	}

	/**
	 * Method updates the view components with the data from the new Extensions and the provided issues, setting the new extensions.
	 * If there are topic properties, that are missing from the current set of Extensions, conversion dialog will be shown to user.
	 *
	 * @param bcfAPIConnector
	 *            the api connector
	 * @param extensions
	 *            model extensions received from BCF
	 */
	public void updatePanel( BCFAPIConnector bcfAPIConnector, Project project, Extensions extensions )
	{
		// The required types are taken from the new project even when the conversion below is
		// cancelled.
		requiredPropertyTypes = project.getRequiredPropertyTypes();
		LOG.debug( "Creating conversion dialog." );
		// The dialog is built from the project and every issue in the table, and decides by itself
		// whether any issue needs converting.
		ExtensionsConversionDialog dialog = new ExtensionsConversionDialog( SwingUtilities.getWindowAncestor( issuesTable ), project, issuesTable.getAllIssues(), true );
		LOG.debug( "Created conversion dialog." );
		if (dialog.isConversionNeeded())
		{
			LOG.debug( "Checked if conversion is needed." );
			dialog.setLocationRelativeTo( issuesTable );
			dialog.setVisible( true );
			// Any outcome other than OK keeps the previous extensions: they are written back to
			// ProjectExtensions and the view returns unchanged.
			if (AbstractOKCancelDialog.Buttons.OK_BUTTON != dialog.getPressedButton())
			{
				ProjectExtensions.getInstance().setExtensions( this.extensions );
				return;
			}
		}
		else
		{
			LOG.debug( "Checked if conversion is needed." );
		}

		// Accepted extensions become the option source for every panel and are handed to SMC as
		// coordination values, in which every list except users and labels gets a leading null
		// entry.
		this.extensions = extensions;
		ExtensionsCoordinationValues coordinationValues = new ExtensionsCoordinationValues( extensions );
		try
		{
			SMC.getBCF().setCoordinationValues( coordinationValues );
		}
		catch (Exception ex)
		{
			// ignored
		}

		// The panels are then refilled for the current selection: none shows the empty card, one
		// refreshes only its coordination properties, and several get merged values.
		List<Topic> topics = issuesTable.getSelectedIssues();
		if (topics.isEmpty())
		{
			showEmptyState();
		}
		else if (topics.size() == 1)
		{
			showTopicProperties( topics.get( 0 ) );
		}
		else
		{
			updateMultipleIssueProperties( topics );
		}
	}

	// Resets everything tied to a selection: the notification, mark-as-ready, the collected
	// exceptions and the toolbar info, then shows the EMPTY card. The user label is refreshed only
	// if it exists.
	private void showEmptyState()
	{
		getNotificationPanel().setVisible( false );
		getMarkAsReadyAction().setEnabled( false );
		if (this.commentsUserLabel != null)
		{
			this.commentsUserLabel.updateUser();
		}
		this.syncExceptions.clear();
		this.toolbarPanel.setVisible( false );
		cardLayout.show( cardPanel, LayoutStates.EMPTY.name() );
	}

	private JSplitPane createSplitPane()
	{
		// The custom UI removes the divider border. A resize weight of 1.0 gives all extra width
		// to the left title and description panel, so the viewpoint side keeps its size.
		splitPane.setUI( new BasicSplitPaneUIExtension() );
		splitPane.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );

		splitPane.setResizeWeight( 1.0 );

		splitPane.setLeftComponent( createLeftPanel() );
		splitPane.setRightComponent( createRightPanel() );

		return splitPane;
	}

	@SuppressFBWarnings( value = "S508C_SET_COMP_COLOR" )
	private JPanel createLeftPanel()
	{
		JPanel panel = new JPanel( new GridBagLayout() );

		// Add field for the title.
		GridBagConstraints constraints = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, ZERO_INSETS, 0, 0 );
		// The title spans the full width at a fixed theme height; its border is set once here and
		// then recomputed by the title listener on each edit.
		titleField.setToolTipText( BLCRes.getString( "Title.TOOLTIP" ) );
		titleField.getDocument().addDocumentListener( titleListener );
		titleField.setEditable( true );
		titleField.setOpaque( true );
		titleField.setPreferredSize( new Dimension( 0, Theme.TITLE_FIELD_HEIGHT ) );

		updateTitleBorder();
		panel.add( titleField, constraints );

		// Add component for the description.
		descriptionArea.setToolTipText( BLCRes.getString( "Description.TOOLTIP" ) );
		descriptionArea.setEditable( true );
		descriptionArea.setOpaque( true );
		descriptionArea.setLineWrap( true );
		descriptionArea.setWrapStyleWord( true );
		// Uses the label font, so the description matches the rest of the view rather than the
		// text area's default font.
		descriptionArea.setFont( new JLabel().getFont() );
		// Null makes the area inherit the focus traversal keys of its focus cycle root, so those
		// keys move focus onward instead of being handled by the text area.
		descriptionArea.setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null );
		descriptionArea.setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null );

		// Remove border around the description text box
		descriptionArea.setBorder( BorderFactory.createEmptyBorder() );

		descriptionArea.getDocument().addDocumentListener( descriptionListener );
		JScrollPane descriptionScrollPane = new JScrollPane( descriptionArea );
		Color descriptionBackgroundColor = titleField.getBackground(); // description should have same color as title
		// The scroll pane, not the area, carries the border and background, so the description
		// looks like the title field. Horizontal scrolling is off because lines wrap at word
		// boundaries.
		descriptionScrollPane.setBorder( Theme.createLineBorder( descriptionBackgroundColor, Theme.VIEW_BORDER_COLOR ) );
		descriptionScrollPane.setBackground( descriptionBackgroundColor );
		descriptionScrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		descriptionScrollPane.setPreferredSize( PANE_SIZE );

		// Add the description panel.
		constraints.gridy++;
		constraints.weighty = 1.0;
		constraints.insets = new Insets( 5, 0, 0, 0 );
		panel.add( descriptionScrollPane, constraints );

		return panel;
	}

	private JPanel createRightPanel()
	{
		// Row 0 holds the viewpoint panel; row 1 holds its action buttons, centred and indented by
		// the common padding.
		ViewpointPanelPanel viewpointPanelPanel = new ViewpointPanelPanel( new GridBagLayout() );
		GridBagConstraints constraints = new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, ZERO_INSETS, 0, 0 );
		viewpointPanelPanel.addViewpointPanel( viewpointPanel, constraints );
		constraints.gridy++;
		constraints.weightx = 0.0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets.left = PADDING_INSETS.left;
		viewpointPanelPanel.add( viewpointPanel.getViewPointActionButtonsPanel(), constraints );
		viewpointAndActionButtonsPanel.addViewpointPanelPanel( viewpointPanelPanel,
			new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, COMMENTS_INSETS, 0, 0 ) );
		return viewpointAndActionButtonsPanel;
	}

	private void updateTitleBorder()
	{
		// The raw title text is tested without trimming: an empty field gets the error colour,
		// while a whitespace-only title counts as filled.
		Border border = createValidationBorder( this.titleField.getText().isEmpty() );
		titleField.setBorder( border );
	}

	private static Border createValidationBorder( boolean isEmpty )
	{
		// True selects the look-and-feel error border colour; false selects the normal view border
		// colour.
		return Theme.createLineBorder( isEmpty ? Utils.getColor( "Component.error.borderColor" ) : Theme.VIEW_BORDER_COLOR );
	}

	private DocumentListener createTitleListener()
	{
		return new DocumentListener()
		{
			@Override
			public void removeUpdate( DocumentEvent e )
			{
				syncTitle();
			}

			@Override
			public void insertUpdate( DocumentEvent e )
			{
				syncTitle();
			}

			@Override
			public void changedUpdate( DocumentEvent e )
			{
				syncTitle();
			}

			// Runs on every insert, removal or attribute change, so on each keystroke. The border
			// is refreshed even with no selected issue; the trimmed title is stored only when the
			// table reports a selected issue, and then that table row is redrawn.
			private void syncTitle()
			{
				updateTitleBorder();
				Optional<Topic> selectedIssue = issuesTable.getSelectedIssue();
				if (selectedIssue.isPresent())
				{
					String newTitle = titleField.getText().trim();

					Topic selected = selectedIssue.get();
					selected.setTitle( newTitle );
					TopicUtils.forwardChangesToRenlerex( selected, TopicUtils.TopicProperties.Title );
					issuesTable.updateSelectedTableRow();
				}
			}
		};
	}

	private DocumentListener createDescriptionListener()
	{
		return new DocumentListener()
		{
			@Override
			public void removeUpdate( DocumentEvent e )
			{
				syncDescription();
			}

			@Override
			public void insertUpdate( DocumentEvent e )
			{
				syncDescription();
			}

			@Override
			public void changedUpdate( DocumentEvent e )
			{
				syncDescription();
			}

			// Same write-back as the title but without a border check. The trimmed text is stored,
			// so typing " a " stores "a" while the area keeps its spaces.
			private void syncDescription()
			{
				Optional<Topic> selectedIssue = issuesTable.getSelectedIssue();
				if (selectedIssue.isPresent())
				{
					String newDescription = descriptionArea.getText().trim();
					Topic selected = selectedIssue.get();
					selected.setDescription( newDescription );
					TopicUtils.forwardChangesToRenlerex( selected, TopicUtils.TopicProperties.Description );
					issuesTable.updateSelectedTableRow();
				}
			}
		};
	}

	/*
	 * Fills the view with data from the given topics.
	 */
	public synchronized void showIssues( List<Topic> topics, boolean keepCommentSelection , boolean forwardToRenlerex )
	{
		// Zero topics show the empty state, one shows the full single-issue layout, and two or
		// more show the merged layout; the two flags matter only for a single topic.
		switch ( topics.size() )
		{
			case 0:
			{
				showEmptyState();
				break;
			}

			case 1:
			{
				showSingleIssue( topics.get( 0 ), keepCommentSelection, forwardToRenlerex);
				break;
			}

			default:
			{
				showMultipleIssues( topics );
				break;
			}
		}
	}

	/*
	 * The listeners are removed while the fields are filled so that filling them does not write back to the topic.
	 */
	private void showSingleIssue( Topic topic, boolean keepCommentSelection , boolean forwardToRenlerex)
	{
		// The toolbar shows the server-assigned ID when the topic has one.
		updateServerIdLabel( topic );
		titleField.getDocument().removeDocumentListener( titleListener );
		descriptionArea.getDocument().removeDocumentListener( descriptionListener );
		dueDatePicker.removeActionListener( dueDateListener );

		// A single issue shows the title and description split pane and hides the bulk comment
		// editor that showMultipleIssues uses.
		splitPane.setVisible( true );
		commentEditorPanel.setVisible( false );
		DateFormat dateFormat = SMC.getSettings().getUnitSettings().getDateTimeFormat();

		// Text is replaced only when it differs, so refreshing the same topic while the user types
		// does not move the caret.
		setTextPreservingCaret( topic.getTitle(), titleField );
		setTextPreservingCaret( topic.getDescription(), descriptionArea );

		// Setting the date to null first leads to the JXDatePicker's editor no longer showing the old date.
		// Before it was a hybrid of the old date and the new date.
		dueDatePicker.setDate( null );
		dueDatePicker.getEditor().setText( null );
		dueDatePicker.setDate( topic.getDueDate() );

		// showTopicProperties also switches to the POPULATED card and shows or hides the sync
		// failure notification.
		showTopicProperties( topic );

		viewpointAndCommentsTabs.setTabsForSingleIssue();
		viewpointAndCommentsTabs.setVisible( true );

		// Viewpoints are passed along with both flags; comments are then reloaded, keeping the
		// selected comment when requested.
		ViewpointSelectionControlPanel.getInstance().setViewpoints( topic.getViewpoints(), keepCommentSelection , forwardToRenlerex );
		updateComments( topic, keepCommentSelection );

		infoPanel.setVisible( true );
		Date creationDate = topic.getCreationDate();
		String creationDateString = null;

		// Without a creation date, the label is cleared.
		if (creationDate != null)
		{
			creationDateString = dateFormat.format( creationDate );
		}

		creationDateLabel.setText( creationDateString );
		authorLabel.setText( topic.getCreationAuthor() );
		topicIdLabel.setText( topic.getGuid() );

		// The border is recomputed for the new title before the listeners come back, since the
		// title listener was detached while the text changed.
		updateTitleBorder();
		titleField.getDocument().addDocumentListener( titleListener );
		descriptionArea.getDocument().addDocumentListener( descriptionListener );
		dueDatePicker.addActionListener( dueDateListener );
		// Mark-as-ready is offered only for an issue that is neither ready to export nor already
		// synced.
		getMarkAsReadyAction().setEnabled( !topic.isReadyToExport() && !topic.getSyncStatus() );
	}

	// Replaces the text only when it differs. A caret at the end stays at the end; any other caret
	// goes to 0. With "abc" and the caret at 3, setting "abcd" puts it at 4; with the caret at 1,
	// it goes to 0. Null new text puts it at 0.
	private void setTextPreservingCaret( String newText, JTextComponent textComponent )
	{
		if (!Objects.equals( textComponent.getText(), newText ))
		{
			boolean isAtEnd = textComponent.getCaretPosition() == textComponent.getText().length();

			textComponent.setText( newText );
			textComponent.setCaretPosition( isAtEnd && newText != null ? newText.length() : 0 );
		}
	}

	private void updateServerIdLabel( Topic topic )
	{
		// The toolbar is hidden first and shown again only when an ID exists, so a topic without
		// one also clears the previous ID text.
		String serverAssignedId = topic.getServerAssignedId();
		toolbarPanel.setVisible( false );
		if (serverAssignedId != null)
		{
			toolbarPanel.setVisible( true );
			toolbarInfoLabel.setText( MessageFormat.format( BLCRes.getString( "server_assigned_id" ), serverAssignedId ) );
		}
		else
		{
			toolbarInfoLabel.setText( "" );
		}
	}

	private void showTopicProperties( Topic topic )
	{
		// Exceptions are replaced, not appended: the list is cleared and refilled only when this
		// topic failed to export.
		boolean syncError = topic.isExportFailure();
		syncExceptions.clear();
		if (syncError)
		{
			syncExceptions.addAll( topic.getSyncExceptions() );
		}

		getNotificationPanel().setVisible( syncError );
		cardLayout.show( cardPanel, LayoutStates.POPULATED.name() );

		// The false flag means no multiple-values button. Status also receives the topic's
		// authorized statuses, so buttons outside them are disabled; an empty Optional leaves all
		// of them enabled.
		priorityPanel.updatePanel( getOptionsFor( TopicPropertyType.Priority ), topic.getPriority(), false );
		assignedToPanel.updatePanel( getOptionsFor( TopicPropertyType.UserIdType ), topic.getAssignedTo(), false );
		topicTypePanel.updatePanel( getOptionsFor( TopicPropertyType.TopicType ), topic.getTopicType(), false );
		topicStatusPanel.updatePanel( getOptionsFor( TopicPropertyType.TopicStatus ), topic.getAuthorizedTopicStatuses(), topic.getTopicStatus(), false );
		stagePanel.updatePanel( getOptionsFor( TopicPropertyType.Stage ), topic.getStage(), false );
		labelsPanel.updatePanel( getOptionsFor( TopicPropertyType.TopicLabel ), topic.getLabels() );

		commentsUserLabel.updateUser();
		// Borders are rechecked because the buttons were just recreated with the topic's values.
		refreshRadioBorders();
	}

	private void updateComments( Topic topic, boolean keepCommentSelection )
	{
		CommentsPanel commentsPanel = CommentsPanel.getInstance();
		commentsPanel.getCommentsUserLabel().updateUser();
		JXTable commentsTable = commentsPanel.getCommentsTable();
		Comment comment = null;
		// The selected comment is captured before the model is replaced, because row indices can
		// change with the new comment list.
		if ( keepCommentSelection )
		{
			int row = commentsTable.getSelectedRow();
			if ( row != -1 )
			{
				comment = (Comment) commentsTable.getValueAt( row, 0 );
			}
		}
		CommentsTableModel model = (CommentsTableModel) commentsTable.getModel();
		model.setComments( topic.getComments() );
		int rowCount = commentsTable.getRowCount();
		// The old selection is matched by GUID, so the same comment is reselected even if its row
		// moved; if no row matches, nothing is reselected.
		if ( keepCommentSelection && comment != null && rowCount >= 0 )
		{
			for ( int i = 0; i < rowCount; i++ )
			{
				Comment aComment = (Comment) commentsTable.getValueAt( i, 0 );
				if ( comment.getGuid().equals( aComment.getGuid() ) )
				{
					commentsTable.setRowSelectionInterval( i, i );
					return;
				}
			}
		}
	}

	private void showMultipleIssues( List<Topic> topics )
	{
		// Title and description apply to one issue only, so the split pane and the info panel are
		// hidden, while the bulk comment editor and the selection count appear.
		splitPane.setVisible( false );

		viewpointAndCommentsTabs.setTabsForMultipleIssues();

		infoPanel.setVisible( false );
		commentEditorPanel.setVisible( true );
		toolbarPanel.setVisible( true );
		toolbarInfoLabel.setText( MessageFormat.format( BLCRes.getString( "number_of_selected_issues" ), topics.size() ) );

		// The due date listener is off while the picker is filled, so showing a date does not
		// write it back to every selected issue.
		dueDatePicker.removeActionListener( dueDateListener );

		Topic topic = topics.get( 0 );
		// If BLCUtils reports all due dates equal, the first topic's date is shown; otherwise the
		// picker is cleared and its editor shows the multiple-values text.
		List<Date> dueDates = topics.stream().map( Topic::getDueDate ).collect( Collectors.toList() );
		if ( BLCUtils.allEqual( dueDates ) )
		{
			dueDatePicker.setDate( topic.getDueDate() );
		}
		else
		{
			dueDatePicker.setDate( null );
			dueDatePicker.getEditor().setText( MULTIPLE_VALUES_TEXT );
		}
		dueDatePicker.revalidate();

		updateMultipleIssueProperties( topics );

		dueDatePicker.addActionListener( dueDateListener );

		// Enabled when any of the topics is neither ready to export nor synced.
		List<Boolean> notValidExport = topics.stream().map( t -> !t.isReadyToExport() && !t.getSyncStatus() ).collect( Collectors.toList() );
		getMarkAsReadyAction().setEnabled( notValidExport.stream().anyMatch( b -> b == true ) );
	}

	private void updateMultipleIssueProperties( List<Topic> topics )
	{
		commentsUserLabel.updateUser();

		// The notification shows if any topic failed, and the exceptions of all topics are pooled
		// for the details dialog.
		boolean syncError = topics.stream().anyMatch( Topic::isExportFailure );
		getNotificationPanel().setVisible( syncError );

		syncExceptions.clear();
		if (syncError)
		{
			topics.forEach( t -> syncExceptions.addAll( t.getSyncExceptions() ) );
		}

		cardLayout.show( cardPanel, LayoutStates.POPULATED.name() );

		// The first topic's value is the candidate; updateMultiRadioPanel selects it only when all
		// topics share one value.
		Topic topic0 = topics.get( 0 );
		updateMultiRadioPanel( topic0.getTopicStatus(), Topic::getTopicStatus, topics, TopicPropertyType.TopicStatus, topicStatusPanel );
		updateMultiRadioPanel( topic0.getTopicType(), Topic::getTopicType, topics, TopicPropertyType.TopicType, topicTypePanel );
		updateMultiRadioPanel( topic0.getPriority(), Topic::getPriority, topics, TopicPropertyType.Priority, priorityPanel );
		updateMultiRadioPanel( topic0.getStage(), Topic::getStage, topics, TopicPropertyType.Stage, stagePanel );
		updateMultiRadioPanel( topic0.getAssignedTo(), Topic::getAssignedTo, topics, TopicPropertyType.UserIdType, assignedToPanel );
		refreshRadioBorders();
		// Labels are pooled from every topic, duplicates included, and a label shows as selected
		// when any topic has it: topics with {x} and {y} show both x and y selected.
		List<String> allLabels = new ArrayList<>();
		topics.forEach( t -> allLabels.addAll( t.getLabels() ) );
		labelsPanel.updatePanel( getOptionsFor( TopicPropertyType.TopicLabel ), allLabels );
		labelsPanel.revalidate();
	}

	// Maps each topic through the getter and compares the results. Equal values select the given
	// value with no extra button; differing values select nothing and put the selected
	// multiple-values button first. Priorities High, High select High; High, Low show the
	// multiple-values button.
	private void updateMultiRadioPanel( String selectedValue, Function<? super Topic, ? extends String> x, Collection<Topic> topics, TopicPropertyType type, RadioButtonPanel assignedToPanel )
	{
		List<String> uids = topics.stream().map( x ).collect( Collectors.toList() );
		boolean allEqual = BLCUtils.allEqual( uids );
		assignedToPanel.updatePanel( getOptionsFor( type ), allEqual ? selectedValue : null, !allEqual );
		assignedToPanel.revalidate();
	}

	/**
	 * This method is used to get an {@code Action} that will mark issues ready for export when triggered.
	 *
	 * @return an {@code Action} that will handle the mark-as-ready state for a topic
	 */
	public Action getMarkAsReadyAction()
	{
		// The action belongs to the mark-as-ready button, so enabling or disabling it here also
		// governs that button.
		return markAsReadyButton.getAction();
	}

	/**
	 * This method provides access to the view point panel.
	 *
	 * @return the panel handling the view/canvas part of the issue details pane
	 */
	public ViewpointPanel getPanelForViewpoints()
	{
		return this.viewpointPanel;
	}

	/**
	 * A getter for due date picker.
	 *
	 * @return the picker with which the user can update the due date
	 */
	@VisibleForTesting
	public JXDatePicker getDueDatePicker()
	{
		return dueDatePicker;
	}

	// Adds 43,200,000 ms, which is 12 × 60 × 60 × 1000, or 12 hours, so a date picked at 00:00 is
	// stored as 12:00 the same day. Null stays null, so clearing the picker clears the due date.
	@Nullable
	private static Date toNoonDate( Date date )
	{
		if (date == null)
			return null;

		return new Date( date.toInstant().toEpochMilli() + 43200000L );
	}

	public ViewpointAndCommentsTabbedPane getViewpointAndCommentsTabbedPane()
	{
		return viewpointAndCommentsTabs;
	}

	/*
	 * Custom split pane divider to hide the border around
	 */
	private static final class BasicSplitPaneUIExtension extends BasicSplitPaneUI
	{
		/**
		 * Supplies a divider whose setBorder ignores every border, so the split pane draws no
		 * divider border.
		 */
		@Override
		public BasicSplitPaneDivider createDefaultDivider()
		{
			return new BasicSplitPaneDividerExtension( this );
		}

		private static final class BasicSplitPaneDividerExtension extends BasicSplitPaneDivider
		{
			private static final long serialVersionUID = 1L;

			private BasicSplitPaneDividerExtension( BasicSplitPaneUI ui )
			{
				super( ui );
			}

			@Override
			public void setBorder( Border border )
			{
				// no-op, as we don't want the borders
			}
		}
	}

	@VisibleForTesting
	public RadioButtonPanel getTopicStatusPanel()
	{
		return topicStatusPanel;
	}

	@VisibleForTesting
	public RadioButtonPanel getTopicTypePanel()
	{
		return topicTypePanel;
	}

	@VisibleForTesting
	public RadioButtonPanel getPriorityPanel()
	{
		return priorityPanel;
	}

	@VisibleForTesting
	public RadioButtonPanel getStagePanel()
	{
		return stagePanel;
	}

	@VisibleForTesting
	public RadioButtonPanel getAssignedToPanel()
	{
		return assignedToPanel;
	}

	@VisibleForTesting
	public LabelsButtonPanel getLabelsPanel()
	{
		return labelsPanel;
	}

	@VisibleForTesting
	public JLabel getToolbarInfoLabel()
	{
		return toolbarInfoLabel;
	}

	@VisibleForTesting
	public MarkAsReadyButton getMarkAsReadyButton()
	{
		return markAsReadyButton;
	}

	@VisibleForTesting
	public JPanel getCommentEditorPanel()
	{
		return commentEditorPanel;
	}

	@VisibleForTesting
	public ViewpointAndActionButtonsPanel getViewpointAndActionButtonsPanel()
	{
		return viewpointAndActionButtonsPanel;
	}

	// Names used as card keys in cardPanel.
	private enum LayoutStates
	{
		POPULATED, EMPTY
	}

	/**
	 * Class for the radio-button widgets forming the Coordination tab of the issue details panel.
	 */
	@VisibleForTesting
	public static final class RadioButtonPanel extends ToggleButtonPanel
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Private constructor: only the view's own fields create instances.
		 */
		private RadioButtonPanel( TopicPropertyType topicPropertyType )
		{
			super( topicPropertyType );
		}

		/**
		 * This method is used to update the set of {@code TextToggleButton}s included in the panel for the
		 * given property.
		 * Buttons for the given options are refreshed, the option chosen currently (corresponding to the
		 * topic's current state and property) is selected.
		 * All buttons are enabled. If any of the selected topics lack the selected value, no button will be selected.
		 *
		 * @param allValues  the list of available for the panel
		 * @param selectedOption the selected value or null, if no values have been set at all
		 * @param forMultipleTopics whether this update is for multiple topics or a single one
		 */
		public void updatePanel( Collection<String> allValues, String selectedOption, boolean forMultipleTopics )
		{
			updatePanel( allValues, Optional.empty(), selectedOption, forMultipleTopics );
		}

		/**
		 * This method is used to update the set of {@code TextToggleButton}s included in the panel for the
		 * given property.
		 * Buttons for the given allValues are refreshed, the option chosen currently (corresponding to the
		 * topic's currently associated value for this property if any - null if no corresponding value (when
		 * multiple values are selected)) is selected.
		 * Buttons for elements of {@code enabledValues} are enabled and others are disabled.
		 *
		 * @param allValues  the set of available values for the panel
		 * @param enabledValues  the set of values to keep enabled or empty if all values should be enabled
		 * @param selectedOption the selected value or null, if no values have been set at all
		 * @param forMultipleTopics whether this update is for multiple topics or a single one
		 */
		public void updatePanel( Collection<String> allValues, Optional<Collection<String>> enabledValues, String selectedOption, boolean forMultipleTopics )
		{
			// Buttons are rebuilt from scratch on every update; for a multi-topic update, a
			// pre-selected multiple-values button comes first.
			removeAllButtons();
			List<TextToggleButton> buttons = new ArrayList<>();

			if ( forMultipleTopics )
				buttons.add( new TextToggleButton( MULTIPLE_VALUES_TEXT, true ) );

			// Options are sorted ignoring case, so beta, Alpha, gamma become Alpha, beta, gamma. A
			// button is selected only on an exact, case-sensitive match with selectedOption, so a
			// null selectedOption selects none.
			allValues.stream().sorted( String::compareToIgnoreCase ).forEach( v -> {
				boolean selectedOnTopic = v.equals( selectedOption );
				boolean enabledOnServer = enabledValues.isEmpty() || enabledValues.get().contains( v );
				TextToggleButton button = null;
				// User IDs get a dedicated button from the factory and are never disabled by
				// enabledValues; other buttons are disabled when enabledValues is present and
				// lacks their value.
				if ( getTopicPropertyType() == TopicPropertyType.UserIdType )
				{
					button = TextToggleButton.createUserIdButton( v, selectedOnTopic );
				}
				else
				{
					button = new TextToggleButton( v, selectedOnTopic );
					button.setEnabled( enabledOnServer );
				}
				buttons.add( button );
				// Each button carries its own listener, which writes the value to all selected
				// issues when the button changes state.
				button.addItemListener( new RadioButtonItemListener( button, getTopicPropertyType() ) );
			} );

			addButtons( buttons );
			revalidate();
		}
	}

	/**
	 * Class for handling the Labels list widget including its update when it's selected values are changed.
	 */
	@VisibleForTesting
	public static final class LabelsButtonPanel extends ToggleButtonPanel
	{
		private static final long serialVersionUID = 1L;

		private LabelsButtonPanel()
		{
			super( TopicPropertyType.TopicLabel );
			// Labels allow several buttons to be selected at once, unlike the radio panels.
			setMultiSelect( true );
		}

		/**
		 * This method is used to update the set of {@code TextToggleButton}s included in the panel to list all available options
		 * and their selected states.
		 *
		 * @param allValues the set of available values in the panel
		 * @param selectedOptions the set of current selected values by the Topic, used inside the Issue Details View
		 */
		public void updatePanel( Collection<String> allValues, Collection<String> selectedOptions )
		{
			removeAllButtons();
			// Sorted ignoring case; a button starts selected when selectedOptions contains its
			// value, so duplicates in selectedOptions have no effect.
			List<TextToggleButton> buttons = allValues.stream().sorted( String::compareToIgnoreCase ).map( v -> {
				boolean selected = selectedOptions.contains( v );
				TextToggleButton button = new TextToggleButton( v, selected );
				button.addItemListener( new LabelItemListener( button ) );
				return button;
			} ).collect( Collectors.toList() );

			addButtons( buttons );
			revalidate();
		}
	}

	private static final class CommentOnEnterListener extends KeyAdapter
	{
		private final JTextField textField;

		private CommentOnEnterListener( JTextField textField )
		{
			this.textField = textField;
		}

		@Override
		public void keyTyped( KeyEvent e )
		{
			super.keyTyped( e );

			// Enter commits the trimmed field text as a comment to each selected issue, then
			// clears the field.
			if ( e.getKeyChar() == '\n' )
			{
				IssuesTable.getInstance().getSelectedIssues().forEach( t -> {
					CommentsPanel.getInstance().commitComment( textField.getText().trim(), t, false );
				} );
				textField.setText( "" );
			}
		}
	}

	private final class DueDateActionListener implements ActionListener
	{
		@Override
		public void actionPerformed( ActionEvent e )
		{
			// Every selected issue gets the same date, shifted to noon; the table row refresh runs
			// once per issue.
			List<Topic> topics = issuesTable.getSelectedIssues();
			Date date = toNoonDate( dueDatePicker.getDate() );

			topics.forEach( topic -> {
				topic.setDueDate( date );
				TopicUtils.forwardChangesToRenlerex( topic, TopicUtils.TopicProperties.DueDate );
				issuesTable.updateSelectedTableRow();
			} );
		}
	}

	private static final class RadioButtonItemListener implements ItemListener
	{
		private final TopicPropertyType topicProperty;
		private final TextToggleButton button;

		private RadioButtonItemListener( TextToggleButton button, TopicPropertyType topicProperty )
		{
			this.button = button;
			this.topicProperty = topicProperty;
		}

		@Override
		public void itemStateChanged( ItemEvent event )
		{
			int state = event.getStateChange();
			// Selecting a button applies its value; deselecting applies null, which clears the
			// property on every selected issue.
			if ( ItemEvent.SELECTED == state )
			{
				applyValue( button );
			}
			else if ( ItemEvent.DESELECTED == state )
			{
				// The multiple-values marker disappears once deselected, so it cannot be chosen
				// again until the panel is refilled.
				if ( MULTIPLE_VALUES_TEXT.equals( button.getText() ) )
					button.setVisible( false );
				applyValue( null );
			}
		}

		private void applyValue( TextToggleButton button )
		{
			// With no button, both the value and the tool tip are null. Assigned-to stores the
			// tool tip instead of the label text; the other properties store the text.
			String valueToSet = button != null ? button.getText() : null;
			String toolTip = button != null ? button.getToolTipText() : null;
			IssuesTable issuesTable = IssuesTable.getInstance();
			switch ( topicProperty )
			{
				case Stage:
					issuesTable.getSelectedIssues().forEach( t -> {
						t.setStage( valueToSet );
						TopicUtils.forwardChangesToRenlerex( t, TopicUtils.TopicProperties.Stage );
					} );
					break;
				case Priority:
					issuesTable.getSelectedIssues().forEach( t -> {
						t.setPriority( valueToSet );
						TopicUtils.forwardChangesToRenlerex( t, TopicUtils.TopicProperties.Priority );
					} );
					break;
				case TopicType:
					issuesTable.getSelectedIssues().forEach( t -> {
						t.setTopicType( valueToSet );
						TopicUtils.forwardChangesToRenlerex( t, TopicUtils.TopicProperties.Type );
					} );
					break;
				case TopicStatus:
					issuesTable.getSelectedIssues().forEach( t -> {
						t.setTopicStatus( valueToSet );
						TopicUtils.forwardChangesToRenlerex( t, TopicUtils.TopicProperties.Status );
					} );
					break;
				case UserIdType:
					issuesTable.getSelectedIssues().forEach( t -> {
						t.setAssignedTo( toolTip );
						TopicUtils.forwardChangesToRenlerex( t, TopicUtils.TopicProperties.AssignedTo );
					} );
					break;
				// Other property types change nothing, but the row refresh still runs.
				default:
			}
			issuesTable.updateSelectedTableRow();
		}
	}

	private static final class LabelItemListener implements ItemListener
	{
		private final TextToggleButton button;

		LabelItemListener( TextToggleButton button )
		{
			this.button = button;
		}

		@Override
		public void itemStateChanged( ItemEvent event )
		{
			IssuesTable issuesTable = IssuesTable.getInstance();
			List<Topic> selectedIssues = issuesTable.getSelectedIssues();
			// Selecting adds the label only to topics that lack it and forwards only those
			// changes, so a label already on some topics is not duplicated.
			if ( event.getStateChange() == ItemEvent.SELECTED )
			{
				selectedIssues.forEach( topic -> {
					if ( !topic.getLabels().contains( button.getText() ) )
					{
						topic.getLabels().add( button.getText() );
						TopicUtils.forwardChangesToRenlerex( topic, TopicUtils.TopicProperties.Labels );
					}
				} );
				issuesTable.updateSelectedTableRow();
			}
			else if ( event.getStateChange() == ItemEvent.DESELECTED )
			{
				// Deselecting removes the label from every selected topic and forwards each one,
				// whether or not it had the label.
				selectedIssues.forEach( topic -> {
					topic.getLabels().remove( button.getText() );
					TopicUtils.forwardChangesToRenlerex( topic, TopicUtils.TopicProperties.Labels );
				} );
				issuesTable.updateSelectedTableRow();
			}
		}
	}

	/**
	 * Custom implementation of {@code BCFCoordinationValues} based on user defined set of {@code Extensions}.
	 */
	private static final class ExtensionsCoordinationValues implements BCFCoordinationValues
	{
		private final Extensions extensions;

		private ExtensionsCoordinationValues( Extensions extensions )
		{
			this.extensions = extensions;
		}

		/**
		 * User IDs and labels are passed through unchanged; the single-choice lists below get a
		 * leading null entry.
		 */
		@Override
		public Collection<String> getUserIDs()
		{
			return extensions.getUsers();
		}

		@Override
		public Collection<String> getTopicTypes()
		{
			return withEmptyOption( extensions.getTopicType() );
		}

		@Override
		public Collection<String> getTopicStatuses()
		{
			return withEmptyOption( extensions.getTopicStatus() );
		}

		@Override
		public Collection<String> getStages()
		{
			return withEmptyOption( extensions.getStage() );
		}

		@Override
		public Collection<String> getPriorities()
		{
			return withEmptyOption( extensions.getPriority() );
		}

		@Override
		public Collection<String> getLabels()
		{
			return extensions.getTopicLabel();
		}

		/**
		 * Copies the values and, if the copy is non-empty and has no null yet, inserts null at
		 * index 0: [A, B] becomes [null, A, B], an empty list stays empty, and a list already
		 * holding null is unchanged.
		 */
		private List<String> withEmptyOption( Collection<String> values )
		{
			List<String> statuses = new ArrayList<>( values );
			if ( !statuses.isEmpty() && !statuses.contains( null ) )
				statuses.add( 0, null ); // add a null option at the start
			return statuses;
		}
	}
}
