/*
 * Holds static helpers shared by the BIM 360 browser screens: one background executor for service
 * calls, comparators that sort hubs and projects by their displayed text, and list renderers that
 * show that same text. Sorting and rendering both go through hubName and projectName, so the order
 * of a list always matches what the user reads.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.evrinex.client.model.Hub;
import com.evrinex.client.model.Project;

import java.awt.Component;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shared parts of the BIM 360 browser: the thread that talks to the service, and how hubs and
 * projects are shown and sorted.
 */
final class BIM360UI
{
    /**
     * Sorting on the "[region] name" text groups hubs by region first. For example, "[EMEA] Zeta"
     * sorts before "[US] Alpha".
     */
    static final Comparator<Hub> HUB_COMPARATOR =
        Comparator.comparing(BIM360UI::hubName, String.CASE_INSENSITIVE_ORDER);
    static final Comparator<Project> PROJECT_COMPARATOR =
        Comparator.comparing(BIM360UI::projectName, String.CASE_INSENSITIVE_ORDER);

    /**
     * One daemon thread runs the service calls in submit order, off the event thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BIM360 browser");
        // A daemon thread does not keep the application running at exit while a call is still
        // pending.
        thread.setDaemon(true);
        return thread;
    });

    private BIM360UI()
    {
    }

    static void execute(Runnable task)
    {
        executor.execute(task);
    }

    static ListCellRenderer<Object> createHubRenderer()
    {
        // Values that are not hubs, such as a null entry, render as empty text.
        return renderer(value -> value instanceof Hub hub ? hubName(hub) : "");
    }

    static ListCellRenderer<Object> createProjectRenderer()
    {
        return renderer(value -> value instanceof Project project ? projectName(project) : "");
    }

    /**
     * "[region] name", as the hub selectors show hubs.
     */
    private static String hubName(Hub hub)
    {
        // A hub without attributes is shown, and sorted, by its id instead.
        return hub.getAttributes() != null
            ? "[" + hub.getAttributes().getRegion() + "] " + hub.getAttributes().getName()
            : hub.getId();
    }

    private static String projectName(Project project)
    {
        return project.getAttributes() != null ? project.getAttributes().getName() : project.getId();
    }

    private static ListCellRenderer<Object> renderer(java.util.function.Function<Object, String> text)
    {
        return new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                boolean focused)
            {
                return super.getListCellRendererComponent(list, text.apply(value), index, selected, focused);
            }
        };
    }
}
