/*
 * Runs one provisioning exchange by hand, acting as the server: it builds a real request from
 * system properties and prints its hex dump. It then wraps a JSON file as an encrypted type 6
 * response and passes it to Information.receiveProvInfo. Last, it prints the result code,
 * clientId, the stored servers and the saved preferences.
 */
package com.quarefen.Provisioning;

import android.content.Context;

import com.quarefen.Tunnel.ConfigurationConstants.MessageType;
import com.quarefen.Tunnel.PacketStructure;
import com.quarefen.utilities.PrefManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A provisioning exchange, with this class playing the server:
 * mvn -q test -Dtest=ProvisioningExample -Dnumber=... -Dpassword=... -Dimei=... -Dconfig=server.json
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningExample {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		byte[] request = Information.createProvInfo(context, MessageType.PROV,
				System.getProperty("number"), System.getProperty("password"), System.getProperty("imei"));
		System.out.println("Request:" + Information.printHexDump(request, request.length));

		// 65535 is the largest total a two-byte length field can hold, so the config file plus
		// header must fit within it.
		byte[] message = new byte[65535];
		PacktUtil.prepareMessage(message, 20002);
		PacktUtil.addAttr(14, Files.readAllBytes(Paths.get(System.getProperty("config"))), message);
		byte[] response = new byte[65535];
		PacketStructure packetStructure = new PacketStructure();
		packetStructure.prepareMessage(response, 6);
		// Client id 42 goes out as a two-byte attribute and is printed after receiveProvInfo
		// stores it.
		packetStructure.addAttribute(1, 42, response);
		packetStructure.addAttribute(2, PacktUtil.encrypt(message, PacktUtil.twoByteToInt(message, 2)), response);
		// The packet is cut to its header length so receiveProvInfo sees no trailing zero bytes.
		response = Arrays.copyOf(response, packetStructure.twoByteToInt(response, 2));

		System.out.println("Result: " + Information.receiveProvInfo(context, response) + ", client id: " + Information.clientId);
		ServerConfig config = Information.fetchServerConfig(context);
		// A failed exchange stores no config, so the loop walks an empty list instead of
		// dereferencing null.
		for (ServerDetails s : config == null ? new ServerConfig().servers : config.servers) {
			System.out.println("Server " + s.getName() + " " + s.getIp() + ":" + s.getPort() + " protocol " + s.getProtocol()
					+ " SNI " + s.sniList + " local port " + s.getLocalport() + " host " + s.getHostuser() + "@"
					+ s.getHostaddress() + ":" + s.getHostport());
		}
		PrefManager prefs = new PrefManager(context);
		System.out.println("Preferences: retries " + prefs.getMaxFailedAttempt() + ", keep-alive " + prefs.getKeepAliveTime()
				+ ", domains " + prefs.getDomainNames() + ", deactivation " + prefs.getDeactivationTimeStamp() + " ("
				+ prefs.getDeactivationDate() + "), expired " + prefs.getIsValidityExpired());
	}
}
