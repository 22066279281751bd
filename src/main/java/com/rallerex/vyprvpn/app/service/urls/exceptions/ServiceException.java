package com.rallerex.vyprvpn.app.service.urls.exceptions;

/**
 * Generic exceptions thrown by the service, on error conditions.
 * This is inherited by {@link com.rallerex.vyprvpn.app.service.urls.exceptions.TransportException} (wraps an
 * underlying cause) and
 * {@link StatusException} (carries a status code and message).
 */
public abstract class ServiceException extends Exception {
    /**
     * Set only by the code-and-message constructor. Wrapping a cause leaves them at 0 and null.
     */
    public int code;
    public String message;

    public ServiceException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ServiceException(Exception cause) {
        super(cause);
    }
}
