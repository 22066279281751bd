package com.rallerex.vyprvpn.app.service.urls.exceptions;

/**
 * Exception carrying a status code and message.
 */
public final class StatusException extends ServiceException {
        /**
         * The message is held only in the public field, so getMessage() and getCause() both return
         * null.
         */
        public StatusException(int code, String message) {
        super(code, message);
    }
}
