/*
 * Holds the options for a checking or a presentation report and persists them in a Java
 * Preferences node, with every key prefixed by "presentation_" or "checking_" so the two modes
 * keep separate values. The constructor builds the keys and calls loadSetting, which fills the
 * fields from stored values or defaults. Callers change fields through the setters and must call
 * saveSettings to write them back. getDocument turns the page size, orientation and margins into a
 * com.lowagie Document. The nested PageSizeEnumeration, ReportFormat and RuleReportContentFlags
 * types supply the page sizes, the output formats and the bitmask of rule content to include.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.google.common.annotations.VisibleForTesting;
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.saf.core.util.reporting.AbstractReport;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

/**
 * Reporting parameters, stored in the user preferences.
 */
@ExtensionInterface
public final class ReportingSettings
{

    private final Preferences preferences;
    /**
     * Evaluated during class initialisation, so CheckingPlugin.getInstance() is called as soon as
     * this class is first used.
     */
    private static final String defaultTitle =
        CheckingPlugin.getInstance().getString("Reporting.RENLEREX_MODEL_CHECKER_REPORT");
    /**
     * Presentation reports default to landscape and checking reports default to portrait.
     */
    private final boolean defaultPortrait;
    private static final PageSizeEnumeration defaultPageSize = PageSizeEnumeration.A4;
    /**
     * Half an inch, expressed in the internal length unit. Margins stay in that unit everywhere
     * except getDocument, which converts them to points.
     */
    private static final float defaultMargin = (float) LengthUnitType.DECIMAL_INCHES.getInternalValue(0.5);

    // Preferences keys to save for
    private final String reportPathKey;
    private final String reportTitleKey;
    private final String reportPdfKey;
    private final String reportRtfKey;
    private final String reportXmlKey;
    private final String reportXlsKey;
    private final String reportBcfKey;
    private final String reportFormatKey;
    private final String pageOrientationKey;
    private final String marginBottomKey;
    private final String marginLeftKey;
    private final String marginRightKey;
    private final String marginTopKey;
    private final String pageWidthKey;
    private final String pageHeightKey;
    private final String slideBreakKey;
    private final String reportParametersKey;
    private final String imageQualityKey;
    private final String xlsTemplateKey;
    private final String xlsTemplateResKey;

    private final String ruleContentKey;
    private String title;
    private boolean portrait;
    private PageSizeEnumeration pageSize;
    private float marginBottom;
    private float marginLeft;
    private float marginRight;
    private float marginTop;
    private boolean pageBreakBetweenSlides = true;
    private boolean reportParameters = false;
    private AbstractReport.ImageQuality imageQuality = AbstractReport.ImageQuality.HIGH;
    private final boolean presentation;
    private String xlsTemplate;
    private Resource xlsTemplateResource;
    /**
     * Bit i corresponds to the RuleReportContentFlags constant with ordinal i. The default sets
     * only REJECTED (ordinal 3), giving 1 << 3 = 8.
     */
    private int enabledRuleContentFlags = 1 << RuleReportContentFlags.REJECTED.ordinal();
    /**
     * loadSetting assigns a one-element array here. If neither the saved index nor the per-format
     * booleans select a format, the field keeps its previous value.
     */
    private ReportFormat[] formats;

    public ReportingSettings(final boolean presentation)
    {
        this(presentation, Preferences.userNodeForPackage(ReportingSettings.class));
    }

    /**
     * Lets a caller supply its own Preferences node instead of the per-package user node.
     */
    @VisibleForTesting
    public ReportingSettings(final boolean presentation, Preferences preferences)
    {
        this.preferences = preferences;
        defaultPortrait = !presentation;
        this.presentation = presentation;
        // The same field names map to separate stored values for the presentation and checking
        // modes.
        String prefix = (presentation ? "presentation_" : "checking_");
        reportPathKey = prefix + "report_path";
        reportTitleKey = prefix + "report_title";
        reportPdfKey = prefix + "report_pdf";
        reportRtfKey = prefix + "report_rtf";
        reportXmlKey = prefix + "report_xml";
        reportXlsKey = prefix + "report_xls";
        reportBcfKey = prefix + "report_bcf";
        reportFormatKey = prefix + "report_format";
        pageOrientationKey = prefix + "page_orientation";
        marginBottomKey = prefix + "margin_bottom";
        marginLeftKey = prefix + "margin_left";
        marginRightKey = prefix + "margin_right";
        marginTopKey = prefix + "margin_top";
        pageWidthKey = prefix + "page_width";
        pageHeightKey = prefix + "page_height";
        slideBreakKey = prefix + "slide_break";
        reportParametersKey = prefix + "report_parameters";
        imageQualityKey = prefix + "image_quality";
        xlsTemplateKey = prefix + "xls_template";
        xlsTemplateResKey = prefix + "xls_template_res";
        ruleContentKey = prefix + "rule_content";
        // Must run after every key field above is assigned, because loadSetting reads through
        // them.
        loadSetting();
    }

