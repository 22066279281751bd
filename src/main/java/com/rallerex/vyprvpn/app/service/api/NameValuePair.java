/*
 * Holds an immutable header name and value whose equals and hashCode compare both fields, treating
 * two null names or two null values as equal, so instances work as keys in hash-based collections.
 */
package com.rallerex.vyprvpn.app.service.api;

public final class NameValuePair {
	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	final String name;
	
	final String value;

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		final NameValuePair that = (NameValuePair) o;

		if (name != null ? !name.equals(that.name) : that.name != null)
			return false;
		if (value != null ? !value.equals(that.value) : that.value != null)
			return false;

		return true;
	}

	@Override
	public final int hashCode() {
		int result = name != null ? name.hashCode() : 0;
		result = 31 * result + (value != null ? value.hashCode() : 0);
		return result;
	}
}
