/*
 * Each request's run leaves one of these in its public result field; CreateAccountRequest, for
 * one, uses only OK, ACCOUNT_ALREADY_EXISTS and ERROR.
 */
package com.rallerex.vyprvpn.app.service.api;

/**
 * Outcome of an API request, as its callers read it.
 */
public enum ResultCode {
	RESULT_OK,
	RESULT_ERROR,
	RESULT_ERROR_CREDENTIALS,
	RESULT_ACCOUNT_UNCONFIRMED,
	RESULT_ACCOUNT_ALREADY_CONFIRMED,
	RESULT_ACCOUNT_ALREADY_EXISTS
}
