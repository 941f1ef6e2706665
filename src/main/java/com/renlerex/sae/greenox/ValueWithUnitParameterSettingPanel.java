/*
 * A Swing settings panel that shows a ValueWithUnitParameter in a ValueWithUnitField and writes
 * edits back to the parameter as the user types. Each text insertion or removal commits the field
 * and compares the parsed value with the parameter's. Only a changed value is stored and announced
 * through notifyParameterChange. cancel and updateValue push a value into the field from outside.
 */
package com.renlerex.sae.greenox;

import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.text.Format;
import java.text.ParseException;
import java.util.Objects;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@ExtensionInterface
public class ValueWithUnitParameterSettingPanel extends ConstraintParameterSettingPanel<ValueWithUnitParameter>
{
    private ValueWithUnitField valueField = null;

    public ValueWithUnitParameterSettingPanel(ValueWithUnitParameter parameter)
    {
        // Default format
        this(null, parameter);
    }

    public ValueWithUnitParameterSettingPanel(Format format, ValueWithUnitParameter parameter)
    {
        super(parameter);

        // The one-argument constructor passes a null format here.
        valueField = new ValueWithUnitField(format);

        DocumentChangeListener docChangeListener = new DocumentChangeListener();
        // The field is filled before the listener is attached, so loading the initial value cannot
        // reach applyEdit.
        valueField.setValue(parameter.getValue());
        valueField.getDocument().addDocumentListener(docChangeListener);

        createNameComponent();
    }

    @Override
    public void cancel()
    {
        super.cancel();
        // After the superclass cancel, the field is reset from the parameter, which drops any text
        // that never parsed.
        valueField.setValue(parameter.getValue());
    }

    @Override
    protected Component createValueComponent()
    {
        return valueField;
    }
    
    @Override
    protected void updateValue(Object value)
    {
        // Only the field changes here; the parameter follows through the document listener if the
        // committed value differs.
        valueField.setValue(value);
    }

    class DocumentChangeListener implements DocumentListener
    {
        @Override
        public void insertUpdate(DocumentEvent event)
        {
            applyEdit(event);
        }

        @Override
        public void removeUpdate(DocumentEvent event)
        {
            applyEdit(event);
        }

        @Override
        public void changedUpdate(DocumentEvent event)
        {
            // not needed in plain text control.
        }

        private void applyEdit(DocumentEvent event)
        {
            try
            {
                // The old value is read before commitEdit so the comparison sees the parameter's
                // state from before this edit.
                Object oldValue = parameter.getValue();
                // commitEdit parses the current text and throws ParseException on invalid input,
                // which skips the update below.
                valueField.commitEdit();
                Object newValue = valueField.getValue();
                // The parameter's value may be null here. Equal values cause no notification,
                // which stops updates that only echo the current value.
                if (!Objects.equals(oldValue, newValue))
                {
                    parameter.setValue(newValue);
                    notifyParameterChange();
                }
            }
            catch (ParseException e)
            {
                // Unparsable input is ignored; the parameter keeps its previous value.
            }
        }
    }
}
