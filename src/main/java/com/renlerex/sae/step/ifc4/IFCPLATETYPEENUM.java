/*
 * Fixed set of eleven plate type values, each a shared constant built from its label string, which
 * the private constructor passes to the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

	public class IFCPLATETYPEENUM extends ENUMERATION
	{

		/**
		 * Because the constructor is private, code outside this class cannot make further values,
		 * so these constants are the only IFCPLATETYPEENUM instances other code can obtain.
		 */
		public static final IFCPLATETYPEENUM BASE_PLATE = new IFCPLATETYPEENUM("BASE_PLATE");
		public static final IFCPLATETYPEENUM COVER_PLATE = new IFCPLATETYPEENUM("COVER_PLATE");
		public static final IFCPLATETYPEENUM CURTAIN_PANEL = new IFCPLATETYPEENUM("CURTAIN_PANEL");
		public static final IFCPLATETYPEENUM FLANGE_PLATE = new IFCPLATETYPEENUM("FLANGE_PLATE");
		public static final IFCPLATETYPEENUM GUSSET_PLATE = new IFCPLATETYPEENUM("GUSSET_PLATE");
		public static final IFCPLATETYPEENUM SHEET = new IFCPLATETYPEENUM("SHEET");
		public static final IFCPLATETYPEENUM SPLICE_PLATE = new IFCPLATETYPEENUM("SPLICE_PLATE");
		public static final IFCPLATETYPEENUM STIFFENER_PLATE = new IFCPLATETYPEENUM("STIFFENER_PLATE");
		public static final IFCPLATETYPEENUM WEB_PLATE = new IFCPLATETYPEENUM("WEB_PLATE");
		public static final IFCPLATETYPEENUM USERDEFINED = new IFCPLATETYPEENUM("USERDEFINED");
		public static final IFCPLATETYPEENUM NOTDEFINED = new IFCPLATETYPEENUM("NOTDEFINED");

		/**
		 * Constructor for IFCPLATETYPEENUM
		 * 
		 * @param value
		 */
		private IFCPLATETYPEENUM(String value)
		{
			super(value);
		}

	}
