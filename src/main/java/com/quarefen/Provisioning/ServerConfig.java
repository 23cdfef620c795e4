/*
 * Holds the parsed provisioning result: an error code, the combined SNI list of every server,
 * backup DNS names, and each server's details.
 */
package com.quarefen.Provisioning;

import java.util.ArrayList;

public class ServerConfig {

	public int errorCode;
	public ArrayList<String> sniList = new ArrayList<>();
	public ArrayList<String> backupDns = new ArrayList<>();
	public ArrayList<ServerDetails> servers = new ArrayList<>();
}
