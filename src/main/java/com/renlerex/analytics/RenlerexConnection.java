/*
 * Turns each tracking call into a UsageMetrics record and hands it to the backend's
 * sendDesktopUsageMetric. Every public method funnels into buildUsageMetrics, which stamps the
 * current time and copies in the startup and runtime parameters held in fields. The methods differ
 * only in which slots they fill, whether they tag the event as user or internal, and whether the
 * type is EVENT or EXCEPTION. setAnalyticsRuntimeParams must be called before the first tracking
 * call, because building reads runtimeParams and that field starts null.
 */
package com.renlerex.analytics;

import com.renlerex.os.data.metrics.MetricsType;
import com.renlerex.os.data.metrics.UsageMetrics;
import com.renlerex.smp.BackendIntegration;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Connection{@link AnalyticsConnection} to send events to Renlerex back-end.
 */
public class RenlerexConnection implements AnalyticsConnection {

    /**
     * Source tags: trackEvent, trackEventWithSourceView and the trackWith methods send
     * SOURCE_USER, while every trackInternal method sends SOURCE_INTERNAL.
     */
    public static final String SOURCE_INTERNAL = "internal";
    public static final String SOURCE_USER = "user";
    BackendIntegration backend;
  AnalyticsStartupParams startupParams;
  AnalyticsRuntimeParams runtimeParams;

  public RenlerexConnection(BackendIntegration backend, AnalyticsStartupParams params) {
    this.startupParams = params;
    this.backend = backend;
  }



  private UsageMetrics buildUsageMetrics(MetricsType type, String category, String action, BigDecimal value, String label, List<String> toolSizes, Map<String, Object> metadata, String popupTitle, String errorString, String source, String sourceView) {
    // A single timestamp feeds both the event time and the hash below, so the two always agree.
    long currentTimeMillis = System.currentTimeMillis();
    // The hash argument is Objects.hash of session id, type, action and time, so two events with
    // the same session, type and action in the same millisecond get the same value. Parameters are
    // read on each call, so a later setAnalyticsStartupParams takes effect from the next event.
    return new UsageMetrics(type, BigDecimal.valueOf(currentTimeMillis), category, action, popupTitle, errorString, value, label, toolSizes, metadata, source, sourceView, startupParams.getIsAutorun(), startupParams.getSessionID(), startupParams.getCompanyUuid(), startupParams.getProductEdition(),
            startupParams.getProductLanguage(), startupParams.getProductVersion(), startupParams.getProductBuildNumber(), startupParams.getLicenseKeyType(), Objects.hash(startupParams.getSessionID(), type, action, currentTimeMillis), runtimeParams.projectUuid(), runtimeParams.scoreUuid(), runtimeParams.openDisciplines());
  }

