/*
 * Translates legacy geometry profile descriptions into the API's profile enums through two fixed
 * lookup tables built once when the class loads. One table keys on the exact legacy profile class
 * and gives the general profile kind; the other maps each legacy parametric shape constant to the
 * API constant of the same name. Both lookups throw IllegalArgumentException when no entry exists,
 * so callers never receive null.
 */
package com.renlerex.api.impl.model.profile;

import com.renlerex.sae.geometry.profile.ArbitraryProfile;
import com.renlerex.sae.geometry.profile.CompositeProfile;
import com.renlerex.sae.geometry.profile.ParametricProfile;
import com.renlerex.sae.geometry.profile.ParametricProfileTypes;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.smc.api.model.profile.ParametricProfileType;
import com.renlerex.smc.api.model.profile.ProfileType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps legacy profile classes and parametric profile types to API profile types.
 */
final class ProfileTypeMapper {
	/**
	 * Holds three entries, one each for arbitrary, parametric and composite profiles; read-only
	 * after class initialisation.
	 */
	private static final Map< Class< ? extends Profile >, ProfileType> profileTypes =
		createProfileTypes();
	/**
	 * Maps eighteen legacy parametric shape constants one-to-one onto API constants; read-only
	 * after class initialisation.
	 */
	private static final Map<ParametricProfileTypes, ParametricProfileType> parametricProfileTypes =
		createParametricProfileTypes();


	/**
	 * Class objects compare by identity, so only these three exact classes match; a subclass of
	 * any of them is not found.
	 */
	private static Map<Class< ? extends Profile >, ProfileType> createProfileTypes() {
		Map<Class< ? extends Profile >, ProfileType> map = new HashMap< >();

		map.put(ArbitraryProfile.class, ProfileType.ARBITRARY);
		map.put(ParametricProfile.class, ProfileType.PARAMETRIC);
		map.put(CompositeProfile.class, ProfileType.COMPOSITE);

		// Wrapping the map makes any later put throw UnsupportedOperationException, so the static
		// tables cannot change after loading.
		return Collections.unmodifiableMap(map);
	}

	@SuppressFBWarnings(value = "CE_CLASS_ENVY",
		justification = "The mapper needs to use the legacy enumeration types")
	private static Map<ParametricProfileTypes, ParametricProfileType> createParametricProfileTypes() {
		// Capacity 18 is rounded up to a 32-slot table with a resize threshold of 24, so the 18
		// entries below fit without rehashing.
		Map<ParametricProfileTypes, ParametricProfileType> map = new HashMap< >(18);

		map.put(ParametricProfileTypes.C_PROFILE, ParametricProfileType.C_PROFILE);
		map.put(ParametricProfileTypes.I_PROFILE, ParametricProfileType.I_PROFILE);
		map.put(ParametricProfileTypes.ASYMMETRIC_I_PROFILE, ParametricProfileType.ASYMMETRIC_I_PROFILE);
		map.put(ParametricProfileTypes.Z_PROFILE, ParametricProfileType.Z_PROFILE);
		map.put(ParametricProfileTypes.T_PROFILE, ParametricProfileType.T_PROFILE);
		map.put(ParametricProfileTypes.L_PROFILE, ParametricProfileType.L_PROFILE);
		map.put(ParametricProfileTypes.U_PROFILE, ParametricProfileType.U_PROFILE);
		map.put(ParametricProfileTypes.RECTANGLE_PROFILE, ParametricProfileType.RECTANGLE_PROFILE);
		map.put(ParametricProfileTypes.RECTANGLE_HOLLOW_PROFILE, ParametricProfileType.RECTANGLE_HOLLOW_PROFILE);
		map.put(ParametricProfileTypes.TRAPEZIUM_PROFILE, ParametricProfileType.TRAPEZIUM_PROFILE);
		map.put(ParametricProfileTypes.CIRCLE_PROFILE, ParametricProfileType.CIRCLE_PROFILE);
		map.put(ParametricProfileTypes.CIRCLE_HOLLOW_PROFILE, ParametricProfileType.CIRCLE_HOLLOW_PROFILE);
		map.put(ParametricProfileTypes.ELLIPSE_PROFILE, ParametricProfileType.ELLIPSE_PROFILE);
		map.put(ParametricProfileTypes.ROUNDED_RECTANGLE_PROFILE, ParametricProfileType.ROUNDED_RECTANGLE_PROFILE);
		map.put(ParametricProfileTypes.CRANE_RAIL_F_PROFILE, ParametricProfileType.CRANE_RAIL_F_PROFILE);
		map.put(ParametricProfileTypes.CRANE_RAIL_A_PROFILE, ParametricProfileType.CRANE_RAIL_A_PROFILE);
		map.put(ParametricProfileTypes.NON_UNIFORM_T_PROFILE, ParametricProfileType.NON_UNIFORM_T_PROFILE);
		map.put(ParametricProfileTypes.NON_UNIFORM_L_PROFILE, ParametricProfileType.NON_UNIFORM_L_PROFILE);

		// Any legacy constant not listed above has no entry and is rejected by
		// toParametricProfileType.
		return Collections.unmodifiableMap(map);
	}

	/**
	 * Gives the API profile kind for a legacy profile class; for example, CompositeProfile.class
	 * gives COMPOSITE.
	 */
	static ProfileType toProfileType(Class< ? extends Profile > profileClass) {
		ProfileType type = profileTypes.get(profileClass);
		// A null argument or an unlisted class both reach here, because HashMap.get returns null
		// for both; the message then names the class, or reads "null".
		if (type == null) {
			throw new IllegalArgumentException("Unsupported profile: " + profileClass);
		}
		return type;
	}

	/**
	 * Converts a legacy parametric shape constant to the matching API constant; for example,
	 * L_PROFILE gives L_PROFILE.
	 */
	static ParametricProfileType toParametricProfileType(ParametricProfileTypes parametricProfileType) {
		ParametricProfileType type = parametricProfileTypes.get(parametricProfileType);
		// Raised for null or for any constant missing from the table.
		if (type == null) {
			throw new IllegalArgumentException("Unsupported parametric profile type " + parametricProfileType);
		}
		return type;
	}

}
