/*
 * Sends the counts and used rule ids of a checking run to the backend's score endpoint, and reads
 * a model's score history back as data points. Every request goes through a fresh ApiClient built
 * from three things: the environment's API address, the shared user agent and the heartbeat's
 * current access token. No token is kept here, so a token the heartbeat has replaced is used by
 * the next call. Reading converts each returned item field by field, and missing counts become
 * zero.
 */
package com.renlerex.os.integration;

import com.renlerex.os.ApiClient;
import com.renlerex.os.data.score.CheckingInfo;
import com.renlerex.os.data.score.ScoreDataPoint;
import com.renlerex.os.model.ScoreItem;
import com.renlerex.os.model.ScoreRequest;
import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.integration.Headers;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Stores checking results in the score service and reads the score history of a model. Requests
 * are made with the access token the heartbeat holds at that moment.
 */
final class ScoreIntegration {

    private final BackendEnvironment environment;
    private final Heartbeat heartbeat;

    ScoreIntegration(BackendEnvironment environment, Heartbeat heartbeat) {
        this.environment = environment;
        this.heartbeat = heartbeat;
    }

    /**
     * Built anew on each call rather than kept, because the Authorization header text is fixed
     * when the client is made and has to carry the token the heartbeat holds at that moment.
     */
    private ApiClient apiClient() {
        return new ApiClient().setBasePath(EnvironmentConfig.getApiUrl(environment))
                              .setUserAgent(Headers.getUserAgent())
                              .addDefaultHeader("Authorization", "Bearer " + heartbeat.getOAuthTokens().getAccessToken());
    }

    /**
     * Copies the score UUID as text, the passed, failed and total counts and the used rule ids
     * into a request, and posts it to the score path under the base path; no response body is
     * read.
     */
    void submitCheckingInfoToStoreScore(CheckingInfo checkingInfo) {
        ScoreRequest request = new ScoreRequest();
        request.setScoreUUID(checkingInfo.getScoreUUID().toString());
        request.setPassedComponentsCount(checkingInfo.getPassedComponentsCount());
        request.setFailedComponentsCount(checkingInfo.getFailedComponentsCount());
        request.setTotalComponentsCount(checkingInfo.getTotalComponentsCount());
        request.setCheckedRulesIdList(checkingInfo.getUsedRuleIds());
        apiClient().invokeAPI("score", HttpMethod.POST, request, Void.class);
    }

    /**
     * The path is score/ followed by the UUID, with ruletree, from and to added as query
     * parameters before the string is built.
     */
    List<ScoreDataPoint> getScores(UUID scoreUuid, String ruletreeType, Instant fromTimestamp, Instant toTimestamp) {
        String path = UriComponentsBuilder.fromPath("score/" + scoreUuid)
                                          .queryParam("ruletree", ruletreeType)
                                          .queryParam("from", fromTimestamp)
                                          .queryParam("to", toTimestamp)
                                          .build().toUriString();
        List<ScoreItem> items = apiClient().invokeAPI(path, HttpMethod.GET, null,
            new ParameterizedTypeReference<List<ScoreItem>>() { }).getBody();
        // A missing body yields an empty list rather than null; otherwise the items are converted
        // in their returned order into an unmodifiable list.
        return items == null ? List.of() : items.stream().map(ScoreIntegration::toDataPoint).toList();
    }

    private static ScoreDataPoint toDataPoint(ScoreItem item) {
        ScoreDataPoint point = new ScoreDataPoint();
        // UUID.fromString and Instant.parse throw on malformed text, so one bad item makes the
        // whole read fail.
        point.setScoreUUID(UUID.fromString(item.getScoreUUID()));
        point.setTimestamp(Instant.parse(item.getTimestamp()));
        point.setProjectCoverageScore(valueOf(item.getProjectComplexityScore()));
        point.setPassedComponentsCount(valueOf(item.getPassedComponentsCount()));
        point.setFailedComponentsCount(valueOf(item.getFailedComponentsCount()));
        point.setTotalComponentsCount(valueOf(item.getTotalComponentsCount()));
        point.setRuleCoverageScore(valueOf(item.getRuleCoverageScore()));
        point.setCheckedRuleCount(valueOf(item.getCheckedRuleCount()));
        point.setUncheckedRuleCount(valueOf(item.getUncheckedRuleCount()));
        point.setIndustry(item.getIndustry());
        return point;
    }

    /**
     * Missing numbers from the backend count as zero, e.g. a null failed count becomes 0.
     */
    private static int valueOf(Integer value) {
        return value != null ? value : 0;
    }
}
