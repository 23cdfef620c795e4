/*
 * Holds a single static flag that any class can read or set.
 */
package quarefen.hu.blint.ssldroid;

public class TcpProxyServerThread {

	public static boolean isFirstPacket;
}
