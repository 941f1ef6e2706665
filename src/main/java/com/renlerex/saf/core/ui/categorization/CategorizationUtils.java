/*
 * Reads and changes the categories of Categorizable objects and announces each change through the
 * product model handling plugin. getCategoryMultimap turns per-object category lists into a
 * category-to-objects map. addCategory and removeCategory change a collection of objects and then
 * fire one change event. applyCategoryMultimap removes each key's category from the objects mapped
 * to it.
 */
package com.renlerex.saf.core.ui.categorization;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.sae.redox.Categorizable;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.ui.favorite.Favorite;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.modelhandling.ModelEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

public final class CategorizationUtils
{

  /**
   * Groups objects by category: an object tagged A and B appears under both keys. The
   * ArrayListMultimap keeps insertion order and repeats.
   */
  public static <T extends Categorizable> ListMultimap<String, T> getCategoryMultimap(Collection<T> categorizables)
  {
    ListMultimap<String, T> categoryMap = ArrayListMultimap.create();
    for (Categorizable categorizable : categorizables)
    {
      for (String categoryName : categorizable.getCategories())
      {
        categoryMap.put(categoryName, (T) categorizable);
      }
    }
    return categoryMap;
  }

  static void applyCategoryMultimap(Multimap<String, Categorizable> categoryMap)
  {
    // One removeCategory call per key, so a map with three categories fires three events.
    for (String categoryName : categoryMap.keySet())
    {
      removeCategory(categoryName, categoryMap.get(categoryName));
    }
  }

  static void removeCategory(String categoryName, Collection<Categorizable> categorizables)
  {
    for (Categorizable categorizable : categorizables)
    {
      categorizable.removeCategories(categoryName);
    }
    fireCategoryChangedEvent(categorizables);
  }

  static void addCategory(String categoryName, Collection<Categorizable> categorizables)
  {
    for (Categorizable categorizable : categorizables)
    {
      categorizable.addCategories(categoryName);
    }
    fireCategoryChangedEvent(categorizables);
  }

  /**
   * Maps the object's type to the matching event kind, checking SModel, Favorite and
   * Classification in that order; any other type yields null.
   */
  private static @Nullable ModelEvent getCategoryChangeEvent(Categorizable categorizable)
  {
    if (categorizable instanceof SModel)
    {
      return ModelEvent.MODEL_CATEGORY_CHANGED;
    }
    if (categorizable instanceof Favorite)
    {
      return ModelEvent.FAVORITE_CATEGORY_CHANGED;
    }
    if (categorizable instanceof Classification)
    {
      return ModelEvent.CLASSIFICATION_CATEGORY_CHANGED;
    }
    return null;
  }

  private static void fireCategoryChangedEvent(Collection<Categorizable> categorizables)
  {
    // Only SModel objects are listed in the event; favorites and classifications contribute only
    // the event kind.
    List<SModel> models = new ArrayList<>();
    ModelEvent modelEvent = null;
    for (Categorizable categorizable : categorizables)
    {
      if (categorizable instanceof SModel)
      {
        models.add((SModel) categorizable);
      }
      // Overwritten on each pass, so the event kind is that of the last object. It is null for an
      // empty collection or when the last object matches none of the types.
      modelEvent = getCategoryChangeEvent(categorizable);
    }
    // Clears the plugin's modified flag before the MODEL_MODIFIED event is fired.
    ProductModelHandlingPlugin.getInstance().setModelModified(false);
    ProductModelHandlingPlugin source = ProductModelHandlingPlugin.getInstance();
    ModelHandlingPluginStateChangedEvent event = new ModelHandlingPluginStateChangedEvent<>(source,
        source,
        models,
        ModelHandlingPluginStateEventTypes.MODEL_MODIFIED);
    // The specific category event kind travels as the event's info.
    event.setInfo(modelEvent);
    source.firePlugInStateChangedEvent(event);
  }

  private CategorizationUtils()
  {
    // utility class.
  }
}
