package com.renlerex.sae.util;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.Application;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Utils
{
    private static final Logger LOGGER = LoggerFactory.getLogger(Utils.class);

    public final static boolean isMac;
    public final static boolean isWindows;
    public final static boolean isLinux;
    public final static boolean isUnix;

    /**
     * A null os.name leaves all four flags false. The prefixes differ, so at most one flag is
     * true.
     */
    static
    {
        String os = System.getProperty("os.name");
        isWindows = (os != null) ? os.startsWith("Windows") : false;
        isMac = (os != null) ? os.startsWith("Mac") : false;
        isLinux = (os != null) ? os.startsWith("Linux") : false;
        isUnix = (os != null) ? os.startsWith("Unix") : false;
    }

    // Matches http(s), ftp and file URLs, www./ftp. hosts and (optionally mailto:) e-mail addresses
    static final Pattern URL_PATTERN = Pattern.compile(
            "^(?:(?:(?:https?|ftp|file)://|www\\.|ftp\\.)" +
                    "[A-Z0-9+&@#/%?=~_|$!:,.;-]*[A-Z0-9+&@#/%=~_|$.-]|" +
                    "((?:mailto:)?[A-Z0-9._%+-]+@[A-Z0-9._%-]+" +
                    "\\.[A-Z]{2,6}))",
            Pattern.CASE_INSENSITIVE);

    /**
     * At least one segment must start with '/' or '\', so "file.txt" alone fails while
     * "C:\dir\file.txt", "./a" and "../a" match. A ':' is accepted only right after the optional
     * drive letter.
     */
    static final Pattern FILE_PATTERN = Pattern.compile(
            "([\\p{L}]:)?" + // optional drive letter
                    "(\\.){0,2}" + // optional '.' or '..'
                    "([/\\\\]{1,2}[^\\\\/:*?\"<>|\\r\\n]+)+" + // unix or windows path segments
                    "([\\.]?[\\p{L}\\d]+)?", // optional '.' + extension
            Pattern.CASE_INSENSITIVE);

    /**
     * Check if versionNumbe is greater or equal than referenceVersionNumber
     *
     * @param versionNumber          String Version number
     * @param referenceVersionNumber String Reference Version Number
     * @return true if versionNumbe is greater or equal than referenceVersionNumber
     */
    public static boolean isVersionNumberGreaterThanOrEqual(String versionNumber, String referenceVersionNumber)
    {
        int[] currentV = null;
        int[] refV = null;
        try
        {
            // Splits on '_', '.' and '-', so "1.2-3" becomes [1, 2, 3]. A null argument, an empty
            // string or any non-numeric or empty part such as "1..2" throws, which makes the
            // method return false.
            currentV = Stream.of(versionNumber.split("_|\\.|-")).mapToInt(Integer::parseInt).toArray();
            refV = Stream.of(referenceVersionNumber.split("_|\\.|-")).mapToInt(Integer::parseInt).toArray();
        }
        catch (Exception ex)
        {
            LOGGER.warn("Invalid version number format in comparison.");
            return false;
        }

        int maxlength = Math.max(currentV.length, refV.length);
        for (int i = 0; i < maxlength; i++)
        {
            // Missing trailing parts count as 0, so "1.2" equals "1.2.0". Parts compare
            // numerically, so "9.10" is greater than "9.9".
            int a = i >= currentV.length ? 0 : currentV[i];
            int b = i >= refV.length ? 0 : refV[i];
            if (a > b)
            {
                return true;
            }
            if (a < b)
            {
                return false;
            }
        }
        // All parts equal, so equal versions count as greater or equal.
        return true;
    }


    /**
     * Returns a Calendar instance specified in the text using specified date format.
     *
     * @param sDate Date String
     * @param df    DateFormat which specifies Date string
     * @return Calendar object or null if parse fails
     */
    public static Calendar getCalander(
            String sDate, DateFormat df)
    {

        // On failure the method returns null instead of throwing. DateFormat.parse(String) may
        // stop before the end of the text, so trailing characters after a valid date are ignored.
        Calendar c = new GregorianCalendar();
        try
        {
            c.setTime(df.parse(sDate));
        }
        catch (ParseException pe)
        {
            LOGGER.debug("Parsing error.", pe);
            c = null;
        }
        return c;
    }

    /**
     * The owner is notified through lostOwnership when other content replaces this text on the
     * clipboard.
     */
    public static void copyToClipboard(String testToCopy, ClipboardOwner clipboardOwner)
    {
        StringSelection stringSelection = new StringSelection(testToCopy);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, clipboardOwner);
    }

    /**
     * Checks whether the given string looks like a URL or an e-mail address.
     *
     * @param s String to be checked for URL pattern
     * @return true if s is a valid URL
     */
    public final static boolean isUrl(final String s)
    {
        if (s == null)
        {
            return false;
        }
        // Null, empty and whitespace-only input give false; surrounding whitespace is ignored.
        String trimmed = s.trim();
        if (!trimmed.isEmpty())
        {
            synchronized (URL_PATTERN)
            {
                return URL_PATTERN.matcher(trimmed).matches();
            }
        }
        return false;
    }

    public final static boolean isFile(final String s)
    {
        if (s == null)
        {
            return false;
        }
        String trimmed = s.trim();
        if (!trimmed.isEmpty())
        {
            synchronized (FILE_PATTERN)
            {
                return FILE_PATTERN.matcher(trimmed).matches();
            }
        }
        return false;
    }

    /**
     * Remove file with pattern from specified directory. Pattern is regex
     *
     * @param tempDir File Directory
     * @param pattern Pattern to match for filename.
     */
    public static void removeFilesWithPattern(final File tempDir,
                                              final String pattern)
    {

        // The regex must match the whole file name, and only direct children are considered.
        // listFiles gives null when tempDir is not a readable directory, and then nothing is
        // deleted. A matching non-empty directory makes deleteIfExists throw; that is logged and
        // skipped.
        File[] files =
                tempDir.listFiles((dir, name) -> name.matches(pattern));
        if (files != null)
        {
            for (File file : files)
            {
                try
                {
                    Files.deleteIfExists(file.toPath());
                }
                catch (IOException ioex)
                {
                    LOGGER.debug("Error while trying to delete a file: {}", file, ioex);
                }
            }
        }
    }

    /**
     * Try to find relative path from given <code>baseDir</code> to <code>file</code>.
     * If could not find relative path, the absolute path of <code>file</code> will be returned.
     *
     * @param file     File whose path to convert
     * @param baseFile Path to which a relative name should be built
     * @return Relative path or absolute path if could not find one
     */
    public static String getRelativePath(File file, File baseFile)
    {
        // A base that is an existing file is replaced by its directory. A base that does not exist
        // is treated as a directory.
        if (baseFile.isFile())
        {
            baseFile = baseFile.getParentFile();
        }

        // File.equals compares abstract paths, so the same place written two ways is not caught
        // here.
        if (baseFile.equals(file))
        {
            return ".";
        }

        // Check if baseDir is ancestor of file
        if (isAncestorOf(baseFile, file))
        {
            // For base "/a/b" and file "/a/b/c/d.txt" this gives "c/d.txt".
            String temp = file.getAbsolutePath()
                    .substring(baseFile.getAbsolutePath().length());

            if (temp.startsWith(File.separator))
            {
                return temp.substring(File.separator.length());
            }
            else
            {
                return temp;
            }
        }

        // On Windows, UNC paths and paths on different drives cannot be made relative
        if (Utils.isWindows)
        {
            // The first two characters are a drive such as "C:" or "\\" for a UNC path. Drives are
            // compared case-insensitively.
            String fileDrive =
                    file.getAbsolutePath().substring(0,
                            2);
            String baseDrive =
                    baseFile.getAbsolutePath().substring(0,
                            2);

            if (fileDrive.equals(File.separator + File.separator)
                    || !baseDrive.equalsIgnoreCase(fileDrive))
            {
                return file.getAbsolutePath();
            }

        }

        // Build the path through the closest common ancestor
        return buildRelativePath(file, baseFile);
    }

    /**
     * Shows an error message dialog.
     *
     * @param e
     *            An exception. May be <code>null</code>
     *
     * @param title
     *            The title of the dialog (which will be shown on the window's title
     *            bar)
     *
     * @param message
     *            The error message
     */
    public static void showErrorMessage(Exception e, String title,
                                        String message)
    {
        if (e != null)
        {
            message += "\n" + e.getMessage();
        }

        JOptionPane.showMessageDialog(Application.getApplication().getFrame(), message,
                title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Build relative path from <code>file</code> to <code>baseFile</code>. This is done by buidling
     * a difference to closest common ancestor.
     *
     * @param file     File whose path to convert
     * @param baseFile Path to which a relative name should be built
     * @return Relative path
     */
    private static String buildRelativePath(File file, File baseFile)
    {
        // Starts one level above baseFile and adds one ".." per level climbed. For base "/a/b/c"
        // and file "/a/x/y.txt" the loop stops at "/a" and returns "../../x/y.txt". Some ancestor
        // of baseFile must contain file, or baseParent runs out to null.
        String temp = null;
        String pathToRealParent = null;

        File baseParent = baseFile.getParentFile();
        pathToRealParent = ".." + File.separator;

        // Build the backward path that base file
        while (!isAncestorOf(baseParent, file))
        {
            pathToRealParent += ".." + File.separator;
            baseParent = baseParent.getParentFile();
        }
        temp = file.getAbsolutePath().substring(baseParent.getAbsolutePath().length());

        if (temp.startsWith(File.separator))
        {
            temp = temp.substring(File.separator.length());
        }

        pathToRealParent += temp;

        return pathToRealParent;
    }

    /**
     * Abolutize relative path when using baseDir as a base path
     *
     * @param relativePath Relative path
     * @param baseDir      Base path
     * @return Absolute path combined from <code>baseDir</code> and <code>relativePath</code>.
     */
    public static File getAbsoluteFromRelativePath(String relativePath,
                                                   File baseDir)
    {
        File file = new File(relativePath);
        if (file.isAbsolute())
        {
            return file;
        }
        else if (".".equals(relativePath))
        {
            // "." maps to baseDir itself, with no child appended.
            return baseDir;
        }
        else
        {
            // Check if we should remove something from the basedir
            while (baseDir != null && (relativePath.equals("..")
                    || relativePath.startsWith(".." + File.separator) || relativePath.startsWith("../")))
            {
                baseDir = baseDir.getParentFile();
                relativePath = relativePath.substring(Math.min(3, relativePath.length()));
            }

            return new File(baseDir, relativePath);
        }
    }

    /**
     * Creates a file copy
     *
     * @param src
     *            File to copy
     *
     * @param destFile
     *            Destination File
     *
     * @throws IOException
     *             If the operation fails
     */
    public static void copyFile(File src, File destFile)
            throws IOException
    {
        byte[] buf = new byte[1024];
        int i = 0;

        // The destination is created or truncated, and its parent folder must already exist.
        // Streams are closed in reverse order even when copying fails.
        try (
                FileInputStream fstream = new FileInputStream(src);
                BufferedInputStream istream = new BufferedInputStream(fstream);
                FileOutputStream fostream = new FileOutputStream(destFile);
                BufferedOutputStream ostream =
                        new BufferedOutputStream(fostream);)
        {
            while ((i = istream.read(buf)) > -1)
            {
                ostream.write(buf, 0, i);
            }
            ostream.flush();
        }
    }

    /**
     * An implementation of a non-allocating nth element algorithm based on quickselect. This is a
     * performance-critical method; changes might speed up some cases but slow down others heavily.
     *
     * @param <T>        - Type of things.
     * @param a          - Array source.
     * @param begin      - Left boundary, where the range of elements to be processed begins.
     * @param n          - The position in a sorted array the desired element would occur in, if the range to be
     *                   processed would be sorted.
     * @param end        - Right boundary (exclusive), where the range of elements to be processed ends.
     * @param comparator - Comparator which compares instances of type T.
     */
    public final static <T> void nthElement(T[] a, int begin, int n, int end, Comparator<T> comparator)
    {
        // Narrow the range by partitioning until it is small enough
        while (end - begin > 3)
        {
            // Each partition leaves elements that compare less than or equal to the pivot before
            // the returned index, and elements that compare greater than or equal from it on.
            // Keeping only the side that holds n therefore keeps the element that belongs at n.
            // The precondition is begin <= n < end.
            int partIndex = partition(a, begin, end, comparator);

            // For example, a = [5, 1, 4, 2, 3] with n = 2 ends with a[2] = 3, the value a full
            // sort would put there.
            if (partIndex <= n)
            {
                begin = partIndex;
            }
            else
            {
                end = partIndex;
            }
        }

        // The remaining range is small, so sort it directly
        insertionSort(a, begin, end, comparator);
    }

    /**
     * Partitions the range into two parts around a median-of-three pivot (first, middle and last element)
     * and returns the index where the second part begins.
     */
    private final static <T> int partition(T[] a, int begin, int end, Comparator<T> comparator)
    {
        Object first = a[begin];
        Object last = a[end - 1];

        // Median of first, middle and last
        Object mid = a[begin + ((end - begin) / 2)];
        // The pivot is the median of three distinct positions, so the range holds values on both
        // sides of it. These stop the first pass of both scans inside the range.
        Object pivot = mid;
        if (comparator.compare((T) mid, (T) first) < 0)
        {
            if (comparator.compare((T) first, (T) last) < 0)
            {
                pivot = first;
            }
            else if (comparator.compare((T) mid, (T) last) < 0)
            {
                pivot = last;
            }
        }
        else
        {
            if (comparator.compare((T) last, (T) first) < 0)
            {
                pivot = first;
            }
            else if (comparator.compare((T) last, (T) mid) < 0)
            {
                pivot = last;
            }
        }

        // Both scans pre-step before comparing: begin starts one below the range and end is
        // exclusive, so the first probes are a[begin] and a[end - 1]. Scans stop on elements equal
        // to the pivot, so runs of equal keys are still swapped and split.
        begin -= 1;   // The next run will pre-increment this
        while (true)
        {
            do
            {
                begin += 1;
            } while (comparator.compare(a[begin], (T) pivot) < 0);
            do
            {
                end -= 1;
            } while (comparator.compare((T) pivot, a[end]) < 0);
            if (begin >= end)
            {
                break;
            }

            // Swap a[begin] and a[end]
            T tmp = a[begin];
            a[begin] = a[end];
            a[end] = tmp;
        }

        return begin;
    }

    /**
     * Classical insertion sort algorithm.
     */
    private final static <T> void insertionSort(T[] a, int begin, int end, Comparator<T> comparator)
    {
        // The pre-increment starts at begin + 1; empty and one-element ranges do nothing.
        for (int i = begin, j; ++i < end; )
        {
            T tmp = a[i];
            // Only strictly smaller elements move left, so equal elements keep their order.
            for (j = i; comparator.compare(tmp, a[j - 1]) < 0; )
            {
                a[j] = a[j - 1];
                // Stops at begin so a[begin - 1] is never read or written; elements outside
                // [begin, end) are left alone.
                if (begin == j - 1)
                {
                    --j;
                    break;
                }
                --j;
            }
            a[j] = tmp;
        }
    }

    /**
     * Removes comments of a String. Comments must have delimiters at the beginning and at the end of the comment.
     * Comment delimiters that lie between a nested start and a nested end delimiter are ignored.
     *
     * @param oldStr       The given String from which comments are to be removed.
     * @param delimStart   The delimiter pattern to be used for comment start.
     * @param delimEnd     The delimiter pattern to be used for comment end.
     * @param delimNestedS Nested start delimiter.
     * @param delimNestedE Nested end delimiter.
     * @return String where comments are removed.
     */
    public static String removeComments(String oldStr,
                                        String delimStart,
                                        String delimEnd,
                                        String delimNestedS,
                                        String delimNestedE)
    {
        StringBuilder str = new StringBuilder();
        boolean itemAllowed = true;
        boolean found = false;
        int findEnd = 0;
        int copyFrom = 0;
        int aStart = 0;
        int aEnd = 0;
        int index = oldStr.indexOf(delimStart);
        if (index != -1)
        {
            while (index != -1)
            {
                found = false;
                // Advances the nested span (aStart, aEnd) until it reaches the candidate index.
                // aEnd == -1 means no nested start or end remains, and the strict comparisons
                // below then fail.
                while (aEnd < index)
                {
                    if (aEnd == -1)
                    {
                        break;
                    }
                    if (aEnd == 0)
                    {
                        aStart = oldStr.indexOf(delimNestedS, 0);
                    }
                    else
                    {
                        aStart = oldStr.indexOf(delimNestedS, (aEnd + delimNestedE.length()));
                    }
                    aEnd = (aStart == -1) ? -1 : oldStr.indexOf(delimNestedE, (aStart + delimNestedS.length()));
                }
                if (aStart < index && index < aEnd)
                {
                    itemAllowed = false;
                    findEnd = index + delimStart.length();   //search for the next delimStart
                }
                else
                {
                    findEnd = oldStr.indexOf(delimEnd, (index + delimStart.length()));
                    while (!found)
                    {
                        // Without a matching delimEnd, findEnd falls back to the comment's own
                        // start, and the next search resumes delimEnd.length() characters after
                        // it.
                        if (findEnd == -1)
                        {
                            found = true;
                            findEnd = index;
                            break;
                        }

                        while (aEnd < findEnd)
                        {
                            if (aEnd == -1)
                            {
                                break;
                            }
                            aStart = oldStr.indexOf(delimNestedS, (aEnd + delimNestedE.length()));
                            aEnd = (aStart == -1) ? -1 : oldStr.indexOf(delimNestedE, (aStart + delimNestedS.length()));
                        }

                        // A delimEnd inside a nested span does not close the comment, so the
                        // search moves on to the next delimEnd.
                        if (aStart < findEnd && findEnd < aEnd)
                        {
                            findEnd = oldStr.indexOf(delimEnd, (findEnd + delimEnd.length()));
                        }
                        else
                        {
                            found = true;
                        }
                    }
                }

                if (itemAllowed && found)
                {
                    //not within delimNestedS and earlier delimNestedE entries
                    //add to output buffer
                    str.append(oldStr.substring(copyFrom, index));
                    //set pointers
                    copyFrom = findEnd + delimEnd.length();
                }

                //reset pointers
                itemAllowed = true;
                found = false;
                index = oldStr.indexOf(delimStart, findEnd + delimEnd.length());
            }

            //Append rest
            str.append(oldStr.substring(copyFrom));
        }
        else
        {
            str.append(oldStr);
        }

        return str.toString();
    }

    /**
     * Removes comments of a String. Comments must have delimiters at the beginning and at the end of the comment.
     *
     * @param oldStr     The given String from which comments are to be removed.
     * @param delimStart The delimiter pattern to be used for comment start.
     * @param delimEnd   The delimiter pattern to be used for comment end.
     * @return String where comments are removed, or an error message if a comment is not terminated.
     */
    public static String removeComments(String oldStr, String delimStart,
                                        String delimEnd)
    {
        StringBuilder str = new StringBuilder();
        int start = 0;
        int index;
        int end = 0;
        if (oldStr.indexOf(delimStart) != -1)
        {
            while (oldStr.indexOf(delimStart, start) != -1)
            {
                index = oldStr.indexOf(delimStart, start);   //found
                // Copies long comment-free stretches in 3000-character pieces; the output is the
                // same as copying them in one piece.
                while (index - start > 3000)   //too long add a part to the output string
                {
                    str.append(oldStr.substring(start, 3000 + start));
                    start += 3000;
                }

                if (index < start)
                {
                    return "Error: end of comment not found. "
                            + "Comment starts: " + oldStr.substring(start, 50 + start);
                }
                else   //append empty string
                {
                    str.append(oldStr.substring(start, index));
                }

                // The first delimEnd closes the comment, so nested comments of the same kind are
                // not supported.
                end = oldStr.indexOf(delimEnd, index);
                if (end == -1)
                {
                    return "Error: end of comment not found. "
                            + "Comment starts: " + oldStr.substring(index, Math.min(50 + index, oldStr.length()));
                }
                start = end + delimEnd.length();
            }

            //make sure the rest gets into the output string
            str.append(oldStr.substring(start));
        }
        else
        {
            str.append(oldStr);   //no comments found, just append the string
        }

        return str.toString();
    }

    public static final int WRITE_OK = 0;
    public static final int FILE_OPEN = 1;
    public static final int NO_WRITE_PERMISSION = 2;

    /**
     * Checks if it currently is possible to write to the given file. If the file does not exist,
     * <code>WRITE_OK</code> is returned.
     *
     * @param file The file in question
     * @return one of the constants <code>WRITE_OK</code>, <code>FILE_OPEN</code>
     * or <code>NO_WRITE_PERMISSION</code>
     */
    public static int checkFileWriteStatus(File file)
    {
        int returnType = WRITE_OK;

        if (file.exists() && !file.canWrite())
        {
            returnType = NO_WRITE_PERMISSION;
        }
        else if (file.exists())
        {
            try
            {
                // A FileNotFoundException when opening for writing is reported as FILE_OPEN. Other
                // IO errors leave WRITE_OK.
                FileOutputStream fos = new FileOutputStream(file, true);
                fos.close();
            }
            catch (FileNotFoundException fnfex)
            {
                returnType = FILE_OPEN;
            }
            catch (IOException ioex)
            {
            }
        }

        return returnType;
    }

    /**
     * Each of \ / : ? " < > | becomes '_', so "a/b:c?.txt" gives "a_b_c_.txt".
     */
    public static String replaceForbiddenCharsInFileName(String fileName)
    {
        fileName = fileName.replace('\\', '_');
        fileName = fileName.replace('/', '_');
        fileName = fileName.replace(':', '_');
        fileName = fileName.replace('?', '_');
        fileName = fileName.replace('"', '_');
        fileName = fileName.replace('<', '_');
        fileName = fileName.replace('>', '_');
        fileName = fileName.replace('|', '_');
        return fileName;
    }

    public static String shortenStringToMaxLength(String sourceString, int maxLength)
    {
        if (sourceString != null && sourceString.length() > maxLength)
        {
            // For maxLength 3 or more the result is exactly maxLength long: "abcdefgh" with 5
            // gives "ab...". For a smaller maxLength the result is just "...". Null is returned
            // unchanged.
            return sourceString.substring(0, Math.max(0, (maxLength - 3))) + "...";
        }

        return sourceString;
    }

    public static String collectionToString(Collection<? extends Object> versions, boolean detectDuplicates)
    {
        String[] strings = new String[versions.size()];
        int counter = 0;

        for (Object entity : versions)
        {
            String displayName;
            if (entity instanceof IComponent)
            {
                IComponent element = (IComponent) entity;
                displayName = element.getNameText().orElse(element.getDisplayName());
            }
            else if (entity instanceof Class)
            {
                displayName = SEntity.getLocalizedClassName((Class) entity);
            }
            else
            {
                displayName = (entity != null ? entity.toString() : SaeRes.getString("Utils.undefinedType"));
            }
            strings[counter++] = displayName;
        }

        // Names are sorted, so the list order does not depend on the collection's order.
        Arrays.sort(strings);

        StringBuilder streamNames = new StringBuilder();

        for (int i = 0; i < strings.length; i++)
        {
            String string = strings[i];
            streamNames.append(string);

            if (detectDuplicates)
            {
                int amount = 1;

                // Equal names sit next to each other after sorting and are merged into one entry
                // with a count.
                while (i + 1 < strings.length && strings[i + 1].equals(strings[i]))
                {
                    amount++;
                    i++;
                }

                if (amount > 1)
                {
                    streamNames.append(" (").append(amount).append(")");
                }
            }

            if (i < strings.length - 1)
            {
                // The choice follows the collection size, not the number of merged entries. {"B",
                // "A", "A"} with detectDuplicates gives "A (2)", then LIST_AND, then "B".
                String and = (versions.size() == 2) ?
                        SaeRes.getString("Utils.AND") :
                        SaeRes.getString("Utils.LIST_AND");
                // Every gap except the last uses listSeparator, and the last gap uses the "and"
                // word.
                String sep = (i < strings.length - 2) ? SaeRes.getString("Utils.listSeparator") : and;
                streamNames.append(sep);
            }
        }
        return streamNames.toString();
    }

    /**
     * Copy all bytes from an input stream to an output stream
     *
     * @param is Input stream
     * @param os Output stream
     * @throws IOException If the operation fails.
     */
    public static void copy(InputStream is, OutputStream os) throws IOException
    {
        // Neither stream is closed here; the caller owns both.
        byte[] buffer = new byte[1024];
        int count;
        while ((count = is.read(buffer)) != -1)
        {
            os.write(buffer, 0, count);
        }
    }

    /**
     * Cheks whether <code>ancesteor</code> is ancestor of <code>descendant</code>
     *
     * @param ancestor   File
     * @param descendant File
     * @return True if <code>ancesteor</code> is ancestor of <code>descendant</code>
     */
    public static boolean isAncestorOf(File ancestor, File descendant)
    {
        File tmpFileParent;
        boolean result = false;
        try
        {
            // Canonical paths resolve ".", ".." and symbolic links. If that fails, the error is
            // logged and the paths as given are compared.
            ancestor = ancestor.getCanonicalFile();
            descendant = descendant.getCanonicalFile();
        }
        catch (IOException ioex)
        {
            LOGGER.error("File operations failed for files:  {}, {}", ancestor.getAbsolutePath(),
                    descendant.getAbsolutePath(), ioex);
        }

        tmpFileParent = new File(descendant.getParentFile(), descendant.getName()).getParentFile();

        // Only proper ancestors count, so a file is never its own ancestor. File.equals compares
        // paths as the platform does.
        while (tmpFileParent != null)
        {
            if (tmpFileParent.equals(ancestor))
            {
                result = true;
                break;
            }

            tmpFileParent = tmpFileParent.getParentFile();
        }

        return result;
    }

    /**
     * Ctrl or Meta; on macOS the Command key counts as Meta.
     */
    public static boolean isMultiSelectEvent(final InputEvent e)
    {
        return ((e.isControlDown()) || (e.isMetaDown()));
    }

    public static final EntityFilterInterface ACCEPT_ALL_FILTER = AcceptAllFilter.INSTANCE;

    private static final class AcceptAllFilter implements EntityFilterInterface
    {
        private static final long serialVersionUID = -1362602075839295880L;

        static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

        /**
         * Accepts every entity
         *
         * @param entity
         * @return true
         */
        @Override
        public final boolean accept(Entity entity)
        {
            return true;
        }

        /*
         * Support deserialising to the same instance
         */
        Object readResolve()
        {
            // Java serialization calls readResolve, so a deserialized filter is the shared
            // INSTANCE and identity checks against ACCEPT_ALL_FILTER still hold.
            return INSTANCE;
        }
    }

    /**
     * Deletes the given folder and all it's contents (recursively).
     *
     * @param dirToDelete
     * @throws FileNotFoundException if the given file does not exist.
     */
    public static boolean deleteRecursive(File dirToDelete) throws FileNotFoundException
    {
        if (!dirToDelete.exists()) {
            throw new FileNotFoundException(dirToDelete.getAbsolutePath());
        }
        boolean success = true;
        if (dirToDelete.isDirectory())
        {
            // listFiles can return null for an unreadable directory; the delete below then reports
            // the outcome.
            File[] allFilesInDir = dirToDelete.listFiles();
            if (allFilesInDir != null) {
                for (File file : allFilesInDir)
                {
                    if (file != null)
                    {
                        // The && short-circuits, so after the first failure no further children
                        // are tried. The directory itself is then not deleted either.
                        success = success && (deleteRecursive(file));
                    }
                }
            }
        }
        // Children are removed first because File.delete fails on a non-empty directory. The
        // method returns true only if every file and folder was removed.
        return success && dirToDelete.delete();
    }

    public static String getCurrentUser()
    {
        return Session.getUserName();
    }

    /**
     * Create Abbreviation using first character of each part of user's name. Split by space, dot,
     * dash and underline
     */
    public static String createAbbreviation(String username)
    {
        // Text before the '@' is kept, or everything after a leading '@', so "first.last@host"
        // gives "FL". A name without separators is kept as it is, and results longer than 5
        // characters are cut to 5 followed by "...".
        int maxLen = 5;
        String abbreviation = "";
        StringBuilder sb = new StringBuilder();

        // Remove @xxx.com suffix
        if (StringUtils.contains(username, "@"))
        {
            //Start of string?
            if (username.indexOf("@") == 0)
            {
                // Remove it from @
                username = username.substring(1);
            }
            else
            {
                // remove it from @xxx.com to the end
                username = username.substring(0, username.indexOf("@"));
            }
        }

        // Split by space, -, . and _
        if (StringUtils.containsAny(username, " -._"))
        {
            // StringUtils.split drops empty tokens, so "a..b" gives "AB", and each remaining part
            // adds its first letter in upper case.
            String[] parts = StringUtils.split(username, " -._");
            for (String part : parts)
            {
                sb.append(part.substring(0, 1).toUpperCase());
            }
            abbreviation = sb.toString();
        }
        else
        {
            // does not contain special, so abbrev is just the username
            abbreviation = username;
        }

        if (abbreviation.length() > maxLen)
        {
            abbreviation = abbreviation.substring(0, maxLen) + "...";
        }
        return abbreviation;
    }
}
