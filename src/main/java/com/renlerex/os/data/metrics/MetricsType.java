/*
 * Kinds of metric, each printing as text identical to its constant name.
 */
package com.renlerex.os.data.metrics;

/**
 * Types of metrics.
 */
public enum MetricsType {
  EVENT("EVENT"),
  EXCEPTION("EXCEPTION"),
  TEST_EVENT("TEST_EVENT");

  private final String text;

  private MetricsType(String text) {
    this.text = text;
  }

  @Override
  public String toString() {
    return text;
  }
}
