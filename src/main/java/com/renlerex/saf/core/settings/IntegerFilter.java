/*
 * Swing DocumentFilter that checks each insert, replace and remove on a text field against an API
 * IntegerSetting. Every operation first computes, via StringFilterHelper, the complete text the
 * document would contain afterwards, and turns it into an optional error message with validate. It
 * passes both to the helper's matching validate method, and the edit is forwarded to the document
 * only when that returns true. A null plugin argument falls back to
 * CustomSettingsPlugin.getInstance().
 */
package com.renlerex.saf.core.settings;

import com.renlerex.modelchecker.core.CustomSettingsPlugin;
import com.renlerex.smc.api.settings.IntegerSetting;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

@ExtensionInterface
public class IntegerFilter extends DocumentFilter {

   private final IntegerSetting setting;

   private final CustomSettingsPlugin plugin;

   public IntegerFilter(IntegerSetting setting, CustomSettingsPlugin plugin) {
      this.setting = setting;
      this.plugin = (plugin != null ? plugin : CustomSettingsPlugin.getInstance());
   }

   @Override
   public void insertString(FilterBypass filterBypass, int offset, String text,
      AttributeSet inputAttributes) throws BadLocationException {

      String documentAfterInsert =
         StringFilterHelper.getTextAfterInsert(filterBypass, offset, text);
      Optional<String> errorMessageOpt = validate(documentAfterInsert);

      if (StringFilterHelper.validateInsert(plugin, documentAfterInsert, errorMessageOpt)) {
         super.insertString(filterBypass, offset, text, inputAttributes);
      }
   }

   /**
    * Integer.parseInt rejects the empty string, decimals such as "1.5", and values beyond int
    * range such as "2147483648"; all of these yield the fixed integer message. Text that parses is
    * checked by the API setting's invalidReason, where an empty Optional means valid.
    */
   private Optional<String> validate(String documentAfterInsert) {
      try {
         int intAfterInsert = Integer.parseInt(documentAfterInsert);
         return setting.invalidReason(Integer.valueOf(intAfterInsert));
      } catch (NumberFormatException e) {
         return Optional.of("The input must be an integer.");
      }
   }

   @Override
   public void replace(FilterBypass filterBypass, int offset, int length,
      String text,
      AttributeSet attributes)
      throws BadLocationException {
      String documentAfterReplace =
         StringFilterHelper.getTextAfterReplace(filterBypass, offset, length, text);
      Optional<String> errorMessageOpt = validate(documentAfterReplace);

      if (StringFilterHelper.validateReplace(plugin, documentAfterReplace, errorMessageOpt)) {
         super.replace(filterBypass, offset, length, text, attributes);
      }
   }

   @Override
   public void remove(FilterBypass filterBypass, int offset, int length) throws BadLocationException {

      String documentAfterRemove = StringFilterHelper.getTextAfterRemove(filterBypass, offset, length);
      Optional<String> errorMessageOpt = validate(documentAfterRemove);

      if (StringFilterHelper.validateRemove(plugin, documentAfterRemove, errorMessageOpt)) {
         super.remove(filterBypass, offset, length);
      }
   }

}
