/*
 * Holds a compound angle as four immutable integers and renders it as a degrees, minutes and
 * seconds string.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

/**
 * A compound plane angle: degrees, minutes, seconds and millionths of a second, as the latitude
 * and longitude of a site are given.
 */
@ExtensionInterface
public class SAngleMeasure implements Serializable
{
	private static final long serialVersionUID = -1306597442466212739L;

	private final int degrees;

	private final int minutes;

	private final int seconds;

	private final int millionthSecond;

	public SAngleMeasure(int degrees, int minutes, int seconds, int millionthSecond)
	{
		this.degrees = degrees;
		this.minutes = minutes;
		this.seconds = seconds;
		this.millionthSecond = millionthSecond;
	}

	public int getDegrees()
	{
		return degrees;
	}

	public int getMinutes()
	{
		return minutes;
	}

	public int getSeconds()
	{
		return seconds;
	}

	public int getMillionthSecond()
	{
		return millionthSecond;
	}

	@Override
	public String toString()
	{
		// Pads the fraction to six digits and drops its sign, so (12, 30, 5, -250) prints 12° 30'
		// 5.000250"; a sign carried only by millionthSecond never shows.
		return degrees + "\u00b0 " + minutes + "' " + seconds + "." + String.format("%06d", Math.abs(millionthSecond)) + "\"";
	}
}
