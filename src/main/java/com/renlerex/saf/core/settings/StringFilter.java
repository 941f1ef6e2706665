/*
 * Checks each edit to a Swing text document before it is applied. Each override builds the full
 * text the document would hold after the edit and asks the API string setting for a reason that
 * text is invalid. It then lets StringFilterHelper update the plugin's reason label and decide.
 * Only edits that give a valid full text reach the superclass, so a rejected keystroke or paste
 * leaves the document unchanged.
 */
package com.renlerex.saf.core.settings;

import com.renlerex.modelchecker.core.CustomSettingsPlugin;

import java.util.Optional;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A DocumentFilter for filtering the input document text. This filter is for
 * string fields implementing Document interface (like JTextField).
 */
public class StringFilter extends DocumentFilter {

	private final com.renlerex.smc.api.settings.StringSetting stringSetting;
	private final CustomSettingsPlugin plugin;

	public StringFilter(com.renlerex.smc.api.settings.StringSetting stringSetting, CustomSettingsPlugin plugin) {
		this.stringSetting = stringSetting;
		// With no plugin given, the shared instance is used, so the helper always has a plugin to
		// take a reason label from.
		this.plugin = plugin != null ? plugin : CustomSettingsPlugin.getInstance();
	}

	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String text, AttributeSet attr)
		throws BadLocationException {
		String textAfterInsertion = StringFilterHelper.getTextAfterInsert(fb, offset, text);

		// Validation judges the whole resulting text rather than only the inserted piece, so the
		// setting sees the final string.
		Optional<String> optionalReason = stringSetting.invalidReason(textAfterInsertion);
		boolean isValid = StringFilterHelper.validateInsert(
			plugin, textAfterInsertion, optionalReason);

		if (isValid) {
			super.insertString(fb, offset, text, attr);
		}
	}

	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
		throws BadLocationException {
		String textAfterReplacement = StringFilterHelper.getTextAfterReplace(fb, offset, length, text);

		// Replacement is judged on the text after the old span is swapped out, not on the new
		// fragment alone.
		Optional<String> optionalReason = stringSetting.invalidReason(textAfterReplacement);
		boolean isValid = StringFilterHelper.validateReplace(
			plugin, textAfterReplacement, optionalReason);

		if (isValid) {
			super.replace(fb, offset, length, text, attrs);
		}
	}

	@Override
	public void remove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {
		// Removal is checked too, since the shortened text may itself fail the setting's rules.
		String textAfterRecovery = StringFilterHelper.getTextAfterRemove(fb, offset, length);

		Optional<String> optionalReason = stringSetting.invalidReason(textAfterRecovery);
		boolean isValid = StringFilterHelper.validateRemove(plugin, textAfterRecovery, optionalReason);

		if (isValid) {
			super.remove(fb, offset, length);
		}
	}
}
