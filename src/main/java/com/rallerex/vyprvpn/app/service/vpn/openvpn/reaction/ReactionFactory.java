/*
 * Parses one raw daemon line into a Reaction. An optional leading ">" is removed, the text before
 * the first colon chooses the handler, and the trimmed rest is its body. Messages other than
 * BYTECOUNT are also saved as log entries. File descriptors that arrive with messages are queued
 * and handed out one per NEED-OK reaction, in arrival order.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.common.log.OpenVpnLogEntry;

import java.io.FileDescriptor;
import java.util.Arrays;
import java.util.LinkedList;

public final class ReactionFactory {
    /**
     * A static FIFO shared across calls, where descriptors wait until a NEED-OK reaction is
     * created. The list is raw, so polled items are cast.
     */
    private static LinkedList fileDescriptors = new LinkedList();

    public static Reaction createReaction(DaemonController controller, String rawMessage,
            FileDescriptor[] fileDescriptors) {
        if (fileDescriptors != null && fileDescriptors.length > 0) {
            ReactionFactory.fileDescriptors.addAll(Arrays.asList(fileDescriptors));
        }
        String message = rawMessage;
        if (message.startsWith(">")) {
            message = message.substring(1);
        }
        // A line with no colon, or with a type that matches no handler, becomes an UnknownReaction
        // holding the whole stripped line. ">HOLD:Waiting for hold release" gives type "HOLD" and
        // body "Waiting for hold release".
        if (message.contains(":")) {
            String type;
            String body;
            String[] categoryMessageBody = message.split(":", 2);
            type = categoryMessageBody[0].trim();
            body = categoryMessageBody[1].trim();
            if (!BytecountReaction.BYTECOUNT.equals(type)) {
                AppLog.debug("OpenVPN message -> " + type);
                OpenVpnLogEntry newEntry = new OpenVpnLogEntry();
                newEntry.outputType = "CmdOut";
                newEntry.message = type + ": " + body;
                newEntry.saveAsync();
            } else {
                AppLog.verbose("OpenVPN message -> " + type);
            }

            if (InfoReaction.INFO.equals(type)) {
                return new InfoReaction(controller, body);
            } else if (HoldReaction.HOLD.equals(type)) {
                return new HoldReaction(controller, body);
            } else if (SuccessReaction.SUCCESS.equals(type)) {
                return new SuccessReaction(controller, body);
            } else if (PasswordReaction.PASSWORD.equals(type)) {
                return new PasswordReaction(controller, body);
            } else if (NeedOkReaction.NEED_OK.equals(type)) {
                // pollFirst returns null when the queue is empty, so the reaction may get a null
                // descriptor.
                FileDescriptor fd = (FileDescriptor) ReactionFactory.fileDescriptors.pollFirst();
                return new NeedOkReaction(controller, body, fd);
            } else if (BytecountReaction.BYTECOUNT.equals(type)) {
                return new BytecountReaction(controller, body);
            } else if (StateReaction.STATE.equals(type)) {
                return new StateReaction(controller, body);
            } else if (LogReaction.LOG.equals(type)) {
                return new LogReaction(controller, body);
            }
        }
        return new UnknownReaction(controller, message);
    }

}
