package com.renlerex.saf.plugins.checkingplugin.rule.categories;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.HashMap;

/**
 * Factory class for creating categories.
 */
@ExtensionInterface
public class CategoryFactory
{

    /**
     * Two-level cache keyed first by type, then by value. It is static, so every caller shares it
     * until clearCategories() is called.
     */
    private static HashMap _categoryCache = new HashMap();


    /**
     * Creates a category based on object's type.
     */
    public static ICategory createTypeCategory(IComponent object)
    {
        // The component must be an SEntity, or the cast throws ClassCastException.
        return getOrCreateCategory("TYPES", ((SEntity)object).getType(true));
    }


    /**
     * Creates a category based on object's storey (name).
     */
    public static ICategory createStoreyCategory(IComponent object)
    {
        // Components whose storeys share a display name get the same category.
        return getOrCreateCategory("STOREYS",
            ConstructionUtils.getStoreyObject((SEntity)object).getDisplayName());
    }


    /**
     * Creates a category with the given type and value.
     */
    public static ICategory createStringCategory(
        String type,
        String value)
    {
        // The prefix keeps string categories apart from the fixed kinds. For example, type
        // "Height" is stored and reported as type "STRINGSHeight".
        return getOrCreateCategory("STRINGS" + type, value);
    }

    /**
     * Creates a category with the given type and value and sets its sorter key.
     */
    public static ICategory createSortedCategory(
        String type,
        String value,
        double sorterKey)
    {
        // This sets the key on the shared cached instance, so the last call wins for everyone
        // holding this category. The double is boxed as a Double.
        DefaultCategory category = (DefaultCategory)createStringCategory(type, value);
        category.setSorterKey(sorterKey);
        return category;
    }


    /**
     * Creates a category based on object's system (name).
     */
    public static ICategory createSystemCategory(IComponent object)
    {
        IComponent system = (IComponent)IdentificationType.SYSTEM.getValue((Entity)object);
        // Components without a system all fall into the single localized "undefined" category.
        String name = (system != null) ? system.getDisplayName() :
            CheckingPlugin.getInstance().getResources().
                getString("CategoryFactory.UNDEFINED");

        return getOrCreateCategory("SYSTEMS", name);
    }


    /**
     * Creates a category based on object's name
     */
    public static ICategory createComponentCategory(IComponent object)
    {
        return getOrCreateCategory("COMPONENTS", object.getDisplayName());
    }


    /**
     * Gets or creates a category based on type and value
     */
    private static DefaultCategory getOrCreateCategory(String type, String value)
    {
        // The same type and value return the same instance until the cache is cleared.
        DefaultCategory category = (DefaultCategory)getCategory(type, value);
        if (category == null) {
            category = new DefaultCategory(type, value);
            putCategory(type, value, category);
        }

        return category;
    }


    public void clearCategories()
    {
        // Although this is an instance method, it clears the static cache shared by every caller.
        this._categoryCache.clear();
    }


    private static void putCategory(Object type, Object value, ICategory category)
    {
        getCategoryMap(type).put(value, category);
    }


    private static ICategory getCategory(Object type, Object value)
    {
        return (ICategory)getCategoryMap(type).get(value);
    }


    private static HashMap getCategoryMap(Object type)
    {
        // Inner maps are created lazily on first lookup of a type, so even a miss adds an empty
        // map.
        HashMap categoryMap = (HashMap)_categoryCache.get(type);
        if (categoryMap == null) {
            categoryMap = new HashMap();
            _categoryCache.put(type, categoryMap);
        }
        return categoryMap;
    }

}
