package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A field for entering whole numbers. The users sees a separation between thousand fractions when
 * number is defined with format. To read the value as integer without separations the getValue()
 * can be used.
 */
@ExtensionInterface
public class WholeNumberField extends JTextField {

    private static final long serialVersionUID = 1L;

    private Toolkit toolkit;
    private NumberFormat integerFormatter;

    /**
     * Creates a default integer field.
     */
    public WholeNumberField() {
        super();

        toolkit = Toolkit.getDefaultToolkit();
        // The format follows the default locale, including its grouping separators. Integer-only
        // parsing stops at the decimal separator, so "1,234.5" reads as 1234 in an English locale.
        integerFormatter = NumberFormat.getNumberInstance();
        integerFormatter.setParseIntegerOnly(true);
    }

    /**
     * Creates an integer field with a default Value and a preferred number of columns. The value
     * defined will be stringified with default number formatting.
     *
     * @param value   the details for the value to be displayed.
     * @param columns the number of columns to use to calculate the preferred width >= 0; if columns is
     *                set to zero, the preferred width will be whatever naturally results from the component
     *                implementation
     */
    public WholeNumberField(int value, int columns) {
        this();
        setColumns(columns);
        setValue(value);
    }

    /**
     * Returns an integer based on the text in the field.
     */
    public int getValue() {
        // Empty or unparseable text beeps and returns 0, so 0 cannot be told apart from invalid
        // input.
        int retVal = 0;
        try {
            retVal = integerFormatter.parse(getText()).intValue();
        } catch (ParseException e) {
            toolkit.beep();
        }
        return retVal;
    }

    public void setValue(int value) {
        // The text is formatted with the locale's grouping separators, and getValue parses them
        // back.
        setText(integerFormatter.format(value));
    }

    @Override
    protected Document createDefaultModel() {
        return new WholeNumberDocument();
    }

    /**
     * A whole number specialized PlainDocument.
     */
    protected class WholeNumberDocument extends PlainDocument {

        private static final long serialVersionUID = 1L;

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            try {
                String current = WholeNumberField.this.getText();
                String text = current.substring(0, offs) + str + current.substring(offs);
                ParsePosition pos = new ParsePosition(0);
                Number parsed = integerFormatter.parse(text, pos);
                if (parsed == null || pos.getIndex() != text.length()) {
                    throw new ParseException(text, pos.getErrorIndex());
                }
                // A double holds the parsed value precisely enough for this range comparison.
                double value = parsed.doubleValue(); // Safer than floatValue
                // Values outside the int range are refused. For example, "2147483647" followed by
                // "0" gives 21474836470, which is rejected.
                if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
                    // Throwing rejects the insert and leaves the document unchanged.
                    throw new BadLocationException(str, offs);
                }
                super.insertString(offs, str, a); // Valid if reached here

            } catch (ParseException exc) {
                // Text that cannot be parsed beeps and is rejected, and the document is left
                // unchanged.
                toolkit.beep();
                throw new BadLocationException(str, offs);
            }
        }
    }
}
