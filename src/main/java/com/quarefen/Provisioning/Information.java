package com.quarefen.Provisioning;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.quarefen.Tunnel.ConfigurationConstants;
import com.quarefen.Tunnel.PacketStructure;
import com.quarefen.utilities.PrefManager;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import quarefen.hu.blint.ssldroid.TcpProxyServerThread;

import opt.log.OmLogger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Information {

	private static final int WIDTH = 20;
    /**
     * Shared by every packet builder here. It is set from attribute 1 of a response, cleared when
     * provisioning fails, and forced to 0 before each provisioning request.
     */
    public static int clientId = 0;
    public static int provisioningDone = 0;

	public static String printHexDump(byte[] data, int len) {
		try{
			StringBuilder builder = new StringBuilder();
			int i;
			// A newline starts every 20-byte row, including the first, so output begins with "\n".
			// For example, bytes 0x0A 0xFF give "\n0a ff ".
			for (i = 0; i < len; i++) {
				if (i % WIDTH == 0)
					builder.append("\n");
				builder.append(String.format("%02x ", data[i]&0xff));
			}
			return builder.toString();
		}
		catch(Exception e){
			// Reached when len exceeds the array length.
			return "failed to print hexdump";
		}
	}

	public static byte[] addHeader(byte[] ip, String destIp, int destPort, int domainNameCount, int forwardAction){
		try{
			OmLogger.logger.info("ng", "Stuffing SIP Proxy Header");
			OmLogger.logger.info("ng", "Original Length : " + ip.length);
			OmLogger.logger.info("ng", "IsFirstPacket : "+TcpProxyServerThread.isFirstPacket);
			// 4 address bytes, 2 port bytes, domain name count and forward action
			byte[] header = new byte[ip.length+8];
			int i=0;
			// Assumes a dotted four-part address. The payload is copied right after the bytes
			// written, so it lands at offset 8 only when the address has four parts.
			String[] ipByteArray = destIp.split("\\.");
			for(int j=0;j<ipByteArray.length;j++){
				header[i++]=(byte)Integer.parseInt(ipByteArray[j]);
			}
			// Port is big-endian, for example 8080 gives 0x1F then 0x90.
			header[i++] = (byte)((destPort>>8)&0xFF);
			header[i++] = (byte)(destPort&0xFF);
			// Only the low byte of the count and the action is kept.
			header[i++] = (byte) (domainNameCount&0xff);
			header[i++] = (byte) (forwardAction&0xff);
			OmLogger.logger.info("Value of i : " + i);
			if(forwardAction == 3){
				OmLogger.logger.info("ng","ACTION_FORWARD");
			}
			System.arraycopy(ip, 0, header, i, ip.length);
			OmLogger.logger.info("ng", "Length of data copied: " + ip.length + " bytes");
			OmLogger.logger.info("ng", "Final Length : " + header.length);
			return header;
		}
		catch(Exception e){
			OmLogger.logger.info("ng", "Add Header Exception:"+Log.getStackTraceString(e));
		}
		// Any failure, such as a non-numeric address part, yields null.
		return null;
	}
	
	
	public static byte[] prepareProvInfo(Context context,
                                         String number, String password,String imei){

		new PrefManager(context);

		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to "1.0.0" when the package lookup fails.
		String version = pInfo != null ? pInfo.versionName : "1.0.0";

			JSONObject infoBundle = new JSONObject();
			OmLogger.logger.info("Information", "Mobile No ====" + number);
			Log.d("Information", "IMEI sending ===" + imei);
			infoBundle.put("MobileNumber", number);
		infoBundle.put("imei", imei);
			OmLogger.logger.info("Inforation", "Password ==== ****");

			infoBundle.put("password", password);
			infoBundle.put("platform", "android");
			infoBundle.put("country", "IN");
			infoBundle.put("version",version);
			infoBundle.put("serverVersion","1");
			infoBundle.put("isp", "Etisalat");
			infoBundle.put("isModeEnabled", "1");
			infoBundle.put("app_version", "v1.1");
			infoBundle.put("os_version","android 8");
			infoBundle.put("PlatFormType","0");
			String fingerprint=Build.FINGERPRINT;
			// Keeps at most the first 10 characters of the fingerprint.
			if(fingerprint.length()>10) fingerprint=fingerprint.substring(0,10);
			infoBundle.put("buildNumber", fingerprint);
			StringWriter out = new StringWriter();
			try{
				infoBundle.writeJSONString(out);
			}catch (IOException ioE){
				ioE.printStackTrace();
			}

			String jsonText = out.toString();
			byte[] utf8arr=null;
			try {
				// UTF-8 is always supported in Java, so utf8arr is never left null by this catch.
				utf8arr = jsonText.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			OmLogger.logger.info("[JSON TEXT] :: " + jsonText.length() + " chars");
		byte[] message = new byte[2048];
		// encrypted provisioning request: transaction id (12), ip address (13), json data (14)
		PacktUtil.prepareMessage(message, 20001);
		PacktUtil.addAttr(12, (System.currentTimeMillis()+"").getBytes(), message);
		PacktUtil.addAttr(13, "203.0.113.12".getBytes(), message);
		PacktUtil.addAttr(14, utf8arr, message);

		// Bytes 2 and 3 hold the message length after the attributes are added. Only that many
		// bytes of the 2048-byte buffer are encrypted.
		int len = PacktUtil.twoByteToInt(message, 2);
		message = PacktUtil.encrypt(message, len);

		System.out.println("message : " + utf8arr.length);

	    OmLogger.logger.info("[HEX-DUMP - Packet Length] : " + message.length);
		OmLogger.logger.info("[HEX-DUMP] : "+printHexDump(message,message.length));

		return message;
	}

	public static byte[] createProvInfo(Context context, ConfigurationConstants.MessageType messageType,
                                        String number, String password,String imei){
		byte [] ip = new byte[65535];
		PacketStructure packetStructure = new PacketStructure();
		// Provisioning and settings requests always go out with client id 0.
		clientId=0;
		if(messageType == ConfigurationConstants.MessageType.PROV){
			// provisioning request: client id (1), data (2)
			packetStructure.prepareMessage(ip, 1);
            packetStructure.addAttribute(1, clientId, ip);
			packetStructure.addAttribute(2, prepareProvInfo(context,number,password,imei), ip);
		}
		else if(messageType == ConfigurationConstants.MessageType.SETTINGS_UPDATE)
		{
			// settings update request: client id (1), settings type (5), settings version (6)
			packetStructure.prepareMessage(ip, 3);
            packetStructure.addAttribute(1, clientId, ip);
			packetStructure.addAttribute(5, 1, ip);
			packetStructure.addAttribute(6, 20000, ip);
		}
		// The length field at offset 2 trims the 65535-byte buffer to the bytes actually written.
		int len = packetStructure.twoByteToInt(ip, 2);
		ip = Arrays.copyOfRange(ip, 0, len);
		return ip;
	}
	
	public static byte[] createRegistrarInfo(ConfigurationConstants.MessageType messageType, String domainName){
		byte [] ip = new byte[65535];
		PacketStructure packetStructure = new PacketStructure();
		if(messageType == ConfigurationConstants.MessageType.REGISTRAR){
			// registrar request: client id (1), domain name (2)
			packetStructure.prepareMessage(ip, 7);
            // Uses the client id left by the last provisioning response.
            packetStructure.addAttribute(1, clientId, ip);
			packetStructure.addAttribute(2, domainName.getBytes(), ip);
		}
		int len = packetStructure.twoByteToInt(ip, 2);
		ip = Arrays.copyOfRange(ip, 0, len);
		return ip;
	}
	
	public static ServerConfig newParsingProvInfo(String serverJson, Context context){
        ServerConfig serverConfig = new ServerConfig();
		if(serverJson == null)
		{
			OmLogger.logger.info("ng", "Response is NULL");
			serverConfig.errorCode = -1;
			return serverConfig;
		}
        PrefManager prf=new PrefManager(context);
        JSONParser parser = new JSONParser();
        JSONObject json = null;
        String domainNames = "";
        JSONArray jsonSerDetail = null;
        long vNanmeInMillis=0;
		OmLogger.logger.info("Information", "Server Detail ====" + json);

		// Only ParseException is caught. A non-numeric number field, a missing timer or retry
		// field, or a non-integer ValidityInfo throws out of this method.
		try {
			json = (JSONObject)parser.parse(serverJson);
			String retVal = (String)json.get("Error");
			if(retVal != null)
			{
				OmLogger.logger.info("[Error] : " + retVal);
				// A present "Error" field ends parsing, so no preferences or servers are taken
				// from that response.
				serverConfig.errorCode = Integer.parseInt(retVal);
				return serverConfig;
			}
			jsonSerDetail = (JSONArray) json.get("serverdetails");
			String keepAliveTimer = (String) json.get("KeepAliveTimer");
			String maxRetryAttempt = (String) json.get("MaxRetryAttempts");
			String isValiditySet=(String)json.get("DemoActivationDays");

			String proxyCount = (String) json.get("ProxyCount");
            // json-simple parses integer literals as Long, so the cast needs a whole number in the
            // JSON.
            vNanmeInMillis=(long)json.get("ValidityInfo");
			String backupDnsString =  (String) json.get("backupdomainnames");
			if(backupDnsString == null){
				backupDnsString = "";
			}
			// The backup string is joined as is, so it needs its own trailing ';' to stay apart
			// from the fixed entry that always comes last.
			domainNames = backupDnsString+"app.provider.example;";
			OmLogger.logger.info("[RESOLVER] :: Domain Name List  0 : "+domainNames);

            prf.setMaxFailedAttempt(Integer.parseInt(maxRetryAttempt));
            prf.setKeepAliveTime(Integer.parseInt(keepAliveTimer));
            prf.setDomainNames(domainNames);
            OmLogger.logger.info("Information", "Deactivation Date ===" + gateDate(vNanmeInMillis));
			OmLogger.logger.info("Information", "Deactivation Date ==" + vNanmeInMillis);
			OmLogger.logger.info("Information", "System Current  Timestamp ==" + System.currentTimeMillis());

			System.out.println("ExpiryTime:-"+vNanmeInMillis);
			// The timestamp and date are stored in both branches; only the expired flag differs.
			if(vNanmeInMillis>System.currentTimeMillis()) {
				OmLogger.logger.info("Expiry", "Setting expiry false from provising");
				OmLogger.logger.info("Expiry", "CurrentMillis ==" +System. currentTimeMillis());
				OmLogger.logger.info("Expiry", "Validity millis ==" + isValiditySet);
				prf.setIsValidityExpired(false);
                prf.setDeactivationTimeStamp(vNanmeInMillis);
                prf.setDeactivationDate(gateDate(vNanmeInMillis));
			} else {
				OmLogger.logger.info("Expiry", "Setting expiry true from provising");
				OmLogger.logger.info("Expiry", "CurrentMillis ==" + System.currentTimeMillis());
				OmLogger.logger.info("Expiry", "Validity millis ==" + vNanmeInMillis);
                prf.setDeactivationTimeStamp(vNanmeInMillis);
                prf.setDeactivationDate(gateDate(vNanmeInMillis));
                prf.setIsValidityExpired(true);
			}
		}
		catch (ParseException e) {
			e.printStackTrace();
			serverConfig.errorCode = -1;
		}
		

		if(jsonSerDetail!=null){
			Iterator<JSONObject> iterator = jsonSerDetail.iterator();

            while (iterator.hasNext())
			{
				JSONObject jsonizedObj = iterator.next();
				String sniList = (String)jsonizedObj.get("snilist");
				String[] sni = sniList.split(";");
				String serverName = (String)jsonizedObj.get("servername");
				String serverIP = (String)jsonizedObj.get("serverip");
				String certificate = (String)jsonizedObj.get("servercertificate");
				// Every server's names are also added to the shared list, so names repeated across
				// servers appear more than once there.
				for(String s:sni){
                    serverConfig.sniList.add(s);
				}
				// Numbers arrive as Long from json-simple and are narrowed to int here.
				int port = (int)((long)jsonizedObj.get("serverport"));
				int protocol = (int)((long)jsonizedObj.get("serverprotocol"));
				OmLogger.logger.info("Information", "Port ===" + jsonizedObj.get("serverport"));
				ServerDetails serverDetails = new ServerDetails();
				serverDetails.setName(serverName);
				serverDetails.setIp(serverIP);
				serverDetails.setProtocol(protocol);
				serverDetails.setCertificate(certificate);

				try{
					if(certificate.contains("hostaddress="))
					{
						int index= certificate.indexOf("hostaddress=");
						// A value runs from after the key to the next newline. With no newline
						// after the key, substring throws, and keys checked later for this server
						// are skipped.
						String host_ip = certificate.substring(index+"hostaddress=".length(), certificate.indexOf("\n",index));
						serverDetails.setHostaddress(host_ip);
					}
					if(certificate.contains("hostport="))
					{
						int index= certificate.indexOf("hostport=");
						int host_port = Integer.parseInt(certificate.substring(index+"hostport=".length(), certificate.indexOf("\n",index)));
						serverDetails.setHostport(host_port);
					}
					if(certificate.contains("hostpassword="))
					{
						int index= certificate.indexOf("hostpassword=");
						String host_password = certificate.substring(index+"hostpassword=".length(), certificate.indexOf("\n",index));
						serverDetails.setHostpassword(host_password);
					}
					if(certificate.contains("hostuser="))
					{
						int index= certificate.indexOf("hostuser=");
						String hostuser = certificate.substring(index+"hostuser=".length(), certificate.indexOf("\n",index));
						serverDetails.setHostuser(hostuser);
					}
					// Only the first placeholder is replaced. The port drawn here is both written
					// into the text and kept as the local port.
					if(certificate.contains("HOST_PORT")){
						int generatedPortNumber = getRandomNumberUsingNextInt(20000,60000);
						certificate=certificate.replaceFirst("HOST_PORT",generatedPortNumber+"");
						serverDetails.setLocalport(generatedPortNumber);
					}else if(certificate.contains(" 1984")){
						int generatedPortNumber = getRandomNumberUsingNextInt(20000,60000);
						certificate=certificate.replaceFirst(" 1984"," "+generatedPortNumber);
						serverDetails.setLocalport(generatedPortNumber);
					}
				}catch (Exception e){
					OmLogger.logger.info("Information", "Error in handling secure shell creds");
				}
				// Set again so the stored text carries the substituted port.
				serverDetails.setCertificate(certificate);
                for(String s:sni){
					serverDetails.sniList.add(s);
				}
				ConfigurationConstants.CarrierType carrierType = ConfigurationConstants.CarrierType.DIRECT;
				switch(protocol)
				{
					case 0:
					{
						carrierType = ConfigurationConstants.CarrierType.DIRECT;
                        break;
					}
					case 1:
					{
						carrierType = ConfigurationConstants.CarrierType.DU;
                        break;
					}
					case 2:
					{
						carrierType = ConfigurationConstants.CarrierType.ETISALAT;
                        break;
					}
					default:
					{
						OmLogger.logger.info("[CARRIER-TYPE] : Protocol error");
					}
				}
				serverDetails.setPort(port);
                serverConfig.servers.add(serverDetails);
			}
		}
		return serverConfig;
	}

	public static int getRandomNumberUsingNextInt(int min, int max) {
		Random random = new Random();
		// min is inclusive and max exclusive, so 20000 and 60000 give 20000 to 59999. max must
		// exceed min, or nextInt throws.
		return random.nextInt(max - min) + min;
	}

	public static void storeServerConfig(Context context, String serverConfig){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes in the background. The raw JSON is stored and parsed again on fetch.
        prefs.edit().putString("serverConfigJson", serverConfig).apply();
	}

	public static ServerConfig fetchServerConfig(Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString("serverConfigJson","");
        if(!json.equalsIgnoreCase("")){
            // Re-parsing rewrites the retry, keep-alive, domain and expiry preferences. It also
            // draws new random local ports, so each fetch can return different local ports.
            ServerConfig serverConfig = Information.newParsingProvInfo(json, context);
            printServerConfig(serverConfig);
            return serverConfig;
        }else{
            // Returns null when nothing has been stored yet.
            return null;
        }
    }

    public static void printServerConfig(ServerConfig serverConfig){
		/* Print SNI List */
        for(String sni: serverConfig.sniList){
			OmLogger.logger.info("ng",sni);
		}
        for(String dns : serverConfig.backupDns)
        {
            OmLogger.logger.info("ng", dns);
        }
		/* Print server details */
        ArrayList<ServerDetails> serverDetailsList = serverConfig.servers;
		for(int i=0; i<serverDetailsList.size(); i++)
		{
			OmLogger.logger.debug("ServerDetails", "Server Name ===" + serverDetailsList.get(i).getName());
			OmLogger.logger.debug("ServerDetails", "Server Ip ====" + serverDetailsList.get(i).getIp());
			OmLogger.logger.debug("ServerDetails", "Server Port ===" + serverDetailsList.get(i).getPort());

		}
	}
	
	public static int processProvInfo(Context context, byte [] respInfo){
		OmLogger.logger.info("Provising", "info ====" + respInfo.length);
		System.out.println(respInfo.length);
		byte [] decryptedData = PacktUtil.decrypt(respInfo, respInfo.length);
		byte [] originalData = null;
		int msgType = decryptedData.length >= 4 ? PacktUtil.twoByteToInt(decryptedData, 0) : -1;
		OmLogger.logger.info("Provising", "MsgType ==" + msgType);
		if(msgType == 20002) {

			int len = PacktUtil.twoByteToInt(decryptedData, 2);
			int i = 4;
			// Attributes are 2-byte type, 2-byte length, then the value. The walk stops at the
			// declared total length or the real array end, whichever comes first.
			while (i < len && i + 4 <= decryptedData.length) {
				int attr = PacktUtil.twoByteToInt(decryptedData, i);
				OmLogger.logger.info("Provising", "attribute ==" + attr);
				i = i + 2;
				int attrLength = PacktUtil.twoByteToInt(decryptedData, i);
				i = i + 2;
				// A length running past the buffer ends the walk, so attributes after it are
				// ignored.
				if (attrLength < 0 || attrLength > decryptedData.length - i) {
					break;
				}
				switch (attr) {
					case 12:
						String transactionId = new String(decryptedData, i, attrLength);
						System.out.println("Transaction_ID" + transactionId);
						break;
					case 14:
						OmLogger.logger.info("Provising", "Decrypted Packet ===" + decryptedData);
						originalData = new byte[attrLength];
						System.arraycopy(decryptedData, i, originalData, 0, attrLength);
						break;
					default:

						break;
				}
				i = i + attrLength;
			}
		}

		// With no attribute 14, or a message type other than 20002, this stays null and parsing
		// reports error code -1.
		String originalString = originalData != null ? new String( originalData ) : null;

		System.out.println("FROM SERVER:"+originalString);
        ServerConfig serverConfig = newParsingProvInfo(originalString, context);
        // Only a response with error code 0 is persisted, so a failed response leaves the last
        // stored configuration in place.
        if(serverConfig.errorCode == 0){
			storeServerConfig(context, originalString);
			printServerConfig(serverConfig);
		}
		return serverConfig.errorCode;
	}
	
	public static int receiveProvInfo(Context context, byte [] data){
		OmLogger.logger.info("Provising", "Provising information received");
		PacketStructure packetStructure = new PacketStructure();
		int retVal = -1;
		OmLogger.logger.info("ng", "[RESPONSE-HEX-DUMP] : "+printHexDump(data,data.length));
		OmLogger.logger.info("ng", "[RESPONSE-LENGTH] : "+data.length);

		// Inputs shorter than the 4-byte header fall to the default branch.
		int type = data.length >= 4 ? packetStructure.twoByteToInt(data, 0) : -1;
		int len = data.length >= 4 ? packetStructure.twoByteToInt(data, 2) : 0;


		switch(type)
		{
			case 2:
			{
				break;
			}
			case 6:
			{
				OmLogger.logger.info("Provisioning Response Received");
				int i = 4;
				while(i < len && i + 4 <= data.length)
				{
					int attribute = packetStructure.twoByteToInt(data, i);
					i = i+2;
					int attrLength = packetStructure.twoByteToInt(data, i);
					i = i+2;
					if(attrLength < 0 || attrLength > data.length - i)
					{
						break;
					}
					switch (attribute)
					{
						case 1:
						{
							// The client id is read as two bytes from the value start.
							if(i + 2 > data.length)
							{
								break;
							}
							clientId = packetStructure.twoByteToInt(data, i);
							OmLogger.logger.info("[SETTINGS UPDATE] : Success");
							OmLogger.logger.info("[CLIENT_ID] : "+clientId);
							break;
						}
						case 2:
						{
							// The nested payload is decrypted and parsed, and its error code
							// becomes this method's result.
							retVal = processProvInfo(context, Arrays.copyOfRange(data, i, i+attrLength));
							break;
						}
						default :{
							OmLogger.logger.info("Wrong Attribute Type");
							break;
						}
					}
					i = i+attrLength;
				}
				break;
			}
			case 4:
			{
				int i = 4;
				while(i < len && i + 4 <= data.length)
				{
					int attribute = packetStructure.twoByteToInt(data, i);
					i = i+2;
					int attrLength = packetStructure.twoByteToInt(data, i);
					i = i+2;
					if(attrLength < 0 || attrLength > data.length - i)
					{
						break;
					}
					switch (attribute)
					{
						case 1:
						{
							if(i + 2 > data.length)
							{
								break;
							}
							clientId = packetStructure.twoByteToInt(data, i);
							OmLogger.logger.info("ng", "[SETTINGS UPDATE] : Success");
							OmLogger.logger.info("ng", "[CLIENT_ID] : "+clientId);
							break;
						}
						default :{
							OmLogger.logger.info("ng", "Wrong Attribute Type");
							break;
						}
					}
					i = i+attrLength;
				}
				break;
			}
			
			case 5:
			{
				OmLogger.logger.info("[SETTINGS UPDATE] : Failed");
				break;
			}
			default:{
				OmLogger.logger.info("Wrong Response");
				break;
			}
		}
		// Every result other than 0 clears the client id, including a type 4 response that had
		// just set it, since only attribute 2 of a type 6 response changes retVal.
		if(retVal != 0)
		{
			clientId = 0;
		}
		return retVal;
	}
	
	public static byte[] receiveRegistrarInfo(Context context, byte [] data){
		OmLogger.logger.info("Provising", "Provising information received");
		PacketStructure packetStructure = new PacketStructure();
		byte[] retVal = null;
		OmLogger.logger.info("ng", "[RESPONSE-HEX-DUMP] : "+printHexDump(data,data.length));
		OmLogger.logger.info("ng", "[RESPONSE-LENGTH] : "+data.length);

		int type = data.length >= 4 ? packetStructure.twoByteToInt(data, 0) : -1;
		int len = data.length >= 4 ? packetStructure.twoByteToInt(data, 2) : 0;


		switch(type)
		{
			case 2:
			{
				break;
			}
			case 8:
			{
				OmLogger.logger.info("ng", "Provisioning Response Received");
				int i = 4;
				while(i < len && i + 4 <= data.length)
				{
					int attribute = packetStructure.twoByteToInt(data, i);
					i = i+2;
					int attrLength = packetStructure.twoByteToInt(data, i);
					i = i+2;
					if(attrLength < 0 || attrLength > data.length - i)
					{
						break;
					}
					switch (attribute)
					{
						case 1:
						{
							if(i + 2 > data.length)
							{
								break;
							}
							clientId = packetStructure.twoByteToInt(data, i);
							OmLogger.logger.info("ng", "[SETTINGS UPDATE] : Success");
							OmLogger.logger.info("ng", "[CLIENT_ID] : "+clientId);
							break;
						}
						case 2:
						{
							// The attribute 2 bytes are returned as is. This is null if none
							// arrived, and the client id is not cleared here.
							retVal = Arrays.copyOfRange(data, i, i+attrLength);
							break;
						}
						default :{
							OmLogger.logger.info("ng", "Wrong Attribute Type");
							break;
						}
					}
					i = i+attrLength;
				}
				break;
			}
			case 4:
			{
				int i = 4;
				while(i < len && i + 4 <= data.length)
				{
					int attribute = packetStructure.twoByteToInt(data, i);
					i = i+2;
					int attrLength = packetStructure.twoByteToInt(data, i);
					i = i+2;
					if(attrLength < 0 || attrLength > data.length - i)
					{
						break;
					}
					switch (attribute)
					{
						case 1:
						{
							if(i + 2 > data.length)
							{
								break;
							}
							clientId = packetStructure.twoByteToInt(data, i);
							OmLogger.logger.info("ng", "[SETTINGS UPDATE] : Success");
							OmLogger.logger.info("ng", "[CLIENT_ID] : "+clientId);
							break;
						}
						default :{
							OmLogger.logger.info("ng", "Wrong Attribute Type");
							break;
						}
					}
					i = i+attrLength;
				}
				break;
			}

			case 5:
			{
				OmLogger.logger.info("ng", "[SETTINGS UPDATE] : Failed");
				break;
			}
			default:{
				OmLogger.logger.info("ng", "Wrong Response");
				break;
			}
		}
		return retVal;
	}
	
	public static byte[] createAppDataInfo(byte [] data, int off, int len){
		byte[] newPacket=new byte[len];
		System.arraycopy(data, off, newPacket, 0, len);
        // The whole packet must fit in 65535 bytes, attributes included.
        byte [] ip = new byte[65535];
		PacketStructure packetStructure = new PacketStructure();
		// app data packet: client id (1), data (2)
		packetStructure.prepareMessage(ip, 2);
		packetStructure.addAttribute(1, clientId, ip);
		packetStructure.addAttribute(2, newPacket, ip);
		int cLen = packetStructure.twoByteToInt(ip, 2);
		ip = Arrays.copyOfRange(ip, 0, cLen);
		return ip;
	}

	public static byte[] createFirstPacket(){
        // Carries only the client id attribute, under the same message type as application data.
        byte [] ip = new byte[512];
		PacketStructure packetStructure = new PacketStructure();
		OmLogger.logger.info("Value of CLIENT-ID : "+clientId);
		packetStructure.prepareMessage(ip, 2);
		packetStructure.addAttribute(1, clientId, ip);
		int cLen = packetStructure.twoByteToInt(ip, 2);
		ip = Arrays.copyOfRange(ip, 0, cLen);
		return ip;
	}

	public static String gateDate(long  millis){

		Date date = new Date(millis);

		// Uses the default locale and time zone. The day is unpadded and there is no space after
		// the comma.
		SimpleDateFormat df2 = new SimpleDateFormat("MMM d,yyyy");
		return df2.format(date);

	}

	/**
	 * Return the position of the second non-alphanumeric character in the String.
	 *
	 * @param str the string to process
	 * @return the position found, or -1 if there is none or the string is null or blank
	 */
	public static int getSpecialCharacterCount(String str) {
		if (str == null || str.trim().isEmpty()) {
			System.out.println("Incorrect format of string");
			return -1;
		}
		Pattern p = Pattern.compile("[^A-Za-z0-9]");
		Matcher m = p.matcher(str);
		// The first match is discarded, so the second position is returned. For example, "a-b_c"
		// gives 3.
		m.find();
		if (m.find()) {
			System.out.println("position " + m.start() + ":" + " " + str.charAt(m.start()));
			return m.start();
		} else
			return -1;
	}

	public static ServerConfig parseProvInfo(String jsonString){
		return null;
	}
}
