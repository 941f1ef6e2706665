/*
 * Static helpers that turn lists of classes and building-industry domains into filter vectors and
 * read classes and domains back out of filter collections. Other helpers copy filters and run a
 * filter over the current model's entities to add to, set or remove from the selection basket.
 * Every list method treats a null input as empty and never returns null. Error dialogs for opening
 * and saving log the failure, then show a localized message and title looked up from a key.
 */
package com.renlerex.saf.plugins.filteringplugin;

import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Conversions between class and discipline lists and filter lists, and the selection basket
 * operations of a filter.
 */
@ExtensionInterface
public final class FilteringUtils {

    private static final Logger logger = LoggerFactory.getLogger(FilteringUtils.class);

    private FilteringUtils() {
    }

    /**
     * @return copies of the given filters, in the same order
     */
    public static Vector<ClassAndPropertyFilter> cloneFilters(Collection<ClassAndPropertyFilter> filters) {
        // Each filter is replaced by its own copy(), so edits to the result leave the given
        // filters as they were.
        Vector<ClassAndPropertyFilter> result = new Vector<>();
        if (filters != null) {
            for (ClassAndPropertyFilter filter : filters) {
                result.add(filter.copy());
            }
        }
        return result;
    }

    /**
     * One include filter a class.
     */
    public static Vector<ClassAndPropertyFilter> convertClassesToClassFilters(Class<?>[] classes) {
        // A null array becomes a null collection, which the other overload turns into an empty
        // vector.
        return convertClassesToClassFilters(classes != null ? Arrays.asList(classes) : null);
    }

    @SuppressWarnings("unchecked")
    public static Vector<ClassAndPropertyFilter> convertClassesToClassFilters(Collection<? extends Class<?>> classes) {
        Vector<ClassAndPropertyFilter> result = new Vector<>();
        if (classes != null) {
            for (Class<?> clazz : classes) {
                result.add(ClassAndPropertyFilter.createClassFilter((Class<? extends Entity>) clazz));
            }
        }
        return result;
    }

    public static Vector<ClassAndPropertyFilter> convertClassesAndDisciplinesToFilter(
            Collection<BuildingIndustryDomains> disciplines, Class<?>[] classes) {
        // The collection of disciplines is copied to an array, and null stays null, which the
        // final overload reads as no disciplines.
        return convertClassesAndDisciplinesToFilter(
                disciplines != null ? disciplines.toArray(new BuildingIndustryDomains[0]) : null,
                classes != null ? Arrays.asList(classes) : null);
    }

    public static Vector<ClassAndPropertyFilter> convertClassesAndDisciplinesToFilter(
            BuildingIndustryDomains[] disciplines, Class<?>[] classes) {
        return convertClassesAndDisciplinesToFilter(disciplines, classes != null ? Arrays.asList(classes) : null);
    }

    /**
     * One include filter a class (Entity when there is none). Unless the disciplines are empty or
     * hold ANY, each filter also requires the component's domain to be one of them.
     */
    public static Vector<ClassAndPropertyFilter> convertClassesAndDisciplinesToFilter(
            BuildingIndustryDomains[] disciplines, Collection<? extends Class<?>> classes) {
        // With no classes, a single Entity filter is added, so the domain condition below still
        // covers every entity.
        Vector<ClassAndPropertyFilter> result = convertClassesToClassFilters(classes);
        if (result.isEmpty()) {
            result.add(ClassAndPropertyFilter.createClassFilter(Entity.class));
        }
        List<BuildingIndustryDomains> domains =
                disciplines != null ? Arrays.asList(disciplines) : new ArrayList<>();
        // Example: disciplines [ANY, X] leave the filters as plain class filters, while [X, Y]
        // with classes [A, B] give two filters, for A and for B, each with DOMAIN ONE_OF [X, Y].
        if (!domains.isEmpty() && !domains.contains(BuildingIndustryDomains.ANY)) {
            for (ClassAndPropertyFilter filter : result) {
                filter.setPropertyReference(new IdentificationPropertyReference(IdentificationType.DOMAIN));
                filter.setOperator(Operators.ONE_OF);
                // Each filter gets its own list, so changing one filter's target leaves the other
                // filters and the caller's array untouched.
                filter.setTargetValue(new ArrayList<>(domains));
            }
        }
        return result;
    }

