package com.renlerex.bcf.bcfrest;

import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.ViewSetupHints;
import com.renlerex.bcf.bcfapi.v2_1.Collaboration.Viewpoint.Visibility;

/**
 * Utilities for the BCF API.
 */
class BCFAPIUtils {

    /**
     * Returns the default Visibility element, which contains default visibility false and newly created view
     * setup hints.
     * @return the default visibility
     */
    public static Visibility getDefaultVisibility() {
        // Each call builds a new instance, so a caller can change the result without affecting
        // other callers.
        Visibility defaultVisibility = new Visibility();
        defaultVisibility.setDefaultVisibility(false);
        // Hints are set to a new object rather than left unset.
        defaultVisibility.setViewSetupHints(new ViewSetupHints());
        return defaultVisibility;
    }

}
