/*
 * Filters files by extension for both Swing file choosers and java.io listings, and provides
 * shared ready-made filters whose descriptions come from SaeRes. Extensions are stored lower-case
 * without duplicates, and the first one added is the default that switchExtension writes. accept
 * lets directories through and passes every other name to acceptName, which requires the last dot
 * to sit directly before one of the extensions. getDescription builds its text from the
 * description and the extension list, then caches it, and every mutator clears that cache.
 */
package com.renlerex.sae.util;

import com.renlerex.resource.Resource;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

@ExtensionInterface
public class FileTypeFilter extends FileFilter implements java.io.FileFilter {

    /**
     * Accepts both Excel extensions and heads the opening list; xlsx is its first extension, so
     * switchExtension with it yields .xlsx.
     */
    public static final FileTypeFilter ALL_EXCEL_FILES_FILTER =
        new FileTypeFilter(new String[]{"xlsx", "xls"}, SaeRes.getString("FileTypeFilter.MICROSOFT_EXCEL_WORKSHEET"));
    public static final FileTypeFilter EXCEL_1997_FILE_FILTER =
        new FileTypeFilter(new String[]{"xls"}, SaeRes.getString("FileTypeFilter.MICROSOFT_EXCEL_WORKSHEET_1997"));
    public static final FileTypeFilter EXCEL_2007_FILE_FILTER =
        new FileTypeFilter(new String[]{"xlsx"}, SaeRes.getString("FileTypeFilter.MICROSOFT_EXCEL_WORKSHEET_2007"));
    /**
     * The saving list below leaves out the combined filter, so each save choice maps to exactly
     * one extension.
     */
    public static final FileTypeFilter[] EXCEL_FILE_FILTERS_FOR_OPENING =
        new FileTypeFilter[]{ALL_EXCEL_FILES_FILTER, EXCEL_2007_FILE_FILTER, EXCEL_1997_FILE_FILTER};
    public static final FileTypeFilter[] EXCEL_FILE_FILTERS_FOR_SAVING =
        new FileTypeFilter[]{EXCEL_2007_FILE_FILTER, EXCEL_1997_FILE_FILTER};
    /**
     * All three BCF filters use the same description key; this one accepts either extension and
     * defaults to bcfzip.
     */
    public static final FileTypeFilter ALL_BCF_FILES_FILTER =
        new FileTypeFilter(new String[]{"bcfzip", "bcf"}, SaeRes.getString("FileTypeFilter.BCFZIP"));
    public static final FileTypeFilter PDF_FILE_FILTER =
        new FileTypeFilter("pdf", SaeRes.getString("FileTypeFilter.PDF"));
    public static final FileTypeFilter RTF_FILE_FILTER =
        new FileTypeFilter("rtf", SaeRes.getString("FileTypeFilter.RTF"));
    public static final FileTypeFilter XML_FILE_FILTER =
        new FileTypeFilter("xml", SaeRes.getString("FileTypeFilter.XML"));
    public static final FileTypeFilter BCFZIP_FILE_FILTER =
        new FileTypeFilter("bcfzip", SaeRes.getString("FileTypeFilter.BCFZIP"));
    public static final FileTypeFilter BCF_FILE_FILTER =
        new FileTypeFilter("bcf", SaeRes.getString("FileTypeFilter.BCFZIP"));
    public static final FileTypeFilter JAR_FILE_FILTER =
        new FileTypeFilter("jar", SaeRes.getString("FileTypeFilter.JAR"));
    /**
     * Filters built without a description show only their extension list, for example (.dxf).
     */
    public static final FileTypeFilter DXF_FILTER = new FileTypeFilter("dxf");
    public static final FileTypeFilter CSET_FILTER = new FileTypeFilter("cset");


    /**
     * Compares with the exact lower-case suffix, so Book.XLSX gives false here although acceptName
     * accepts it; null gives false.
     */
    public static boolean isXlsx(final File file) {
        if (file != null) {
            return file.getName().endsWith(".xlsx");
        }
        return false;
    }


    public static boolean isXls(final File file) {
        if (file != null) {
            return file.getName().endsWith(".xls");
        }
        return false;
    }


    /**
     * Only a name ending exactly in .xls selects the 1997 filter; null, .xlsx and any other name
     * get the 2007 filter.
     */
    public static FileTypeFilter getExcelFilter(final File file) {
        if ((file != null) && isXls(file)) {
            return EXCEL_1997_FILE_FILTER;
        } else {
            return EXCEL_2007_FILE_FILTER;
        }
    }

    /**
     * Applies the same rule as the File overload, to the resource name.
     */
    public static FileTypeFilter getExcelFilter(final Resource resource) {
        if ((resource != null) && resource.getName().endsWith(".xls")) {
            return EXCEL_1997_FILE_FILTER;
        } else {
            return EXCEL_2007_FILE_FILTER;
        }
    }

    /**
     * Lower-case extensions without the leading dot, in insertion order with no duplicates; index
     * 0 is the default extension.
     */
    private final ArrayList<String> extensions = new ArrayList<>();
    private String description = null;
    /**
     * Built lazily by getDescription; every method that changes the extensions, the description or
     * the list flag resets it to null.
     */
    private String cachedDescription = null;
    private boolean extensionListInDescription = true;


    public FileTypeFilter() {
    }


    public FileTypeFilter(final String extension) {
        this(extension, null);
    }


