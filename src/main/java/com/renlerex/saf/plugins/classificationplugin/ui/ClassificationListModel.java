package com.renlerex.saf.plugins.classificationplugin.ui;

import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationSource;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractListModel;

/**
 * Classification control list model. The model contains all available classifications from the given
 * classification source and the defaults given in the constructor. When any of the classifications
 * changes the model automatically updates its data.
 */
@ExtensionInterface
public class ClassificationListModel extends AbstractListModel implements ActionListener
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Combo box values
     */
    protected String[] values = {};

    /**
     * Default values
     */
    private String[] defaults;
    
    /**
     * Classification source
     */
    private final ClassificationSource source;
    
    /**
     * Creates a classification control list model for the given classification source.
     * 
     * @param source the classification source.
     * @param defaults The default items which are put to the beginning of the list.
     */
    public ClassificationListModel(ClassificationSource source, String[] defaults)
    {
        this.source = source;
        this.defaults = defaults;
        
        reloadValues();
    }
    
    /**
     * Reconstructs combo box values from the defaults and available classifications in the source.
     */
    private void reloadValues()
    {
        Classification classification = source.getClassification();
        // A source without a classification gives a list of only the defaults.
        String[] classifications = classification != null ? classification.getAllClassifications() : new String[] {};

        // Create a full list of available value options
        values = new String[classifications.length + defaults.length];

        // Defaults come first, then the classifications. Defaults {"None"} plus 3 classifications
        // give 4 entries with "None" at index 0. Defaults must not be null, since their length
        // sizes the array.
        System.arraycopy(defaults, 0, values, 0, defaults.length);
        System.arraycopy(classifications, 0, values, defaults.length, classifications.length);
    }
    
    /**
     * {@inheritDoc}
     * 
     * <p> Updates the list model values when called.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Notify list of update
        if(values.length > 0)
        {
            // Removal is announced over the old range before reloading, and addition over the new
            // range afterwards, because the size may change. Empty ranges are skipped, since an
            // empty list would give the range 0..-1.
            fireIntervalRemoved(this, 0, values.length - 1);
        }
        reloadValues();
        if(values.length > 0)
        {
            fireIntervalAdded(this, 0, values.length - 1);
        }
    }
    
    @Override
    public int getSize()
    {
        return values.length;
    }

    @Override
    public Object getElementAt(int index)
    {
        // No bounds check; an index outside 0..getSize()-1 throws.
        return values[index];
    }

    /**
     * Returns classification source.
     * 
     * @return Classification source.
     */
    public ClassificationSource getSource()
    {
        return source;
    }
    
}
