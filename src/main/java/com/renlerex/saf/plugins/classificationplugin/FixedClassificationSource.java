package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A {@link ClassificationSource} of which {@link #getClassification() selected classification} is
 * always the same.
 */
@ExtensionInterface
public class FixedClassificationSource implements ClassificationSource
{
    private final String classificationName;

    /**
     * Creates a classification source of which selected classification is always the given
     * classification.
     * 
     * @param classificationName Name of the classification to select.
     */
    public FixedClassificationSource(String classificationName)
    {
        this.classificationName = classificationName;
    }

    @Override
    public Classification getClassification()
    {
        // Looked up by name on every call, so this follows whatever classification the plugin
        // currently holds under that name.
        return ClassificationPlugin.getInstance().getClassification(classificationName);
    }
}
