package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Date formats as enumerator. Enumerator contains DateFormat objects based
 * on pattern.
 *
 */
@ExtensionInterface
public final class DateFormatTypes
{
    private final DateFormat format;
    private final DateFormat parseFormat;
    private final String example;
    private final String pattern;
    private final Pattern[] patterns;

    private static final Date sampleDate;
    static
    {
        GregorianCalendar sample = new GregorianCalendar();
        // Fixed sample of 14 March 2015, 13:30:55. "yyyy-MM-dd" gives the example "2015-03-14".
        sample.set(2015, GregorianCalendar.MARCH, 14, 13, 30, 55);
        sampleDate = sample.getTime();
    }

    private DateFormatTypes(String pattern)
    {
        this.pattern = pattern;
        // pattern must be assigned first, because the extended format reads getPattern in its
        // constructor.
        format = new SimpleDateFormatExtented(this);
        // Plain parser without guessing. Other types' extended formats parse through it, so
        // guessing does not recurse.
        parseFormat = new SimpleDateFormat(pattern);
        example = format.format(sampleDate);

        // Order matters: longer tokens are replaced before shorter ones. "d{" is masked as "D{" so
        // the d inside earlier "\d{" pieces is not replaced again. "dd.MM.yy" becomes
        // \d{2}\.\d{2}\.\d{2}.
        String regex = pattern
            .replace(".", "\\.")
            .replace(" ", "\\s")
            .replace("yyyy", "\\d{4}")
            .replace("yy", "\\d{2}")
            .replace("MMMMM", "[[^0-9]&&[^\\.\\-/\\s]]{3,}")
            .replace("MMMM", "[[^0-9]&&[^\\.\\-/\\s]]{3,}")
            .replace("MMM", "[[^0-9]&&[^\\.\\-/\\s]]{3,}")
            .replace("MM", "\\d{2}")
            .replace("M", "\\d{1,2}")
            .replace("dd", "\\d{2}")
            .replace("d{", "D{")
            .replace("d", "\\d{1,2}")
            .replace("D{", "d{");
        // Accepts the date alone, the date followed by H:mm, or followed by H:mm:ss.
        patterns = new Pattern[] {
            Pattern.compile("^" + regex + "$"),
            Pattern.compile("^" + regex + "\\s\\d{1,2}:\\d{2}$"),
            Pattern.compile("^" + regex + "\\s\\d{1,2}:\\d{2}:\\d{2}$")};
    }

    public boolean matches(String input)
    {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(input).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The date format pattern string.
     *
     * @return pattern, never null.
     */
    public String getPattern()
    {
        return pattern;
    }

    /**
     * The date format.
     *
     * @return format, never null.
     */
    public DateFormat getFormat()
    {
        return format;
    }

    /**
     * String that contains an example date in current format.
     *
     * @return String with example date, never null.
     */
    public String getExample()
    {
        return example;
    }

    /**
     * Returns patterns that match this format.
     *
     * @return Patterns.
     */
    @Nullable
    public Pattern[] getPatterns()
    {
        return SerializationUtils.clone(patterns); // Pattern does not implement Cloneable, so copy via serialization.
    }

    @Override
    public String toString()
    {
        return getExample();
    }

    // Supported formats for users to select. Note, that even if format is not
    // selectable, it can be still used.
    public static final DateFormatTypes[] FORMATS;

    /**
     * Default date format: the custom format if one is set, otherwise the
     * first pattern (yyyy-MM-dd).
     */
    public static final DateFormatTypes DEFAULT;

    /*
     * The first pattern is the default format. The other patterns are used to
     * recognise dates that were typed in another format.
     */
    static {
        // Order decides ambiguous input: determineDateFormat takes the first match, so
        // "03/04/2015" is read day-first by "dd/MM/yyyy" ahead of "MM/dd/yyyy".
        String[] patterns = new String[] {
            "yyyy-MM-dd", // default = ISO
            "dd-MM-yyyy", "dd-MM-yy",
            "dd-MMM-yyyy", "dd-MMM-yy",
            "dd/MM/yyyy", "d/M/yyyy", "d/M/yy",
            "MM/dd/yyyy", "M/d/yyyy", "M/d/yy",
            "dd.MM.yyyy", "d.M.yyyy", "dd.MM.yy", "d.M.yy", "M.d.yy",
            "MMM d, yyyy", "MMMM d, yyyy"
        };

        ArrayList<String> formats = new ArrayList<>();
        formats.addAll(Arrays.asList(patterns));

        // Add possibility to set a custom date format. Insert it simply to the end of list.
        String custom = System.getProperty("custom-date-format");
        if (custom != null)
        {
            // Added last, so built-in patterns win when guessing. An invalid pattern makes
            // SimpleDateFormat throw and class initialization fail.
            formats.add(custom);
        }

        FORMATS = new DateFormatTypes[formats.size()];
        for (int i = 0; i < FORMATS.length; ++i) {
            FORMATS[i] = new DateFormatTypes(formats.get(i));
        }
        // The custom format, when present, becomes the default. Otherwise "yyyy-MM-dd" is the
        // default.
        DEFAULT = FORMATS[custom != null ? FORMATS.length - 1 : 0];
    }

    /**
     * Works like SimpleDateFormat however it also tries to guess the format
     * of the parsed text.
     *
     */
    private static final class SimpleDateFormatExtented
        extends SimpleDateFormat
    {
        private static final long serialVersionUID = 1L;
        private final DateFormatTypes dateFormatType;
        private SimpleDateFormatExtented(DateFormatTypes dateFormatType)
        {
            super(dateFormatType.getPattern());
            this.dateFormatType = dateFormatType;
        }

        @Override
        public Date parse(String source, ParsePosition pos)
        {
            // Try to guess the format, then try to parse the text according to alternative format.
            DateFormatTypes alter = determineDateFormat(source, dateFormatType);
            if (alter != null) {
                return alter.parseFormat.parse(source, pos);
            }

            return super.parse(source, pos);
        }
    }

    public static DateFormatTypes determineDateFormat(String text, DateFormatTypes expectedFormat)
    {
        // Null text gives null, which makes the caller fall back to its own pattern.
        if (text == null) return null;

        // See if expected format is matching, then it is ok.
        if (expectedFormat.matches(text)) {
            return expectedFormat;
        }

        // Determine what format it is then.
        for (DateFormatTypes type : FORMATS) {
            // The first matching entry in FORMATS order is returned.
            if((type != expectedFormat) && type.matches(text)) {
                return type;
            }
        }

        return null;
    }
}
