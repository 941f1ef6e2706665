/*
 * Finds plugin implementations of the environment's extension interfaces with
 * java.util.ServiceLoader and the SAEClassLoader instance, and returns them as sorted lists, some
 * of them filtered. Every public loader hands one generic routine three things: the service
 * interface, an optional acceptance test and an ordering. A service type whose loading ever throws
 * is recorded in a shared concurrent map. Later calls for that type then return an empty list at
 * once instead of retrying and logging again. Each successful call creates fresh provider
 * instances.
 */
package com.renlerex.sae.util;

import static java.util.Comparator.comparing;
import static java.util.Comparator.nullsLast;

import com.renlerex.rule.ui.RuleUiProvider;
import com.renlerex.sae.greenox.RuleLibraryLister;
import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegration;
import com.renlerex.smc.api.info.Information;
import com.renlerex.smc.api.info.ParametricInformation;
import com.renlerex.smc.api.settings.Setting;
import com.renlerex.smc.api.settings.SettingDialog;
import com.renlerex.smc.api.settings.SettingGroup;
import com.renlerex.smc.api.ui.View;
import com.renlerex.smc.api.ui.views.CheckingResultsColumn;
import com.renlerex.smc.api.ui.views.CustomColumn;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.ServiceLoader.Provider;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service loader for the Renlerex environment.
 */
@SuppressFBWarnings("PMB_POSSIBLE_MEMORY_BLOAT")
public final class RenlerexServiceLoader
{
    private static final Logger log = LoggerFactory.getLogger(RenlerexServiceLoader.class);

    // Track failed service classes so that loading them
    // is not retried and the same error is not repeated.
    private static final Map<Class<?>, Boolean> failedClasses = new ConcurrentHashMap<>();

    private RenlerexServiceLoader()
    {
    }

    private static <S> List<S> loadServices(Class<S> serviceClass, Comparator<S> comparator)
    {
        return loadServices(serviceClass, element -> true, comparator);
    }

    private static <S> List<S> loadServices(
        Class<S> serviceClass,
        Predicate<S> predicate,
        Comparator<S> comparator)
    {
        // Skips a type that already failed once, which avoids instantiating broken providers again
        // and repeating the error log.
        if (Boolean.TRUE.equals(failedClasses.get(serviceClass))) {
            return List.of();
        }

        try {
            // Every provider is instantiated before filtering, so one failing constructor fails
            // the whole call. nullsLast only moves null providers to the end; a null sort key,
            // such as a null name, still makes the comparator throw and ends in the catch below.
            // The returned list is unmodifiable.
            return ServiceLoader.load(serviceClass, SAEClassLoader.getInstance())
                .stream()
                .map(Provider::get)
                .filter(predicate)
                .sorted(nullsLast(comparator))
                .toList();
        } catch (Throwable e) {
            // Catching Throwable also covers ServiceConfigurationError and linkage errors. The
            // type is then marked as failed, and callers get an empty list rather than a partial
            // one.
            failedClasses.put(serviceClass, true);
            // Log error message only once
            log.error("Error in loading API Informations", e);
            return List.of();
        }
    }

    public static List<RuleLibraryLister> loadRuleLibraryListers()
    {
        return loadServices(RuleLibraryLister.class, comparing(RuleLibraryLister::getName));
    }

    public static List<Information> loadInformations()
    {
        return loadServices(Information.class, comparing(Information::getName));
    }

    public static List<View> loadViews()
    {
        return loadServices(View.class, View::shouldBeLoaded, comparing(View::getName));
    }

    public static List<RemoteIntegration> loadRemoteIntegrations()
    {
        // Keeps only enabled integrations and orders them by their own compareTo instead of by
        // name.
        return loadServices(
            RemoteIntegration.class,
            RemoteIntegration::isEnabled,
            RemoteIntegration::compareTo);
    }

    public static List<CheckingResultsColumn> loadCheckingResultsColumns()
    {
        return loadServices(CheckingResultsColumn.class, comparing(CustomColumn::getUniqueId));
    }

    public static List<ParametricInformation> loadParametricInformations()
    {
        return loadServices(ParametricInformation.class, comparing(Information::getName));
    }

    public static List<Setting> loadSettings()
    {
        return loadServices(Setting.class, comparing(Setting::getName));
    }

    public static List<SettingGroup> loadSettingGroups()
    {
        return loadServices(SettingGroup.class, comparing(SettingGroup::getName));
    }

    public static List<SettingDialog> loadSettingDialogs()
    {
        return loadServices(SettingDialog.class, comparing(SettingDialog::getName));
    }

    public static List<RuleUiProvider> loadRuleUiProviders()
    {
        // Boolean ordering puts providers whose isGeneric is false before generic ones, and ties
        // keep discovery order because the stream sort is stable.
        return loadServices(RuleUiProvider.class, comparing(RuleUiProvider::isGeneric));
    }
}
