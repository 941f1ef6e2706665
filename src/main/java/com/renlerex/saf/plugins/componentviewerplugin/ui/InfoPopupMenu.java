/*
 * Builds a context menu whose entries depend on the property values resolved from the given
 * source. Favorites, new-ITO and filtering actions appear when at least one value exists; the
 * new-classification action appears only when there is exactly one. The values are built once in
 * the constructor and shared by every action. A static check tells callers whether any licensed
 * feature behind these entries is available.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import java.util.List;
import java.util.function.Supplier;

/**
 * Popup menu for information panels.
 */
class InfoPopupMenu extends SafPopupMenu
{
    private static final long serialVersionUID = 1L;

    // Returns true if any of the functionalities in popup menus are allowed with current license;
    // otherwise return false
    static boolean isAnyLicenseSatisfied()
    {
        // True when at least one of the four listed license requirements is satisfied.
        return LicenseRequirement.isAnySatisfied(LicenseRequirement.FAVORITES,
            LicenseRequirement.CLASSIFICATION_EDIT, LicenseRequirement.ITO_EDIT,
            LicenseRequirement.FILTER);
    }

    InfoPopupMenu(PropertyValueSource propertySource,
        Supplier<List<PropertyReference>> propertyReferenceSupplier)
    {
        // Computed once at construction, so later changes to what the supplier returns do not
        // alter this menu.
        List<ClassPropertyAndValue> values = propertySource.buildPropertyValues(propertyReferenceSupplier);

        if (!values.isEmpty()) {
            AddToFavoritesAction addFavorite = new AddToFavoritesAction(values);
            addFavorite.setEnabled(true);
            add(addFavorite);
        }

        // Always hands back this same list, so every action works on the values built above.
        Supplier<List<ClassPropertyAndValue>> propertiesSupplier = () -> values;

        // For example, two values give favorites, new-ITO and filter entries but no classification
        // entry; an empty list leaves the menu with no entries.
        if (values.size() == 1) {
            AddPropertyToNewClassificationAction addToNewClassification =
                new AddPropertyToNewClassificationAction(propertiesSupplier);
            addToNewClassification.setEnabled(true);

            add(addToNewClassification);
        }

        if (!values.isEmpty()) {
            AddPropertyToNewItoAction addToNewIto = new AddPropertyToNewItoAction(propertiesSupplier);
            addToNewIto.setEnabled(true);
            add(addToNewIto);

            AddPropertyToFilteringAction addToFilter =
                new AddPropertyToFilteringAction(propertiesSupplier);
            addToFilter.setEnabled(true);
            add(addToFilter);
        }
    }
}
