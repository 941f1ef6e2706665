/*
 * Sorts projects by name without regard to case, putting projects without a name first. For
 * example, "alpha" sorts before "Beta", although plain string order puts uppercase first.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.bcf.interfaces.IProject;

import java.util.Comparator;

/**
 * Orders projects by name, ignoring case; projects without a name come first.
 */
final class ProjectComparator implements Comparator<IProject>
{
    @Override
    public int compare(IProject first, IProject second)
    {
        return Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER)
            .compare(first.getProjectName(), second.getProjectName());
    }
}