  @Override
  public void trackEvent(String category) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, null, null, null, null, null, null, null, SOURCE_USER, null ));
  }
  @Override
  public void trackEvent(String category, String action) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, null, null, null, null, SOURCE_USER, null ));
  }

  @Override
  public void trackEvent(String category, String action, Throwable error) {
    // Sends the message, which may be null, as the popup title and the stack frames as
    // Arrays.toString text such as "[A.run(A.java:5), B.main(B.java:9)]". It goes through the
    // four-argument overload, so the metric type is EXCEPTION. A null error throws
    // NullPointerException.
    trackEvent(category, action, error.getMessage(), Arrays.toString(error.getStackTrace()));
  }

  @Override
  public void trackEvent(String category, String action, double value) {
    // new BigDecimal(double) keeps the exact binary value, so 0.1 arrives as
    // 0.1000000000000000055511151231257827021181583404541015625; NaN or an infinite value throws
    // NumberFormatException.
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, new BigDecimal(value), null, null, null, null, null, SOURCE_USER, null));
  }

  @Override
  public void trackEvent(String category, String action, List<String> toolSizes) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, toolSizes, null, null, null, SOURCE_USER, null ));
  }

  @Override
  public void trackEvent(String category, String action, Map<String, String> metadata) {
    // The map is copied, so later changes the caller makes to it do not reach the metric; a null
    // map throws NullPointerException during the copy.
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, null, copyToObjectMap(metadata), null, null, SOURCE_USER, null ));
  }

  @Override
  public void trackEvent(String category, String action, String label) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, label, null, null, null, null, SOURCE_USER, null));
  }

  @Override
  public void trackEventWithSourceView(String category, String action, String sourceView) {
    // Unlike the interface default, which drops sourceView, this override passes it into the
    // metric.
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, null, null, null, null, SOURCE_USER, sourceView ));
  }

  @Override
  public void trackEventWithSourceView(String category, String action, Map<String, String> metadata, String sourceView) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, null, copyToObjectMap(metadata), null, null, SOURCE_USER, sourceView ));
  }

  @Override
  public void trackInternalEvent(String category) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, null, null, null, null, null, null, null, SOURCE_INTERNAL, null));
  }

  @Override
  public void trackInternalEvent(String category, String action) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, null, null, null, null, SOURCE_INTERNAL, null));
  }

  @Override
  public void trackInternalEvent(String category, String action, Throwable error) {
    trackInternalEvent(category, action, error.getMessage(), Arrays.toString(error.getStackTrace()));
  }

  @Override
  public void trackInternalEvent(String category, String action, double value) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, new BigDecimal(value), null, null, null, null, null, SOURCE_INTERNAL, null));
  }

  @Override
  public void trackInternalEvent(String category, String action, List<String> toolSizes) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, toolSizes, null, null, null, SOURCE_INTERNAL, null));
  }

  @Override
  public void trackInternalEvent(String category, String action, Map<String, String> metadata) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, null, copyToObjectMap(metadata), null, null, SOURCE_INTERNAL, null ));
  }

  @Override
  public void trackInternalEvent(String category, String action, String label) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, label, null, null, null, null, SOURCE_INTERNAL, null));
  }



  @Override
  public void disconnectSession() {
  }

  @Override
  public void setAnalyticsStartupParams(AnalyticsStartupParams analyticsParams) {
    startupParams = analyticsParams;
  }

    @Override
    public void trackEvent(String category, String action, String popupTitle, String errorString) {
      // Along with its internal counterpart below, this is the only method that tags a metric
      // EXCEPTION; the Throwable overloads also end up here.
      backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EXCEPTION, category, action, null, null, null, null, popupTitle, errorString, SOURCE_USER, null));
    }

    @Override
    public void trackInternalEvent(String category, String action, String popupTitle, String errorString) {
      backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EXCEPTION, category, action, null, null, null, null, popupTitle, errorString, SOURCE_INTERNAL, null));
    }

    @Override
  public void setAnalyticsRuntimeParams(AnalyticsRuntimeParams analyticsParams) {
    // Replaces the held parameters. Until the first call here, runtimeParams is null and every
    // tracking method fails inside buildUsageMetrics.
    runtimeParams = analyticsParams;
  }

  @Override
  public void trackWithMetadata(String category, String action, Map<String, ?> metadata) {
    // Overrides the interface default, which first turns every value into a String; here the
    // values reach the metric as the original objects.
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, null, copyToObjectMap(metadata), null, null, SOURCE_USER, null ));
  }

  @Override
  public void trackInternalWithMetadata(String category, String action, Map<String, ?> metadata) {
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, null, copyToObjectMap(metadata), null, null, SOURCE_INTERNAL, null ));
  }

  private static <T> Map<String, Object> copyToObjectMap(Map<String, T> metadata) {
    // Makes a shallow copy into a fresh HashMap and widens the value type to Object; the value
    // objects themselves are shared with the caller's map.
    return new HashMap<>(metadata);
  }
    @Override
  public void trackWithMetadataAndSourceView(String category, String action, Map<String, ?> metadata, String sourceView) {
    // Works like trackWithMetadata but also passes sourceView, again without the default's string
    // conversion.
    backend.sendDesktopUsageMetric(buildUsageMetrics(MetricsType.EVENT, category, action, null, null, null, copyToObjectMap(metadata), null, null, SOURCE_USER, sourceView));
  }

}
