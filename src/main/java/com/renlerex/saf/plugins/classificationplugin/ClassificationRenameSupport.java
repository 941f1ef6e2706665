package com.renlerex.saf.plugins.classificationplugin;

/**
 * Implemented by objects that take part in the renaming of a classification.
 */
public interface ClassificationRenameSupport {

    /**
     * Called when a classification is renamed.
     *
     * @param data Information on the renaming operation.
     *
     * @return <code>true</code> if the renaming was handled; the default implementation returns <code>false</code>.
     */
    default boolean classificationRenamed(final ClassificationRenameData data) {
        // Implementations that do not override this report the rename as not handled.
        return false;
    }
}
