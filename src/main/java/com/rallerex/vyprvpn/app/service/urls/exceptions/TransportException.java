package com.rallerex.vyprvpn.app.service.urls.exceptions;

/**
 * Failure in communication, wrapping the underlying cause
 */
public class TransportException extends ServiceException {
    /**
     * Only the cause is kept, so code stays 0 and message stays null.
     */
    public TransportException(Exception exception) {
        super(exception);
    }
}