    /**
     * Overwrites each field it reads with the stored value or its default, so calling it again
     * discards unsaved changes to those fields.
     */
    public void loadSetting()
    {
        title = preferences.get(reportTitleKey, defaultTitle);

        // -1 means no single format index is stored, so the per-format booleans read below decide
        // the format.
        int savedFormatIndex = preferences.getInt(reportFormatKey, -1);
        ReportFormat[] values = ReportFormat.values();
        // Clamps an index beyond the enum to its last constant. For example, 9 with eight
        // constants becomes 7, which is BCF3_0.
        if (savedFormatIndex >= values.length) {
            savedFormatIndex = values.length - 1;
        }
        if (savedFormatIndex < 0) {
            // The order of these booleans must match the first five ReportFormat ordinals (XML,
            // PDF, RTF, EXCEL, BCF) so that values[i] maps correctly. The first true entry wins,
            // so a checking node with none of these keys gets PDF and a presentation node gets
            // Excel.
            boolean[] formatPreferences = new boolean[]{
                preferences.getBoolean(reportXmlKey, false),
                preferences.getBoolean(reportPdfKey, !presentation),
                preferences.getBoolean(reportRtfKey, false),
                preferences.getBoolean(reportXlsKey, presentation),
                preferences.getBoolean(reportBcfKey, false)
            };
            for (int i = 0; i < formatPreferences.length; i++) {
                if (formatPreferences[i]) {
                    formats = new ReportFormat[] {values[i]};
                    break;
                }
            }
        }
        else {
            formats = new ReportFormat[] {values[savedFormatIndex]};
        }

        portrait = preferences.getBoolean(pageOrientationKey, defaultPortrait);
        marginBottom = preferences.getFloat(marginBottomKey, defaultMargin);
        marginLeft = preferences.getFloat(marginLeftKey, defaultMargin);
        marginRight = preferences.getFloat(marginRightKey, defaultMargin);
        marginTop = preferences.getFloat(marginTopKey, defaultMargin);
        // Unmatched width/height pairs fall back to A4, because get compares exactly.
        pageSize = PageSizeEnumeration.get(
            preferences.getFloat(pageWidthKey, defaultPageSize.getWidth()),
            preferences.getFloat(pageHeightKey, defaultPageSize.getHeight()));
        pageBreakBetweenSlides = preferences.getBoolean(slideBreakKey, true);
        reportParameters = preferences.getBoolean(reportParametersKey, false);
        imageQuality = AbstractReport.ImageQuality.getQuality(
            preferences.get(imageQualityKey, AbstractReport.ImageQuality.HIGH.name()));

        xlsTemplate = preferences.get(xlsTemplateKey, "");
        xlsTemplateResource = Resource.parse(preferences.get(xlsTemplateResKey, ""));

        // Without a stored value, this defaults to bitmask 8, which enables only REJECTED.
        enabledRuleContentFlags =
            preferences.getInt(ruleContentKey, 1 << RuleReportContentFlags.REJECTED.ordinal());
    }

    @VisibleForTesting
    public String getReportFormatKey()
    {
        return reportFormatKey;
    }

