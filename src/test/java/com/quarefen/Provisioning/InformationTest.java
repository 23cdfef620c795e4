/*
 * Exercises Information's packet builders and parsers under Robolectric, using PacketStructure to
 * build and read packets and PacktUtil to encrypt or decrypt the inner 20001/20002 messages.
 * Helpers build a sample JSON configuration, wrap it as an encrypted type 6 response and find
 * attributes by type. The tests then check exact request bytes, how a response sets clientId and
 * the preferences, server parsing, and the small formatting helpers. clientId is static and
 * several tests change it.
 */
package com.quarefen.Provisioning;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.Build;

import com.quarefen.Tunnel.ConfigurationConstants.MessageType;
import com.quarefen.Tunnel.PacketStructure;
import com.quarefen.utilities.PrefManager;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	/**
	 * Milliseconds in one day, used to put ValidityInfo a day after or before now.
	 */
	private static final long DAY = 86400000L;
	private final Context context = RuntimeEnvironment.getApplication();
	private final PacketStructure ps = new PacketStructure();

	/**
	 * Numbers inside quotes are strings, yet the tests read them back as ints. Server one's
	 * certificate has key=value lines and a HOST_PORT placeholder; server two has only "listen
	 * 1984", which parsing replaces with its local port.
	 */
	private static String config(long validity) {
		return "{\"KeepAliveTimer\":\"30\",\"MaxRetryAttempts\":\"3\",\"ValidityInfo\":" + validity
				+ ",\"backupdomainnames\":\"b.example;\",\"serverdetails\":["
				+ "{\"servername\":\"one\",\"serverip\":\"198.51.100.1\",\"serverport\":443,\"serverprotocol\":1,"
				+ "\"snilist\":\"a.example;b.example\",\"servercertificate\":"
				+ "\"hostaddress=10.0.0.1\\nhostport=22\\nhostuser=u\\nhostpassword=p\\nlisten HOST_PORT\\n\"},"
				+ "{\"servername\":\"two\",\"serverip\":\"198.51.100.2\",\"serverport\":80,\"serverprotocol\":0,"
				+ "\"snilist\":\"c.example\",\"servercertificate\":\"listen 1984\"}]}";
	}

	/**
	 * Attribute 1 goes out as a two-byte int, so 0x1234 becomes {0x12, 0x34}; the result is cut to
	 * the header's total length.
	 */
	private byte[] packet(int type, int attr1, byte[] attr2) {
		byte[] buf = new byte[4096];
		ps.prepareMessage(buf, type);
		ps.addAttribute(1, attr1, buf);
		ps.addAttribute(2, attr2, buf);
		return Arrays.copyOf(buf, ps.twoByteToInt(buf, 2));
	}

	/** The JSON as attribute 14 of an encrypted 20002 message, less its last cut bytes. */
	private static byte[] encrypted(String json, int cut) {
		byte[] msg = new byte[4096];
		PacktUtil.prepareMessage(msg, 20002);
		PacktUtil.addAttr(14, json.getBytes(UTF_8), msg);
		// A cut of 1 drops the last byte, so the plaintext's own length field names one byte more
		// than it holds.
		return PacktUtil.encrypt(msg, PacktUtil.twoByteToInt(msg, 2) - cut);
	}

	/** A type 6 response: client id 0x1234, then the encrypted message. */
	private byte[] response(String json) {
		// The client id 0x1234 lets the tests check that a successful response stores it in
		// clientId.
		return packet(6, 0x1234, encrypted(json, 0));
	}

	private byte[] attr(byte[] packet, int type) {
		// Steps over each attribute by 4 header bytes plus its value length; in a packet() result,
		// attribute 1 sits at offset 4 and the next starts at 10.
		for (int i = 4; i < ps.twoByteToInt(packet, 2); i += 4 + ps.twoByteToInt(packet, i + 2)) {
			if (ps.twoByteToInt(packet, i) == type)
				return Arrays.copyOfRange(packet, i + 4, i + 4 + ps.twoByteToInt(packet, i + 2));
		}
		return null;
	}

	@Test
	public void provisioningRequestCarriesEncryptedJson() throws Exception {
		Information.clientId = 9;
		byte[] packet = Information.createProvInfo(context, MessageType.PROV, "5550100", "secret", "490154203237518");
		assertEquals(1, ps.twoByteToInt(packet, 0));
		assertEquals(packet.length, ps.twoByteToInt(packet, 2));
		// The request sends a zero client id even though clientId was set to 9.
		assertArrayEquals(new byte[]{0, 0}, attr(packet, 1));
		byte[] encrypted = attr(packet, 2);
		byte[] msg = PacktUtil.decrypt(encrypted, encrypted.length);
		assertEquals(20001, ps.twoByteToInt(msg, 0));
		assertEquals(msg.length, ps.twoByteToInt(msg, 2));
		assertTrue(new String(attr(msg, 12)).matches("\\d+"));
		assertEquals("203.0.113.12", new String(attr(msg, 13)));
		JSONObject json = (JSONObject) new JSONParser().parse(new String(attr(msg, 14), UTF_8));
		assertEquals("5550100", json.get("MobileNumber"));
		assertEquals("490154203237518", json.get("imei"));
		assertEquals("secret", json.get("password"));
		assertEquals("1.1", json.get("version"));
		assertEquals("v1.1", json.get("app_version"));
		assertEquals("android", json.get("platform"));
		String buildNumber = (String) json.get("buildNumber");
		// buildNumber is at most 10 characters taken from the start of Build.FINGERPRINT.
		assertTrue(buildNumber.length() <= 10 && Build.FINGERPRINT.startsWith(buildNumber));
	}

	@Test
	public void settingsUpdateRequest() {
		// Type 3, length 22; attribute 1 = 0, attribute 5 = 1, attribute 6 = 0x4E20 (20000).
		assertArrayEquals(new byte[]{0, 3, 0, 22, 0, 1, 0, 2, 0, 0, 0, 5, 0, 2, 0, 1, 0, 6, 0, 2, 0x4E, 0x20},
				Information.createProvInfo(context, MessageType.SETTINGS_UPDATE, "5550100", "secret", "1"));
	}

	@Test
	public void provisioningResponseIsStoredWithItsPreferences() {
		long validity = System.currentTimeMillis() + DAY;
		assertEquals(0, Information.receiveProvInfo(context, response(config(validity))));
		assertEquals(0x1234, Information.clientId);
		PrefManager prefs = new PrefManager(context);
		assertEquals(3, prefs.getMaxFailedAttempt());
		assertEquals(30, prefs.getKeepAliveTime());
		// The stored names are backupdomainnames followed by "app.provider.example;".
		assertEquals("b.example;app.provider.example;", prefs.getDomainNames());
		assertEquals(validity, prefs.getDeactivationTimeStamp());
		assertEquals(Information.gateDate(validity), prefs.getDeactivationDate());
		assertFalse(prefs.getIsValidityExpired());
		assertEquals("two", Information.fetchServerConfig(context).servers.get(1).getName());
	}

	@Test
	public void serverConfigurationIsParsed() {
		ServerConfig config = Information.newParsingProvInfo(config(System.currentTimeMillis() + DAY), context);
		assertEquals(0, config.errorCode);
		// The top-level list gathers every server's names in order: one's "a;b", then two's "c".
		assertEquals(Arrays.asList("a.example", "b.example", "c.example"), config.sniList);
		ServerDetails one = config.servers.get(0);
		assertEquals("one", one.getName());
		assertEquals("198.51.100.1", one.getIp());
		assertEquals(443, one.getPort());
		assertEquals(1, one.getProtocol());
		assertEquals(Arrays.asList("a.example", "b.example"), one.sniList);
		assertEquals("10.0.0.1", one.getHostaddress());
		assertEquals(22, one.getHostport());
		assertEquals("u", one.getHostuser());
		assertEquals("p", one.getHostpassword());
		assertTrue(one.getLocalport() >= 20000 && one.getLocalport() < 60000);
		// HOST_PORT is replaced by the chosen local port.
		assertTrue(one.getCertificate().endsWith("listen " + one.getLocalport() + "\n"));
		ServerDetails two = config.servers.get(1);
		assertEquals("listen " + two.getLocalport(), two.getCertificate());
		assertTrue(two.getLocalport() >= 20000 && two.getLocalport() < 60000);
		// Null JSON yields a config with errorCode -1 rather than an exception.
		assertEquals(-1, Information.newParsingProvInfo(null, context).errorCode);
	}

	@Test
	public void certificateWithoutPlaceholderOrNewlineIsKept() {
		// config(0) has validity 0, so the parsed config counts as expired.
		String json = config(0).replace("listen 1984", "hostuser=u");
		ServerDetails two = Information.newParsingProvInfo(json, context).servers.get(1);
		assertEquals("hostuser=u", two.getCertificate());
		assertNull(two.getHostuser());
		assertEquals(0, two.getLocalport());
	}

	@Test
	public void storedConfigurationIsFetched() {
		// Nothing has been stored yet in this test, so there is no config.
		assertNull(Information.fetchServerConfig(context));
		Information.storeServerConfig(context, config(0));
		ServerConfig config = Information.fetchServerConfig(context);
		assertEquals("198.51.100.2", config.servers.get(1).getIp());
		assertEquals(2, config.servers.size());
	}

	@Test
	public void validityInfoSetsExpiredFlag() {
		PrefManager prefs = new PrefManager(context);
		Information.newParsingProvInfo(config(System.currentTimeMillis() + DAY), context);
		assertFalse(prefs.getIsValidityExpired());
		// A ValidityInfo a day in the past sets the expired flag to true.
		Information.newParsingProvInfo(config(System.currentTimeMillis() - DAY), context);
		assertTrue(prefs.getIsValidityExpired());
	}

	@Test
	public void failedResponsesClearClientIdAndStoreNothing() {
		// A JSON Error value is returned as the result code, and clientId is reset.
		assertEquals(7, Information.receiveProvInfo(context, response("{\"Error\":\"7\"}")));
		assertEquals(0, Information.clientId);
		assertNull(Information.fetchServerConfig(context));
		byte[] ok = response(config(0));
		// In order: wrong outer types 4, 5 and 9; a one-byte packet; a response one byte short; a
		// one-byte ciphertext; a ciphertext one byte short; and JSON cut off mid-value.
		byte[][] failures = {
				packet(4, 0x1234, new byte[0]), packet(5, 0x1234, new byte[0]), packet(9, 0x1234, new byte[0]),
				{6}, Arrays.copyOf(ok, ok.length - 1), packet(6, 0x1234, new byte[1]),
				packet(6, 0x1234, encrypted(config(0), 1)), response("{\"KeepAliveTimer\":")};
		for (byte[] failure : failures) {
			Information.clientId = 5;
			assertEquals(-1, Information.receiveProvInfo(context, failure));
			assertEquals(0, Information.clientId);
		}
	}

	@Test
	public void registrarExchange() {
		Information.clientId = 0x0102;
		// Type 7, length 23 = 4 + 6 + (4 + 9): clientId 0x0102 and then the domain bytes.
		assertArrayEquals(new byte[]{0, 7, 0, 23, 0, 1, 0, 2, 1, 2, 0, 2, 0, 9, 'd', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e'},
				Information.createRegistrarInfo(MessageType.REGISTRAR, "d.example"));
		assertArrayEquals("sip".getBytes(), Information.receiveRegistrarInfo(context, packet(8, 0x0304, "sip".getBytes())));
		assertEquals(0x0304, Information.clientId);
		// A packet of type 6 instead of 8 gives null.
		assertNull(Information.receiveRegistrarInfo(context, packet(6, 0x0304, "sip".getBytes())));
	}

	@Test
	public void applicationDataFraming() {
		Information.clientId = 0x0102;
		// Length 17: clientId, then the 3 bytes taken from offset 1.
		assertArrayEquals(new byte[]{0, 2, 0, 17, 0, 1, 0, 2, 1, 2, 0, 2, 0, 3, 1, 2, 3},
				Information.createAppDataInfo(new byte[]{9, 1, 2, 3, 9}, 1, 3));
		// The first packet carries only the client id, so its length is 10.
		assertArrayEquals(new byte[]{0, 2, 0, 10, 0, 1, 0, 2, 1, 2}, Information.createFirstPacket());
	}

	@Test
	public void sipProxyHeader() {
		assertArrayEquals(new byte[]{(byte) 0xC0, 0, 2, 7, 0x1F, (byte) 0x90, 2, 3, 'h', 'i'},
				Information.addHeader("hi".getBytes(), "192.0.2.7", 8080, 2, 3));
		// An address that is not dotted numbers makes addHeader return null.
		assertNull(Information.addHeader("hi".getBytes(), "a.b.c.d", 8080, 2, 3));
	}

	@Test
	public void hexDump() {
		assertEquals("\n0a ff ", Information.printHexDump(new byte[]{0x0A, (byte) 0xFF}, 2));
		// Each byte prints as two lowercase hex digits and a space, with a newline before every
		// group of 20.
		assertEquals("\n" + "00 ".repeat(20) + "\n00 ", Information.printHexDump(new byte[21], 21));
		// A length past the array's end gives the fixed failure text.
		assertEquals("failed to print hexdump", Information.printHexDump(new byte[2], 3));
	}

	@Test
	public void deactivationDate() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Locale.setDefault(Locale.US);
		// The format is abbreviated month, day, a comma with no space, then year.
		assertEquals("Feb 3,2021", Information.gateDate(1612310400000L));
	}

	@Test
	public void secondSpecialCharacter() {
		// Returns the index of the second special character (here '_' at 3), or -1 when there are
		// fewer than two.
		assertEquals(3, Information.getSpecialCharacterCount("a-b_c"));
		assertEquals(-1, Information.getSpecialCharacterCount("a-b"));
		assertEquals(-1, Information.getSpecialCharacterCount(" "));
	}
}
