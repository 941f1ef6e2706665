/*
 * Holds unit and format settings for headless runs and hands out format objects per calling
 * thread. Each getter looks up the current Thread in its own ConcurrentHashMap and builds the
 * format from the current setting on first use. Each setter replaces its setting and clears the
 * matching map, so every thread builds a fresh format on its next call. The date-time format
 * instead comes from a static ThreadLocal shared by all instances, and no setter touches it.
 */
package com.renlerex.proxy;

import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AngleUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.DateFormatTypes;
import com.renlerex.saf.plugins.unitsettingplugin.DateTimeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.DecimalType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.TimeFormatTypes;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.concurrent.ConcurrentHashMap;

public class HeadlessUnitSettingProxy implements UnitSettingProxy
{
	/**
	 * This ThreadLocal is static, so every instance and every thread shares it, with one
	 * DateTimeFormat per thread; setDateFormat does not reset it.
	 */
	private static final ThreadLocal<DateTimeFormat> dateTimeFormat =
			ThreadLocal.withInitial(DateTimeFormat::new);
	
	/**
	 * These are the defaults in use until a setter runs: two decimals for every numeric format,
	 * metre or millimetre for length, and DEFAULT date and time formats.
	 */
	private DecimalType percentDecimalType = DecimalType.DECIMAL_2;
	private DateFormatTypes dateFormatType = DateFormatTypes.DEFAULT;
	private TimeFormatTypes timeFormatType = TimeFormatTypes.DEFAULT;
	private UnitSetting<LengthUnitType> lengthSetting =
			new UnitSetting<>(LengthUnitType.METER_OR_MILLIMETER, DecimalType.DECIMAL_2);
	private UnitSetting<VolumeUnitType> volumeSetting =
			new UnitSetting<>(VolumeUnitType.CUBIC_METER, DecimalType.DECIMAL_2);
	private UnitSetting<AreaUnitType> areaSetting =
			new UnitSetting<>(AreaUnitType.SQUARE_METER, DecimalType.DECIMAL_2);
	private UnitSetting<AngleUnitType> angleSetting =
			new UnitSetting<>(AngleUnitType.DEGREES, DecimalType.DECIMAL_2);

	/**
	 * Formats are cached per thread because java.text DecimalFormat and DateFormat are not
	 * synchronized; keying by Thread lets a thread reuse its own copy across calls.
	 */
	private final ConcurrentHashMap<Thread, LengthFormat> lengthFormats = new ConcurrentHashMap<>();
	private final ConcurrentHashMap<Thread, AreaFormat> areaFormats = new ConcurrentHashMap<>();
	private final ConcurrentHashMap<Thread, VolumeFormat> volumeFormats = new ConcurrentHashMap<>();
	private final ConcurrentHashMap<Thread, DecimalFormat> decimalFormats = new ConcurrentHashMap<>();
	private final ConcurrentHashMap<Thread, PercentFormat> percentFormats = new ConcurrentHashMap<>();
	private final ConcurrentHashMap<Thread, DateFormat> dateOnlyFormats = new ConcurrentHashMap<>();
	private final ConcurrentHashMap<Thread, DateFormat> timeOnlyFormats = new ConcurrentHashMap<>();
	private final ConcurrentHashMap<Thread, AngleFormat> angleFormats = new ConcurrentHashMap<>();

	@Override
	public LengthFormat getLengthFormat()
	{
		// The setting is read only when a thread's format is first created, so a later setting
		// reaches it only through the map clear in the setter.
		return lengthFormats.computeIfAbsent(
				Thread.currentThread(),
				(t) -> new LengthFormat(lengthSetting));
	}

	@Override
	public AreaFormat getAreaFormat()
	{
		return areaFormats.computeIfAbsent(
				Thread.currentThread(),
				(t) -> new AreaFormat(areaSetting));
	}

	@Override
	public VolumeFormat getVolumeFormat()
	{
		return volumeFormats.computeIfAbsent(
				Thread.currentThread(),
				(t) -> new VolumeFormat(volumeSetting));
	}

	@Override
	public DecimalFormat getDecimalFormat()
	{
		// No setter clears this map, so each thread keeps the same DecimalFormat for as long as
		// the instance lives.
		return decimalFormats.computeIfAbsent(Thread.currentThread(), (t) -> new DecimalFormat()
		{
			private static final long serialVersionUID = 1L;

			/**
			 * Overridden to ensure that numbers without scale are parsed to double even if they
			 * don't include decimals.
			 */
			@Override
			public Number parse(String text, ParsePosition pos)
			{
				Number parsed = super.parse(text, pos);
				// DecimalFormat returns a Long for whole numbers, so "12" becomes 12.0 here, while
				// "12.5" already parses as a Double; a failed parse returns null, which skips the
				// Long branch and comes back unchanged.
				if (parsed instanceof Long)
				{
					return parsed.doubleValue();
				}
				else
				{
					return parsed;
				}
			}
		});
	}

	@Override
	public PercentFormat getPercentFormat()
	{
		return percentFormats.computeIfAbsent(Thread.currentThread(),
										 (t) -> new PercentFormat(percentDecimalType));
	}

	@Override
	public DateFormat getDateOnlyFormat()
	{
		// The format returned by dateFormatType is cached per thread until setDateFormat clears
		// the map.
		return dateOnlyFormats.computeIfAbsent(Thread.currentThread(),
											   (t) -> dateFormatType.getFormat());
	}

	@Override
	public DateFormat getDateFormat()
	{
		// This comes from the static ThreadLocal, not from a map, so it does not follow
		// dateFormatType.
		return dateTimeFormat.get();
	}

	@Override
	public void setLengthSetting(UnitSetting<LengthUnitType> language)
	{
		lengthSetting = language;
		// The map is cleared after the new setting is stored, so new formats use it; format
		// objects already handed out keep the old setting.
		lengthFormats.clear();
	}

	@Override
	public void setAreaSetting(UnitSetting<AreaUnitType> language)
	{
		areaSetting = language;
		areaFormats.clear();
	}

	@Override
	public void setVolumeSetting(UnitSetting<VolumeUnitType> language)
	{
		volumeSetting = language;
		volumeFormats.clear();
	}

	@Override
	public void setDateFormat(DateFormatTypes dateFormatType)
	{
		this.dateFormatType = dateFormatType;
		this.dateOnlyFormats.clear();
	}

	@Override
	public void setPercentFormat(DecimalType decimalType)
	{
		percentDecimalType = decimalType;
		percentFormats.clear();
	}

	@Override
	public DateFormat getTimeOnlyFormat()
	{
		return timeOnlyFormats.computeIfAbsent(Thread.currentThread(),
											   (t) -> timeFormatType.getFormat());
	}

	@Override
	public void setTimeFormat(TimeFormatTypes timeFormatType)
	{
		this.timeFormatType = timeFormatType;
		this.timeOnlyFormats.clear();
	}

	@Override
	public AngleFormat getAngleFormat()
	{
		return angleFormats.computeIfAbsent(Thread.currentThread(),
											(t) -> new AngleFormat(angleSetting));
	}

	@Override
	public void setAngleSetting(UnitSetting<AngleUnitType> language)
	{
		angleSetting = language;
		angleFormats.clear();
	}
}
