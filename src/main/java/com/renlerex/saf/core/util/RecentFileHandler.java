package com.renlerex.saf.core.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.prefs.Preferences;

/**
 * Utility class for handling most recently used files.
 */
@ExtensionInterface
public class RecentFileHandler
{
    private final Preferences preferences;
    private final String keyPrefix;
    /**
     * Entries are stored under keyPrefix + 0 up to keyPrefix + (maxCount - 1), with slot 0 the
     * most recent; slots beyond maxCount are never read.
     */
    private final int maxCount;

    boolean allowFolders = false;

    /**
     * Constructor.
     * 
     * @param preferences The preferences to use for storing the recent files.
     * @param keyPrefix The prefix for keys, See {@link Preferences}.
     * @param maxCount The maximum number of recent files to store.
     */
    public RecentFileHandler( Preferences preferences, String keyPrefix, int maxCount )
    {
        this.preferences = preferences;
        this.keyPrefix = keyPrefix;
        this.maxCount = maxCount;
    }

    /**
     * Get the list of recent files. The files that do exist are returned.
     * 
     * @return The list of recent files. The most recent is first.
     */
    public File[] getRecentFiles()
    {
        ArrayList<File> files = new ArrayList<File>();
        // Empty slots and paths that no longer exist are skipped, so the array can be shorter than
        // maxCount and its indices need not match slot numbers.
        for( int i = 0; i < maxCount; i++ )
        {
            String fileName = preferences.get( keyPrefix + i, null );
            if( fileName != null )
            {
                File file = new File( fileName );
                if( file.exists() )
                {
                    files.add( file );
                }
            }
        }
        return files.toArray( new File[files.size()] );
    }

    /**
     * Add a file to recent files.
     * 
     * @param file The file that gets put to top of the recent files list, directories are ignored
     *            unless folders are allowed.
     */
    public void addRecentFile( File file )
    {
        // Accept directories only when folders are allowed.
        if( file != null && ( allowFolders || !file.isDirectory() ) )
        {
            String path = file.getAbsolutePath();
            // Unlike getRecentFiles, this keeps stored paths even if the files no longer exist.
            LinkedList<String> fileList = new LinkedList<String>();
            for( int i = 0; i < maxCount; i++ )
            {
                String dir = preferences.get( keyPrefix + i, null );
                if( dir != null )
                {
                    fileList.addLast( dir );
                }
            }
            // Removing the path first moves an already listed file to the top instead of storing
            // it twice.
            fileList.remove( path );
            fileList.addFirst( path );
            // The list held at most maxCount entries before the new path was added, so one removal
            // is enough.
            if( fileList.size() > maxCount )
            {
                fileList.removeLast();
            }
            // Rewrites the slots from 0 upward, which also closes any gaps between stored entries.
            int i = 0;
            Iterator<String> iterator = fileList.iterator();
            while( iterator.hasNext() )
            {
                preferences.put( keyPrefix + i, iterator.next() );
                i++;
            }
        }
    }

    /**
     * Defines whether directories are accepted as recent files.
     * 
     * @param allowFolders Set true to accept directories.
     */
    public void setAllowFolders( boolean allowFolders )
    {
        this.allowFolders = allowFolders;
    }

    /**
     * @return True to accept directories.
     */
    public boolean isAllowFolders()
    {
        return allowFolders;
    }

    /**
     * @return The folder of the most recently used file or directory, or null if there is none.
     */
    public File getLastPath()
    {
        File[] files = getRecentFiles();
        // The parent of the most recent existing entry; for a directory entry this is the
        // directory's own parent.
        return ( files.length > 0 ) ? files[0].getParentFile() : null;
    }
}
