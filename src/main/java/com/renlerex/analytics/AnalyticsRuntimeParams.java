package com.renlerex.analytics;

import java.util.List;

/**
 * The analytics values that change while the program runs, sent with every event.
 *
 * @param projectUuid the project open now, or null
 * @param scoreUuid the score in use, or null
 * @param openDisciplines the disciplines of the open models
 */
public record AnalyticsRuntimeParams(String projectUuid, String scoreUuid, List<String> openDisciplines) {
}
