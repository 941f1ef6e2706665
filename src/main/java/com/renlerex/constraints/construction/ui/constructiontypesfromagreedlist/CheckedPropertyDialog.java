/*
 * Swing dialog for choosing one checked property of three kinds: an identification type, a
 * property-set name plus a property name, or a classification name. The constructor first collects
 * property-set names and their property names from the current product model into
 * propertyNamesMap. It then preselects the radio button and combo values from the given
 * CheckedProperty. getCustomComponent places the radio buttons beside a CardLayout panel whose
 * cards are keyed by each button's text, and actionPerformed switches cards on a click. Picking a
 * set refills the property-name combo, and getCheckedProperty reads back whichever kind is
 * selected.
 */
package com.renlerex.constraints.construction.ui.constructiontypesfromagreedlist;

import com.renlerex.constraints.construction.ConstructionTypesFromAgreedListConstraint;
import com.renlerex.constraints.construction.ConstructionTypesFromAgreedListConstraint.CheckedProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

// The dialog for specifying checked property.
public final class CheckedPropertyDialog extends OkCancelDialog
										 implements ActionListener, ItemListener
{
	private final ConstructionTypesFromAgreedListConstraint constructionTypesFromAgreedListConstraint;
	private final JComboBox	<IdentificationType>					propertyCombo			= new JComboBox<>( IdentificationType.getIdentificationValues() );
	private final JComboBox									psetNameCombo;
	private final JComboBox<String>							psetPropertyNameCombo	= new JComboBox<>();
	private final JComboBox									classificationCombo;
	
	private final CardLayout	cardLayout	= new CardLayout();
	private final JPanel    	cardPanel	= new JPanel( cardLayout );
	private final JRadioButton	identityRB;
	private final JRadioButton	psetRB;
	private final JRadioButton	classificationRB;
	
	/**
	 * Maps each property-set name to the sorted union of property names found under that name
	 * across all entities of the given class.
	 */
	private final HashMap<String, TreeSet<String>> propertyNamesMap = new HashMap<>(101);

	
	public CheckedPropertyDialog(
		final ConstructionTypesFromAgreedListConstraint	constraint,
		final Class<? extends Entity>					classType,
		final ConstructionTypesFromAgreedListConstraint.CheckedProperty	checkedProperty)
	{
		super( constraint.getString("CheckedPropertyDialog.TITLE"));

		this.constructionTypesFromAgreedListConstraint = constraint;
		identityRB	    = new JRadioButton( constraint.getString("CheckedPropertyDialog.identityRB.NAME") );
		psetRB 			= new JRadioButton( constraint.getString("CheckedPropertyDialog.psetRB.NAME") );
		classificationRB = new JRadioButton( constraint.getString("CheckedPropertyDialog.Classification") );
		Object[] classificationNames = ClassificationPlugin.getInstance().getClassifications()
			.stream()
			.map(Classification::getName)
			.toArray();
		// Editable, so a classification name not among the plugin's loaded ones can still be
		// typed.
		classificationCombo = new JComboBox(classificationNames);
		classificationCombo.setEditable(true);
					
		// Must run before the set names are read from propertyNamesMap below, or the set combo
		// would start empty.
		loadPropertySets( classType );
		
		
		Set<String> psetSet  = propertyNamesMap.keySet();
		String[] psetNames   = psetSet.toArray( new String[] { } );
		Arrays.sort( psetNames );
		psetNameCombo        = new JComboBox( psetNames );
		// Fills the property-name combo for the initially selected first set by hand, because the
		// item listener is attached only afterwards; with no sets at all it stays empty.
		if (psetNames.length > 0) updatePropertyNameItems( psetNames[0]  ); 
		psetNameCombo.addItemListener( this );
		psetPropertyNameCombo.addItemListener( this );
		
		ButtonGroup propGroup = new ButtonGroup();
		propGroup.add( identityRB );
		propGroup.add( psetRB );
		propGroup.add( classificationRB );
		
		identityRB.setFocusPainted( false );
		psetRB.setFocusPainted( false );
		classificationRB.setFocusPainted( false );
		
		if ( checkedProperty.getType() == CheckedProperty.Type.IdentificationType )
		{
			identityRB.setSelected( true );
			propertyCombo.setSelectedItem( checkedProperty.getValue() );
		}
		else if ( checkedProperty.getType() == CheckedProperty.Type.PropertySet )
		{
			psetRB.setSelected( true );
			// For this kind the value is a two-element array: index 0 holds the set name and index
			// 1 the property name.
			final String[]	psetAndProperty		= (String[])checkedProperty.getValue();
			// The combos are not yet editable, so a stored name that the model no longer offers is
			// appended; otherwise setSelectedItem would ignore it.
			if ( !psetSet.contains( psetAndProperty[0] ) )
			{
				psetNameCombo.addItem( psetAndProperty[0] );
			}
			// Changing the selection fires itemStateChanged, which refills the property-name combo
			// from the map, so the stored property name is checked and added only after this
			// refill.
			psetNameCombo.setSelectedItem( psetAndProperty[0] );
			final TreeSet<String>	propertyNames	= propertyNamesMap.get( psetAndProperty[0] );
			if ( propertyNames == null || ! propertyNames.contains( psetAndProperty[1] ) )
			{
				psetPropertyNameCombo.addItem( psetAndProperty[1] );
			}
			psetPropertyNameCombo.setSelectedItem(psetAndProperty[1]);
		}
		else if (checkedProperty.getType() == CheckedProperty.Type.Classification)
		{
			classificationRB.setSelected(true);
			classificationCombo.setSelectedItem(checkedProperty.getValue());
		}
		
		// Editability is switched on only after preselection, which is why missing names had to be
		// added as items above.
		psetNameCombo.setEditable( true );
		psetPropertyNameCombo.setEditable( true );
		
		initialize();
		
		// Preselection does not go through actionPerformed; getCustomComponent shows the matching
		// card from the selected button instead.
		identityRB.addActionListener( this );
		psetRB.addActionListener( this );
		classificationRB.addActionListener( this );
	}

	@Override
	protected JComponent getCustomComponent()
	{
		final JPanel	rbPanel		= new JPanel( new GridBagLayout() );
		// Arguments are gridx 0, gridy 0, one cell, no weights, then anchor, fill, insets and an
		// internal padding of 1 pixel each way.
		GridBagConstraints	gbc	= new GridBagConstraints(
				0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets( 5, 0, 0, 0 ), 1, 1 );
		rbPanel.add( identityRB, gbc );
		gbc.gridy++;
		rbPanel.add( psetRB, gbc );
		gbc.gridy++;
		// Giving only the last button vertical weight lets its row take the spare height, which
		// keeps all three buttons packed at the top.
		gbc.weighty		= 1;
		gbc.insets.bottom   = 5;
		rbPanel.add( classificationRB, gbc);

		// Cards are named by the button labels so actionPerformed can show a card from
		// rb.getText(); the three labels must therefore differ.
		cardPanel.add( createIdentificationPanel(),identityRB.getText() );
		cardPanel.add( createPropertySetPanel(), psetRB.getText() );
		cardPanel.add(createClassificationPanel(), classificationRB.getText());
		// With no button selected, none of these branches runs and CardLayout keeps showing the
		// first card added.
		if ( identityRB.isSelected() )
		{
			cardLayout.show( cardPanel, identityRB.getText() );
		}
		else if (psetRB.isSelected() )
		{
			cardLayout.show(cardPanel, psetRB.getText());
		}
		else if (classificationRB.isSelected())
		{
			cardLayout.show(cardPanel, classificationRB.getText());
		}
		rbPanel.setBorder( BorderFactory.createTitledBorder(constructionTypesFromAgreedListConstraint.getString("CheckedPropertyDialog.PropertyGroup")) );	
		cardPanel.setBorder(
			BorderFactory.createTitledBorder(constructionTypesFromAgreedListConstraint.getString("CheckedPropertyDialog.Property")));
		
		
		final JPanel	mainPanel	= new JPanel( new BorderLayout( 5, 0 ) );
		mainPanel.add( rbPanel, BorderLayout.WEST );
		mainPanel.add( cardPanel, BorderLayout.CENTER );
		return mainPanel;
	}

	private JPanel createIdentificationPanel()
	{
		final JPanel panel = new JPanel( new GridBagLayout() );
		// Vertical weight on this single row anchors the label and combo to the top of the card.
		GridBagConstraints gbc = new GridBagConstraints(
				0, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets( 5, 10, 0, 0 ), 1, 1 );
		final JLabel propertyLabel = new JLabel(constructionTypesFromAgreedListConstraint.getString("CheckedPropertyDialog.Property"));
		panel.add( propertyLabel, gbc );
		gbc.gridx++;
		gbc.weightx = 1.0;
		gbc.insets.right = 10;
		panel.add( propertyCombo, gbc );
		return panel;
	}
	private JPanel createPropertySetPanel()
	{
		final JPanel    panel = new JPanel( new GridBagLayout() );

		GridBagConstraints	gbc	= new GridBagConstraints(
				0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets( 5, 10, 0, 0 ), 1, 1 );
		final JLabel propertySetsLabel = new JLabel(constructionTypesFromAgreedListConstraint.getString("CheckedPropertyDialog.PropertySet"));
		panel.add( propertySetsLabel, gbc );
		gbc.gridy++;
		gbc.insets = new Insets( 10, 10, 0, 0 );
		final JLabel propertyNameLabel = new JLabel(constructionTypesFromAgreedListConstraint.getString("CheckedPropertyDialog.PropertyName"));
		panel.add( propertyNameLabel, gbc );
		gbc.gridy++;
		gbc.weighty   = 1;
		// Empty filler panel with vertical weight takes the remaining height below the labels in
		// column 0.
		panel.add( new JPanel(), gbc );
		
		// Column 1 constraints: horizontal weight 1 lets both combos stretch across the width left
		// by the labels.
		GridBagConstraints gbc2 = new GridBagConstraints(
				1, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets( 5, 10, 0, 10 ), 1, 1 );
		panel.add( psetNameCombo, gbc2 );
		gbc2.gridy++;
		gbc2.insets.top = 10;
		gbc2.weighty    = 1;
		panel.add( psetPropertyNameCombo, gbc2 );

		return panel;
	}

	private JPanel createClassificationPanel()
	{
		final JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints(
				0, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 0, 0), 1, 1);
		final JLabel classificationLabel = new JLabel(constructionTypesFromAgreedListConstraint.getString("CheckedPropertyDialog.Classification"));
		panel.add(classificationLabel, gbc);
		gbc.gridx++;
		gbc.insets.right = 10;
		gbc.weightx = 1.0;
		panel.add(classificationCombo, gbc);
		gbc.gridy++;
		// Filler below the combo in row 1 of column 1.
		panel.add(new JPanel(), gbc);
		return panel;
	}

	/**
	 * Returns null when no button is selected, or when the property-set kind is chosen and either
	 * combo has no item or only whitespace. For example, "  Walls " and " Height" become {"Walls",
	 * "Height"}. A missing classification becomes an empty string instead of null.
	 */
	public CheckedProperty getCheckedProperty()
	{
		if( identityRB.isSelected() )
		{
			IdentificationType	idType	= (IdentificationType)propertyCombo.getSelectedItem();
			return new CheckedProperty( CheckedProperty.Type.IdentificationType, idType );
		}
		else if( psetRB.isSelected() )
		{
			final Object	psetNameValue       = psetNameCombo.getSelectedItem();
			final Object	psetPropertyValue   = psetPropertyNameCombo.getSelectedItem();
			if ( psetNameValue != null && psetPropertyValue != null )
			{
				final String psetName       = psetNameValue.toString().trim();
				final String psetProperty   = psetPropertyValue.toString().trim();
				if ( psetName.isEmpty() || psetProperty.isBlank() )
				{
					return null;
				}
				String[]	psetAndProperty	= new String[] { psetName, psetProperty };
				return new CheckedProperty(  CheckedProperty.Type.PropertySet, psetAndProperty );
			}
		}
		else if (classificationRB.isSelected())
		{
			// An editable combo returns the typed text as a String, so the cast holds for both
			// listed and typed names.
			final String classificationName = (String)classificationCombo.getSelectedItem();
			return new CheckedProperty(CheckedProperty.Type.Classification, classificationName != null ? classificationName  : "");
		}
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Only the three radio buttons are registered, but the check keeps other sources from
		// causing a cast failure.
		if ( e.getSource() instanceof JRadioButton )
		{
			final JRadioButton rb = (JRadioButton)e.getSource();
			cardLayout.show( cardPanel, rb.getText() );
		}
	}

	@Override
	public void itemStateChanged( ItemEvent e )
	{
		// Events from psetPropertyNameCombo also arrive here and are ignored. A selection change
		// can deliver both a deselect and a select event, and repeating the refill gives the same
		// result.
		if ( e.getSource() == psetNameCombo )
		{
			String psetName   = (String)psetNameCombo.getSelectedItem();
			if ( psetName == null )
			{
				// A null or typed name that is not in the map leaves the property-name combo empty
				// so the user can type one.
				psetName = "";
			}
			updatePropertyNameItems( psetName );
		}
	}
	
	private void updatePropertyNameItems( final String psetName )
	{
		final TreeSet<String>	propertyNames	= propertyNamesMap.get( psetName );
		psetPropertyNameCombo.removeAllItems();
		if ( propertyNames != null && !propertyNames.isEmpty() )
		{
			for ( String name : propertyNames )
			{
				psetPropertyNameCombo.addItem( name );
			}
			// Selects the alphabetically first name, since TreeSet iterates in sorted order.
			psetPropertyNameCombo.setSelectedIndex( 0 );
		}
	}

	private void loadPropertySets(final Class<? extends Entity> classType)
	{
		// With no model loaded, the map stays empty and only typed set names are possible.
		Model model = ProductModelFactory.getInstance().getModel();
		if ( model != null )
		{
			Enumeration e = model.getEntities(classType);
			while ( e.hasMoreElements() )
			{
				Iterator propIter = ((Entity)e.nextElement()).getExtensionProperties();
				while ( propIter.hasNext() )
				{
					Property prop = (Property)propIter.next();
					if ( prop instanceof PropertySet )
					{
						final String	psetName	= ((PropertySet)prop).getName();
						// Sets with this exact name are skipped, so they never appear in the set
						// combo.
						if( !"SMC_CLASSIFICATION".equals( psetName ) )
							{
								addPropertyNames( (PropertySet)prop, psetName );
							}
					}
				}
			}
		}
	}
	
	/**
	 * Merges rather than replaces: if one entity has set "S" with {a, b} and another has "S" with
	 * {b, c}, the map ends with S mapped to {a, b, c}.
	 */
	private void addPropertyNames( final PropertySet pSet, final String psetName )
	{
		TreeSet<String> propertyNames = extractPropertyNames( pSet );
		TreeSet<String> oldPropertyNames   = propertyNamesMap.get( psetName );
		if ( oldPropertyNames != null )
		{
			oldPropertyNames.addAll( propertyNames );
		}
		else
		{
			propertyNamesMap.put( psetName, propertyNames );
		}
	}

	private TreeSet<String> extractPropertyNames( final PropertySet pSet )
	{
		// TreeSet sorts the names and drops duplicates within one set.
		TreeSet<String> propertyNames   = new TreeSet<>();
		Iterator propIter = pSet.getProperties();
		while ( propIter.hasNext() )
		{
			propertyNames.add( ((Property)propIter.next()).getName() );
		}
		
		return propertyNames;
	}
	
}
