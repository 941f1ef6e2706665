package com.renlerex.sae.greenox;

import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Setting parameter panel for {@link RealParameter}s.
 */
@ExtensionInterface
public class RealParameterSettingPanel
    extends ConstraintParameterSettingPanel<RealParameter>
{
    ValueWithUnitField valueField = null;

    /**
     * Sets real value on the panel.
     *
     * @param realValue - value to be set
     */
    protected void setRealValue(Double realValue)
    {
        valueField.setValue(realValue);
    }


    /**
     * Returns the real value of this panel.
     */
    protected Double getRealValue()
    {
        return (Double) valueField.getValue();
    }

    /**
     *  Constructor
     *  @param parameter an instance of real parameter for setting panel.
     *  @param decimalFormat the decimal format used to display number.
     */
    public RealParameterSettingPanel(RealParameter parameter, Format decimalFormat)
    {
        super(parameter);

        valueField = new ValueWithUnitField(decimalFormat);
        // The parameter value is cast to Double, so it must already be a Double or null here.
        setRealValue((Double) parameter.getValue());
        valueField.setMinimumSize(new Dimension(100, 21));
        // The listener is added after the initial value is set, so filling the field does not
        // write back to the parameter.
        valueField.getDocument().addDocumentListener(new RealDocumentListener());
        valueField.getDocument().putProperty("name", "real");
        valueField.addKeyListener(new KeyAdapter()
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
        // Key presses only notify. The parameter value itself is written by the document listener.
        notifyParameterChange();
    }

    @Override
    public void cancel()
    {
        super.cancel();
        // Runs after super.cancel so the field shows whatever value the parameter holds once that
        // has run.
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
        // Anything other than a Double, including null, shows as 0.0.
        setRealValue(value instanceof Double ? (Double)value : 0);
    }

    /**
     * Set the format for value field.
     * @param format the format to format number
     */
    public void setFormat(Format format)
    {
        DefaultFormatterFactory formatterFactory;
        if(format instanceof NumberFormat)
        {
            // A NumberFormat gets a NumberFormatter so the text is converted as a number. Any
            // other Format falls back to the generic InternationalFormatter.
            formatterFactory = new DefaultFormatterFactory(new NumberFormatter((NumberFormat) format));
        }
        else
        {
            formatterFactory = new DefaultFormatterFactory(new InternationalFormatter(format));
        }
        valueField.setFormatterFactory(formatterFactory);
    }

    /**
     * Synchronizes the parameter value with the contents of the value field whenever the
     * document changes.
     */
    class RealDocumentListener
        implements DocumentListener
    {
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            syncParameterValue(e);
        }


        @Override
        public void removeUpdate(DocumentEvent e)
        {
            syncParameterValue(e);
        }


        /**
         * Attribute changes do not alter the text, so nothing is synced.
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
        }


        private void syncParameterValue(DocumentEvent e)
        {
            try {
                Object fieldValue = parameter.getValue();
                // commitEdit parses the current text. Text that does not parse yet, such as a
                // half-typed number, throws ParseException and leaves the parameter unchanged.
                valueField.commitEdit();
                Object newFieldValue = valueField.getValue();
                // Only a real change is stored and announced, so reparsing the same value sends no
                // notification. The parameter value must not be null here.
                if (! fieldValue.equals(newFieldValue)) {
                    parameter.setValue(newFieldValue);
                    notifyParameterChange();
                }
            } catch (ParseException e1) {
            }
        }
    }
}