    /**
     * Only formats[0] is persisted, as its ordinal, and loadSetting reads it back through the
     * index path. title and xlsTemplate must be non-null here, because Preferences.put throws
     * NullPointerException for null values.
     */
    public void saveSettings()
    {
        preferences.put(reportTitleKey, title);
        preferences.putInt(reportFormatKey, formats[0].ordinal());
        preferences.putBoolean(pageOrientationKey, portrait);
        preferences.putFloat(marginBottomKey, marginBottom);
        preferences.putFloat(marginLeftKey, marginLeft);
        preferences.putFloat(marginRightKey, marginRight);
        preferences.putFloat(marginTopKey, marginTop);
        // Stores the unrotated page dimensions; orientation is kept separately under
        // pageOrientationKey.
        preferences.putFloat(pageWidthKey, pageSize.getWidth());
        preferences.putFloat(pageHeightKey, pageSize.getHeight());
        preferences.putBoolean(reportParametersKey, reportParameters);
        preferences.putBoolean(slideBreakKey, pageBreakBetweenSlides);
        preferences.put(imageQualityKey, imageQuality.name());
        preferences.put(xlsTemplateKey, xlsTemplate);
        // A null template resource is written as an empty string.
        String resString = "";
        if (xlsTemplateResource != null) {
            resString = xlsTemplateResource.getString();
        }
        preferences.put(xlsTemplateResKey, resString);
        preferences.putInt(ruleContentKey, enabledRuleContentFlags);
    }

