/*
 * Builds licenses with LicenseBuilder from a product name and an optional feature list and asks
 * several LicenseRequirement values whether each license satisfies them. The three tests cover
 * three cases: a license with no features, which is judged by its product; a license whose listed
 * features replace the product rules; and the two requirements that ignore the license altogether.
 */
package com.renlerex.product.requirement.license;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.smp.license.License;
import com.renlerex.smp.license.LicenseBuilder;

import java.util.List;

import org.junit.jupiter.api.Test;

class LicenseRequirementTest {

    /**
     * With no feature arguments the list is empty, which counts as a license that lists no
     * features.
     */
    private static License license(String product, String... features) {
        LicenseBuilder builder = new LicenseBuilder(product);
        builder.setFeatures(List.of(features));
        return builder.toLicense();
    }

    @Test
    void productDecidesWhenTheLicenseListsNoFeatures() {
        assertTrue(LicenseRequirement.CHECKING_EXECUTE.isSatisfied(license("Office")));
        assertFalse(LicenseRequirement.CHECKING_EXECUTE.isSatisfied(license("Site")));
        assertFalse(LicenseRequirement.UPSELL.isSatisfied(license("Security+")));
        assertTrue(LicenseRequirement.OFFICE_OR_SITE.isSatisfied(license("Site")));
        assertFalse(LicenseRequirement.OFFICE_OR_SITE.isSatisfied(license("Anywhere")));
        assertFalse(LicenseRequirement.ONLY_FOR_OFFICE.isSatisfied(license("Security+")));
    }

    @Test
    void listedFeaturesReplaceTheProductRules() {
        // This Office license lists THREE_D and UPSELL but not CHECKING_EXECUTE, which a bare
        // Office license satisfies. ONLY_FOR_OFFICE still holds for it.
        License listed = license("Office", "THREE_D", "UPSELL");
        assertTrue(LicenseRequirement.THREE_D.isSatisfied(listed));
        assertTrue(LicenseRequirement.UPSELL.isSatisfied(listed));
        assertFalse(LicenseRequirement.CHECKING_EXECUTE.isSatisfied(listed));
        assertTrue(LicenseRequirement.ONLY_FOR_OFFICE.isSatisfied(listed));
    }

    @Test
    void forAnyAndImpossibleIgnoreTheLicense() {
        assertTrue(LicenseRequirement.FOR_ANY.isSatisfied(license("Anywhere")));
        // Even a license that lists IMPOSSIBLE as a feature does not satisfy IMPOSSIBLE.
        assertFalse(LicenseRequirement.IMPOSSIBLE.isSatisfied(license("Security+", "IMPOSSIBLE")));
    }
}
