/*
 * Supplies credentials when the daemon asks for them, and turns verification failures into
 * authentication error events. For "Auth" it sends the username, the password or both, in the
 * order the request lists them. For "Private Key" it sends the key password. Every value is quoted
 * before sending.
 */
package com.rallerex.vyprvpn.app.service.vpn.openvpn.reaction;

import com.rallerex.vyprvpn.app.common.log.AppLog;
import com.rallerex.vyprvpn.app.service.vpn.state.VpnState;

import java.io.IOException;

public final class PasswordReaction extends Reaction {
    public static final String PASSWORD = "PASSWORD";

    public PasswordReaction(DaemonController controller, String body) {
        super(controller, body);
    }

    @Override
    public final void react() {
        if (body.startsWith("Need")) {
            try {
                // "Need 'Auth' username/password" yields "Auth" as part 1 and " username/password"
                // as part 2. Both commands are then sent, username first.
                String[] parts = body.substring(4).trim().split("'");
                if (parts.length > 2) {
                    String credential = parts[1].trim();
                    if ("Auth".equals(credential)) {
                        // Keys other than username and password are skipped, and a key listed
                        // twice is sent twice.
                        String[] keys = parts[2].trim().split("/");
                        for (String key : keys) {
                            if ("username".equals(key)) {
                                controller.sendCommand("username 'Auth' "
                                        + quote(controller.getUsername()) + "\n");
                            }
                            if ("password".equals(key)) {
                                controller.sendCommand("password 'Auth' "
                                        + quote(controller.getPassword()) + "\n");
                            }
                        }
                    } else if ("Private Key".equals(credential)) {
                        controller.sendCommand("password 'Private Key' "
                                + quote(controller.getPrivateKeyPassword()) + "\n");
                    }
                }
            } catch (IOException e) {
                AppLog.logException(e);
                controller.sendEvent(VpnState.ERR_OPENVPN_DEMON_COMMUNICATION,
                        "IOexception while responding to auth need ", body);
            }
        } else if (body.startsWith("Verification Failed")) {
            // 19 is the length of "Verification Failed". For "Verification Failed: 'Auth'" the
            // split gives ": " and "Auth".
            String[] verificationParts = body.substring(19).trim().split("'");
            if (verificationParts.length > 1) {
                String failedObject = verificationParts[1].trim();
                // Auth and Private Key failures map to the same event. Any other name sends
                // nothing.
                if ("Auth".equals(failedObject)) {
                    controller.sendEvent(VpnState.ERR_OPENVPN_AUTHENTICATION);
                } else if ("Private Key".equals(failedObject)) {
                    controller.sendEvent(VpnState.ERR_OPENVPN_AUTHENTICATION);
                }
            }
        }
    }

    /**
     * One command word as the daemon parses it: in double quotes, with backslash and double quote
     * escaped. A newline would end the command and start another, so it is escaped as well.
     */
    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
