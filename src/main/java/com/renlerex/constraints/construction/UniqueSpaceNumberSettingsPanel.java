/*
 * Builds the Swing settings panel for a rule that checks space numbers for uniqueness, with these
 * parts: a filter choosing the checked entities, a property chooser, a uniqueness-area radio group
 * with whitespace and case options, and an editor that shows the number format as a row of token
 * buttons. The radio buttons mirror the rule's unique-area combo model in both directions, and a
 * flag suppresses writing back while the panel itself sets the selection. Token edits (add,
 * remove, move and the edit dialogs) change the rule's SpaceNumberFormat in place and then call
 * refreshParameters, which rebuilds the buttons and sample text and notifies listeners. Cancel
 * asks each parameter panel to undo its value and rebuilds the format from a copy taken at
 * construction.
 */
package com.renlerex.constraints.construction;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.FilterParameterSettingPanel;
import com.renlerex.sae.greenox.PropertyParameterSettingPanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.WholeNumberField;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafCheckBox;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This panel is for the settings panel for the Unique Space Number rule UI.
 * 
 */
@ExtensionInterface
final class UniqueSpaceNumberSettingsPanel extends ConstraintSettingsPanel implements 
	ParameterChangedListener<ConstraintParameter> {
	
	/**
	 * Used only by AddTokenAction.createToken, to report a token class that could not be
	 * instantiated.
	 */
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	
	private static final long	serialVersionUID	= 1L;
	
	//------------------------------------------------------------------------------------------
	// Variables
	//------------------------------------------------------------------------------------------
	
	private final UniqueSpaceNumberConstraint rule;
	
	// True if we are setting the radio button selections while the action event
	// is occuring because they are clicked. Then we don't have to do anything
	// because the buttons have been checked.
	private boolean						stopRadioButtonActions		= false;
	
	/**
	 * The three radio buttons are fields because they are read by updateRadioSelection and
	 * applyRadioSelection and enabled by updateEnabledState; createUniqueValuePanel puts them in
	 * one ButtonGroup, so at most one is selected.
	 */
	private final JRadioButton			modelRadioButton			= new JRadioButton();
	private final JRadioButton			floorRadioButton			= new JRadioButton();
	private final JRadioButton			groupRadioButton			= new JRadioButton();
	
	/**
	 * Created before initLayout runs, because initLayout adds it as the last grid row.
	 */
	private final IdentifierPanel		formatPanel;
	
	// This for restoring the contents of the format panel if "Cancel" has been pressed.
	// The parameters are restored by the control parameters panels at that time, but
	// we need to manager the identifier format panel restoration by ourselves.
	private final SpaceNumberFormat		numberFormatCopyForCancel;
	
	//------------------------------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------------------------------
	
	UniqueSpaceNumberSettingsPanel( UniqueSpaceNumberConstraint rule )
	{
		// The rule must be assigned first: the inner panels created next read
		// rule.getSpaceNumberFormat() and rule.getString() while they are constructed.
		this.rule = rule;
		// A separate SpaceNumberFormat built from the rule's format at open time; the token
		// actions edit the rule's own format, and cancelParameterValues rebuilds from this object.
		numberFormatCopyForCancel = new SpaceNumberFormat( rule.getSpaceNumberFormat() );
		formatPanel = new IdentifierPanel();
		
		// Add change listener for updated parameters
		for( ConstraintParameter cp : rule.getControlParameters() ) {
			// Registers with every control parameter's setting panel, so parameterChanged runs
			// after an edit in any of them.
			cp.getSettingParameterPanel().addConstraintParameterChangedListener( this );
		}
		
		// initLayout also calls updateRadioSelection, so the radio buttons and enabled states
		// match the stored parameters before the listeners are attached.
		initLayout();
		
		// Set the initial state of the panel to display the selections.
		formatPanel.refresh();
	}
	
	/**
	 * Called after every token change by the dialogs and token actions: rebuilds the token buttons
	 * and sample, then notifies the superclass. Unlike parameterChanged, it does not call
	 * rule.resetChecked().
	 */
	private void refreshParameters()
	{
		formatPanel.refresh();
		super.notifyParameterChange();
	}
	
	//------------------------------------------------------------------------------------------
	// Methods
	//------------------------------------------------------------------------------------------
	
	@Override
	public void parameterChanged( ParameterChangedEvent<ConstraintParameter> evt )
	{
		// Any parameter change first resets the rule's checked state and notifies, then recomputes
		// enabled states, because the unique-value checkbox may have been the one that changed.
		rule.resetChecked();
		super.notifyParameterChange();
		
		// Uses the panel's own enabled state as the outer switch; for example, unticking the
		// unique-value option while the panel is enabled disables the radio buttons and the
		// whitespace and case options.
		updateEnabledState( isEnabled() );
		
		ConstraintParameter parameterChanged = evt.getParameter();
		// Identity comparison: only events whose parameter is the rule's cpCheckedComponents
		// object take this branch.
		if( parameterChanged == rule.cpCheckedComponents ) {
			
			// Inform Filtered Property selection which classes to show
			// in the tree.
			List<Class<? extends Entity>> classes = new ArrayList<Class<? extends Entity>>(
					rule.cpCheckedComponents.getComponentClasses() );
			
			// The cast requires the property parameter's setting panel to be a
			// PropertyParameterSettingPanel; any other type throws ClassCastException here.
			PropertyParameterSettingPanel propertyParamSettingPanel = ( PropertyParameterSettingPanel )
					rule.cpCheckedProperty.getSettingParameterPanel();
			// With exactly one class, for example only SSpace, the property tree is limited to
			// that class; with zero or two or more classes it falls back to Entity.class.
			Class<? extends Entity> clazz = 
					( classes.size() == 1 ? classes.get( 0 ) : Entity.class );									
			propertyParamSettingPanel.setEntityClass( clazz );
			
			// Also check, if SSpace is included. If not, then area=group
			// does not make sense and we change it to model.
			if( !hasSpaceFilter() && groupRadioButton.isSelected() ) {
				// Setting a radio button from code does not fire its ActionListener, so
				// applyRadioSelection is called explicitly to store "model" in the area combo
				// model.
				modelRadioButton.setSelected( true );
				applyRadioSelection();
			}
			
		}
		
	}
	
	/**
	 * Radio buttons and the whitespace and case options need both the enabled flag and a true
	 * unique-value parameter; "group" also needs a filter that includes spaces; the format panel
	 * follows the enabled flag alone. Example: enabled=true, unique=false leaves only the format
	 * panel enabled.
	 */
	private void updateEnabledState( boolean enabled )
	{
		boolean hasSpace = hasSpaceFilter();
		boolean tmpEnabled = enabled && rule.cpCheckUniqueValue.getBooleanValue();
		
		modelRadioButton.setEnabled( tmpEnabled );
		floorRadioButton.setEnabled( tmpEnabled );
		groupRadioButton.setEnabled( tmpEnabled && hasSpace );
		
		formatPanel.setEnabled( enabled );
		
		rule.cpAllowWhiteSpaces.getSettingParameterPanel().setEnabled( tmpEnabled );
		rule.cpCaseSens.getSettingParameterPanel().setEnabled( tmpEnabled );										
	}
	
	/**
	 * Returns true when any filter's class is exactly SSpace or Entity. The check uses ==, so a
	 * subclass of SSpace does not count. An empty filter list gives false.
	 */
	private boolean hasSpaceFilter()
	{
		// See if SSpace is included.
		boolean hasSpace = false;
		// getFilters fills the collection passed in rather than returning one, so a fresh list is
		// supplied on each call.
		Collection<ClassAndPropertyFilter> filters = new ArrayList<ClassAndPropertyFilter>();
		rule.cpCheckedComponents.getFilters( filters );
		for( ClassAndPropertyFilter filter : filters ) {
			Class<? extends Entity> clazz = filter.getClazz();
			if( ( clazz == SSpace.class ) || ( clazz == Entity.class ) ) {
				hasSpace = true;
				break;
			}
		}
		return hasSpace;
	}	
	
	/**
	 * Stacks four full-width rows in one column: filter editor, property row, unique-value panel
	 * and format panel. Only the last row gets weighty, so it takes any extra height.
	 */
	private void initLayout()
	{
		setLayout( new GridBagLayout() );
		// One constraints object is reused for every row; gridy is advanced after each add.
		// GridBagLayout copies the constraints when a component is added, so later changes do not
		// move earlier rows.
		GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 0, 10 ), 0, 0 );
		
		// Select spaces to control from here: checkedComponents.		
		FilterParameterSettingPanel settingParameterPanel =
				((FilterParameterSettingPanel) rule.cpCheckedComponents.getSettingParameterPanel());
		
		// Add Type of Filter condition.
		settingParameterPanel.setIncludeType( true );
		
		// setIncludeType(true) is applied to the filter panel before its value component is placed
		// in the first row.
		this.add( settingParameterPanel.getValueComponent(), c );
		c.gridy++;
		
		// Property which is checked
		c.gridwidth = 1;
		this.add( createPropertyPanel(), c );
		c.gridy++;
		
		// Property's unique values area: model, floor or group
		this.add( createUniqueValuePanel(), c );
		c.gridy++;
		
		// We add some vertical space to this spot, because this is the only
		// element which needs it.
		c.weighty = 1.0;
		
		// Added with weighty 1.0 set just before, so this row takes the extra vertical space.
		this.add( formatPanel, c );
		
		// Syncs the radio buttons from the stored area before any listener exists, so this first
		// selection writes nothing back to the parameter.
		updateRadioSelection();
		
		// Add the action listeners here after intitializing the values
		// to prevent unnecessary (duplicate) actions
		ActionListener actionListener = new ActionListener() {
			@Override
			public void actionPerformed( ActionEvent e )
			{
				// Every click on any of the three radio buttons writes the new choice back through
				// applyRadioSelection.
				applyRadioSelection();
			}
		};
		modelRadioButton.addActionListener( actionListener );
		floorRadioButton.addActionListener( actionListener );
		groupRadioButton.addActionListener( actionListener );
	}
	
	/**
	 * Maps the selected radio button to the strings "model", "floor" or "group" in the area
	 * parameter's combo model. It does nothing while stopRadioButtonActions is true, and nothing
	 * if no button is selected.
	 */
	private void applyRadioSelection()
	{
		// Called only if the user has changed the value,
		// not if the parameter value was changed from outside.
		
		if( !stopRadioButtonActions ) {
			
			// Raw DefaultComboBoxModel; the selection is set by string, so these three literals
			// must match the items the parameter's model holds.
			DefaultComboBoxModel cbModel = rule.cpUniqueArea.getEnumValue();
			
			if( modelRadioButton.isSelected() ) {
				cbModel.setSelectedItem( "model" );
			} else if( floorRadioButton.isSelected() ) {
				cbModel.setSelectedItem( "floor" );
			} else if( groupRadioButton.isSelected() ) {
				cbModel.setSelectedItem( "group" );
			}
			
		}
	}
	
	/**
	 * Grid layout: row 0 holds the unique-value checkbox (column 0) and its label (column 1). Rows
	 * 1–3 hold the radio buttons spanning columns 0–1. Rows 1 and 2 of columns 2–3 hold the
	 * whitespace and case options.
	 */
	private JPanel createUniqueValuePanel()
	{
		JPanel panel = new JPanel( new GridBagLayout() );
		
		panel.setBorder( BorderFactory.createTitledBorder( rule.getString( "SpaceIndefier.TITLE" ) ) );
		
		modelRadioButton.setText( rule.getString( "wholeModel" ) ); //$NON-NLS-1$
		modelRadioButton.setToolTipText( rule.getString( "wholeModelDesc" ) ); //$NON-NLS-1$
		floorRadioButton.setText( rule.getString( "floor" ) ); //$NON-NLS-1$
		floorRadioButton.setToolTipText( rule.getString( "floorDesc" ) ); //$NON-NLS-1$
		groupRadioButton.setText( rule.getString( "insideGroup" ) ); //$NON-NLS-1$
		groupRadioButton.setToolTipText( rule.getString( "insideGroupDesc" ) ); //$NON-NLS-1$
		
		// Makes the three radio buttons mutually exclusive.
		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add( modelRadioButton );
		modeGroup.add( floorRadioButton );
		modeGroup.add( groupRadioButton );
		
		GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets( 10, 10, 0, 0 ), 0, 0 );
		
		// Unique values
		panel.add( rule.cpCheckUniqueValue.getSettingParameterPanel().getValueComponent(), c );
		c.gridx++;
		// Changing fields of c.insets after an add affects only the components added later,
		// because each add copies the constraints.
		c.insets.left = 4;
		c.insets.bottom = 10;
		panel.add( rule.cpCheckUniqueValue.getSettingParameterPanel().getNameComponent(), c );		
				
		c.gridy++;
		c.gridx = 0;
		c.insets.top = 0;
		// The radio buttons span two columns so they sit under both the checkbox and its label.
		c.gridwidth = 2;
		c.insets.left = 10;
		c.insets.bottom = 0;
		panel.add( modelRadioButton, c );
		
		c.insets.top = 5;
		c.gridy++;
		panel.add( floorRadioButton, c );
		
		c.gridy++;
		c.insets.bottom = 10;
		panel.add( groupRadioButton, c );
		
		// New stuff to the right
		
		// White space
		c.gridx = 2;
		// The right-hand options start at row 1, level with the "model" radio button.
		c.gridy = 1;
		c.weightx = 0;
		c.gridwidth = 1;
		c.insets.top = 10;
		c.insets.left = 10;
		c.insets.bottom = 0;
		panel.add( rule.cpAllowWhiteSpaces.getSettingParameterPanel().getValueComponent(), c );
		
		c.gridx = 3;
		// The label column gets weightx 1, so it absorbs extra width and the checkboxes stay at
		// their preferred size.
		c.weightx = 1;
		c.insets.left = 5;
		panel.add( rule.cpAllowWhiteSpaces.getSettingParameterPanel().getNameComponent(), c );
			
		
		// Case sensitivity
		c.gridy = 2;
		c.gridx = 2;
		c.weightx = 0;
		c.insets.top = 10;
		c.insets.left = 10;
		panel.add( rule.cpCaseSens.getSettingParameterPanel().getValueComponent(), c );
		
		c.gridx = 3;
		c.weightx = 1;
		c.insets.left = 5;
		panel.add( rule.cpCaseSens.getSettingParameterPanel().getNameComponent(), c );
		
		return panel;
	}
	
	/**
	 * A single row: the property name component, then the value component, which stretches to take
	 * the remaining width.
	 */
	private JPanel createPropertyPanel()
	{
		JPanel panel = new JPanel( new GridBagLayout() );

		// Add Property name
		GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0 ), 0, 0 );
		panel.add( rule.cpCheckedProperty.getSettingParameterPanel().getNameComponent(), c );
		c.gridx++;
		c.weightx = 1.0;
		c.insets.left = 5;
		panel.add( rule.cpCheckedProperty.getSettingParameterPanel().getValueComponent(), c );
		
		return panel;
	}
	
	/**
	 * Pulls the stored area into the radio buttons, refreshes the format panel and recomputes
	 * enabled states. The flag stops applyRadioSelection from writing back meanwhile, and the
	 * finally block clears it even if a step throws. An area value other than the three strings
	 * leaves the buttons as they were.
	 */
	private void updateRadioSelection()
	{
		try {
			stopRadioButtonActions = true;
			
			Object areaType = rule.cpUniqueArea.getEnumValue().getSelectedItem();
			
			if( "model".equals( areaType ) ) {
				modelRadioButton.setSelected( true );
			} else if( "floor".equals( areaType ) ) {
				floorRadioButton.setSelected( true );
			} else if( "group".equals( areaType ) ) {
				groupRadioButton.setSelected( true );
			}
			
			formatPanel.refresh();
			
			// The panel's own enabled state is passed on, so this sync does not change whether the
			// panel as a whole is editable.
			boolean isChecked = isEnabled();
			updateEnabledState( isChecked );

		} finally {
			stopRadioButtonActions = false;
		}
	}
	
	//------------------------------------------------------------------------------------------------
	// ConstraintSettingsPanel interface
	//------------------------------------------------------------------------------------------------
	
	@Override
	public boolean setConstraintValues()
	{
		// Form identifier has already been changed.
		
		return true;
	}
	
	/**
	 * Steps in order: cancel checking, let each parameter panel restore its value, rebuild the
	 * format from the saved copy, then sync the radio buttons, which read the area parameter
	 * restored in the loop.
	 */
	@Override
	public void cancelParameterValues()
	{
		rule.cancelChecking();
		
		// Restore the state of the panel elements which are related to
		// the properties.
		
		for( ConstraintParameter constraintParameter : rule.getControlParameters() ) {
			// The parameter panels restore only the parameters; the format panel and radio buttons
			// are handled by the steps below.
			constraintParameter.getSettingParameterPanel().cancel();
		}
		
		// Restore the format panel settings.
		
		rule.setSpaceNumberFormat( new SpaceNumberFormat( numberFormatCopyForCancel ) );
		formatPanel.refresh();
		
		// Restore radion button state.
		
		updateRadioSelection();
	}
	
	/**
	 * Applies the flag to this panel and to every parameter panel, then lets updateEnabledState
	 * re-disable the radio buttons, whitespace and case options where the unique-value or
	 * space-filter rules require it.
	 */
	@Override
	public void setEditable( boolean enabled )
	{
		setEnabled( enabled );
		for( ConstraintParameter cp : rule.getControlParameters() ) {
			cp.getSettingParameterPanel().setEnabled( enabled );
		}
		
		updateEnabledState( enabled );
	}
	
	//------------------------------------------------------------------------------------------
	// Inner classes action classes
	//------------------------------------------------------------------------------------------
	
	/** For editing a single token. */
	private abstract class TokenDialog extends OkCancelDialog {
		private static final long	serialVersionUID	= 1L;
		/**
		 * Created in getCustomComponent and read in okPressed; it is null until getCustomComponent
		 * has run.
		 */
		private JCheckBox			isOptionalCheckBox;
		private final Token			token;
		
		/**
		 * The title key is built from the token's runtime class, for example
		 * "EditTokenAction.FixedToken.NAME". The token is stored before initialize() is called.
		 */
		private TokenDialog( Window aOwner, Token token )
		{
			super( aOwner, rule.getString( "EditTokenAction." + token.getClass().getSimpleName() + ".NAME" ) );
			this.token = token;
			initialize();
		}
		
		@Override
		protected JComponent getCustomComponent()
		{
			JPanel panel = new JPanel( new GridBagLayout() );
			
			GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
			
			// The "optional" checkbox is tied to the token's operator flag: ticked means
			// isOperator() is true.
			isOptionalCheckBox = new JCheckBox( rule.getString( "TokenDialog.Optional" ) );
			isOptionalCheckBox.setSelected( getToken().isOperator() );
			panel.add( isOptionalCheckBox, c );
			
			return panel;
		}
		
		@Override
		protected void okPressed()
		{
			// Subclass okPressed methods call this first and store their own values afterwards, so
			// this refresh runs before those values are set; EditTokenAction calls
			// refreshParameters again after setVisible returns.
			super.okPressed();
			getToken().setOperator( isOptionalCheckBox.isSelected() );
			refreshParameters();
		}
		
		/**
		 * Subclasses override this to return the same token cast to their own type.
		 */
		protected Token getToken()
		{
			return token;
		}
	}
	
	/** For editing either the min or max number of characters in a token. */
	private final class MinAndMaxNumberOfPanel extends JPanel {
		
		private static final long	serialVersionUID	= 1L;
		
		private final WholeNumberField	minNumberField, maxNumberField;
		
		/**
		 * Labels go in column 0 and the number fields in column 1, which stretches. The max row
		 * sits 10 pixels below the min row.
		 */
		private MinAndMaxNumberOfPanel( int minNumber, int maxNumber, String minText, String maxText )
		{
			super( new GridBagLayout() );
			
			minNumberField = new WholeNumberField( minNumber, 5 );
			maxNumberField = new WholeNumberField( maxNumber, 5 );
			
			GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 5 ), 0, 0 );
			
			add( new JLabel( minText ), c );
			c.gridy++;
			c.insets.top = 10;
			add( new JLabel( maxText ), c );
			
			c.gridy = 0;
			c.gridx++;
			c.weightx = 1.0;
			c.insets.right = 0;
			c.insets.top = 0;
			add( minNumberField, c );
			c.gridy++;
			c.insets.top = 10;
			add( maxNumberField, c );
		}
		
		/**
		 * Returns the field's current int value; okPressed passes it to the token without a range
		 * check.
		 */
		private int getMinNumber()
		{
			return minNumberField.getValue();
		}
		
		private int getMaxNumber()
		{
			return maxNumberField.getValue();
		}
	}
	
	/**
	 * Adds minimum and maximum character counts above the inherited "optional" checkbox.
	 */
	private final class AlphabetTokenDialog extends TokenDialog {
		private static final long serialVersionUID = 1L;
		/**
		 * Assigned in getCustomComponent; okPressed reads it, so it must have been built before OK
		 * is pressed.
		 */
		private MinAndMaxNumberOfPanel	minAndMaxNumberOfPanel;
		
		private AlphabetTokenDialog( Window aOwner, AlphabetToken token )
		{
			super( aOwner, token );
		}
		
		protected AlphabetToken getAlphabetToken()
		{
			return ( AlphabetToken ) super.getToken();
		}
		
		@Override
		protected void okPressed()
		{
			// Base handling runs first, which also writes the optional flag and refreshes; the
			// character limits are stored after that.
			super.okPressed();
			getAlphabetToken().setMinNrCharacters( minAndMaxNumberOfPanel.getMinNumber() );
			getAlphabetToken().setMaxNrCharacters( minAndMaxNumberOfPanel.getMaxNumber() );
		}
		
		@Override
		protected JComponent getCustomComponent()
		{
			AlphabetToken token = getAlphabetToken();
			minAndMaxNumberOfPanel = new MinAndMaxNumberOfPanel( token.getMinNrCharacters(), token
					.getMaxNrCharacters(), rule.getString( "AlphabetTokenDialog.MinNumberOfCharacters" ), //$NON-NLS-1$
					rule.getString( "AlphabetTokenDialog.MaxNumberOfCharacters" ) );//$NON-NLS-1$
			
			JPanel panel = new JPanel( new GridBagLayout() );
			
			GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 );
			
			panel.add( minAndMaxNumberOfPanel, c );
			
			c.gridy++;
			c.weighty = 1.0;
			c.insets.top = 10;
			// Places the inherited "optional" checkbox panel below; weighty 1.0 gives that row the
			// extra height.
			panel.add( super.getCustomComponent(), c );
			
			return panel;
		}
		
		@Override
		protected Token getToken()
		{
			return getAlphabetToken();
		}
	}
	
	/**
	 * Same structure as AlphabetTokenDialog, for AlphabetNumberToken, with its own resource keys.
	 */
	private final class AlphabetNumberTokenDialog extends TokenDialog {
		private static final long	serialVersionUID	= 1L;
		private MinAndMaxNumberOfPanel	minAndMaxNumberOfPanel;
		
		private AlphabetNumberTokenDialog( Window aOwner, AlphabetNumberToken token )
		{
			super( aOwner, token );
		}
		
		protected AlphabetNumberToken getAlphabetNumberToken()
		{
			return ( AlphabetNumberToken ) super.getToken();
		}
		
		@Override
		protected void okPressed()
		{
			super.okPressed();
			getAlphabetNumberToken().setMinNrCharacters( minAndMaxNumberOfPanel.getMinNumber() );
			getAlphabetNumberToken().setMaxNrCharacters( minAndMaxNumberOfPanel.getMaxNumber() );
		}
		
		@Override
		protected JComponent getCustomComponent()
		{
			AlphabetNumberToken token = getAlphabetNumberToken();
			minAndMaxNumberOfPanel = new MinAndMaxNumberOfPanel( token.getMinNrCharacters(), token
					.getMaxNrCharacters(), rule.getString( "AlphabetNumberTokenDialog.MinNumberOfCharacters" ), //$NON-NLS-1$
					rule.getString( "AlphabetNumberTokenDialog.MaxNumberOfCharacters" ) );//$NON-NLS-1$
			
			JPanel panel = new JPanel( new GridBagLayout() );
			
			GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 );
			
			panel.add( minAndMaxNumberOfPanel, c );
			
			c.gridy++;
			c.weighty = 1.0;
			c.insets.top = 10;
			panel.add( super.getCustomComponent(), c );
			
			return panel;
		}
		
		@Override
		protected Token getToken()
		{
			return getAlphabetNumberToken();
		}
	}
	
	/**
	 * One action per token button; it holds the token object itself. Clicking opens the dialog
	 * that matches the token's runtime type and refreshes afterwards.
	 */
	private final class EditTokenAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private final Token		token;
		
		private EditTokenAction( Token token )
		{
			this.token = token;
		}
		
		@Override
		public void actionPerformed( ActionEvent e )
		{
			// The dialog's owner window is taken from the component that fired the event.
			Window parent = AbstractSafAction.getWindowComponentFromEvent( e );
			TokenDialog dialog = null;
			if( token instanceof AlphabetToken ) {
				AlphabetToken aToken = ( AlphabetToken ) token;
				dialog = new AlphabetTokenDialog( parent, aToken );
			} else if( token instanceof FixedToken ) {
				FixedToken fToken = ( FixedToken ) token;
				dialog = new FixedTokenDialog( parent, fToken );
			} else if( token instanceof NumberToken ) {
				NumberToken nToken = ( NumberToken ) token;
				dialog = new NumberTokenDialog( parent, nToken );
			} else if( token instanceof AlphabetNumberToken ) {
				AlphabetNumberToken anToken = ( AlphabetNumberToken ) token;
				dialog = new AlphabetNumberTokenDialog( parent, anToken );
			}
			
			Ui.centerInContainer( dialog, parent );
			if( dialog != null ) {
				dialog.setVisible( true );
			}
			
			// Runs after the dialog closes, whichever way it was closed, so the buttons and sample
			// always show the token's current state.
			refreshParameters();
		}
		
		@Override
		public String toString()
		{
			// Only a text form of the action; the button caption comes from Action.NAME, which
			// refreshTokens sets to the token's symbol.
			return token.getDisplayText();
		}
	}
	
	/**
	 * Edits the literal text of a FixedToken, above the inherited "optional" checkbox.
	 */
	private final class FixedTokenDialog extends TokenDialog {
		private static final long serialVersionUID = 1L;
		private javax.swing.JTextField	valueField;
		
		private FixedTokenDialog( Window aOwner, FixedToken token )
		{
			super( aOwner, token );
		}
		
		protected FixedToken getFixedToken()
		{
			return ( FixedToken ) super.getToken();
		}
		
		@Override
		protected void okPressed()
		{
			super.okPressed();
			
			// The text is stored exactly as typed, including an empty string.
			getFixedToken().setValue( valueField.getText() );
		}
		
		@Override
		protected JComponent getCustomComponent()
		{
			JPanel panel = new JPanel( new GridBagLayout() );
			
			GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets( 0, 0, 0, 5 ), 0, 0 );
			
			panel.add( new JLabel( rule.getString( "FixedTokenDialog.FixedText" ) ), c ); //$NON-NLS-1$
			
			c.gridx++;
			c.weightx = 1.0;
			c.insets.right = 0;
			c.fill = GridBagConstraints.HORIZONTAL;
			
			valueField = new JTextField( getFixedToken().getValue(), 10 );
			panel.add( valueField, c );
			
			c.gridy++;
			c.gridx = 0;
			c.weighty = 1.0;
			c.insets.top = 10;
			c.gridwidth = 2;
			panel.add( super.getCustomComponent(), c );
			
			return panel;
		}
		
		@Override
		protected Token getToken()
		{
			return getFixedToken();
		}
	}
	
	/**
	 * A FlowLayout row with one button per token, followed by a ComboButtonBar whose four actions
	 * append new tokens. Right-clicking a token button opens a popup to remove it, move it, or
	 * insert a new token before or after it.
	 */
	private final class FormatPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		private final ComboButtonBar	addCBB;
		private final AddTokenAction[]	actions;
		
		private FormatPanel()
		{
			this.addCBB = new ComboButtonBar( ComboButtonBar.EMPTY );
			
			setLayout( new FlowLayout() );
			
			// These four actions use the constructor without an index, so index is -1 and they
			// always append.
			actions = new AddTokenAction[4];
			
			actions[0] = new AddTokenAction( AlphabetToken.class );
			actions[1] = new AddTokenAction( FixedToken.class );
			actions[2] = new AddTokenAction( NumberToken.class );
			actions[3] = new AddTokenAction( AlphabetNumberToken.class );
			
			addCBB.setActions( actions );
			
			refreshTokens();
		}
		
		private void refreshTokens()
		{
			// Rebuilds all children from the rule's current tokens on each call; the same addCBB
			// instance is added back at the end.
			removeAll();
			final SpaceNumberFormat format = rule.getSpaceNumberFormat();

			for( Token token : format.getTokens() ) {
				
				// The whole token is encapsulated in this action
				EditTokenAction editAction = new EditTokenAction( token );				
				// The button caption is the token's symbol.
				editAction.putValue( Action.NAME, token.getSymbol() );
				
				JButton tokenButton = new JButton( editAction );
				
				tokenButton.addMouseListener( new PopupMenuListener() {
					
					@Override
					public void showPopup( MouseEvent e )
					{
						JPopupMenu popupMenu = new JPopupMenu();
						
						// The token's position is found with indexOf on the live list, which gives
						// the first element equal to it.
						EditTokenAction tokenAction = ( EditTokenAction ) ( ( JButton ) e.getSource() ).getAction();
						final ArrayList tokens = format.getTokens();
						final int tokenIndex = tokens.indexOf( tokenAction.token );
						// Example with tokens [A, N, F]: right-clicking N gives tokenIndex 1,
						// offers both moves, and inserts "before" at 1 and "after" at 2. For F,
						// only move-left is offered, and "after" uses index 3, which
						// AddTokenAction treats as an append.
						int addIndex = tokenIndex + 1;
						
						// Removal
						popupMenu.add( new RemoveTokenAction( tokenIndex ) );
						if( tokenIndex > 0 ) {
							popupMenu.add( new MoveTokenAction( tokenIndex, true ) );
						}
						if( tokenIndex < tokens.size() - 1 ) {
							popupMenu.add( new MoveTokenAction( tokenIndex, false ) );
						}
						
						final JMenu before = new JMenu( rule.getString( "InsertLeftItem.NAME" ) );
						final JMenu after = new JMenu( rule.getString( "InsertRightItem.NAME" ) );
						
						popupMenu.add( before );
						popupMenu.add( after );
						
						// Insert new items
						
						before.add( new AddTokenAction( AlphabetToken.class, tokenIndex ) );
						after.add( new AddTokenAction( AlphabetToken.class, addIndex ) );
						
						before.add( new AddTokenAction( NumberToken.class, tokenIndex ) );
						after.add( new AddTokenAction( NumberToken.class, addIndex ) );
						
						before.add( new AddTokenAction( FixedToken.class, tokenIndex ) );
						after.add( new AddTokenAction( FixedToken.class, addIndex ) );
						
						before.add( new AddTokenAction( AlphabetNumberToken.class, tokenIndex ) );
						after.add( new AddTokenAction( AlphabetNumberToken.class, addIndex ) );
						
						popupMenu.show( e.getComponent(), e.getX(), e.getY() );
					}
					
				} );
				add( tokenButton );
			}
			add( addCBB );
			updateUI();
		}
		
		/**
		 * Removes the token at the position captured when the popup was built.
		 */
		private class RemoveTokenAction extends AbstractSafAction {
			private static final long serialVersionUID = 1L;
			private final int	index;
			
			private RemoveTokenAction( int index )
			{
				super( "RemoveTokenAction", UniqueSpaceNumberSettingsPanel.this.rule.getResourceBundle(),
						LicenseRequirement.CHECKING_PARAMETERS_EDIT );
				this.index = index;
				// Enabled explicitly after construction; the superclass receives the resource
				// bundle and the license requirement.
				super.setEnabled( true );
			}
			
			@Override
			public void performAction( ActionEvent actionEvent )
			{
				rule.getSpaceNumberFormat().getTokens().remove( index );
				refreshParameters();
			}
		}
		
		/**
		 * Swaps the token with its left or right neighbour. The popup only offers directions whose
		 * neighbour exists.
		 */
		private final class MoveTokenAction extends AbstractSafAction {
			private static final long serialVersionUID = 1L;
			
			private final int		index;
			private final boolean	left;
			
			private MoveTokenAction( int index, boolean left )
			{
				super( left ? "MoveTokenAction.Left" : "MoveTokenAction.Right", //$NON-NLS-1$ //$NON-NLS-2$
						UniqueSpaceNumberSettingsPanel.this.rule.getResourceBundle(),
						LicenseRequirement.CHECKING_PARAMETERS_EDIT );
				this.index = index;
				this.left = left;
				super.setEnabled( true );
			}
			
			@Override
			public void performAction( ActionEvent actionEvent )
			{
				ArrayList tokens = rule.getSpaceNumberFormat().getTokens();
				
				Token token = ( Token ) tokens.get( index );
				// Example: index 2 with left=true gives newIndex 1, and the tokens at 1 and 2
				// change places.
				int newIndex = left ? index - 1 : index + 1;
				Token swapToken = ( Token ) tokens.get( newIndex );
				
				tokens.set( index, swapToken );
				tokens.set( newIndex, token );
				
				refreshParameters();
			}
		}
		
		/**
		 * Creates a new token of the given class by reflection and inserts it at index, or appends
		 * it.
		 */
		private final class AddTokenAction extends AbstractSafAction {
			private static final long serialVersionUID = 1L;
			private final Class<? extends Token> tokenClass;
			/**
			 * -1 means append; the one-argument constructor sets this value.
			 */
			private int				index;
			
			private AddTokenAction( Class<? extends Token> clazz, int index )
			{
				super( "AddTokenAction." + clazz.getSimpleName(), //$NON-NLS-1$
						UniqueSpaceNumberSettingsPanel.this.rule.getResourceBundle(),
						LicenseRequirement.CHECKING_PARAMETERS_EDIT );
				this.tokenClass = clazz;
				this.index = index;
				super.setEnabled( true );
			}
			
			private AddTokenAction( Class<? extends Token> clazz )
			{
				super( "AddTokenAction." + clazz.getSimpleName(), //$NON-NLS-1$
						UniqueSpaceNumberSettingsPanel.this.rule.getResourceBundle(),
						LicenseRequirement.CHECKING_PARAMETERS_EDIT );
				this.tokenClass = clazz;
				this.index = -1;
				super.setEnabled( true );
			}
			
			private Token createToken()
			{
				Token token = null;
				
				try {
					// Needs an accessible no-argument constructor. The two checked failures are
					// logged and give null, which performAction treats as nothing to add.
					token = tokenClass.newInstance();
				}
				catch( InstantiationException e ) {
					logger.error( "Unable to create a new token.", e );
				}
				catch( IllegalAccessException e ) {
					logger.error( "Unable to create a new token.", e );
				}
				
				return token;
			}
			
			@Override
			public void performAction( ActionEvent actionEvent )
			{
				Token token = createToken();
				if( token != null ) {
					SpaceNumberFormat format = rule.getSpaceNumberFormat();
					// Inserts before an existing position only when 0 ≤ index < size; -1 or an
					// index equal to size appends. Example with 3 tokens: index 1 inserts at 1,
					// index 3 appends.
					if( ( index >= 0 ) && ( index < format.getTokens().size() ) ) {
						format.getTokens().add( index, token );
					} else {
						format.getTokens().add( token );
					}
					refreshParameters();
				}
			}
			
		}

		/**
		 * Cascades to every child (the token buttons and addCBB) and to the four bar actions;
		 * popup actions are created anew on each right-click and are always enabled.
		 */
		@Override
		public void setEnabled( boolean enabled )
		{
			super.setEnabled( enabled );
			for( int i = 0; i < this.getComponentCount(); i++ ) {
				Component component = this.getComponent( i );
				component.setEnabled( enabled );
			}
			
			for( int i = 0; i < actions.length; i++ ) {
				AddTokenAction addTokenAction = actions[i];
				addTokenAction.setEnabled( enabled );
			}
		}
	}
	
	/**
	 * A titled grid: a "format" label with the FormatPanel, a "sample" label with the sample text,
	 * and a filler column on the right.
	 */
	private final class IdentifierPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		private final FormatPanel formatPanel;
		private final JLabel		sampleLabel;
		
		private IdentifierPanel()
		{
			this.sampleLabel = new JLabel();
			
			setLayout( new GridBagLayout() );
			setBorder( BorderFactory.createTitledBorder( rule.getString( "Format.TITLE" ) ) );
			
			GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets( 5, 5, 0, 5 ), 0, 0 );
			
			String mask = rule.getString( "IdentifierPanel.Format" ); //$NON-NLS-1$
			add( new JLabel( mask ), c );
			
			c.gridx++;
			
			formatPanel = new FormatPanel();
			add( formatPanel, c );
			
			c.gridx = 0;
			c.gridy++;
			
			mask = rule.getString( "IdentifierPanel.Sample" ); //$NON-NLS-1$
			add( new JLabel( mask ), c );
			
			c.gridx++;
			
			add( sampleLabel, c );
			
			c.gridy = 0;
			c.gridx = 2;
			c.gridheight = 2;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			// An empty filler spanning both rows takes the extra width and height, so the real
			// content stays packed at the left.
			add( new JPanel(), c );
		}
		
		/**
		 * Rebuilds the token buttons, then shows the format text of the rule's current
		 * SpaceNumberFormat as the sample.
		 */
		private void refresh()
		{
			formatPanel.refreshTokens();
			sampleLabel.setText( rule.getSpaceNumberFormat().getFormatText() );
		}
		
		/**
		 * JPanel.setEnabled does not reach child components, so the call is forwarded to
		 * FormatPanel, which cascades it.
		 */
		@Override
		public void setEnabled( boolean b )
		{
			super.setEnabled( b );
			formatPanel.setEnabled( b );
		}
		
	}
	
	/**
	 * Edits the minimum and maximum digit counts and two flags of a NumberToken, above the
	 * inherited "optional" checkbox.
	 */
	private final class NumberTokenDialog extends TokenDialog {
		private static final long serialVersionUID = 1L;
		private MinAndMaxNumberOfPanel minAndMaxNumberOfPanel;
		private JCheckBox startWithSameNumberCB;
		private JCheckBox consecutiveCB;
		
		private NumberTokenDialog( Window aOwner, NumberToken token )
		{
			super( aOwner, token );
		}
		
		protected NumberToken getNumberToken()
		{
			return ( NumberToken ) super.getToken();
		}
		
		@Override
		protected void okPressed()
		{
			// The base class stores the optional flag and refreshes first; the digit limits and
			// both flags are written afterwards.
			super.okPressed();
			
			NumberToken nToken = getNumberToken();
			
			nToken.setMinNrDigits( minAndMaxNumberOfPanel.getMinNumber() );
			nToken.setMaxNrDigits( minAndMaxNumberOfPanel.getMaxNumber() );
			
			nToken.setStartWithSameNumber( startWithSameNumberCB.isSelected() );
			nToken.setConsecutive( consecutiveCB.isSelected() );
		}
		
		@Override
		protected JComponent getCustomComponent()
		{
			NumberToken nToken = getNumberToken();
			
			ResourceBundle bundle = rule.getResourceBundle();
			
			// Both checkboxes are built from resource keys in the rule's bundle and start from the
			// token's current flag values.
			startWithSameNumberCB = new SafCheckBox( "mustStartSameNumber", bundle ); //$NON-NLS-1$
			startWithSameNumberCB.setSelected( nToken.isStartWithSameNumber() );
			consecutiveCB = new SafCheckBox( "mustBeConsecutive", bundle ); //$NON-NLS-1$
			consecutiveCB.setSelected( nToken.isConsecutive() );
			
			minAndMaxNumberOfPanel = new MinAndMaxNumberOfPanel( nToken.getMinNrDigits(), nToken.getMaxNrDigits(),
					rule.getString( "NumberTokenDialog.MinNumberOfDigits" ), //$NON-NLS-1$
					rule.getString( "NumberTokenDialog.MaxNumberOfDigits" ) );//$NON-NLS-1$
			
			JPanel panel = new JPanel( new GridBagLayout() );
			
			GridBagConstraints c = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 5, 0 ), 0, 0 );
			
			panel.add( minAndMaxNumberOfPanel, c );
			
			c.gridy++;
			c.insets.bottom = 0;
			
			panel.add( startWithSameNumberCB, c );
			
			c.gridy++;
			panel.add( consecutiveCB, c );
			
			c.gridy++;
			c.weighty = 1.0;
			c.insets.top = 10;
			panel.add( super.getCustomComponent(), c );
			
			return panel;
		}
		
		@Override
		protected Token getToken()
		{
			return getNumberToken();
		}
		
	}
}
