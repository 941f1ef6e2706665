package com.renlerex.saf.plugins.accessibilityplugin.ui;

import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * JPanel intended for use as the editor GUI for an extension of
 * {@link AccessibilityRequirement}.
 */
@ExtensionInterface
public abstract class AccessibilityRequirementEditorPanel
	extends JPanel
{
    private static final long serialVersionUID = 1L;
    
	private static final Color disabledBackgroundColor = Colors.getColor( "TextField.disabledBackground" );
	private static final Color selectedFillColor = Colors.getColor( "DoorRuleVisualization.Area.selectedFill" );
	private static final Color highlightFillColor = Colors.getColor( "DoorRuleVisualization.Area.highlightFill" );
    
	
	private Runnable modifiedListener;

	/**
	 * Returns the requirement whose settings are edited in this panel.
	 */
	public abstract AccessibilityRequirement getRequirement();
	
	
	/**
	 * Sets a Runnable that is called when the editing panel contents are modified.
	 * 
	 * @param listener a Runnable that is called when the editing panel contents are modified.
	 */
	public void setModifiedListener( Runnable listener )
	{
		this.modifiedListener = listener;
	}
	
	/**
	 * Adds a listener to the received text field so that the modifiedListener is called if
	 * the text field's value is modified.
	 */
	protected void addModifiedListener( JTextField field )
	{
		field.addPropertyChangeListener( propertyChangeListener );
	}
	
	/**
	 * Adds a listener to the received button so that the modifiedListener is called if
	 * the button is toggled.
	 */
	protected void addModifiedListener( AbstractButton button )
	{
		// The model fires on both selection and deselection, so switching between grouped buttons
		// calls the listener twice.
		button.getModel().addItemListener( event -> callModifiedListener() );
	}
	
	/**
	 * Calls the modifiedListener to indicate that something may have been modified.
	 */
	protected void callModifiedListener()
	{
		// Read once so the null check and the call use the same listener even if
		// setModifiedListener runs in between; with no listener set, nothing happens.
		Runnable listener = modifiedListener;
		if( listener != null )
			listener.run();
	}
	
	/**
	 * Sets the background color of received component based on the isSelected flag and enabled status.
	 */
	protected static void setBackgroundColor( JComponent component, boolean isSelected )
	{
		// A disabled component always gets the disabled color, whatever isSelected says.
		component.setBackground( component.isEnabled() ?
			( isSelected ? highlightFillColor : selectedFillColor )
			: disabledBackgroundColor );
	}
	
	/**
	 * A PropertyChangeListener that calls the modifiedListener when the listened component's
	 * value is modified.
	 */
    private final PropertyChangeListener propertyChangeListener = event -> {
    	if( event.getPropertyName().equals( "value" ) )
    		callModifiedListener();
    };
}
