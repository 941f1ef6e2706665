package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.formula.Formula;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.javascript.JavaScriptUtils;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormatImpl;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.UndeclaredThrowableException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.script.ScriptException;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A column that handles property sets.
 * Or, alternatively, a scripted column or formula that receives its value via JavaScript or Excel formula parser 
 *
 */
@ExtensionInterface
public final class PropertySetColumn extends ItoColumn
{
    /**
     * The serialized form includes transient-free fields propertySetName, propertyName and
     * columnClass, so renaming or retyping them breaks reading of saved columns.
     */
    private static final long serialVersionUID = 1768549079864653547L;
    
    /**
     * If property set name is the same as this value, this is not a normal property set but
     * instead a "script property".
     * 
     * In this case, the property reference points to a piece of javascript instead.
     * The script stored as the property name is evaluated, and the resulting value is returned. 
     * 
     */
    public static final String SCRIPTED_PS_NAME = "__SCRIPT:JS";
    
    /**
     * Special property columns for handling formula cells.
     * If property set name is the same as this value, this column contains a "formula property" instead of normal PSet.
     * In this case, the property reference points to a set of formulas instead.
     */
    public static final String FORMULA_PS_NAME = "__FORMULA:EXCEL";
 
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
    
    private String propertySetName;

    // Represents property name in normal column, javascript in "scripted" column, formula in "formula" column.
    private String propertyName;
    private Class<?> columnClass;
    
    /**
     * Compiled script, built lazily by getScriptGetter. It is transient, so after deserialization
     * it is null and the script is compiled again on first use.
     */
    private transient ValueGetter scriptGetter = null;
    
    // null if needs to be reinitialised
    private transient PropertySetPropertyReference psetRef;
    
    public PropertySetColumn(PropertySetPropertyReference psetRef)
    {
        this(psetRef.getPropertySet(), psetRef.getProperty(), psetRef.getQuantityType());
        setOperator(ItoColumnValueOperator.SUM);
        // The other constructor has already turned grouping off. Here it is turned back on only
        // for non-numeric quantity types, because numeric columns are summed instead.
        setGrouping(isNumericType(psetRef.getQuantityType()) == false);
    }
    
    private static boolean isNumericType(Class<?> quantityType)
    {
        return quantityType == Double.class || quantityType == Integer.class || quantityType == DecimalFormat.class
                || quantityType == LengthFormat.class || quantityType == AreaFormat.class
                || quantityType == VolumeFormat.class;
    }
    
    public PropertySetColumn(String propertySetName, String propertyName, Class<?> columnClass)
    {
        // Script and formula columns keep their script or formula text in propertyName, so they
        // get an empty name. Any other column is named "<set>.<property>", e.g.
        // "Pset_WallCommon.FireRating".
        super(((SCRIPTED_PS_NAME.equals(propertySetName) || FORMULA_PS_NAME.equals(propertySetName)) ?
                "" : (propertySetName + "." + propertyName)));
        this.propertySetName = propertySetName;
        this.propertyName = propertyName;
        this.columnClass = columnClass;
        // NOTE: We set Grouping to false by default! The user has to override this for property-based columns 
        //       that are actually intended for grouping.
        setGrouping(false);

    }
    
    @Override
    protected ItoColumn createCopy()
    {
        PropertySetColumn column = new PropertySetColumn(propertySetName, propertyName, columnClass);
        copyTo(column);
        return column;
    }
    
    @Override
    public boolean isScripted()
    {
        return SCRIPTED_PS_NAME.equals(this.propertySetName);
    }
    
    @Override
    public boolean isFormula()
    {
        return FORMULA_PS_NAME.equals(this.propertySetName);
    }
    
    public Optional<String> getFormula()
    {
        return isFormula() ? Optional.ofNullable(propertyName) : Optional.empty();
    }
    
    public void setFormula(String formula)
    {
        // Switches the column into formula mode whatever its previous set name was. The cached
        // reference is dropped so getPsetRef rebuilds it from the new values.
        this.propertySetName = FORMULA_PS_NAME;
        this.propertyName = formula;
        this.psetRef = null;
    }
    
    @Override
    public Optional<String> getJavaScript()
    {
        if (isScripted())
        {
            return Optional.ofNullable(getPropertyName());
        }
        return Optional.empty();
    }
    
    public String getPropertySetName()
    {
        return propertySetName;
    }
    
    public void setPropertySetName(String propertySetName)
    {
        this.propertySetName = propertySetName;
        this.psetRef = null;
    }
    
    public String getPropertyName()
    {
        return propertyName;
    }
    
    /**
     * Note that this may also be javascript or formula!
     * 
     * @param propertyName
     */
    public void setPropertyName(String propertyName)
    {
        // The compiled script is dropped only when the text actually changes. Setting the same
        // text again keeps the cached getter.
        if (scriptGetter != null && this.propertyName != null && !this.propertyName.equals(propertyName))
        {
            scriptGetter = null;
        }
        this.propertyName = propertyName;
        this.psetRef = null;
    }
    
