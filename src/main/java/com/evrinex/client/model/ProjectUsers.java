/*
 * Wraps one response's list of ProjectUser entries under the "results" key, on top of what
 * Paginated holds; the list starts empty rather than null.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ProjectUsers extends Paginated {
	
	@JsonProperty("results")
	private List<ProjectUser> results = new ArrayList<ProjectUser>();


	public List<ProjectUser> getResults() {
		return results;
	}

	public void setResults(List<ProjectUser> results) {
		this.results = results;
	}
	
}
