/*
 * Holds one user entry of a project as read from or written to JSON, each field bound to the JSON
 * key named on it and left null when that key is absent.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProjectUser {
	
	@JsonProperty("status")
	private String status = null;
	
	@JsonProperty("email")
	private String email = null;	
	
	@JsonProperty("autodeskId")
	private String autodeskId = null;

	
	
	public String getAutodeskId() {
		return autodeskId;
	}
	public void setAutodeskId(String autodeskId) {
		this.autodeskId = autodeskId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
}
