package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.saf.plugins.unitsettingplugin.ValueWithUnitField;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Format;
import java.text.ParseException;

/**
 * A value with unit field that accepts only positive values. Updates the value
 * when:
 * <ul>
 * <li>Focus is lost</li>
 * <li>Enter key is typed</li>
 * </ul>
 *
 */
@ExtensionInterface
public class PositiveValueWithUnitField extends ValueWithUnitField
{

    private static final long serialVersionUID = 1L;

    /**
     * @param format Length unit format (e.g. mm, cm, m ...)
     */
    public PositiveValueWithUnitField(Format format)
    {
        super(format);

        // Update value when Enter key is typed inside the field.
        this.addKeyListener(new KeyListener()
        {

            @Override
            public void keyTyped(KeyEvent arg0)
            {
                // Enter arrives as the typed character '\n'.
                if (arg0.getKeyChar() == '\n')
                {
                    try
                    {
                        // commitEdit parses the text into the value. setValue then rewrites it as
                        // its absolute value, so -5 is shown as 5. On a parse error the text stays
                        // as typed.
                        commitEdit();
                        setValue(getDoubleValue());
                    }
                    catch (ParseException e)
                    {
                        // Not a valid value, do nothing.
                    }
                }
            }

            @Override
            public void keyReleased(KeyEvent arg0)
            {
            }

            @Override
            public void keyPressed(KeyEvent arg0)
            {
            }
        });
        
        this.addFocusListener(new FocusListener()
        {

            @Override
            public void focusLost(FocusEvent arg0)
            {
                try
                {
                    // Invalid text leaves the old value in place; line 623 then shows that old
                    // value again, made positive.
                    commitEdit();
                }
                catch (ParseException e)
                {
                    // Not a valid value, do nothing.
                }
                // Set value even if the text doesn't parse as a new value.
                setValue(getDoubleValue());
            }

            @Override
            public void focusGained(FocusEvent arg0)
            {
            }
        });
    }

    /**
     * {@inheritDoc}
     *
     * This method returns the absolute value, forcing it to be positive.
     */
    @Override
    public double getDoubleValue()
    {
        Object objectValue = getValue();
        if (objectValue instanceof Number)
        {
            // A negative number is returned as positive; null or any non-Number value gives 0.
            return Math.abs(((Number) objectValue).doubleValue());
        }
        else
        {
            return 0;
        }
    }
}
