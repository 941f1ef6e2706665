/*
 * Base panel for the tolerance editors of the clash detection matrix. It holds the shared
 * MatrixModel and turns edits in formatted text fields into setter calls on a tolerance.
 * commitField parses the field text, scales the value and writes it back only when it differs from
 * the stored value. Each write is followed by a notifyTolerancesChanged call, so subclasses only
 * supply getter, setter and field.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.sae.redox.Converter;
import com.renlerex.saf.core.ui.SafPanel;

import java.awt.GridBagLayout;
import java.text.ParseException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JFormattedTextField;

@SuppressWarnings("serial")
abstract class AbstractRequirementsPanel extends SafPanel
{

    /**
     * Model whose tolerance listeners are notified after every value this panel writes.
     */
    protected final MatrixModel model;

    AbstractRequirementsPanel(final MatrixModel model)
    {
        super(new GridBagLayout());
        this.model = model;
    }

    /**
     * Length fields display millimetres while the setter receives the value scaled by the MM_TO_M
     * coefficient; with a coefficient of 0.001, an entry of 25 is stored as 0.025.
     */
    protected void bindLengthField(
            final Supplier<Double> getter,
            final Consumer<Double> setter,
            final JFormattedTextField field)
    {
        this.commitField(getter, setter, field, Converter.MM_TO_M.getCoefficient());
    }

    /**
     * Used for values shown and stored in the same unit, such as volume, so the coefficient is 1.
     */
    protected void bindRawField(
            final Supplier<Double> getter,
            final Consumer<Double> setter,
            final JFormattedTextField field)
    {
        this.commitField(getter, setter, field, 1.0);
    }

    private void commitField(
            final Supplier<Double> getter,
            final Consumer<Double> setter,
            final JFormattedTextField field,
            final double coefficient)
    {
        // Text that fails to parse raises ParseException, which is swallowed, leaving the stored
        // value and the listeners untouched.
        try
        {
            field.commitEdit();

            // Only a Double value is applied. Comparing the scaled value with the getter makes
            // repeated triggers for the same text, such as a value change followed by focus loss,
            // write and notify only once.
            if (field.getValue() instanceof Double
                && !Objects.equals((Double) field.getValue() * coefficient,
                    getter.get()))
            {
                setter.accept((Double) field.getValue() * coefficient);
                this.model.notifyTolerancesChanged();
            }
        }
        catch (@SuppressWarnings("unused") final ParseException e)
        {
            // ignored
        }
    }
}
