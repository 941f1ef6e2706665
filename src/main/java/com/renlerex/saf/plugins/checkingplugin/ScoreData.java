/*
 * Mutable value holder that implements Score: callers fill it through the setters and read it
 * through the Score getters, plus the UUID and industry accessors. Nothing checks that the counts
 * agree with one another or with the scores. Fields left unset read as 0 or null.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.smc.api.checking.Score;

import java.time.Instant;
import java.util.UUID;

public class ScoreData implements Score {

    private UUID scoreUUID;
    /**
     * Exposed through getTime; null until setTimestamp is called.
     */
    private Instant timestamp;
    private int projectCoverageScore;
    private int totalComponentsCount;
    private int passedComponentsCount;
    private int failedComponentsCount;
    private int ruleCoverageScore;
    private int checkedRuleCount;
    private int uncheckedRuleCount;
    /**
     * Not part of the Score getters; reachable only through getIndustry on this class.
     */
    private String industry;

    @Override
    public Instant getTime() {
        return timestamp;
    }

    @Override
    public int getProjectCoverageScore() {
        return projectCoverageScore;
    }

    @Override
    public int getTotalComponentsCount() {
        return totalComponentsCount;
    }

    @Override
    public int getPassedComponentsCount() {
        return passedComponentsCount;
    }

    @Override
    public int getFailedComponentsCount() {
        return failedComponentsCount;
    }

    @Override
    public int getRuleCoverageScore() {
        return ruleCoverageScore;
    }

    @Override
    public int getCheckedRuleCount() {
        return checkedRuleCount;
    }

    @Override
    public int getUncheckedRuleCount() {
        return uncheckedRuleCount;
    }

    public UUID getScoreUUID() {
        return scoreUUID;
    }

    public String getIndustry() {
        return industry;
    }

    public void setScoreUUID(UUID guid) { scoreUUID = guid; }

    public void setTimestamp(Instant timestamp) {
        this.timestamp = timestamp;
    }

    public void setProjectCoverageScore(int coverageScore) {
        this.projectCoverageScore = coverageScore;
    }

    public void setPassedComponentsCount(int passedComponentsCount) {
        this.passedComponentsCount = passedComponentsCount;
    }

    public void setFailedComponentsCount(int failedComponentsCount) {
        this.failedComponentsCount = failedComponentsCount;
    }

    public void setTotalComponentsCount(int totalComponentsCount) {
        this.totalComponentsCount = totalComponentsCount;
    }

    public void setRuleCoverageScore(int ruleCoverageScore) {
        this.ruleCoverageScore = ruleCoverageScore;
    }

    public void setCheckedRuleCount(int checkedRuleCount) {
        this.checkedRuleCount = checkedRuleCount;
    }

    public void setUncheckedRuleCount(int uncheckedRuleCount) {
        this.uncheckedRuleCount = uncheckedRuleCount;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }
 }
