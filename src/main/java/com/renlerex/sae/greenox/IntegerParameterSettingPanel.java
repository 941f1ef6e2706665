package com.renlerex.sae.greenox;

import com.renlerex.sae.ui.WholeNumberField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A GUI component for {@link IntegerParameter}.
 */
@ExtensionInterface
public class IntegerParameterSettingPanel extends ConstraintParameterSettingPanel<IntegerParameter>
{
    WholeNumberField numberField = new WholeNumberField(0, 10);

    /**
     * Sets the integer value of the number field.
     */
    public void setIntegerValue(int value)
    {
        numberField.setValue(value);
    }

    /**
     * Returns the current integer value of the number field.
     */
    public int getIntegerValue()
    {
        return numberField.getValue();
    }

    /**
     * Creates the panel for the specified parameter.
     *
     * @param parameter the parameter whose value is displayed and can be changed by this panel.
     */
    public IntegerParameterSettingPanel(IntegerParameter parameter)
    {
        super(parameter);

        // The parameter value must be a non-null Integer here, or the cast and unboxing throw. The
        // field is filled before the document listener is added, so this first fill does not write
        // back to the parameter.
        setIntegerValue(((Integer)parameter.getValue()).intValue());

        numberField.setMinimumSize(new Dimension(100, 21));

        // Every insert or removal in the text writes the field's current number into the
        // parameter.
        numberField.getDocument().addDocumentListener(new ValueDocumentListener());
        // Must be set before the field is edited. The listener only pushes values from documents
        // tagged "integer".
        numberField.getDocument().putProperty("name", "integer");
        createNameComponent();

        numberField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
                onKeyTyped(e);
            }
        });
    }

    void onKeyTyped(KeyEvent e)
    {
        // Fires a change notification on every typed key, separately from the value write done by
        // the document listener.
        notifyParameterChange();
    }

    @Override
    public void cancel()
    {
        super.cancel();

        // Runs after super.cancel() and restores the field from the parameter's stored value. That
        // edit goes through the document listener, which writes the same value back.
        numberField.setValue(((Integer)parameter.getValue()).intValue());
    }

    @Override
    protected Component createValueComponent()
    {
        return numberField;
    }

    @Override
    protected void updateValue(Object newValue)
    {
        // Null or any non-Integer is shown as 0.
        setIntegerValue(newValue instanceof Integer ? ((Integer)newValue).intValue() : 0);
    }

    class ValueDocumentListener implements DocumentListener
    {
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            notifyChange(e);
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            notifyChange(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
            // For a plain text component this method is not called.
        }

        private void notifyChange(DocumentEvent e)
        {
            Document document = e.getDocument();
            if (document.getProperty("name").equals("integer"))
            {
                Integer newValue = Integer.valueOf(getIntegerValue());
                parameter.setValue(newValue);
            }
        }
    }
}
