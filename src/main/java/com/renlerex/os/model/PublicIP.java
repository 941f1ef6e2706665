/*
 * Wraps a list of IP address strings under the JSON key ip, with a fluent setter, a method that
 * adds one address at a time, and equals, hashCode and toString over that list.
 */
package com.renlerex.os.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "Public IP to add into logs")
public class PublicIP {
	@JsonProperty("ip")
	private List<String> ip = null;

	public PublicIP ip(List<String> ip) {
		this.ip = ip;
		return this;
	}

	/**
	 * Creates an ArrayList on the first add because the field starts null; a list given to ip or
	 * setIp is kept as the same reference, so later adds write into the caller's list and throw
	 * UnsupportedOperationException if that list is unmodifiable.
	 */
	public PublicIP addIpItem(String ipItem) {
		if (this.ip == null) {
			this.ip = new ArrayList<>();
		}
		this.ip.add(ipItem);
		return this;
	}

	/**
	 * Public IP of the caller
	 * @return ip
	 **/
	@ApiModelProperty(value = "Public IP of the caller")
	public List<String> getIp() {
		return ip;
	}

	public void setIp(List<String> ip) {
		this.ip = ip;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		PublicIP publicIP = (PublicIP) o;
		// List equality is element by element in order, so the same addresses in a different
		// order, or a null list against an empty one, are not equal.
		return Objects.equals(this.ip, publicIP.ip);
	}

	@Override
	public int hashCode() {
		return Objects.hash(ip);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class PublicIP {\n");

		sb.append("    ip: ").append(toIndentedString(ip)).append("\n");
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
		return o.toString().replace("\n", "\n    ");
	}
}
