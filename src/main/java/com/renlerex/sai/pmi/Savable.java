package com.renlerex.sai.pmi;

/**
 * Implemented by objects that can have a savable property.
 */
public interface Savable
{
    /**
     * This flag is separate from the modified flag that IModel keeps.
     */
    boolean isSavable();
    void setSavable(boolean savable);
}
