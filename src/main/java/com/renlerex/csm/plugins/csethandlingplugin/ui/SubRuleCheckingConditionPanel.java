/*
 * Lets the user pick one of four SubRulesCheckingCondition values through radio buttons and
 * reports edits to an InfoPanel. setCondition selects the button that matches a condition, and
 * getCondition maps the selected button back, so the two form a round trip. The item listener
 * compares the current choice with the condition stored on the InfoPanel's current Constraint. It
 * sets the panel's modified flag only when the two differ, so a setCondition call with the stored
 * value does not flag a change.
 */
package com.renlerex.csm.plugins.csethandlingplugin.ui;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.Constraint.SubRulesCheckingCondition;
import com.renlerex.saf.core.ui.SafRadioButton;
import com.renlerex.saf.core.ui.SafRadioButtonPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *	Panel used for configuring for which Components a sub rule is checked (if there are for ex. component conditions).
 */
class SubRuleCheckingConditionPanel
	extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	private final SafRadioButtonPanel radioButtonPanel;
	
	private final SafRadioButton allComponentsIfPassedRB;
	private final SafRadioButton allComponentsIfFailedRB;
	private final SafRadioButton onlyPassedComponentsRB;
	private final SafRadioButton onlyFailedComponentsRB;

	SubRuleCheckingConditionPanel( final InfoPanel infoPanel )
	{
		super( new GridBagLayout() );
		
		GridBagConstraints gbc = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 );
		
		final CSETHandlingPlugin plugin = CSETHandlingPlugin.getInstance();
		final ResourceBundle bundle = plugin.getResources();
		
		this.allComponentsIfPassedRB = new SafRadioButton( "SubRuleCheckingConditionPanel.AllComponentsIfPassed", bundle );
		this.allComponentsIfFailedRB = new SafRadioButton( "SubRuleCheckingConditionPanel.AllComponentsIfFailed", bundle );
		this.onlyPassedComponentsRB = new SafRadioButton( "SubRuleCheckingConditionPanel.OnlyPassedComponents", bundle );
		this.onlyFailedComponentsRB = new SafRadioButton( "SubRuleCheckingConditionPanel.OnlyFailedComponents", bundle );

		// The array order sets the on-screen order: both AllComponents choices first, then
		// OnlyFailed before OnlyPassed, which differs from the order of the fields.
		SafRadioButton[] rbs = new SafRadioButton[]{ allComponentsIfPassedRB, allComponentsIfFailedRB, onlyFailedComponentsRB, onlyPassedComponentsRB };
		
		radioButtonPanel = new SafRadioButtonPanel( rbs, null, true, null );
		
		add(radioButtonPanel, gbc);
		
		// Borrows a text field's border so that the group is framed like an input control.
		setBorder( new JTextField().getBorder() );
		
		radioButtonPanel.addItemListener( new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent arg0) {
				// infoPanel may be null, in which case selection changes are not reported. Nothing
				// is reported either when no button is selected or when the current entity is not
				// a Constraint.
				if ( infoPanel != null ) {
					Object tmp = infoPanel.currentEntity;
					SubRulesCheckingCondition cond = getCondition();
					if ( cond != null )
						if ( tmp instanceof Constraint )
							if ( !( ((Constraint) tmp).getSubRulesCheckingCondition().equals( cond ) ) )
								infoPanel.setModified( true );
				}
			}
		} );
	}
	
	/**
	 * JComponent.setEnabled does not cascade to child components, so the radio button panel is
	 * enabled or disabled explicitly.
	 */
	@Override
	public void setEnabled( boolean b )
	{
		super.setEnabled( b );
		radioButtonPanel.setEnabled( b );
	}
	
	/**
	 * A null condition, or one not matched below, leaves the current selection unchanged.
	 */
	void setCondition( SubRulesCheckingCondition condition )
	{
		SafRadioButton button = null;
		
		if( condition == SubRulesCheckingCondition.AllComponentsIfPassed ) {
			button = allComponentsIfPassedRB;	
		} else if ( condition == SubRulesCheckingCondition.AllComponentsIfFailed ){
			button = allComponentsIfFailedRB;
		} else if ( condition == SubRulesCheckingCondition.OnlyFailedComponents ) {
			button = onlyFailedComponentsRB;
		} else if ( condition == SubRulesCheckingCondition.OnlyPassedComponents ) {
			button = onlyPassedComponentsRB;
		}
		
		if( button != null ) {
			radioButtonPanel.setSelectedButton( button );
		}
	}
	
	/**
	 * Checks the buttons in a fixed order and returns null when none is selected.
	 */
	SubRulesCheckingCondition getCondition()
	{
		if ( allComponentsIfPassedRB.isSelected() ){
			return SubRulesCheckingCondition.AllComponentsIfPassed;
		}
		if ( allComponentsIfFailedRB.isSelected() ){
			return SubRulesCheckingCondition.AllComponentsIfFailed;
		}
		if ( onlyFailedComponentsRB.isSelected() ){
			return SubRulesCheckingCondition.OnlyFailedComponents;
		}
		if ( onlyPassedComponentsRB.isSelected() ){
			return SubRulesCheckingCondition.OnlyPassedComponents;
		}
		
		return null;
	}
}
