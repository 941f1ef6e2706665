/*
 * Holds an immutable record of one metric event, built only through the all-fields constructor and
 * read through getters. Its natural order sorts by timestamp, placing a missing timestamp before
 * any set one, and breaks ties by event id. Sorting a collection of metrics therefore puts them in
 * time order.
 */
package com.renlerex.os.data.metrics;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * One usage event or exception of the desktop application, as it is sent to the backend. Metrics
 * are ordered by timestamp and then by event id.
 */
public class UsageMetrics implements Comparable<UsageMetrics> {

  /**
   * BigDecimal compares by value, so 1.0 and 1.00 tie and fall through to the event id. Example:
   * timestamps null, 7 and 7 with event ids 9, 3 and 1 sort as (null, 9), (7, 1), (7, 3).
   */
  private static final Comparator<UsageMetrics> ORDER =
      Comparator.comparing(UsageMetrics::getTimestamp, Comparator.nullsFirst(Comparator.naturalOrder()))
          .thenComparingInt(UsageMetrics::getEventId);

  private final MetricsType metricsType;
  private final BigDecimal timestamp;
  private final String category;
  private final String eventName;
  private final String exceptionMessage;
  private final String stackTrace;
  private final BigDecimal numericValue;
  private final String customString;
  /**
   * The list and the metadata map below are held as passed, not copied. The caller must leave them
   * unchanged after construction for the metric to stay fixed.
   */
  private final List<String> idValuePairsArray;
  private final Map<String, Object> metadata;
  private final String eventSource;
  private final String eventView;
  /**
   * Boxed and possibly null; callers that unbox isAutorun() must handle that case.
   */
  private final Boolean autorun;
  private final String sessionId;
  private final String companyUuid;
  private final String productEdition;
  private final String productLanguage;
  private final String productVersion;
  private final String productBuildNumber;
  private final String licenseType;
  /**
   * The second sort key. It is primitive, so it is never null and comparing it needs no null
   * handling.
   */
  private final int eventId;
  private final String projectUuid;
  private final String scoreUuid;
  private final List<String> openDisciplines;

  public UsageMetrics(MetricsType metricsType, BigDecimal timestamp, String category, String eventName,
                      String exceptionMessage, String stackTrace, BigDecimal numericValue, String customString,
                      List<String> idValuePairsArray, Map<String, Object> metadata, String eventSource,
                      String eventView, Boolean autorun, String sessionId, String companyUuid,
                      String productEdition, String productLanguage, String productVersion,
                      String productBuildNumber, String licenseType, int eventId, String projectUuid,
                      String scoreUuid, List<String> openDisciplines) {
    this.metricsType = metricsType;
    this.timestamp = timestamp;
    this.category = category;
    this.eventName = eventName;
    this.exceptionMessage = exceptionMessage;
    this.stackTrace = stackTrace;
    this.numericValue = numericValue;
    this.customString = customString;
    this.idValuePairsArray = idValuePairsArray;
    this.metadata = metadata;
    this.eventSource = eventSource;
    this.eventView = eventView;
    this.autorun = autorun;
    this.sessionId = sessionId;
    this.companyUuid = companyUuid;
    this.productEdition = productEdition;
    this.productLanguage = productLanguage;
    this.productVersion = productVersion;
    this.productBuildNumber = productBuildNumber;
    this.licenseType = licenseType;
    this.eventId = eventId;
    this.projectUuid = projectUuid;
    this.scoreUuid = scoreUuid;
    this.openDisciplines = openDisciplines;
  }

  @Override
  public int compareTo(UsageMetrics other) {
    // Returns 0 for two metrics with equal timestamps, or both null, and the same event id, even
    // when every other field differs. In a sorted set such metrics count as one element.
    return ORDER.compare(this, other);
  }

  public MetricsType getMetricsType() {
    return metricsType;
  }

  public BigDecimal getTimestamp() {
    return timestamp;
  }

  public String getCategory() {
    return category;
  }

  public String getEventName() {
    return eventName;
  }

  public String getExceptionMessage() {
    return exceptionMessage;
  }

  public String getStackTrace() {
    return stackTrace;
  }

  public BigDecimal getNumericValue() {
    return numericValue;
  }

  public String getCustomString() {
    return customString;
  }

  public List<String> getIdValuePairsArray() {
    return idValuePairsArray;
  }

  public Map<String, Object> getMetadata() {
    return metadata;
  }

  public String getEventSource() {
    return eventSource;
  }

  public String getEventView() {
    return eventView;
  }

  public Boolean isAutorun() {
    return autorun;
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getCompanyUuid() {
    return companyUuid;
  }

  public String getProductEdition() {
    return productEdition;
  }

  public String getProductLanguage() {
    return productLanguage;
  }

  public String getProductVersion() {
    return productVersion;
  }

  public String getProductBuildNumber() {
    return productBuildNumber;
  }

  public String getLicenseType() {
    return licenseType;
  }

  public int getEventId() {
    return eventId;
  }

  public String getProjectUuid() {
    return projectUuid;
  }

  public String getScoreUuid() {
    return scoreUuid;
  }

  public List<String> openDisciplines() {
    return openDisciplines;
  }
}
