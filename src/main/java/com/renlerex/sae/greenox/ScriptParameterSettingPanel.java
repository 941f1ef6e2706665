/*
 * A setting panel that edits a string parameter in a JavaScript editor pane and hides the name
 * component. Edits reach the parameter in two ways. The document listener copies the whole script
 * on every insert, remove or attribute change. A key listener copies it again and then notifies
 * change listeners. Cancel reloads the pane from the parameter's stored value.
 */
package com.renlerex.sae.greenox;

import com.renlerex.saf.core.javascript.ui.JavaScriptPane;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Setting panel that has a script editor.
 *
 */
@ExtensionInterface
public class ScriptParameterSettingPanel
        extends ConstraintParameterSettingPanel<StringParameter> {

    /**
     * The script pane.
     */
    private final JavaScriptPane scriptPane = new JavaScriptPane("");

    /**
     * Sets the script to the pane.
     *
     * @param stringValue the script to set on the pane.
     */
    public void setStringValue(String stringValue) {
        scriptPane.setScript(stringValue);
    }

    /**
     * Returns the contents of the pane.
     */
    public String getStringValue() {
        return scriptPane.getScript();
    }

    /**
     * Constructor
     *
     * @param parameter an instance of string parameter for setting panel.
     */
    public ScriptParameterSettingPanel(StringParameter parameter) {
        super(parameter);
        setShowNameComponent(false);
        // getValueAsString falls back to the parameter's default when the stored value is null or
        // empty, so the pane starts out showing that default.
        setStringValue(parameter.getValueAsString());

        scriptPane.setMinimumSize(new Dimension(150, 340));

        Document document = scriptPane.getScriptPane().getDocument();

        document.addDocumentListener(new ScriptDocumentListener());
        // The listener acts only on documents carrying this tag; it is set right after the
        // listener is registered, before any edit can fire an event.
        document.putProperty("name", "string");

        scriptPane.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
            	// Only the key path notifies change listeners; document events just copy the text
            	// into the parameter.
            	parameter.setValue(scriptPane.getScript());
                notifyParameterChange();
            }
        });
    }

    @Override public void cancel() {
        super.cancel();
        // A null value clears the script.
        updateValue(parameter.getValue());
    }

    @Override protected Component createValueComponent() {
        return scriptPane;
    }

    @Override protected void updateValue(Object value) {
        // Null becomes an empty script, so cancelling after clearValue empties the pane.
        if (value != null) {
            setStringValue(value.toString());
        } else {
            setStringValue("");
        }
    }

    @Override public int getLayoutFillPolicy() {
        return 1;
    }

    private final class ScriptDocumentListener
            implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            syncStringParameter(e);
        }


        @Override
        public void removeUpdate(DocumentEvent e) {
            syncStringParameter(e);
        }


        @Override
        public void changedUpdate(DocumentEvent e) {
            syncStringParameter(e);
        }


        private void syncStringParameter(DocumentEvent e) {
            if (e.getDocument().getProperty("name").equals("string")) {
                String value = new String(getStringValue());
                parameter.setValue(value);
            }
        }
    }
}
