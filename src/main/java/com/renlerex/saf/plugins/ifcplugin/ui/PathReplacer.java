package com.renlerex.saf.plugins.ifcplugin.ui;

import java.io.File;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Replaces string parts in IFC file paths */
final class PathReplacer
{
  /**
   * Creates a file based on an original path and an input rule for replacement.
   * 
   * @param path
   *          The original filepath
   * @param filenameFrom
   *          Text to be replaced
   * @param filenameTo
   *          Text to replace with
   * @param isLiteralSearch
   *          When true, the filenameFrom is replaced case-sensitively in the
   *          path, otherwise it is matched case-insensitively.
   * @return The replaced file path as a new file, or empty if nothing changed
   */
  static Optional<File> replaceInPath(
      String path,
      String filenameFrom,
      String filenameTo,
      boolean isLiteralSearch)
  {
    if (path == null || path.trim().isEmpty())
    {
      return Optional.empty();
    }
    // An empty search text would match between every character, so it is rejected here.
    if (filenameFrom.isEmpty())
    {
      return Optional.empty();
    }

    String newPath;
    if (isLiteralSearch)
    {
      newPath = path.replace(filenameFrom, filenameTo);
    }
    else
    {
      // Quoting makes the search text literal, and quoteReplacement keeps '$' and '\' literal in
      // the replacement. UNICODE_CASE extends case folding beyond ASCII.
      Pattern pattern = Pattern.compile(Pattern.quote(filenameFrom),
          Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
      Matcher matcher = pattern.matcher(path);
      newPath = matcher.replaceAll(Matcher.quoteReplacement(filenameTo));
    }
    // If nothing was replaced, return empty
    if (path.equals(newPath))
    {
      return Optional.empty();
    }

    return Optional.of(new File(newPath));
  }
}
