/*
 * Declares an empty package-private final class with no members.
 */
package com.rallerex.vyprvpn.app.service.account2;

final class VpnStateSwitchMap {
}
