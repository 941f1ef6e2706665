/*
 * Edits, per language, a plain-text name and an HTML description held in two LocalizedString
 * objects. The constructor stores both strings and the language array before calling the inherited
 * initialize(), because getCustomComponent, the override that supplies the dialog content, reads
 * them. It builds one titled block per language, fills each field from getValue and records the
 * field in one of two maps keyed by language. okPressed later walks those maps, writes every field
 * back into the LocalizedStrings, and then ends the dialog through the inherited OK or Cancel
 * handler depending on whether any value differed.
 */
package com.renlerex.csm.plugins.csethandlingplugin.ui;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * This class represents a QuickEditor that enables the user to change various string values in one editor.
 */
@ExtensionInterface
public class MultiLanguageTextEditor extends OkCancelDialog {

	private static final long serialVersionUID = -4052780397448261088L;
	
	private final LocalizedString names;
	private final LocalizedString descriptions;

	private final String[] languages;

	/**
	 * Filled by buildLanguageFields and read back by okPressed. A language listed twice in the
	 * array keeps only its last field here, so only that field's text is written back.
	 */
	private final Map<String, JTextField> languageToTextFieldMap = new HashMap<String, JTextField>();
	private final Map<String, HtmlEditorPanel> languageToDescriptionFieldMap = new HashMap<String, HtmlEditorPanel>();

	public MultiLanguageTextEditor( LocalizedString names, LocalizedString descriptions, String title, String[] languages )
	{
		super(title);
		this.names = names;
		this.descriptions = descriptions;
		this.languages = languages;
		initialize();
  }
	
	@Override
	protected JComponent getCustomComponent() {
		JPanel panel = new JPanel();
		buildLanguageFields( panel );
		JScrollPane sp = new JScrollPane( panel );
		// Removes the scroll pane's own border, so only the titled borders of the per-language
		// blocks frame the content.
		sp.setBorder( null );
		return sp;
	}

	private void buildLanguageFields( Container container ) {

		final CSETHandlingPlugin plugin = CSETHandlingPlugin.getInstance();
		final String name = plugin.getString( "GeneralResource.NAME" );
		final String description = plugin.getString( "GeneralResource.DESCRIPTION" );
		
		container.setLayout(new GridBagLayout() );
		for ( int i = 0; i < languages.length; i++ ) {
			
			JPanel p = new JPanel( new GridBagLayout() );
			String language = languages[i];
			Border b = BorderFactory.createTitledBorder(language);
			p.setBorder( b );
			
			// Column 0 holds the labels with no horizontal weight, while column 1 (gbcText) takes
			// all extra width through weightx 1.0.
			GridBagConstraints gbc = new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0 );
			GridBagConstraints gbcText = new GridBagConstraints( 1, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0 );
			p.add( new JLabel(name), gbc );
			
			JLabel dlabel = new JLabel(description);
			// The same constraints object is reused because GridBagLayout keeps a copy on add.
			// Bumping gridy to 1 and raising weighty therefore only affects the description label,
			// and this lets the description row take the extra height.
			gbc.gridy++;
			gbc.weighty = 1.0;
			gbc.insets.top = 31;
			gbc.insets.bottom = 5;
			p.add( dlabel, gbc );
			
			final String s = names.getValue( language );
			JTextField tf = new JTextField( s, 20 );
			// Shows the start of a name that is longer than the 20-column field, instead of its
			// end.
			tf.setCaretPosition( 0 );
			languageToTextFieldMap.put( language, tf );
			p.add( tf, gbcText );
			
			
			HtmlEditorPanel hep = new HtmlEditorPanel( true, true );
			hep.setText( descriptions.getValue( language ) );
			languageToDescriptionFieldMap.put( language, hep );
			gbcText.gridy++;
			gbcText.weighty = 1.0;
			gbcText.insets.bottom = 5;
			p.add( hep, gbcText );
			
			// Stacks the language blocks in rows 0, 1, 2 and so on with equal weights. Only the
			// first block has no top gap; the others get 5 pixels.
			container.add( p, new GridBagConstraints( 0, i, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets( (i == 0 ) ? 0 : 5, 0, 0, 0), 0,0 ) );
		}
	}
	
	@Override
	protected void okPressed()
	{
		boolean changed = false;
		String oldName = null;
		String newName = null;
		
		// Every field is written back unconditionally. changed only records whether some old and
		// new value were both non-null and different; for example, old "Pump" and new "Pump " give
		// a nonzero compareTo. A language with no previous value (null) never counts as a change.
		for ( String key : languageToTextFieldMap.keySet() ) {
			oldName = names.get(key);
			newName = languageToTextFieldMap.get( key ).getText();
			names.put( key, languageToTextFieldMap.get( key ).getText() );
			if(oldName != null && newName != null) {
				if(oldName.compareTo( newName  ) != 0) {
					changed = true;
				}
			}
		}
		
		String oldDescription = null;
		String newDescription = null;
		
		for ( String key : languageToDescriptionFieldMap.keySet() ) {
			oldDescription = descriptions.get(key);
			newDescription = languageToDescriptionFieldMap.get( key ).getText();
			descriptions.put( key, languageToDescriptionFieldMap.get( key ).getText() );
			if(oldDescription != null && newDescription != null) {
				if(oldDescription.compareTo( newDescription  ) != 0) {
					changed = true;
				}
			}
		}
		
		// The strings are already updated before this branch, which only picks the inherited
		// handler that ends the dialog.
		if(changed == true) {
			super.okPressed();
		} else {
			super.cancelPressed();
		}
	}
}
