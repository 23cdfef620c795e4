package com.quarefen.Tunnel;

/**
 * Packets are a 2-byte message type and a 2-byte total length (header included), then attributes
 * of 2-byte type, 2-byte length and the value; all numbers big-endian.
 */
public class PacketStructure {

	public void prepareMessage(byte[] buf, int type) {
		putTwoBytes(buf, 0, type);
		putTwoBytes(buf, 2, 4);
	}

	// An int value goes out in two bytes.
	public void addAttribute(int type, int value, byte[] buf) {
		addAttribute(type, new byte[]{(byte) (value >> 8), (byte) value}, buf);
	}

	public void addAttribute(int type, byte[] value, byte[] buf) {
		int len = twoByteToInt(buf, 2);
		putTwoBytes(buf, len, type);
		putTwoBytes(buf, len + 2, value.length);
		System.arraycopy(value, 0, buf, len + 4, value.length);
		putTwoBytes(buf, 2, len + 4 + value.length);
	}

	public int twoByteToInt(byte[] buf, int off) {
		return ((buf[off] & 0xff) << 8) | (buf[off + 1] & 0xff);
	}

	private void putTwoBytes(byte[] buf, int off, int value) {
		buf[off] = (byte) (value >> 8);
		buf[off + 1] = (byte) value;
	}
}
