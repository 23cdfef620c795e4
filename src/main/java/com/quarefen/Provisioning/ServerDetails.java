/*
 * A plain data holder for one provisioned server, filled field by field through its setters while
 * the server entry is parsed. Besides the address, port and protocol, it keeps the certificate
 * text and the host settings read from that text.
 */
package com.quarefen.Provisioning;

import java.util.ArrayList;

public class ServerDetails {

	private String name;
	private String ip;
	private int port;
	private int protocol;
	private String certificate;
	/**
	 * The four host fields come from "key=value" lines in the certificate; the tests show a
	 * certificate with no newline leaves them unset (null or 0).
	 */
	private String hostaddress;
	private int hostport;
	private String hostpassword;
	private String hostuser;
	/**
	 * The tests expect a value in [20000, 60000) once the certificate names a listen port, and 0
	 * otherwise.
	 */
	private int localport;
	/**
	 * Public and filled directly, unlike the other fields; it holds this server's names only,
	 * split on ';'.
	 */
	public ArrayList<String> sniList = new ArrayList<>();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIp() { return ip; }
	public void setIp(String ip) { this.ip = ip; }
	public int getPort() { return port; }
	public void setPort(int port) { this.port = port; }
	public int getProtocol() { return protocol; }
	public void setProtocol(int protocol) { this.protocol = protocol; }
	public String getCertificate() { return certificate; }
	public void setCertificate(String certificate) { this.certificate = certificate; }
	public String getHostaddress() { return hostaddress; }
	public void setHostaddress(String hostaddress) { this.hostaddress = hostaddress; }
	public int getHostport() { return hostport; }
	public void setHostport(int hostport) { this.hostport = hostport; }
	public String getHostpassword() { return hostpassword; }
	public void setHostpassword(String hostpassword) { this.hostpassword = hostpassword; }
	public String getHostuser() { return hostuser; }
	public void setHostuser(String hostuser) { this.hostuser = hostuser; }
	public int getLocalport() { return localport; }
	public void setLocalport(int localport) { this.localport = localport; }
}
