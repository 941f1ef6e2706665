package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Property set template type definition may delimit the usage scope of a property set out of a property template according to
 * below classification the property set may carry the following information;
 * 
 * <pre>
 * PSET_MATERIALDRIVEN 
 *   Property set templates that are directly linked to a material definition.
 * 
 * PSET_OCCURRENCEDRIVEN 
 *   Property set templates that are directly linked to a set of occurrences.
 * 
 * PSET_PERFORMANCEDRIVEN 
 *   Property set templates that are used for performance objects of zone, system and groups.
 * 
 * PSET_PROFILEDRIVEN 
 *   Property set templates that are used as part of profile definitions.
 * 
 * PSET_TYPEDRIVENONLY 
 *   Property set templates that are directly linked to a type object. They are type driven
        only, if they omit to provide applicable entities. As such, they cannot carry
        occurrence properties. With applicable entities provided, this property set
        template type is extended to PSET_TYPEDRIVENOVERRIDE.
 * 
 * PSET_TYPEDRIVENOVERRIDE 
 *   Property set template that allows to override, reference values from the type
        object using occurrence properties. Within type driven override, an
        intermediate change of a property set template can be performed for a
        single occurrence by adding additional local occurrence properties.
        Using applicable entities is mandatory to override properties at occurrence level
        (assign property to an instance).
 * 
 * QTO_OCCURRENCEDRIVEN 
 *   Property set templates that are directly linked to a set of occurrences object.
 * 
 * QTO_TYPEDRIVENONLY 
 *   Property set templates that are directly linked to a type object. They are type
        driven only, if they omit to provide applicable entities. As such, they cannot
        carry occurrence properties. With applicable entities provided, this property
        set template type is extended to QTO_TYPEDRIVENOVERRIDE.
 * 
 * QTO_TYPEDRIVENOVERRIDE 
 *   Property set template that allows to override, reference values from the type
        object using occurrence properties. Within type driven override, an
        intermediate change of a property set template can be performed for a
        single occurrence by adding additional local occurrence properties.
        Applicable entity is mandatory to be used.
 * 
 * NOTDEFINED 
 *  Any other property set template type.
 * </pre>
 */
public class IFCPROPERTYSETTEMPLATETYPEENUM extends ENUMERATION {

	/**
	 * Each constant carries its own name as its value, so the value string matches the constant
	 * name exactly.
	 */
	public static final IFCPROPERTYSETTEMPLATETYPEENUM PSET_MATERIALDRIVEN = new IFCPROPERTYSETTEMPLATETYPEENUM(
		"PSET_MATERIALDRIVEN");
	public static final IFCPROPERTYSETTEMPLATETYPEENUM PSET_OCCURRENCEDRIVEN = new IFCPROPERTYSETTEMPLATETYPEENUM(
		"PSET_OCCURRENCEDRIVEN");
	public static final IFCPROPERTYSETTEMPLATETYPEENUM PSET_PERFORMANCEDRIVEN = new IFCPROPERTYSETTEMPLATETYPEENUM(
		"PSET_PERFORMANCEDRIVEN");
	public static final IFCPROPERTYSETTEMPLATETYPEENUM PSET_PROFILEDRIVEN = new IFCPROPERTYSETTEMPLATETYPEENUM(
		"PSET_PROFILEDRIVEN");
	/**
	 * By the description above, a template of this type that provides applicable entities is
	 * extended to PSET_TYPEDRIVENOVERRIDE. Nothing in this class or in IFCPROPERTYSETTEMPLATE
	 * enforces that.
	 */
	public static final IFCPROPERTYSETTEMPLATETYPEENUM PSET_TYPEDRIVENONLY = new IFCPROPERTYSETTEMPLATETYPEENUM(
		"PSET_TYPEDRIVENONLY");
	public static final IFCPROPERTYSETTEMPLATETYPEENUM PSET_TYPEDRIVENOVERRIDE = new IFCPROPERTYSETTEMPLATETYPEENUM(
		"PSET_TYPEDRIVENOVERRIDE");
	public static final IFCPROPERTYSETTEMPLATETYPEENUM QTO_OCCURRENCEDRIVEN = new IFCPROPERTYSETTEMPLATETYPEENUM(
		"QTO_OCCURRENCEDRIVEN");
	/**
	 * The same rule applies here, with QTO_TYPEDRIVENOVERRIDE as the extended type.
	 */
	public static final IFCPROPERTYSETTEMPLATETYPEENUM QTO_TYPEDRIVENONLY = new IFCPROPERTYSETTEMPLATETYPEENUM(
		"QTO_TYPEDRIVENONLY");
	public static final IFCPROPERTYSETTEMPLATETYPEENUM QTO_TYPEDRIVENOVERRIDE = new IFCPROPERTYSETTEMPLATETYPEENUM(
		"QTO_TYPEDRIVENOVERRIDE");
	/**
	 * Use this for any template type not covered by the constants above.
	 */
	public static final IFCPROPERTYSETTEMPLATETYPEENUM NOTDEFINED = new IFCPROPERTYSETTEMPLATETYPEENUM(
		"NOTDEFINED");

	/**
	 * The constructor is private, so this class creates no values beyond these ten constants.
	 */
	private IFCPROPERTYSETTEMPLATETYPEENUM(String _value) {
		super(_value);
	}

}
