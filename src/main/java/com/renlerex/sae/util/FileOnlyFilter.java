package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;

/**
 * This class is a wrapper for FileTypeFilter, that only accepts normal files, and has the same functionality as
 * FileTypeFilter. This does not allow directories.
 */
@ExtensionInterface
public class FileOnlyFilter extends FileTypeFilter
{
    /**
     * Creates the filter using the given FileTypeFilter.
     *
     * @param filter The FileTypeFilter to be used.
     */
    public FileOnlyFilter(final FileTypeFilter filter)
    {
        // Only the extensions and the description are taken from the given filter.
        super(filter.getExtensions(), filter.getDescription());
    }

    /**
     * Whether the given file is accepted by this filter. Works as FileTypeFilter, but removes directories.
     *
     * @param f the file.
     * @return <code>true</code> if file is not a directory, and it was accepted by FileTypeFilter.
     */
    @Override
    public boolean accept(final File f)
    {
        // A null file is rejected. Directories are rejected before the extension check, whatever
        // their names.
        return f != null && !f.isDirectory() && super.accept(f);
    }
}
