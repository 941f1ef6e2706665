package com.renlerex.smc.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Document filter for InetSocketAddress.
 *
 * Currently filters to not allow the insertion of strings other than natural
 * numbers.
 *
 * Inserting the empty string is allowed. Numbers larger than 65535 are
 * not allowed.
 */
@ExtensionInterface
public class InetSocketAddressFilter extends DocumentFilter
{
 /**
  * Whether the given string is valid
  * @param text the string to be verified
  * @return true if the string is valid
  */
 protected boolean isValid(String text) {
  // The empty string is accepted so the field can be cleared completely, for example by deleting
  // the last digit.
  if ("".equals(text)) {
   return true;
  }

  try {
   // Integer.parseInt also accepts a leading sign and leading zeros, so "+80", "-0" and "0080" all
   // pass. Values outside the int range throw and are rejected.
   int i = Integer.parseInt(text);
   if (0 <= i && i <= 65535) {
    return true;
   }

  } catch (NumberFormatException e) {
   // not a number, treated as invalid
  }

  return false;
 }

 /**
  * Inserts string if it is valid
  * @param fb the FilterBypass
  * @param offset the offset
  * @param string the string
  * @param attr the attribute set
  * @throws BadLocationException if offset location is bad
  */
 @Override
 public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
  Document currentDocument = fb.getDocument();
  StringBuilder stringBuilder = new StringBuilder();
  // Validation runs on the whole text the document would hold after the edit, not on the inserted
  // piece: appending "36" to "655" gives "65536", which is rejected.
  stringBuilder.append(currentDocument.getText(0, currentDocument.getLength()));
  stringBuilder.insert(offset, string);

  // An invalid edit is dropped silently, with no exception or feedback, and the document stays
  // unchanged.
  if (isValid(stringBuilder.toString())) {
      super.insertString(fb, offset, string, attr);
  }
 }

    /**
     * Replaces string if the result is valid
     * @param fb the FilterBypass
     * @param offset the string offset
     * @param length string length
     * @param newString replacing string
     * @param attrs attribute set
     * @throws BadLocationException if string location is bad
     */
 @Override
 public void replace(FilterBypass fb, int offset, int length, String newString, AttributeSet attrs) throws
   BadLocationException {
  Document currentDocument = fb.getDocument();
  StringBuilder stringBuilder = new StringBuilder();
  stringBuilder.append(currentDocument.getText(0, currentDocument.getLength()));
  stringBuilder.replace(offset, offset + length, newString == null ? "" : newString);

  if (isValid(stringBuilder.toString())) {
      super.replace(fb, offset, length, newString, attrs);
  }
 }

    /**
     * Removes string if result is valid
     * @param fb the FilterBypass
     * @param offset the offset
     * @param length length of the string
     * @throws BadLocationException if string location is bad.
     */
 @Override
 public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
  Document currentDocument = fb.getDocument();
  StringBuilder stringBuilder = new StringBuilder();
  stringBuilder.append(currentDocument.getText(0, currentDocument.getLength()));
  // Deleting can also leave invalid text, e.g. removing the digit from "+5" leaves "+", so
  // removals are checked too.
  stringBuilder.delete(offset, offset + length);

  if (isValid(stringBuilder.toString())) {
      super.remove(fb, offset, length);
  }
 }
}