    public boolean isPresentation()
    {
        return presentation;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Duplicate flags are harmless because each one only ORs its bit into the mask.
     */
    public void setEnabledRuleReportContentFlags(final RuleReportContentFlags[] flags)
    {
        enabledRuleContentFlags = RuleReportContentFlags.toBitmask(flags);
    }

    public AbstractReport.ImageQuality getImageQuality()
    {
        return imageQuality;
    }

    public void setImageQuality(final AbstractReport.ImageQuality imageQuality)
    {
        this.imageQuality = imageQuality;
    }

    public boolean isPortrait()
    {
        return portrait;
    }

    public PageSizeEnumeration getPageSize()
    {
        return pageSize;
    }

    public float getMarginBottom()
    {
        return marginBottom;
    }

    public float getMarginLeft()
    {
        return marginLeft;
    }

    public float getMarginRight()
    {
        return marginRight;
    }

    public float getMarginTop()
    {
        return marginTop;
    }

    @Deprecated
    public String getXlsTemplate()
    {
        return xlsTemplate;
    }

    public Resource getXlsTemplateResource()
    {
        return xlsTemplateResource;
    }

    /**
     * Decodes the mask into a new array each call, ordered by ordinal.
     */
    public RuleReportContentFlags[] getEnabledRuleReportContentFlags()
    {
        return RuleReportContentFlags.fromBitmask(enabledRuleContentFlags);
    }

    @Deprecated
    public void setXlsTemplate(final String xlsTemplate)
    {
        this.xlsTemplate = xlsTemplate;
    }

    public void setXlsTemplateResource(final Resource xlsTemplateResource)
    {
        this.xlsTemplateResource = xlsTemplateResource;
    }

    /**
     * Each margin is converted to points and capped at half the page width or height. For example,
     * on A4, which is 595 points wide, the default 0.5 inch margin becomes 36 points and stays
     * under the 297.5 cap, while 10 inches (720 points) is cut to 297.5. Landscape rotates the
     * page but uses the margins computed here.
     */
    public Document getDocument()
    {
        // Copies the shared PageSizeEnumeration constant, so the Document never receives that
        // constant itself.
        Rectangle pageDimensions = new Rectangle(pageSize);
        float maxMarginHorizontal = 0.5f * pageDimensions.getWidth();
        float maxMarginVertical = 0.5f * pageDimensions.getHeight();
        float left = Math.min(toPoints(marginLeft), maxMarginHorizontal);
        float right = Math.min(toPoints(marginRight), maxMarginHorizontal);
        float top = Math.min(toPoints(marginTop), maxMarginVertical);
        float bottom = Math.min(toPoints(marginBottom), maxMarginVertical);
        return new Document((portrait ? pageDimensions : pageDimensions.rotate()), left, right, top, bottom);
    }

    /**
     * Converts from the internal unit to inches, then multiplies by 72 points per inch. For
     * example, 0.5 inch gives 36 points.
     */
    private float toPoints(final float value)
    {
        float pixels = 72.0f;
        Double toInches = LengthUnitType.DECIMAL_INCHES.getExternalValue(value);
        return pixels * toInches.floatValue();
    }

    public boolean isPageBreakBetweenSlides()
    {
        return pageBreakBetweenSlides;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    public void setPageSize(final PageSizeEnumeration pageSize)
    {
        this.pageSize = pageSize;
    }

    /**
     * Negative inputs are stored as their magnitude, so -0.2 becomes 0.2.
     */
    public void setMargins(final float left, final float right, final float top, final float bottom)
    {
        this.marginLeft = Math.abs(left);
        this.marginRight = Math.abs(right);
        this.marginTop = Math.abs(top);
        this.marginBottom = Math.abs(bottom);
    }

    public void setPortrait(final boolean portrait)
    {
        this.portrait = portrait;
    }

    public void setPageBreakBetweenSlides(final boolean pageBreakBetweenSlides)
    {
        this.pageBreakBetweenSlides = pageBreakBetweenSlides;
    }

    public void setReportParameters(final boolean reportParameters)
    {
        this.reportParameters = reportParameters;
    }

    public boolean isReportParameters()
    {
        return reportParameters;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not affect these settings. A null
     * argument throws NullPointerException at formats.length.
     */
    public void setFormats(final ReportFormat[] formats)
    {
        this.formats = Arrays.copyOf(formats, formats.length);
    }

    /**
     * Returns a copy, so callers cannot alter the stored array.
     */
    public ReportFormat[] getFormats()
    {
        return Arrays.copyOf(formats, formats.length);
    }

    /**
     * A selection of page sizes from <code>PageSize</code>. Call method
     * <code>getAll</code> for list of all possible page sizes and method <code>get</code> to find
     * the <code>Pagesize</code> corresponding with the given floating-point numbers.
     */
    public static final class PageSizeEnumeration
        extends Rectangle
    {

        /**
         * Localised text returned by toString, looked up from the key passed to the constructor.
         */
        private final String displayName;

        public static final PageSizeEnumeration A5 = new PageSizeEnumeration(PageSize.A5, "PageSize.A5");

        public static final PageSizeEnumeration A4 = new PageSizeEnumeration(PageSize.A4, "PageSize.A4");

        public static final PageSizeEnumeration A3 = new PageSizeEnumeration(PageSize.A3, "PageSize.A3");

        public static final PageSizeEnumeration LETTER = new PageSizeEnumeration(PageSize.LETTER, "PageSize.LETTER");

        public static final PageSizeEnumeration LEDGER = new PageSizeEnumeration(PageSize.LEDGER, "PageSize.LEDGER");

        public static final PageSizeEnumeration HALFLETTER =
            new PageSizeEnumeration(PageSize.HALFLETTER, "PageSize.HALFLETTER");

        /**
         * get searches in this order and returns the first exact match.
         */
        private static final PageSizeEnumeration[] pageSizes =
            {A5, A4, A3, LETTER, LEDGER, HALFLETTER};

        /**
         * Returns a copy, so callers cannot reorder or replace the shared array.
         */
        public static PageSizeEnumeration[] getAll()
        {
            return Arrays.copyOf(pageSizes, pageSizes.length);
        }

        /**
         * Find the corresponding page size for given float parameters using simple search. The
         * parameters are compared with the page sizes of this class. If a match is found, it
         * is returned. If match is not found, default is set as Pagesize.A4.
         * 
         * @param snappedwidth page width as float
         * @param snappedheight page height as float
         * @return PageSize object that matches the floating-point parameters.
         */
        public static PageSizeEnumeration get(final float snappedwidth, final float snappedheight)
        {
            // Uses exact float equality, so only dimensions stored unchanged by saveSettings
            // match. A swapped width and height pair matches none of these sizes and yields A4.
            PageSizeEnumeration result = A4;

            for (int i = 0; i < pageSizes.length; i++) {
                if (pageSizes[i].getWidth() == snappedwidth && pageSizes[i].getHeight() == snappedheight) {
                    result = pageSizes[i];
                    break;
                }
            }

            return result;
        }

        /**
         * Copies the iText rectangle's dimensions and resolves the display name through
         * CheckingPlugin during class initialisation.
         */
        private PageSizeEnumeration(final Rectangle rect, final String key)
        {
            super(rect);
            this.displayName = CheckingPlugin.getInstance().getString(key);
        }

        @Override
        public String toString()
        {
            return displayName;
        }
    }

    /**
     * Ordinals are persisted by saveSettings and the first five map to the per-format booleans in
     * loadSetting, so reordering or inserting constants changes what stored settings mean.
     */
    public enum ReportFormat
    {
        XML(".xml", "XML"),
        PDF(".pdf", "PDF"),
        RTF(".rtf", "RTF"),
        EXCEL(new String[] {".xlsx", ".xls"}, "Excel"),
        BCF(".bcfzip", "v1.0"),
        BCF2(".bcfzip", "v2.0"),
        BCF2_1(".bcf", "v2.1"),
        BCF3_0(".bcf", "v3.0");

        private final String defaultExtension;
        private final String name;
        private final String[] extensions;

        ReportFormat(final String extension, final String name)
        {
            this(new String[] {extension}, name);
        }

        ReportFormat(final String[] extensions, final String name)
        {
            this.name = name;
            this.extensions = extensions;
            // The first extension is the default, so EXCEL writes ".xlsx" but also accepts ".xls".
            defaultExtension = extensions[0];
        }

        /**
         * The check is case-sensitive, unlike accept. For example, "report.PDF" for PDF becomes
         * "report.PDF.pdf", while "report" becomes "report.pdf".
         */
        public String getFileName(final String fileName)
        {
            if (fileName.endsWith(defaultExtension)) {
                return fileName;
            }
            return fileName + defaultExtension;
        }

        @Override
        public String toString()
        {
            return name;
        }

        /**
         * Lowercases only the file name, so it matches these lowercase extensions in any case. BCF
         * and BCF2 share ".bcfzip", and BCF2_1 and BCF3_0 share ".bcf", so this check cannot tell
         * them apart. A null name returns false.
         */
        public boolean accept(final String fileName)
        {
            if (fileName != null) {
                String fileNameLowerCase = fileName.toLowerCase();
                for (String extension : extensions) {
                    if (fileNameLowerCase.endsWith(extension)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public Set<String> getExtensions()
        {
            // Builds a new set on every call, so callers may modify it freely.
            return new HashSet<>(Arrays.asList(extensions));
        }

    }

    /**
     * Each constant carries either a severity or a decision state; the other field is null.
     * Ordinals define the bit positions stored in the preferences.
     */
    public enum RuleReportContentFlags
    {
        CRITICAL(IssueSeverity.MAJOR),
        MODERATE(IssueSeverity.NORMAL),
        LOW(IssueSeverity.MINOR),
        REJECTED(DecisionState.REJECTED),
        ACCEPTED(DecisionState.ACCEPTED);

        private final DecisionState state;
        private final IssueSeverity severity;

        RuleReportContentFlags(final DecisionState state)
        {
            this.state = state;
            severity = null;
        }

        RuleReportContentFlags(final IssueSeverity severity)
        {
            this.severity = severity;
            state = null;
        }

        public IssueSeverity getSeverity()
        {
            return severity;
        }

        public DecisionState getState()
        {
            return state;
        }

        /**
         * ORs one bit per flag. For example, {CRITICAL, REJECTED} gives 1 | 8 = 9.
         */
        private static int toBitmask(final RuleReportContentFlags[] flags)
        {
            int bitmask = 0;
            for (RuleReportContentFlags flag : flags) {
                bitmask |= (1 << flag.ordinal());
            }
            return bitmask;
        }

        /**
         * Tests each constant's bit. For example, 9 yields [CRITICAL, REJECTED]; bits beyond the
         * last ordinal are ignored.
         */
        private static RuleReportContentFlags[] fromBitmask(final int bitmask)
        {
            List<RuleReportContentFlags> flags = new ArrayList<>();
            for (RuleReportContentFlags flag : RuleReportContentFlags.values()) {
                if ((bitmask & (1 << flag.ordinal())) != 0) {
                    flags.add(flag);
                }
            }
            return flags.toArray(new RuleReportContentFlags[flags.size()]);
        }
    }
}
