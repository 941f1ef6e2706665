package com.renlerex.sae.greenox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A parameter setting panel for single-selection {@link EnumerationParameter} that uses radio
 * buttons for item selection.
 */
@ExtensionInterface
public class RadioEnumerationParameterSettingPanel
	extends ConstraintParameterSettingPanel<EnumerationParameter>
	implements ItemListener
{
	private static final Insets buttonMargin = new Insets( 4, 0, 4, 0 );
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JRadioButton[] radioButtons;
	private Object[] values;

	/**
	 * Constructs a new {@link RadioEnumerationParameterSettingPanel} for the given
	 * {@link EnumerationParameter}.
	 *
	 * @param parameter the parameter whose setting panel is constructed
	 * @param textProvider function that creates the most suitable JRadioButton static text with
	 *            tooltip for the enum parameter items
	 */
	public RadioEnumerationParameterSettingPanel( EnumerationParameter parameter,
		Function<String, EnumerationParameter.EnumerationParameterItem> textProvider )
	{
		super( parameter );
		// A radio group allows one selection, so multi-selection parameters are rejected at
		// construction.
		if( parameter.isMultiSelectEnabled() )
		{
			throw new IllegalArgumentException( "RadioEnumerationParameterSettingPanel does not support multi-selection." ); //$NON-NLS-1$
		}

		Object value = parameter.getValue();
		// Buttons are built only when the value is a List with at least two entries; otherwise
		// radioButtons and values stay null and the panel stays empty.
		if( value instanceof List )
		{
			@SuppressWarnings( "unchecked" )
			List<Object> enumValues = (List<Object>) value;
			if( enumValues.size() > 1 )
			{
				radioButtons = new JRadioButton[enumValues.size()];
				values = new Object[enumValues.size()];
				for( int i = 0; i < enumValues.size(); i++ )
				{
					Object enumValue = enumValues.get( i );
					JRadioButton button = new JRadioButton( enumValue.toString() );

					if( textProvider != null )
					{
						// textProvider must return a non-null item; its display name replaces the
						// button text.
						EnumerationParameter.EnumerationParameterItem item = textProvider.apply( enumValue.toString() );
						button.setText( item.getDisplayName() );
						if( item.getTooltipText() != null )
						{
							button.setToolTipText( item.getTooltipText() );
						}
					}
					else
					{
						button.setText( enumValue.toString() );
					}

					// The listener is attached before refreshSelection, so the initial selection
					// already fires itemStateChanged and writes back to the parameter.
					button.addItemListener( this );
					button.setMargin( buttonMargin );

					// radioButtons and values share indices; findSelectedIndex and
					// itemStateChanged depend on this.
					radioButtons[i] = button;
					values[i] = enumValue;

					buttonGroup.add( button );
				}

				refreshSelection();
			}
		}
	}

	@Override
	public void cancel()
	{
		super.cancel();
		// After the base cancel restores the parameter, the buttons are resynchronized with it.
		refreshSelection();
	}

	/**
	 * Synchronizes the selection in the parameter with the radio buttons.
	 */
	private void refreshSelection()
	{
		// no buttons are created for fewer than two values
		if( radioButtons == null )
		{
			return;
		}

		int index = findSelectedIndex();

		for( int i = 0; i < radioButtons.length; i++ )
		{
			if( i == index )
			{
				buttonGroup.setSelected( radioButtons[i].getModel(), true );
			}
		}

		// Do not allow zero selected
		if( index < 0 || index >= radioButtons.length )
		{
			// With no match, the first button is selected and, through the listener, values[0]
			// becomes the parameter's selection.
			buttonGroup.setSelected( radioButtons[0].getModel(), true );
		}
	}

	/**
	 * Searches the value list for the currently selected value in the parameter.
	 *
	 * @return Index of selected value or -1 if no value is selected.
	 */
	private int findSelectedIndex()
	{
		Object selectedValue = getParameter().getEnumValue().getSelectedItem();
		// values is non-null here because it is set together with radioButtons, which
		// refreshSelection checked.
		for( int i = 0; i < values.length; i++ )
		{
			// Objects.equals lets a null selected item compare without throwing.
			if( Objects.equals( selectedValue, values[i] ) )
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public void itemStateChanged( ItemEvent event )
	{
		// Deselection events are ignored; only the newly selected button writes its value and
		// notifies.
		if( event.getStateChange() == ItemEvent.SELECTED )
		{
			for( int i = 0; i < radioButtons.length; i++ )
			{
				if( radioButtons[i] == event.getSource() )
				{
					getParameter().getEnumValue().setSelectedItem( values[i] );
				}
			}
			notifyParameterChange();
		}
	}

	@Override
	protected Component createValueComponent()
	{
		JPanel panel = new JPanel();
		if( radioButtons != null && radioButtons.length > 0 )
		{
			panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ) );

			for( JRadioButton button : radioButtons )
			{
				panel.add( button, Float.valueOf( 0.0f ) );
				panel.add( Box.createVerticalStrut( 2 ) );
			}
		}
		return panel;
	}

	@Override
	protected void updateValue( Object newValue )
	{
		refreshSelection();
	}

	@Override
	public void setEnabled( boolean aFlag )
	{
		super.setEnabled( aFlag );

		// Nothing to toggle when fewer than two values produced no buttons.
		if( radioButtons == null )
		{
			return;
		}
		for( JRadioButton button : radioButtons )
		{
			button.setEnabled( aFlag );
		}
	}
}
