/*
 * Enumerations that select which kind of request is built; the tests show PROV, SETTINGS_UPDATE
 * and REGISTRAR producing packet types 1, 3 and 7.
 */
package com.quarefen.Tunnel;

public class ConfigurationConstants {

	public enum MessageType { PROV, SETTINGS_UPDATE, REGISTRAR }

	public enum CarrierType { DIRECT, DU, ETISALAT }
}
