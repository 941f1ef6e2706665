/*
 * Opens the headless sample building after the licence gate and asks the model's route proxy for
 * end points of two named wall openings. It then requests the shortest route between them. The
 * assertions pin the end point coordinates and require the route to be longer than the straight
 * gap between the openings.
 */
package com.renlerex.saf.plugins.routeplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.proxy.RouteProxy;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;

import java.util.Arrays;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The route graph of an IFC building gives each wall opening an end point at its middle, and the
 * shortest route between the two openings goes through the room behind them.
 */
class RoutesTest {

    @Test
    void shortestRouteLeadsFromOneOpeningThroughTheRoomToTheOther() throws Exception {
        // Entered before the building is opened, as every test in these plug-ins does before
        // touching a model.
        BehindLicenceCheck.enter();
        SModel model = HeadlessModels.openBuilding();
        RouteProxy routes = model.getProxies().getRouteProxy();
        SOpening first = opening(model, "Opening 1");
        SOpening second = opening(model, "Opening 2");

        RouteEndPoint[] from = routes.getEndPoints(first);
        RouteEndPoint[] to = routes.getEndPoints(second);
        // Each opening yields exactly one end point, so index 0 is the only one read from either
        // array.
        assertEquals(1, from.length);
        assertEquals("950.0,100.0,0.0", from[0].toString());
        assertEquals("3950.0,100.0,0.0", to[0].toString());

        // The target is passed as a set; a single-element set asks for the route to that one end
        // point.
        Route route = routes.getShortestRoute(from[0], Set.of(to[0]));
        assertNotNull(route);
        // The end points differ only in x, 3950 − 950 = 3000. A length above 3000, measured with
        // the default generator, shows the route is not the straight line between them.
        assertTrue(route.getLength(routes.getDefaultRouteGenerator()) > 3000.0);
    }

    private static SOpening opening(SModel model, String name) {
        // Takes the first opening whose label equals the name; orElseThrow fails the test with
        // NoSuchElementException when none matches.
        return Arrays.stream(model.findAll(SOpening.class)).filter(o -> name.equals(o.getLabel())).findFirst().orElseThrow();
    }
}
