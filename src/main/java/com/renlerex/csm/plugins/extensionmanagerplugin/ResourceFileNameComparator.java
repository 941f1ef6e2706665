/*
 * Provides one shared, stateless comparator that sorts SRE resources by file name. A missing file
 * or file name counts as the empty string, which sorts before every other name.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.renlerex.resource.Resource;

import java.util.Comparator;

/**
 * Orders SRE resources by the name of their resource file, ignoring case; resources without a
 * file come first.
 */
public final class ResourceFileNameComparator implements Comparator<SreResource>
{
    public static final ResourceFileNameComparator INSTANCE = new ResourceFileNameComparator();

    private ResourceFileNameComparator()
    {
    }

    @Override
    public int compare(SreResource first, SreResource second)
    {
        // Example: "b.cset", "A.ito" and a resource without a file sort as the file-less one, then
        // "A.ito", then "b.cset".
        return String.CASE_INSENSITIVE_ORDER.compare(fileName(first), fileName(second));
    }

    private static String fileName(SreResource resource)
    {
        Resource file = resource.getResourceFile();
        return file == null || file.getName() == null ? "" : file.getName();
    }
}
