package com.renlerex.sae.greenox;

import com.renlerex.saf.core.Application;

import java.util.Collection;

/**
 * A service provided by rule libraries for listing their rules.
 */
public interface RuleLibraryLister
{
    /**
     * Returns the name of rule library.
     */
    String getName();

    /**
     * Returns the version of rule library. By default, this equals the application version number.
     */
    default String getVersion()
    {
        // Implementations can override this to report a library version separate from the
        // application version.
        return Application.getVersionNumber();
    }

    /**
     * Returns the author of rule library.
     */
    String getAuthor();

    /**
     * Returns the classes of rules in the library.
     */
    Collection<Class<?>> getRuleClasses();
}
