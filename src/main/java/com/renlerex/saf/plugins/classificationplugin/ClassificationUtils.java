package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Helper methods for classification plugin
 */
@ExtensionInterface
public class ClassificationUtils {

    /**
     * Gets the complexity for a classification pattern, i.e. the number of characters other than the
     * wildcards '*' and '?'.
     * 
     * @param pattern The pattern.
     * @return The complexity
     */
    public static int getComplexity(String pattern) {
        // Example: "A*B?" gives 2. A null or empty pattern gives 0.
        int complexity = 0;
        
        if (pattern != null) {            
            int length = pattern.length();
            for (int i = 0; i < length; i++) {
                char c = pattern.charAt(i);
                
                if (c != '*' && c != '?') {
                    complexity++;
                }
            }
        }
        
        return complexity;
    }
}
