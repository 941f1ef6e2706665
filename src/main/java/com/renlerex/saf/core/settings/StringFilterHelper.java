/*
 * Shared logic for StringFilter. Three builders reproduce the document text as it would look after
 * an insert, a replace or a remove. Three validators turn the setting's optional invalid reason
 * into an accept or reject answer while updating the plugin's reason label. The validators differ
 * only in which text they log.
 */
package com.renlerex.saf.core.settings;

import com.renlerex.modelchecker.core.CustomSettingsPlugin;
import com.renlerex.sae.ui.Colors;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.lang.invoke.MethodHandles;
import java.util.Optional;

import javax.swing.JLabel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class StringFilterHelper {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    /**
     * Looked up once when the class loads, so every rejection paints the label in the same color.
     */
    private static final Color errorColor = Colors.getColor("errorTextColor");

    @SuppressFBWarnings(value = "S508C_SET_COMP_COLOR",
        justification = "We don't support custom colors yet.")
    static boolean validateInsert(CustomSettingsPlugin plugin,
                                  String textAfterInsertion,
                                  Optional<String> optionalReason) {
        // The label comes from the plugin; this method only changes its text and foreground color.
        JLabel reasonLabel = plugin.getReasonLabel();

        // A present reason means reject: its text is shown in the error color, and false tells the
        // filter to drop the edit.
        if (optionalReason.isPresent()) {
            reasonLabel.setText(optionalReason.get());
            reasonLabel.setForeground(errorColor);
            logger.debug("{} was not a valid value.", textAfterInsertion);
            return false;
        }
        // On success the previous message text is kept but drawn transparent, which hides it while
        // leaving the text in place.
        reasonLabel.setForeground(CustomSettingsPlugin.TRANSPARENT);
        return true;
    }

    @SuppressFBWarnings(value = "S508C_SET_COMP_COLOR",
        justification = "We don't support custom colors yet.")
    static boolean validateReplace(CustomSettingsPlugin plugin,
                                   String textAfterReplacement,
                                   Optional<String> optionalReason) {
        JLabel reasonLabel = plugin.getReasonLabel();

        if (optionalReason.isPresent()) {
            reasonLabel.setText(optionalReason.get());
            reasonLabel.setForeground(errorColor);
            logger.debug("{} was not a valid value.", textAfterReplacement);
            return false;
        }
        reasonLabel.setForeground(CustomSettingsPlugin.TRANSPARENT);
        return true;
    }

    @SuppressFBWarnings(value = "S508C_SET_COMP_COLOR",
        justification = "We don't support custom colors yet.")
    static boolean validateRemove(CustomSettingsPlugin plugin,
                                  String textAfterRecovery,
                                  Optional<String> optionalReason) {
        JLabel reasonLabel = plugin.getReasonLabel();

        if (optionalReason.isPresent()) {
            reasonLabel.setText(optionalReason.get());
            reasonLabel.setForeground(errorColor);
            logger.debug("{} was not a valid value.", textAfterRecovery);
            return false;
        }
        reasonLabel.setForeground(CustomSettingsPlugin.TRANSPARENT);
        return true;
    }

    /**
     * Copies the whole current text, then inserts at the offset the document would use; for
     * example, "abc" with "X" at offset 1 gives "aXbc". An offset outside the text makes
     * StringBuilder throw rather than BadLocationException.
     */
    static String getTextAfterInsert(DocumentFilter.FilterBypass fb, int offset, String text)
        throws BadLocationException {
        Document doc = fb.getDocument();

        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(doc.getText(0, doc.getLength()));
        textBuilder.insert(offset, text);

        return textBuilder.toString();
    }

    /**
     * Replaces the span from offset up to offset + length with the new text; for example, "abc"
     * with offset 1, length 1 and "Z" gives "aZc".
     */
    static String getTextAfterReplace(DocumentFilter.FilterBypass fb, int offset, int length, String text)
        throws BadLocationException {
        Document doc = fb.getDocument();

        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(doc.getText(0, doc.getLength()));
        textBuilder.replace(offset, offset + length, text);

        return textBuilder.toString();
    }

    /**
     * Deletes the span from offset up to offset + length; for example, "abcd" with offset 1 and
     * length 2 gives "ad".
     */
    static String getTextAfterRemove(DocumentFilter.FilterBypass fb, int offset, int length)
        throws BadLocationException {
        Document doc = fb.getDocument();

        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(doc.getText(0, doc.getLength()));
        textBuilder.delete(offset, offset + length);

        return textBuilder.toString();
    }
}