    @Override
    public Class<?> getColumnClass()
    {
        return columnClass;
    }
    
    public void setColumnClass(Class<?> columnClass)
    {
        this.columnClass = columnClass;
        this.psetRef = null;
    }
    
    public PropertySetPropertyReference getPsetRef()
    {
        // Rebuilt lazily after any setter cleared it, so the reference always reflects the current
        // set name, property name and column class.
        if (psetRef == null)
        {
            psetRef = new PropertySetPropertyReference(propertySetName, propertyName, columnClass);
        }
        return psetRef;
    }

    @Override
    public Object getValue(IComponent component)
    {
        // String and Boolean columns read a single string value. For other types, no values give
        // null, one value gives that value itself, and several give the whole collection.
        if (getColumnClass().equals(String.class) || getColumnClass().equals(Boolean.class))
        {
            return getPsetRef().getStringValue(component);
        }
        // The component must be an Entity here, otherwise the cast fails.
        Collection<?> values = getPsetRef().getValues((Entity) component);
        if (values.isEmpty())
        {
            return null;
        }
        else if (values.size() == 1)
        {
            return values.iterator().next();
        }
        else
        {
            return values;
        }
    }

    @Override
    public Object getValue(ItoColumn column, ItoRow row) throws ScriptException
    {
        if (isFormula())
        {
            return evaluateFormula(column, row);
        }
        else if (isScripted())
        {
            return evaluateScript(column, row);
        }
        else
        {
            return super.getValue(column, row);
        }
    }
    
    @Nullable
    private Object evaluateFormula(ItoColumn column, ItoRow row)
    {
        return Formula.evaluate(getPropertyName(), row.getFormulaReferenceValueGetter(column));
    }
    
    @Nullable
    private Object evaluateScript(ItoColumn column, ItoRow row) throws ScriptException
    {
        ArrayList<IComponent> referredComponents = getReferredComponents(column, row, row.getComponents());
    
        try
        {
            return getScriptGetter().getValue(row, referredComponents);
        }
        catch (Exception e)
        {
            // Only a cause that is an Exception is unwrapped, so the stored exception and the
            // dialog text show the script's own error. An Error cause stays wrapped.
            if (e instanceof UndeclaredThrowableException && e.getCause() instanceof Exception)
            {
                // Unwrap the cause of the UndeclaredThrowableException
                e = (Exception) e.getCause();
            }
    
            // Set column on the row that encountered the exception
            row.getSettings().setColumnException(column, e);
    
            String errorText = row.getSettings().getName() + "." + column.getName();
            // With modal dialogs enabled, the user's second choice rethrows and the first choice
            // yields null as the cell value. Without dialogs the exception is always rethrown.
            if (Application.getApplication().showModalPopupDialogs())
            {
                if (showScriptErrorDialog(e, errorText))
                {
                    // Set on the column before rethrowing, in both throwing branches.
                    column.setIgnoreDeletedComponents(true);
                    throw new ScriptException(e);
                }
                else
                {
                    return null;
                }
            }
            else
            {
                column.setIgnoreDeletedComponents(true);
                throw new ScriptException(e);
            }
        }
    }

    /**
     * Brings up a modal dialog with information about an exception thrown during execution of a script row.
     * 
     * @param s the source of the error, as row name and column name.
     * @return true if the user chose the second option of the dialog, otherwise false.
     */
    private boolean showScriptErrorDialog(Exception e, String s)
    {
        JTextPane pane = new JTextPane();
        pane.setText(e.getMessage());
        pane.setPreferredSize(new Dimension(800, 200));
        pane.setEditable(false);
        
        String title = PluginResourceBundles.ITO_PLUGIN.getString("ItoRow.ErrorInSctipt", s);
        int option = NoOptionPane.showConfirmDialog(Application.getApplication().getFrame(),
                new JScrollPane(pane), title, 0);
        // Only option index 1 counts as true. Any other result, including closing the dialog,
        // gives false.
        return option == 1;
    }
    
    // Is null if uninitialized or reset due to name change
    private ValueGetter getScriptGetter() throws ScriptException
    {
        if (scriptGetter == null)
        {
            // The stored text is decrypted before compiling. It must define getValue(row,
            // components) so that it can be bound to ValueGetter.
            String script = JavaScriptUtils.decryptJavaScript(this.propertyName);
            scriptGetter = JavaScriptUtils.getInterface(ValueGetter.class, 
                    script, "function getValue(row, components)");
        }
        
        return scriptGetter;
    }
    
    /**
     * Replaces the legacy column class AngleFormatImpl with AngleFormat when a column is deserialised.
     */
    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException
    {
        is.defaultReadObject();
        
        // Runs after defaultReadObject, so columns saved with the legacy class come back typed as
        // AngleFormat.
        if (this.columnClass == AngleFormatImpl.class)
        {
            this.columnClass = AngleFormat.class;
        }
    }
    
    /*
     * Interface through which the JavaScript of a scripted column is called.
     */
    public interface ValueGetter
    {
        public Object getValue(ItoRow row, ArrayList<IComponent> constrainingComponents);
    }
}
