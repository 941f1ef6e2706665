package com.renlerex.sae.greenox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Setting panel for string parameters.
 *
 */
@ExtensionInterface
public class StringParameterSettingPanel
        extends ConstraintParameterSettingPanel<StringParameter> {

    /**
     * The text field component.
     */
    private JTextField textField = new JTextField(10);

    /**
     * Sets the contents of the field.
     *
     * @param stringValue the text to set on the field.
     */
    public void setStringValue(String stringValue) {
        textField.setText(stringValue);
    }

    /**
     * Returns the contents of the field.
     */
    public String getStringValue() {
        return textField.getText();
    }

    /**
     * Constructor
     *
     * @param parameter an instance of string parameter for setting panel.
     */
    public StringParameterSettingPanel(StringParameter parameter) {
        super(parameter);

        // Shows the default when the value is null or empty.
        setStringValue(parameter.getValueAsString());
        textField.setMinimumSize(new Dimension(100, 21));
        // The listener is added after the initial text is set, so setting it does not write back
        // to the parameter.
        textField.getDocument().addDocumentListener(new StringDocumentListener());
        textField.getDocument().putProperty("name", "string");
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                onKeyTyped(e);
            }
        });
    }

    void onKeyTyped(KeyEvent e) {
        // Key presses write the text and notify. Document edits only write.
        parameter.setValue(textField.getText());
        notifyParameterChange();
    }

    @Override
    public void cancel() {
        super.cancel();
        // A null value clears the field.
        updateValue(parameter.getValue());
    }

    @Override
    protected Component createValueComponent() {
        return textField;
    }

    @Override
    protected void updateValue(Object value) {
        // Null clears the field.
        if (value != null) {
            setStringValue(value.toString());
        } else {
            setStringValue("");
        }
    }

    /**
     * Listener class for synchronizing the parameter value with the contents of the text field.
     */
    class StringDocumentListener
            implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            syncStringParameter(e);
        }


        @Override
        public void removeUpdate(DocumentEvent e) {
            syncStringParameter(e);
        }


        /**
         * Attribute changes do not alter the text, so nothing is synced.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
        }


        private void syncStringParameter(DocumentEvent e) {
            // Only the document tagged "string" at construction is synced. getProperty gives null
            // for an untagged document, and equals would then throw.
            if (e.getDocument().getProperty("name").equals("string")) {
                String value = new String(getStringValue());
                parameter.setValue(value);
            }
        }
    }
}
