/*
 * Text field that parses and shows values through a given Format. Pressing Enter or leaving the
 * field commits the typed text and redisplays it. When the format is a DelegateFormat that reports
 * a change, painting reformats the current value.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.sae.greenox.DelegateFormat;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.Format;

import javax.swing.JFormattedTextField;

@ExtensionInterface
public class ValueWithUnitField extends JFormattedTextField
{
    private static final long serialVersionUID = 1L;

    /**
     * Kept so that paint can check whether a DelegateFormat has changed.
     */
    private final Format format;


    public ValueWithUnitField(Format format)
    {
        super(format);
        this.format = format;

        addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyTyped(KeyEvent e)
            {
                if (e.getKeyChar() == '\n')
                {
                    commitValue();
                }
            }
        });
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                commitValue();
            }
        });
    }


    /**
     * commitEdit parses the text into the value. Setting that same value again redraws the text in
     * the format's form. A ParseException is ignored, so the value stays as it was.
     */
    private void commitValue()
    {
        try
        {
            commitEdit();
            setValue(getValue());
        }
        catch (java.text.ParseException e)
        {
        }
    }


    public double getDoubleValue()
    {
        // Any value that is not a Number, including null, yields 0.
        return getValue() instanceof Number ? ((Number)getValue()).doubleValue() : 0D;
    }


    @Override
    public void paint(Graphics g)
    {
        // Setting the value again before drawing makes the text follow the format's new settings.
        if (format instanceof DelegateFormat && ((DelegateFormat)format).isChanged())
        {
            setValue(getValue());
        }
        super.paint(g);
    }
}
