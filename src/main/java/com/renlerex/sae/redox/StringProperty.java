/*
 * A String-valued Property whose value is either set directly or computed by an IStringCalculator
 * from the parent entity. Every setter funnels into setValue(value, notify) and then
 * setValuePrimitive of the base class. setStringValue notifies, while setValue(String) and
 * setDefaultValue do not. getStringCalculator hands back the base calculator only when it is a
 * string calculator.
 */
package com.renlerex.sae.redox;

import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IStringCalculator;
import com.renlerex.sai.pmi.IStringProperty;
import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class StringProperty extends Property<String> implements IStringProperty
{
    private static final long serialVersionUID = 2013785285511720728L;

    public StringProperty( Entity parent )
    {
        super( parent );
    }

    public StringProperty( Entity parent, String defaultValue )
    {
        super( parent, defaultValue );
    }

    @Override
    public String getStringValue()
    {
        return getValue();
    }

    public void setValue( String value )
    {
        this.setValue( value, false );
    }

    @Override
    public void setValue( String value, boolean notify )
    {
        setValuePrimitive( value, notify );
    }

    /*
     * @see
     * com.renlerex.sae.redox.Property#calculateValue (com.renlerex.sai.pmi.IValueCalculator)
     */
    @Override
    protected String calculateValue( IValueCalculator calculator )
    {
        // Requires the calculator to be an IStringCalculator and the parent an IComponent;
        // otherwise the casts throw ClassCastException.
        return ( (IStringCalculator) calculator ).calculateValue( (IComponent) getParent() );
    }

    /*
     * @see
     * com.renlerex.sai.pmi.IStringProperty#setStringCalculator(com.renlerex.sai.pmi.IStringCalculator
     * )
     */
    @Override
    public void setStringCalculator( IStringCalculator calculator )
    {
        super.setCalculator( calculator );
    }

    /*
     * @see com.renlerex.sai.pmi.IStringProperty#setStringValue(java.lang.String)
     */
    @Override
    public void setStringValue( String value )
    {
        this.setValue( value, true );
    }

    /*
     * @see
     * com.renlerex.sai.pmi.IStringProperty#setDefaultValue(java.lang.String)
     */
    @Override
    public void setDefaultValue( String defaultValue )
    {
        // Stores the value exactly as setValue does, without notifying; no separate default is
        // kept.
        this.setValue( defaultValue, false );
    }

    /*
     * @see
     * com.renlerex.sai.pmi.IStringProperty#getStringCalculator()
     */
    @Override
    public IStringCalculator getStringCalculator()
    {
        IValueCalculator calculator = super.getCalculator();
        // Null when no calculator is set or when it is of another type.
        return calculator instanceof IStringCalculator ? (IStringCalculator) calculator : null;
    }

    @Override
    public PropertyType getPropertyType()
    {
        return PropertyType.STRING;
    }

    @Override
    public Class<?> getPropertyFormatClass()
    {
        return String.class;
    }
}
