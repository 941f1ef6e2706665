package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Implementation of {@link SlideFilterInterface} that includes a slide if the
 * resolution of its coordination matches one of the given resolutions.
 */
@ExtensionInterface
public class SlideResolutionFilter
    implements SlideFilterInterface
{
    private HashSet<String> resolutions;

    /**
     * Duplicate names collapse into one entry.
     */
    public SlideResolutionFilter(String[] resolutionNames)
    {
        resolutions = new HashSet<>(Arrays.asList(resolutionNames));
    }

    @Override
    public boolean accept(Slide slide)
    {
        // Matching is exact and case-sensitive; a null resolution is accepted only if null was
        // among the names.
        String resolution = slide.getCoordination().getResolution();
        return resolutions.contains(resolution);
    }
}