    /**
     * @return the distinct classes of the include filters, in order
     */
    @SuppressWarnings("rawtypes")
    public static Vector getComponentClasses(Collection<ClassAndPropertyFilter> filters) {
        Vector<Class<? extends Entity>> result = new Vector<>();
        if (filters != null) {
            for (ClassAndPropertyFilter filter : filters) {
                // Only include filters that name a class count, and a linear contains check drops
                // repeats while keeping first-seen order.
                if (filter.getFilterState() == ClassAndPropertyFilter.FilterState.include
                        && filter.getClazz() != null && !result.contains(filter.getClazz())) {
                    result.add(filter.getClazz());
                }
            }
        }
        return result;
    }

    /**
     * @return the classes of the include filters, or Entity alone when there is none
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends Entity>[] getClasses(Collection<ClassAndPropertyFilter> filters) {
        Vector<Class<? extends Entity>> classes = getComponentClasses(filters);
        if (classes.isEmpty()) {
            // Entity is added when no class is found, so callers always get at least one class.
            classes.add(Entity.class);
        }
        // Generic arrays cannot be created, so a raw Class array is built, which is why the cast
        // is unchecked.
        return classes.toArray(new Class[classes.size()]);
    }

    /**
     * @return the domains that the include filters require with ONE_OF or EQUALS, in order
     */
    public static Collection<BuildingIndustryDomains> getDomains(Collection<ClassAndPropertyFilter> filters) {
        LinkedHashSet<BuildingIndustryDomains> result = new LinkedHashSet<>();
        if (filters != null) {
            for (ClassAndPropertyFilter filter : filters) {
                if (filter.getFilterState() == ClassAndPropertyFilter.FilterState.include
                        && filter.getPropertyReference() instanceof IdentificationPropertyReference reference
                        && reference.getType() == IdentificationType.DOMAIN
                        && (filter.getOperator() == Operators.ONE_OF || filter.getOperator() == Operators.EQUALS)) {
                    Object target = filter.getTargetValue();
                    // The target may be a collection, as convertClassesAndDisciplinesToFilter sets
                    // it, an array, or a single value. A null target becomes a list holding only
                    // null, which the instanceof test below skips.
                    Collection<?> values = target instanceof Collection<?> collection ? collection
                            : target instanceof Object[] array ? Arrays.asList(array) : Arrays.asList(target);
                    for (Object value : values) {
                        if (value instanceof BuildingIndustryDomains domain) {
                            // The linked set drops domains repeated across filters and keeps the
                            // order in which they first appear.
                            result.add(domain);
                        }
                    }
                }
            }
        }
        return result;
    }

    public static BuildingIndustryDomains[] getDisciplines(Collection<ClassAndPropertyFilter> filters) {
        return getDomains(filters).toArray(new BuildingIndustryDomains[0]);
    }

    public static void addToSelectionBasket(EntityFilterInterface filter) {
        // Components are searched afresh in the current model on every call.
        SelectionPlugin.getInstance().addToSelection(findComponents(filter));
    }

    public static void setFiltersToSelectionBasket(EntityFilterInterface filter) {
        SelectionPlugin.getInstance().setSelection(findComponents(filter));
    }

    public static void removeFromSelectionBasket(EntityFilterInterface filter) {
        SelectionPlugin.getInstance().removeFromSelection(findComponents(filter));
    }

    /**
     * @return the components of the current model that the filter accepts; none without a model
     */
    private static Collection<IComponent> findComponents(EntityFilterInterface filter) {
        List<IComponent> result = new ArrayList<>();
        Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        // Without a current model the result is empty, so the basket operations receive an empty
        // collection.
        if (model != null) {
            for (Enumeration<?> en = model.getEntities(Entity.class, filter, true); en.hasMoreElements();) {
                // Every entity the filter accepts must implement IComponent, or this cast throws.
                result.add((IComponent) en.nextElement());
            }
        }
        return result;
    }

    public static void showOpenErrorDialog(Exception e, Resource resource) {
        showErrorDialog(e, resource, "FilteringUtils.OpenError");
    }

    public static void showSaveErrorDialog(Exception e, Resource resource) {
        showErrorDialog(e, resource, "FilteringUtils.SaveError");
    }

    private static void showErrorDialog(Exception e, Resource resource, String key) {
        // Passing the exception as the last argument lets SLF4J log its stack trace in addition to
        // the key and the resource.
        logger.error("{}: {}", key, resource, e);
        FilteringPlugin plugin = FilteringPlugin.getInstance();
        // The pattern under key + ".Message" gets the resource name as {0} and the exception's
        // message as {1}. A null resource gives an empty name, and the title comes from key +
        // ".Title".
        String message = MessageFormat.format(plugin.getString(key + ".Message"),
                resource != null ? resource.getName() : "", e.getLocalizedMessage());
        NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), message,
                plugin.getString(key + ".Title"), NoOptionPane.ERROR_MESSAGE);
    }
}
