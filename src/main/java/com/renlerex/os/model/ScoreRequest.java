/*
 * Holds the input sent to obtain a score: an optional score identifier, the passed, failed and
 * total component counts, and a list of checked rule IDs, each under a camelCase JSON key. Values
 * are only stored; the counts and the list are neither validated nor derived from one another
 * here. Fields are filled through fluent methods, plain setters, or one rule ID at a time through
 * the add method, and equals, hashCode and toString cover all five fields.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "Model checking data required to calculate score.")
public class ScoreRequest {
	@JsonProperty("scoreUUID")
	private String scoreUUID = null;

	@JsonProperty("passedComponentsCount")
	private Integer passedComponentsCount = null;

	@JsonProperty("failedComponentsCount")
	private Integer failedComponentsCount = null;

	@JsonProperty("totalComponentsCount")
	private Integer totalComponentsCount = null;

	/**
	 * Starts null, not empty, so a request with no rules added differs under equals from one given
	 * an empty list.
	 */
	@JsonProperty("checkedRulesIdList")
	private List<String> checkedRulesIdList = null;

	public ScoreRequest scoreUUID(String scoreUUID) {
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

	/**
	 * Assigns the count and returns this for chaining; the passed, failed and total setters do not
	 * check each other, so a total smaller than passed plus failed is accepted.
	 */
	public ScoreRequest passedComponentsCount(Integer passedComponentsCount) {
		this.passedComponentsCount = passedComponentsCount;
		return this;
	}

	/**
	 * Get passedComponentsCount
	 * @return passedComponentsCount
	 **/
	@ApiModelProperty(example = "150", value = "")
	public Integer getPassedComponentsCount() {
		return passedComponentsCount;
	}

	public void setPassedComponentsCount(Integer passedComponentsCount) {
		this.passedComponentsCount = passedComponentsCount;
	}

	public ScoreRequest failedComponentsCount(Integer failedComponentsCount) {
		this.failedComponentsCount = failedComponentsCount;
		return this;
	}

	/**
	 * Get failedComponentsCount
	 * @return failedComponentsCount
	 **/
	@ApiModelProperty(example = "30", value = "")
	public Integer getFailedComponentsCount() {
		return failedComponentsCount;
	}

	public void setFailedComponentsCount(Integer failedComponentsCount) {
		this.failedComponentsCount = failedComponentsCount;
	}

	public ScoreRequest totalComponentsCount(Integer totalComponentsCount) {
		this.totalComponentsCount = totalComponentsCount;
		return this;
	}

	/**
	 * Get totalComponentsCount
	 * @return totalComponentsCount
	 **/
	@ApiModelProperty(example = "180", value = "")
	public Integer getTotalComponentsCount() {
		return totalComponentsCount;
	}

	public void setTotalComponentsCount(Integer totalComponentsCount) {
		this.totalComponentsCount = totalComponentsCount;
	}

	/**
	 * Keeps the given list by reference, so later calls to addCheckedRulesIdListItem modify the
	 * caller's list.
	 */
	public ScoreRequest checkedRulesIdList(List<String> checkedRulesIdList) {
		this.checkedRulesIdList = checkedRulesIdList;
		return this;
	}

	/**
	 * Creates an ArrayList on first use because the field starts null, then appends; duplicates
	 * and null IDs are appended as given, so adding "1" twice yields a list of two entries.
	 */
	public ScoreRequest addCheckedRulesIdListItem(String checkedRulesIdListItem) {
		if (this.checkedRulesIdList == null) {
			this.checkedRulesIdList = new ArrayList<>();
		}
		this.checkedRulesIdList.add(checkedRulesIdListItem);
		return this;
	}

	/**
	 * List of rule IDs
	 * @return checkedRulesIdList
	 **/
	@ApiModelProperty(example = "[\"1\",\"19\",\"190\"]", value = "List of rule IDs")
	public List<String> getCheckedRulesIdList() {
		return checkedRulesIdList;
	}

	public void setCheckedRulesIdList(List<String> checkedRulesIdList) {
		this.checkedRulesIdList = checkedRulesIdList;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ScoreRequest scoreRequest = (ScoreRequest) o;
		// Objects.equals compares the lists element by element in order, so the same rule IDs in a
		// different order make two requests unequal.
		return Objects.equals(this.scoreUUID, scoreRequest.scoreUUID) &&
				Objects.equals(this.passedComponentsCount, scoreRequest.passedComponentsCount) &&
				Objects.equals(this.failedComponentsCount, scoreRequest.failedComponentsCount) &&
				Objects.equals(this.totalComponentsCount, scoreRequest.totalComponentsCount) &&
				Objects.equals(this.checkedRulesIdList, scoreRequest.checkedRulesIdList);
	}

	@Override
	public int hashCode() {
		// Hashes the same five fields that equals compares; the list's hash depends on element
		// order, which keeps it consistent with equals.
		return Objects.hash(scoreUUID, passedComponentsCount, failedComponentsCount, totalComponentsCount, checkedRulesIdList);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ScoreRequest {\n");

		sb.append("    scoreUUID: ").append(toIndentedString(scoreUUID)).append("\n");
		sb.append("    passedComponentsCount: ").append(toIndentedString(passedComponentsCount)).append("\n");
		sb.append("    failedComponentsCount: ").append(toIndentedString(failedComponentsCount)).append("\n");
		sb.append("    totalComponentsCount: ").append(toIndentedString(totalComponentsCount)).append("\n");
		// The list prints through its own toString, so rule IDs 1, 19 and 190 appear as [1, 19,
		// 190].
		sb.append("    checkedRulesIdList: ").append(toIndentedString(checkedRulesIdList)).append("\n");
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
		// Indents every line after the first by four spaces so nested multi-line text stays under
		// its label.
		return o.toString().replace("\n", "\n    ");
	}
}
