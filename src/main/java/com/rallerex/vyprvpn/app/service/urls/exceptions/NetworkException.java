package com.rallerex.vyprvpn.app.service.urls.exceptions;

/**
 * Exception that corresponds to a network failure.
 */
public final class NetworkException extends TransportException {
       /**
        * Only the cause is kept, so code stays 0 and message stays null.
        */
       public NetworkException(Exception cause) {
        super(cause);
    }
}