    /**
     * A null extension or null description is skipped, which leaves an empty filter or a
     * description made only of the extension list.
     */
    public FileTypeFilter(final String extension, final String description) {
        this();
        if (extension != null) {
            addExtension(extension);
        }
        if (description != null) {
            setDescription(description);
        }
    }


    public FileTypeFilter(final String[] extensionArray) {
        this(extensionArray, null);
    }


    /**
     * Unlike the single-extension constructor, a null array or a null element throws
     * NullPointerException, from length or from toLowerCase.
     */
    public FileTypeFilter(final String[] extensionArray, final String description) {
        this();
        for (int i = 0; i < extensionArray.length; i++) {
            addExtension(extensionArray[i]);
        }
        if (description != null) {
            setDescription(description);
        }
    }


    @Override
    public boolean accept(File file) {
        // Directories pass regardless of name, which keeps them visible in a file chooser; null is
        // rejected.
        if (file != null) {
            if (file.isDirectory()) {
                return true;
            }
            return acceptName(file);
        }

        return false;
    }

    /**
     * Tests if the name of this file (without filepath) is accepted by this
     * filter.
     */

    public boolean acceptName(File file) {
        return acceptName(file.getName());
    }

    /**
     * Tests if the name of this file (without filepath) is accepted by this
     * filter. The filter accepts a file, when the name ends with one of the
     * extensions, but not starts with "~$".
     */

    public boolean acceptName(String filename) {
        // Lower-cased with the default locale, the same way addExtension stores extensions, so
        // matching ignores case.
        filename = filename.toLowerCase();

        int dotPosition = filename.lastIndexOf('.');

        // dot position needs to be bigger than zero;
        // names starting with ~$ are Microsoft Office temporary files
        boolean accept = dotPosition > 0;

        // Rejected even when the extension matches, for example ~$book.xlsx.
        if (accept && filename.startsWith("~$")) {
            return false;
        }

        String extension;
        Iterator<String> iter = this.extensions.iterator();
        while (accept && iter.hasNext()) {
            extension = iter.next();
            // Example: book.xlsx has its dot at 4 and length 9; for xlsx 9-4-1 = 4 matches, but
            // for xls 9-3-1 = 5 does not, so xls never matches an xlsx name.
            if ((dotPosition == filename.length() - extension.length() - 1)
                && filename.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns an empty string when there are no extensions, so switchExtension then leaves the
     * name ending in a bare dot.
     */
    public String getDefaultExtension() {
        if (!this.extensions.isEmpty()) {
            return this.extensions.get(0);
        } else {
            return "";
        }
    }


    public String[] getExtensions() {
        // Returns a fresh array, so changing it does not change the filter.
        return this.extensions.toArray(new String[this.extensions.size()]);
    }


    public void addExtension(String extension) {
        extension = extension.toLowerCase(Locale.getDefault());
        // Duplicates are checked after lower-casing, so adding XLS and then xls keeps one entry
        // and leaves the cache as it is.
        if (!this.extensions.contains(extension)) {
            this.extensions.add(extension);
            this.cachedDescription = null;
        }
    }

    public void addExtensions(final String... extensions) {
        for (String extension : extensions) {
            addExtension(extension);
        }
    }

    /**
     * Returns the human readable description of this filter.
     */

    @Override
    public String getDescription() {
        if (this.cachedDescription == null) {
            // A null description always shows the extension list, even when the flag is off.
            if ((this.description == null) || isExtensionListInDescription()) {
                // Example: description Excel with extensions xlsx and xls gives "Excel (.xlsx,
                // xls)", since only the first extension gets a dot; no description and no
                // extensions gives "()".
                this.cachedDescription = (this.description == null) ? "(" : this.description + " (";
                // build the description from the extension list
                final Iterator<String> iter = this.extensions.iterator();
                if (iter.hasNext()) {
                    this.cachedDescription += "." + iter.next();
                    while (iter.hasNext()) {
                        this.cachedDescription += ", " + iter.next();
                    }
                }
                this.cachedDescription += ")";
            } else {
                this.cachedDescription = this.description;
            }
        }
        return this.cachedDescription;
    }


    public void setDescription(String description) {
        this.description = description;
        this.cachedDescription = null;
    }


    public void setExtensionListInDescription(boolean b) {
        this.extensionListInDescription = b;
        this.cachedDescription = null;
    }


    public boolean isExtensionListInDescription() {
        return this.extensionListInDescription;
    }

    /**
     * Replaces everything after the last dot of the name with the default extension: for
     * PDF_FILE_FILTER, report.txt becomes report.pdf, a name with no dot gets one added, and a
     * null parent gives a bare relative name.
     */
    public File switchExtension(File file) {
        File parent = file.getParentFile();

        String filename = file.getName();
        int dotPosition = filename.lastIndexOf('.');
        filename = (dotPosition < 0) ? filename + "." : filename.substring(0, dotPosition + 1);

        filename += getDefaultExtension();

        return new File(parent, filename);
    }

    /**
     * Returns the shared static array itself, not a copy as getExtensions does.
     */
    public static FileTypeFilter[] getExcelFileFiltersForSaving() {
        return EXCEL_FILE_FILTERS_FOR_SAVING;
    }

    public static FileTypeFilter[] getExcelFileFiltersForOpening() {
        return EXCEL_FILE_FILTERS_FOR_OPENING;
    }

}
