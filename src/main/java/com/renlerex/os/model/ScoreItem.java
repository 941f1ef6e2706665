/*
 * Carries one score result as a mutable bean: an identifier, a timestamp kept as plain text, two
 * scores, the component and rule counts, and an industry label, each bound to a camelCase JSON key
 * of the same spelling. Fields start null and are set either through fluent methods that return
 * this or through plain setters. No method derives one value from another, so the scores and
 * counts are stored exactly as received; the annotation examples of 280 passed and 120 failed add
 * up to the 400 total, but nothing here checks such a sum. equals, hashCode and toString all cover
 * the same ten fields.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "Score provides a metric to measure project complexity and checking coverage.")
public class ScoreItem {
	@JsonProperty("scoreUUID")
	private String scoreUUID = null;

	/**
	 * Stored as a String rather than a date type, so it is compared as text: two timestamps for
	 * the same instant written with different offsets or fraction digits are not equal.
	 */
	@JsonProperty("timestamp")
	private String timestamp = null;

	/**
	 * Boxed Integer so that a missing score stays null; no range is enforced, so any int value is
	 * accepted.
	 */
	@JsonProperty("projectComplexityScore")
	private Integer projectComplexityScore = null;

	/**
	 * The three component counts are independent fields; none is computed from the others, and any
	 * of them may be null while the rest are set.
	 */
	@JsonProperty("passedComponentsCount")
	private Integer passedComponentsCount = null;

	@JsonProperty("failedComponentsCount")
	private Integer failedComponentsCount = null;

	@JsonProperty("totalComponentsCount")
	private Integer totalComponentsCount = null;

	@JsonProperty("ruleCoverageScore")
	private Integer ruleCoverageScore = null;

	/**
	 * Rule counts are plain values as received; like the component counts, they are not checked
	 * against ruleCoverageScore or against each other.
	 */
	@JsonProperty("checkedRuleCount")
	private Integer checkedRuleCount = null;

	@JsonProperty("uncheckedRuleCount")
	private Integer uncheckedRuleCount = null;

	/**
	 * A free-text String; the example shows an upper-case label, but no enum or check limits which
	 * values are accepted.
	 */
	@JsonProperty("industry")
	private String industry = null;

	/**
	 * Assigns the field and returns this so calls can be chained; every other fluent method in
	 * this class follows the same pattern.
	 */
	public ScoreItem scoreUUID(String scoreUUID) {
		this.scoreUUID = scoreUUID;
		return this;
	}

	/**
	 * Score unique ID
	 * @return scoreUUID
	 **/
	@ApiModelProperty(example = "66bbc0ca-4496-11e9-b210-d663bd873d93", value = "Acmecheck score unique ID")
	public String getScoreUUID() {
		return scoreUUID;
	}

	public void setScoreUUID(String scoreUUID) {
		this.scoreUUID = scoreUUID;
	}

	public ScoreItem timestamp(String timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	/**
	 * Get timestamp
	 * @return timestamp
	 **/
	@ApiModelProperty(example = "2021-01-01T12:00:27.87+00:20", value = "")
	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public ScoreItem projectComplexityScore(Integer projectComplexityScore) {
		this.projectComplexityScore = projectComplexityScore;
		return this;
	}

	/**
	 * Get projectComplexityScore
	 * @return projectComplexityScore
	 **/
	@ApiModelProperty(example = "70", value = "")
	public Integer getProjectComplexityScore() {
		return projectComplexityScore;
	}

	public void setProjectComplexityScore(Integer projectComplexityScore) {
		this.projectComplexityScore = projectComplexityScore;
	}

	public ScoreItem passedComponentsCount(Integer passedComponentsCount) {
		this.passedComponentsCount = passedComponentsCount;
		return this;
	}

	/**
	 * Get passedComponentsCount
	 * @return passedComponentsCount
	 **/
	@ApiModelProperty(example = "280", value = "")
	public Integer getPassedComponentsCount() {
		return passedComponentsCount;
	}

	public void setPassedComponentsCount(Integer passedComponentsCount) {
		this.passedComponentsCount = passedComponentsCount;
	}

	public ScoreItem failedComponentsCount(Integer failedComponentsCount) {
		this.failedComponentsCount = failedComponentsCount;
		return this;
	}

	/**
	 * Get failedComponentsCount
	 * @return failedComponentsCount
	 **/
	@ApiModelProperty(example = "120", value = "")
	public Integer getFailedComponentsCount() {
		return failedComponentsCount;
	}

	public void setFailedComponentsCount(Integer failedComponentsCount) {
		this.failedComponentsCount = failedComponentsCount;
	}

	public ScoreItem totalComponentsCount(Integer totalComponentsCount) {
		this.totalComponentsCount = totalComponentsCount;
		return this;
	}

	/**
	 * Get totalComponentsCount
	 * @return totalComponentsCount
	 **/
	@ApiModelProperty(example = "400", value = "")
	public Integer getTotalComponentsCount() {
		return totalComponentsCount;
	}

	public void setTotalComponentsCount(Integer totalComponentsCount) {
		this.totalComponentsCount = totalComponentsCount;
	}

	public ScoreItem ruleCoverageScore(Integer ruleCoverageScore) {
		this.ruleCoverageScore = ruleCoverageScore;
		return this;
	}

	/**
	 * Get ruleCoverageScore
	 * @return ruleCoverageScore
	 **/
	@ApiModelProperty(example = "80", value = "")
	public Integer getRuleCoverageScore() {
		return ruleCoverageScore;
	}

	public void setRuleCoverageScore(Integer ruleCoverageScore) {
		this.ruleCoverageScore = ruleCoverageScore;
	}

	public ScoreItem checkedRuleCount(Integer checkedRuleCount) {
		this.checkedRuleCount = checkedRuleCount;
		return this;
	}

	/**
	 * Get checkedRuleCount
	 * @return checkedRuleCount
	 **/
	@ApiModelProperty(example = "24", value = "")
	public Integer getCheckedRuleCount() {
		return checkedRuleCount;
	}

	public void setCheckedRuleCount(Integer checkedRuleCount) {
		this.checkedRuleCount = checkedRuleCount;
	}

	public ScoreItem uncheckedRuleCount(Integer uncheckedRuleCount) {
		this.uncheckedRuleCount = uncheckedRuleCount;
		return this;
	}

	/**
	 * Get uncheckedRuleCount
	 * @return uncheckedRuleCount
	 **/
	@ApiModelProperty(example = "6", value = "")
	public Integer getUncheckedRuleCount() {
		return uncheckedRuleCount;
	}

	public void setUncheckedRuleCount(Integer uncheckedRuleCount) {
		this.uncheckedRuleCount = uncheckedRuleCount;
	}

	public ScoreItem industry(String industry) {
		this.industry = industry;
		return this;
	}

	/**
	 * Get industry
	 * @return industry
	 **/
	@ApiModelProperty(example = "ARCHITECTURE", value = "")
	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass() means a subclass instance never equals a ScoreItem, even when all
		// ten fields match.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ScoreItem scoreItem = (ScoreItem) o;
		// Compares each field with Objects.equals, where two nulls count as equal, so two empty
		// ScoreItems are equal and one with only scoreUUID set equals another with the same
		// scoreUUID and nothing else.
		return Objects.equals(this.scoreUUID, scoreItem.scoreUUID) &&
				Objects.equals(this.timestamp, scoreItem.timestamp) &&
				Objects.equals(this.projectComplexityScore, scoreItem.projectComplexityScore) &&
				Objects.equals(this.passedComponentsCount, scoreItem.passedComponentsCount) &&
				Objects.equals(this.failedComponentsCount, scoreItem.failedComponentsCount) &&
				Objects.equals(this.totalComponentsCount, scoreItem.totalComponentsCount) &&
				Objects.equals(this.ruleCoverageScore, scoreItem.ruleCoverageScore) &&
				Objects.equals(this.checkedRuleCount, scoreItem.checkedRuleCount) &&
				Objects.equals(this.uncheckedRuleCount, scoreItem.uncheckedRuleCount) &&
				Objects.equals(this.industry, scoreItem.industry);
	}

	@Override
	public int hashCode() {
		// Hashes the same ten fields that equals compares, which keeps equal items hashing equal
		// for use in sets and as map keys.
		return Objects.hash(scoreUUID, timestamp, projectComplexityScore, passedComponentsCount, failedComponentsCount, totalComponentsCount, ruleCoverageScore, checkedRuleCount, uncheckedRuleCount, industry);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ScoreItem {\n");

		// Each value goes through toIndentedString; for these String and Integer fields that
		// mostly turns null into the text null and indents any embedded newlines.
		sb.append("    scoreUUID: ").append(toIndentedString(scoreUUID)).append("\n");
		sb.append("    timestamp: ").append(toIndentedString(timestamp)).append("\n");
		sb.append("    projectComplexityScore: ").append(toIndentedString(projectComplexityScore)).append("\n");
		sb.append("    passedComponentsCount: ").append(toIndentedString(passedComponentsCount)).append("\n");
		sb.append("    failedComponentsCount: ").append(toIndentedString(failedComponentsCount)).append("\n");
		sb.append("    totalComponentsCount: ").append(toIndentedString(totalComponentsCount)).append("\n");
		sb.append("    ruleCoverageScore: ").append(toIndentedString(ruleCoverageScore)).append("\n");
		sb.append("    checkedRuleCount: ").append(toIndentedString(checkedRuleCount)).append("\n");
		sb.append("    uncheckedRuleCount: ").append(toIndentedString(uncheckedRuleCount)).append("\n");
		sb.append("    industry: ").append(toIndentedString(industry)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the first line).
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		// Puts four spaces after every newline so continuation lines stay under the label, for
		// example "x\ny" becomes "x\n    y".
		return o.toString().replace("\n", "\n    ");
	}
}
