package com.quarefen.Provisioning;

import com.quarefen.Tunnel.PacketStructure;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The encrypted provisioning message: the packet layout of PacketStructure under AES in CTR mode. */
public class PacktUtil {

	private static final PacketStructure packetStructure = new PacketStructure();
	private static final byte[] KEY = "quarefen-prov-16".getBytes();
	private static final byte[] IV = "quarefen-iv-0016".getBytes();

	public static void prepareMessage(byte[] buf, int type) {
		packetStructure.prepareMessage(buf, type);
	}

	public static void addAttr(int type, byte[] value, byte[] buf) {
		packetStructure.addAttribute(type, value, buf);
	}

	public static int twoByteToInt(byte[] buf, int off) {
		return packetStructure.twoByteToInt(buf, off);
	}

	public static byte[] encrypt(byte[] message, int len) {
		return crypt(Cipher.ENCRYPT_MODE, message, len);
	}

	// CTR keeps the length and takes any bytes, so a packet that is no valid message decrypts to
	// bytes without the 20002 type rather than throwing.
	public static byte[] decrypt(byte[] data, int len) {
		return crypt(Cipher.DECRYPT_MODE, data, len);
	}

	private static byte[] crypt(int mode, byte[] data, int len) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			return cipher.doFinal(data, 0, len);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
