/*
 * Builds a fixed table of time-of-day formats when the class loads: five built-in SimpleDateFormat
 * patterns, plus the custom-time-format system property as a sixth when it is set. Each entry
 * keeps its pattern, a formatter, and a preview made by formatting one fixed reference date, and
 * toString shows that preview. DEFAULT is the custom pattern if present, else HH:mm:ss.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@ExtensionInterface
public final
class TimeFormatTypes
{
	private static final Date referenceDate;

	/**
	 * Static blocks run in source order, so the reference date exists before the second block
	 * builds entries that format it.
	 */
	static
	{
		GregorianCalendar referenceCalendar = new GregorianCalendar();
		referenceCalendar.set(2015, Calendar.APRIL, 14, 13, 30, 55);
		referenceDate = referenceCalendar.getTime();
	}

	static final TimeFormatTypes[] formats;

	public static final TimeFormatTypes DEFAULT;

	private final DateFormat dateFormat;
	private final String example;
	private final String pattern;

	static
	{
		final String[] defaultFormats = {"HH:mm", "HH:mm:ss", "h:mm a", "hh:mm a", "hh:mm:ss a"};
		List<String> formatPatterns = new ArrayList<>();
		formatPatterns.addAll(Arrays.asList(defaultFormats));

		String customTimeFormatPersistData = System.getProperty("custom-time-format");
		if (customTimeFormatPersistData != null)
		{
			formatPatterns.add(customTimeFormatPersistData);
		}

		formats = new TimeFormatTypes[formatPatterns.size()];
		for (int i = 0; i < formats.length; i++)
		{
			formats[i] = new TimeFormatTypes(formatPatterns.get(i));
		}

		// Index 1 is HH:mm:ss; with a custom pattern, the last entry is that pattern.
		DEFAULT = formats[customTimeFormatPersistData != null ? (formats.length - 1) : 1];
	}

	private TimeFormatTypes(String pattern)
	{
		this.pattern = pattern;
		// An invalid custom pattern makes SimpleDateFormat throw here, which fails class
		// initialization.
		this.dateFormat = new SimpleDateFormat(pattern);
		this.example = dateFormat.format(referenceDate);
	}

	public String getPattern()
	{
		return pattern;
	}

	public String getExample()
	{
		return example;
	}

	public DateFormat getFormat()
	{
		return dateFormat;
	}

	@Override
	public String toString()
	{
		return getExample();
	}
}
