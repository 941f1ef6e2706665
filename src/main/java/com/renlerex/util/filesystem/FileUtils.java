/*
 * Lists the files in a directory whose names end with a dot plus the given suffix. It returns
 * their names with that dot and suffix cut off, dropping any name that ends up empty, and gives an
 * empty list when the directory cannot be listed.
 */
package com.renlerex.util.filesystem;

import com.google.common.io.PatternFilenameFilter;
import com.renlerex.util.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class FileUtils
{
	private FileUtils()
	{
	}

	/**
	 * Gets a list of legible(i.e. nonempty) names without the given file extension from a directory.
	 */
	public static List<String> getFilesWithoutSuffixInDir( File dir, String fileSuffix )
	{
		File[] files = dir.listFiles( new PatternFilenameFilter( ".*\\." + fileSuffix ) );
		if( files != null ) {
			List<String> subDirs = Arrays.stream( files )
				.map( dirFile -> {
					String dirName = dirFile.getName();
					// Cuts the suffix length plus one for the dot: "a.png" with suffix "png" gives
					// "a", while ".png" gives "", which the next step removes.
					return dirName.substring( 0, dirName.length() - fileSuffix.length() - 1 );
				} ).collect( Collectors.toList() );
			StringUtils.removeEmptyStrings( subDirs );
			return subDirs;
		} else {
			return new ArrayList<>();
		}
	}
}
