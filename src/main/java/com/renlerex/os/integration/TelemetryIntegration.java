/*
 * Collects usage metrics in a bounded in-memory queue and sends them in batches to the telemetry
 * endpoint. getInstance lazily creates a single instance, which configures the API client and
 * schedules a repeating task. Each run drains the queue into pendingMetrics, converts every entry
 * with from, and posts all of them in one DesktopUsageMetrics request authorized with the
 * anonymous token. If converting or sending throws, the drained entries go back to the front of
 * the queue for the next run. sendDesktopUsageMetrics is the producer side and only adds to the
 * queue.
 */
package com.renlerex.os.integration;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.os.api.TelemetryApi;
import com.renlerex.os.data.metrics.UsageMetrics;
import com.renlerex.os.model.DesktopUsageMetrics;
import com.renlerex.os.model.DesktopUsageMetricsData;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.application.ApplicationUtils;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.integration.Headers;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@ExtensionInterface
@SuppressFBWarnings(
        value = { "FCBL_FIELD_COULD_BE_LOCAL", "REC_CATCH_EXCEPTION", "CE_CLASS_ENVY" }
)
public class TelemetryIntegration {
    // Capacity of metricsQueue. Once the queue is full, offerLast in sendDesktopUsageMetrics
    // returns false and the metric is dropped.
    public static final int MAX_CACHE_SIZE = 10000;
    private static volatile TelemetryIntegration instance = null;

    private final BlockingDeque<UsageMetrics> metricsQueue = new LinkedBlockingDeque<>(MAX_CACHE_SIZE);
    // Holds the entries for one send. A ConcurrentSkipListSet keeps entries in their natural
    // ordering, so UsageMetrics must be Comparable, and entries that compare equal are sent only
    // once.
    private final Set<UsageMetrics> pendingMetrics = new ConcurrentSkipListSet<>();
    private final TelemetryApi telemetryApi;
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);
    private final String hostId;
    private final String userId;

    @SuppressFBWarnings(
            value = { "WI_MANUALLY_ALLOCATING_AN_AUTOWIRED_BEAN", "REC_CATCH_EXCEPTION" }
    )
    private TelemetryIntegration(BackendEnvironment backendEnvironment, int heartbeatInterval, Heartbeat usageHeartbeat) {
        telemetryApi = new TelemetryApi();
        // Resolved once from the heartbeat's OAuth tokens; it stays null when there are no tokens.
        userId = (usageHeartbeat.getOAuthTokens() != null) ? usageHeartbeat.getOAuthTokens().getUserId(backendEnvironment) : null;
        hostId = getMachineInfo();
        telemetryApi.getApiClient().setBasePath(EnvironmentConfig.getApiUrl(backendEnvironment));
        telemetryApi.getApiClient().setUserAgent(Headers.getUserAgent());
        telemetryApi.getApiClient().setApiKeyPrefix("Bearer");

        // The first run starts at once. Each later run begins heartbeatInterval seconds after the
        // previous one finishes, so runs never overlap.
        scheduler.scheduleWithFixedDelay(() -> {
            try {
                if (metricsQueue.size() == 0) {
                    return;
                }
                metricsQueue.drainTo(pendingMetrics);
                DesktopUsageMetrics desktopUsageMetrics = new DesktopUsageMetrics();
                pendingMetrics.forEach(metrics -> desktopUsageMetrics.addDataItem(from(metrics)));
                // The anonymous token is fetched for every batch and set as the API key, behind
                // the "Bearer" prefix set above.
                getTelemetryApi().getApiClient().setApiKey(IntegrationUtils.getAnonToken());
                getTelemetryApi().storeDesktopUsageMetricsWithHttpInfo(desktopUsageMetrics);
            } catch(Exception e) {
                // offerFirst puts the entries back ahead of newer ones; any that do not fit into a
                // full queue are dropped.
                pendingMetrics.forEach(metricsQueue::offerFirst);
            } finally {
                // Runs on every path, so the next run starts with an empty set.
                pendingMetrics.clear();
            }
        }, 0, heartbeatInterval, TimeUnit.SECONDS);
    }

    // Returns null when the system reports no machine info or the lookup throws a
    // RuntimeException.
    private String getMachineInfo() {
        String machineInfo;
        try {
            machineInfo = ApplicationUtils.askSystemForMachineInfo().orElse(null);
        } catch(RuntimeException e) {
            machineInfo = null;
        }
        return machineInfo;
    }

    // The arguments matter only on the first call; later calls return the existing instance as it
    // is.
    public static TelemetryIntegration getInstance(
            BackendEnvironment backendEnvironment, int heartbeatInterval,
            Heartbeat usageHeartbeat) {
        if (instance == null) {
            instance = new TelemetryIntegration(backendEnvironment, heartbeatInterval, usageHeartbeat);
        }
        return instance;
    }

    // Copies the fields one to one. hostId and userId are read from the singleton, so getInstance
    // must have created it first. The metrics type is passed through its string form, so that
    // string must be a value MetricsTypeEnum.fromValue accepts.
    protected static DesktopUsageMetricsData from(UsageMetrics metrics) {
        DesktopUsageMetricsData desktopUsageMetricsData = new DesktopUsageMetricsData();
        desktopUsageMetricsData.setTimestamp(metrics.getTimestamp());
        desktopUsageMetricsData.setMetricsType(
                DesktopUsageMetricsData.MetricsTypeEnum.fromValue(metrics.getMetricsType().toString()));
        desktopUsageMetricsData.setHostId(instance.hostId);
        desktopUsageMetricsData.setUserId(instance.userId);
        desktopUsageMetricsData.setCategory(metrics.getCategory());
        desktopUsageMetricsData.setCompanyUuid(metrics.getCompanyUuid());
        desktopUsageMetricsData.setCustomString(metrics.getCustomString());
        desktopUsageMetricsData.setEventName(metrics.getEventName());
        desktopUsageMetricsData.setExceptionMessage(metrics.getExceptionMessage());
        desktopUsageMetricsData.setIdValuePairsArray(metrics.getIdValuePairsArray());
        desktopUsageMetricsData.setNumericValue(metrics.getNumericValue());
        desktopUsageMetricsData.setStackTrace(metrics.getStackTrace());
        desktopUsageMetricsData.setMetadata(metrics.getMetadata());
        desktopUsageMetricsData.setEventSource(metrics.getEventSource());
        desktopUsageMetricsData.setEventView(metrics.getEventView());
        desktopUsageMetricsData.setIsAutorun(metrics.isAutorun());
        desktopUsageMetricsData.setSessionId(metrics.getSessionId());
        desktopUsageMetricsData.setProductEdition(metrics.getProductEdition());
        desktopUsageMetricsData.setProductLanguage(metrics.getProductLanguage());
        desktopUsageMetricsData.setProductVersion(metrics.getProductVersion());
        desktopUsageMetricsData.setProductBuildNumber(metrics.getProductBuildNumber());
        desktopUsageMetricsData.setLicenseType(metrics.getLicenseType());
        desktopUsageMetricsData.setEventId(metrics.getEventId());
        desktopUsageMetricsData.setProjectUuid(metrics.getProjectUuid());
        desktopUsageMetricsData.setScoreUuid(metrics.getScoreUuid());
        desktopUsageMetricsData.setOpenDisciplines(metrics.openDisciplines());

        return desktopUsageMetricsData;
    }

    @VisibleForTesting
    TelemetryApi getTelemetryApi() {
        return telemetryApi;
    }

    public void sendDesktopUsageMetrics(UsageMetrics metrics) {
        metricsQueue.offerLast(metrics);
    }
}
