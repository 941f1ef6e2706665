/*
 * Defines a closed set of currency codes as shared constants built on ENUMERATION. Each constant
 * is one instance, created when the class is initialised, that holds its three-letter code as the
 * text passed to the base constructor. Because the constructor is private, no other class can
 * create further values, so the 83 fields here are the only instances short of reflection.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * The class offers no method that turns a code string into a constant; Java callers name the field
 * directly, for example IFCCURRENCYENUM.EUR.
 */
public class IFCCURRENCYENUM extends ENUMERATION
{
	/**
	 * The string given to each constant matches its field name, for example AED holds "AED". Keep
	 * the two equal when adding a code, because Java code refers to the field name while the
	 * string is what reaches ENUMERATION.
	 */
	public static final IFCCURRENCYENUM AED = new IFCCURRENCYENUM("AED");
	public static final IFCCURRENCYENUM AES = new IFCCURRENCYENUM("AES");
	public static final IFCCURRENCYENUM ATS = new IFCCURRENCYENUM("ATS");
	public static final IFCCURRENCYENUM AUD = new IFCCURRENCYENUM("AUD");
	public static final IFCCURRENCYENUM BBD = new IFCCURRENCYENUM("BBD");
	public static final IFCCURRENCYENUM BEG = new IFCCURRENCYENUM("BEG");
	public static final IFCCURRENCYENUM BGL = new IFCCURRENCYENUM("BGL");
	public static final IFCCURRENCYENUM BHD = new IFCCURRENCYENUM("BHD");
	public static final IFCCURRENCYENUM BMD = new IFCCURRENCYENUM("BMD");
	public static final IFCCURRENCYENUM BND = new IFCCURRENCYENUM("BND");
	public static final IFCCURRENCYENUM BRL = new IFCCURRENCYENUM("BRL");
	public static final IFCCURRENCYENUM BSD = new IFCCURRENCYENUM("BSD");
	public static final IFCCURRENCYENUM BWP = new IFCCURRENCYENUM("BWP");
	public static final IFCCURRENCYENUM BZD = new IFCCURRENCYENUM("BZD");
	public static final IFCCURRENCYENUM CAD = new IFCCURRENCYENUM("CAD");
	public static final IFCCURRENCYENUM CBD = new IFCCURRENCYENUM("CBD");
	public static final IFCCURRENCYENUM CHF = new IFCCURRENCYENUM("CHF");
	public static final IFCCURRENCYENUM CLP = new IFCCURRENCYENUM("CLP");
	public static final IFCCURRENCYENUM CNY = new IFCCURRENCYENUM("CNY");
	public static final IFCCURRENCYENUM CYS = new IFCCURRENCYENUM("CYS");
	public static final IFCCURRENCYENUM CZK = new IFCCURRENCYENUM("CZK");
	public static final IFCCURRENCYENUM DDP = new IFCCURRENCYENUM("DDP");
	public static final IFCCURRENCYENUM DEM = new IFCCURRENCYENUM("DEM");
	public static final IFCCURRENCYENUM DKK = new IFCCURRENCYENUM("DKK");
	public static final IFCCURRENCYENUM EGL = new IFCCURRENCYENUM("EGL");
	public static final IFCCURRENCYENUM EST = new IFCCURRENCYENUM("EST");
	public static final IFCCURRENCYENUM EUR = new IFCCURRENCYENUM("EUR");
	public static final IFCCURRENCYENUM FAK = new IFCCURRENCYENUM("FAK");
	public static final IFCCURRENCYENUM FIM = new IFCCURRENCYENUM("FIM");
	public static final IFCCURRENCYENUM FJD = new IFCCURRENCYENUM("FJD");
	public static final IFCCURRENCYENUM FKP = new IFCCURRENCYENUM("FKP");
	public static final IFCCURRENCYENUM FRF = new IFCCURRENCYENUM("FRF");
	public static final IFCCURRENCYENUM GBP = new IFCCURRENCYENUM("GBP");
	public static final IFCCURRENCYENUM GIP = new IFCCURRENCYENUM("GIP");
	public static final IFCCURRENCYENUM GMD = new IFCCURRENCYENUM("GMD");
	public static final IFCCURRENCYENUM GRX = new IFCCURRENCYENUM("GRX");
	public static final IFCCURRENCYENUM HKD = new IFCCURRENCYENUM("HKD");
	public static final IFCCURRENCYENUM HUF = new IFCCURRENCYENUM("HUF");
	public static final IFCCURRENCYENUM ICK = new IFCCURRENCYENUM("ICK");
	public static final IFCCURRENCYENUM IDR = new IFCCURRENCYENUM("IDR");
	public static final IFCCURRENCYENUM ILS = new IFCCURRENCYENUM("ILS");
	public static final IFCCURRENCYENUM INR = new IFCCURRENCYENUM("INR");
	public static final IFCCURRENCYENUM IRP = new IFCCURRENCYENUM("IRP");
	public static final IFCCURRENCYENUM ITL = new IFCCURRENCYENUM("ITL");
	public static final IFCCURRENCYENUM JMD = new IFCCURRENCYENUM("JMD");
	public static final IFCCURRENCYENUM JOD = new IFCCURRENCYENUM("JOD");
	public static final IFCCURRENCYENUM JPY = new IFCCURRENCYENUM("JPY");
	public static final IFCCURRENCYENUM KES = new IFCCURRENCYENUM("KES");
	public static final IFCCURRENCYENUM KRW = new IFCCURRENCYENUM("KRW");
	public static final IFCCURRENCYENUM KWD = new IFCCURRENCYENUM("KWD");
	public static final IFCCURRENCYENUM KYD = new IFCCURRENCYENUM("KYD");
	public static final IFCCURRENCYENUM LKR = new IFCCURRENCYENUM("LKR");
	public static final IFCCURRENCYENUM LUF = new IFCCURRENCYENUM("LUF");
	public static final IFCCURRENCYENUM MTL = new IFCCURRENCYENUM("MTL");
	public static final IFCCURRENCYENUM MUR = new IFCCURRENCYENUM("MUR");
	public static final IFCCURRENCYENUM MXN = new IFCCURRENCYENUM("MXN");
	public static final IFCCURRENCYENUM MYR = new IFCCURRENCYENUM("MYR");
	public static final IFCCURRENCYENUM NLG = new IFCCURRENCYENUM("NLG");
	public static final IFCCURRENCYENUM NZD = new IFCCURRENCYENUM("NZD");
	public static final IFCCURRENCYENUM OMR = new IFCCURRENCYENUM("OMR");
	public static final IFCCURRENCYENUM PGK = new IFCCURRENCYENUM("PGK");
	public static final IFCCURRENCYENUM PHP = new IFCCURRENCYENUM("PHP");
	public static final IFCCURRENCYENUM PKR = new IFCCURRENCYENUM("PKR");
	public static final IFCCURRENCYENUM PLN = new IFCCURRENCYENUM("PLN");
	public static final IFCCURRENCYENUM PTN = new IFCCURRENCYENUM("PTN");
	public static final IFCCURRENCYENUM QAR = new IFCCURRENCYENUM("QAR");
	public static final IFCCURRENCYENUM RUR = new IFCCURRENCYENUM("RUR");
	public static final IFCCURRENCYENUM SAR = new IFCCURRENCYENUM("SAR");
	public static final IFCCURRENCYENUM SCR = new IFCCURRENCYENUM("SCR");
	public static final IFCCURRENCYENUM SEK = new IFCCURRENCYENUM("SEK");
	public static final IFCCURRENCYENUM SGD = new IFCCURRENCYENUM("SGD");
	public static final IFCCURRENCYENUM SKP = new IFCCURRENCYENUM("SKP");
	public static final IFCCURRENCYENUM THB = new IFCCURRENCYENUM("THB");
	public static final IFCCURRENCYENUM TRL = new IFCCURRENCYENUM("TRL");
	public static final IFCCURRENCYENUM TTD = new IFCCURRENCYENUM("TTD");
	public static final IFCCURRENCYENUM TWD = new IFCCURRENCYENUM("TWD");
	public static final IFCCURRENCYENUM USD = new IFCCURRENCYENUM("USD");
	public static final IFCCURRENCYENUM VEB = new IFCCURRENCYENUM("VEB");
	public static final IFCCURRENCYENUM VND = new IFCCURRENCYENUM("VND");
	public static final IFCCURRENCYENUM XEU = new IFCCURRENCYENUM("XEU");
	public static final IFCCURRENCYENUM ZAR = new IFCCURRENCYENUM("ZAR");
	public static final IFCCURRENCYENUM ZWD = new IFCCURRENCYENUM("ZWD");
	/**
	 * NOK is declared after ZWD, out of the alphabetical order of the others; since each constant
	 * is a separate static field, declaration order only sets the order in which they are created
	 * during class initialisation.
	 */
	public static final IFCCURRENCYENUM NOK = new IFCCURRENCYENUM("NOK");

	/**
	 * Runs once per constant during class initialisation; adding a currency means adding a static
	 * field above with a call to this constructor.
	 */
	private IFCCURRENCYENUM(String value)
	{
		// Passes the code text unchanged to the ENUMERATION constructor; this class keeps no field
		// of its own.
		super(value);
	}
}
