/*
 * Value object carrying what the contact form gathered: message text, reply email, ticket id and
 * support category. Two flags choose whether the connection log and the application log are
 * attached. The fields are public and final, so they are read directly with no getters or checks,
 * and any reference may be null.
 */
package com.rallerex.vyprvpn.app.common;

import com.rallerex.vyprvpn.app.frontend.ui.activities.BaseContactActivity.SupportCategory;

/**
 * A message to support or product feedback, with the logs to attach.
 */
public class ContactMessage {
    public final String message;
    public final String email;
    public final String ticketId;
    public final boolean connectionLog;
    public final boolean applicationLog;
    public final SupportCategory category;

    public ContactMessage(String message, String email, String ticketId, boolean connectionLog,
            boolean applicationLog, SupportCategory category) {
        this.message = message;
        this.email = email;
        this.ticketId = ticketId;
        this.connectionLog = connectionLog;
        this.applicationLog = applicationLog;
        this.category = category;
    }
}
