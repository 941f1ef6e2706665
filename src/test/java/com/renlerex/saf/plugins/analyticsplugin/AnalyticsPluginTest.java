/*
 * Collects the metrics the analytics plugin sends, through a dynamic-proxy BackendIntegration that
 * keeps every sendDesktopUsageMetric argument and returns null for every call. One event is
 * tracked before start and two after it, and only the two later ones reach the backend. The first
 * is a user event carrying the plugin's session id and the licence's product name; the second is
 * an internal duration event.
 */
package com.renlerex.saf.plugins.analyticsplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.os.data.metrics.UsageMetrics;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.plugins.about.SignedInApplication;
import com.renlerex.smp.BackendIntegration;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AnalyticsPluginTest {

    @Test
    void eventsTrackedAfterTheStartReachTheBackendWithTheSessionAndEdition() throws Exception {
        SignedInApplication.start();
        List<UsageMetrics> sent = new ArrayList<>();
        BackendIntegration backend = (BackendIntegration) Proxy.newProxyInstance(
            BackendIntegration.class.getClassLoader(), new Class<?>[] {BackendIntegration.class},
            (proxy, method, args) -> {
                if (method.getName().equals("sendDesktopUsageMetric")) {
                    sent.add((UsageMetrics) args[0]);
                }
                return null;
            });
        AnalyticsPlugin analytics = AnalyticsPlugin.getInstance();

        analytics.track("Toggle Ruleset Manager", "Ruleset Manager");
        analytics.start(backend);
        analytics.track("Toggle Ruleset Manager", "Ruleset Manager");
        // A duration of 1500 must arrive as the numeric value 1.5; compareTo is used so that 1.5
        // and 1.50 count as equal despite their different scales.
        analytics.trackDuration("Checking", 1500);

        assertEquals(2, sent.size());
        assertEquals("user", sent.get(0).getEventSource());
        assertEquals(analytics.getSessionId(), sent.get(0).getSessionId());
        assertEquals(Session.getLicense().getProductName(), sent.get(0).getProductEdition());
        assertEquals("internal", sent.get(1).getEventSource());
        assertEquals(0, new BigDecimal("1.5").compareTo(sent.get(1).getNumericValue()));
    }
}
