package com.renlerex.util.feature;

import java.util.prefs.Preferences;

public final class NewFeatureManager
{
	private static final Preferences preferences = Preferences.userNodeForPackage( NewFeatureManager.class );

	private NewFeatureManager()
	{
	}

	/**
	 * <p>Records one more use of a feature and checks whether the new feature should still be presented.</p>
	 *
	 * <p>Example: you want to show an onboarding dialog explaining a new feature every time System
	 * starts up for the first two times, and NOT the third time. You can do this
	 * by calling the method on the component with a {@code featureName} and {@code maxUses = 2}
	 * in its startup method.</p>
	 *
	 * @param featureName Identifier of the feature. The number of times the feature
	 *                                has been used is stored in the user preferences under
	 *                                a key derived from it (case-insensitive).
	 * @param maxUses How often the component would like to see new feature
	 *                component. After the component has been used
	 *                more times, method returns false.
	 *
	 * @return {@code true} if the component should present the feature, {@code false} otherwise.
	 */
	public static boolean featureUsed( String featureName, int maxUses )
	{
		// Lower-casing makes "Foo" and "foo" share one counter. isNewFeature builds the same key,
		// so the two must change together.
		String key = "new-feature-uses-" + featureName.toLowerCase();
		// A missing key counts as zero uses, so the first call stores 1 and returns true for any
		// maxUses of at least 1.
		int uses = preferences.getInt( key, 0 ) + 1;
		preferences.putInt( key, uses );
		return uses <= maxUses;
	}

	/**
	 * Checks whether the feature is considered new. This means that the feature has been used at most
	 * `maxUses` times.
	 *
	 * @return {@code true} if the feature has been used at most `maxUses` times,
	 * {@code false} otherwise.
	 */
	public static boolean isNewFeature( String featureName, int maxUses )
	{
		String key = "new-feature-uses-" + featureName.toLowerCase();
		// This only reads the count and compares it without adding one. After two featureUsed
		// calls with maxUses 2 it still returns true, while the next featureUsed call returns
		// false.
		return preferences.getInt( key, 0 ) <= maxUses;
	}
}
