package com.renlerex.ruleset;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;

import java.io.File;

/**
 * Utility class to determine if JSON ruleset support is enabled and if a file
 * or resource is a JSON ruleset based on its name.
 */
public class JsonRulesetImportExportFeature
{
    private JsonRulesetImportExportFeature()
    {
    }

    public static boolean isEnabled()
    {
        // Support is on whenever the property is defined, whatever its value.
        return System.getProperty("jsonRulesetSupport") != null;
    }

    public static boolean isJsonRuleset(final String name)
    {
        // Only the suffix matters, and the match is case-sensitive.
        return name.endsWith(".ruleset");
    }

    public static boolean isJsonRuleset(final File file)
    {
        return file != null && isJsonRuleset(file.getName());
    }

    public static boolean isJsonRuleset(final Resource resource)
    {
        // && binds tighter than ||, so a ResourceFile whose file name does not match still falls
        // back to the resource name.
        return resource instanceof ResourceFile resourceFile && isJsonRuleset(resourceFile.getFile())
            || isJsonRuleset(resource.getName());
    }
}
