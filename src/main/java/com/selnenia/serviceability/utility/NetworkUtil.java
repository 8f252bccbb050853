package com.selnenia.serviceability.utility;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;

/**
 * 
 * This is class is Network Utility.
 *
 */
@RequestScoped
public class NetworkUtil {
	/**
	 * The status methods call isSshAvailable through this injected instance rather than directly
	 * on this.
	 */
	@Inject
	private NetworkUtil networkUtil;
	
	/**
	 * Check to see if the server is responding on given port
	 * @param ip- ip address
	 * @param port- port
	 * @param timeout - time out.
	 * @return boolean
	 */
	public boolean isSshAvailable(String ip, int port, int timeout) {
		// Stays false on a timeout or any IOException, so an unreachable or unresolvable host
		// reads as not alive instead of throwing.
		boolean isAlive = false;
		final Logger logger = Logger.getLogger(NetworkUtil.class.getName());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm:ss z");
		 logger.info(" Before Connection : " + formatter.format(new Date(System.currentTimeMillis())));

		// A null ip or a port outside 0 to 65535 throws IllegalArgumentException here, which is
		// not caught. A name that does not resolve gives an unresolved address, and connect then
		// fails with an IOException.
		SocketAddress socketAddress = new InetSocketAddress(ip, port);

		// Create a socket to make the connection with
		// Closed on every path, failures included.
		try (Socket socket = new Socket()) {
         // ...and connect!
			socket.connect(socketAddress, timeout);
			// connect returns only once connected, so this holds whenever it is reached.
			if (socket.isConnected()) {
				isAlive = true;
			}
			 logger.info(" After Connection Check : " + formatter.format(new Date(System.currentTimeMillis())));
			} catch (SocketTimeoutException ste) {
				logger.warning(" Connection Timeout Exception");
				logger.info(" After Timeout Exception : " + formatter.format(new Date(System.currentTimeMillis())));
			
			
		}catch(IOException e){
			logger.warning(" IO Exception");
			logger.info(" After IO Exception : " + formatter.format(new Date(System.currentTimeMillis())));
		}
		
		return isAlive;
	}
	
	/**
	 * This method populates the map with MGMT cluster nodes .
	 * Checks the status by connecting and sets the flag as TRUE
	 * @return Map
	 */
	public Map<String, Boolean> getMgmtClusterConnectionStatus() {
		final Logger logger = Logger.getLogger(NetworkUtil.class.getName());
		// Every node starts FALSE and only a successful probe flips it, so both keys are always
		// returned. toMap throws IllegalStateException on a duplicate key.
		Map<String, Boolean> mgmtClusterStatusMap = Stream.of(new Object[][] {{ "MGMT-0", Boolean.FALSE },
				{ "MGMT-1", Boolean.FALSE } }).collect(Collectors.toMap(data -> (String) data[0], data -> (Boolean) data[1]));
		mgmtClusterStatusMap.forEach((key, value) -> logger.info("getMgmtClusterConnectionStatus : " + key + ":" + value));
		// Keys must match the status map, because replace changes only existing keys. A node
		// listed only here is probed but never reported.
		Map<String, String> nodenameMap = Stream.of(new Object[][] { { "MGMT-0", "203.0.113.1"}, { "MGMT-1", "203.0.113.3"} }).collect(Collectors.toMap(data -> (String) data[0], data -> (String) data[1]));
		nodenameMap.forEach((key, value) -> logger.info("getMgmtClusterConnectionStatus : " + key + ":" + value));
		// Probes run one after another in HashMap order, 2000 ms each, so two dead nodes take
		// about 4 s.
		for (String node : nodenameMap.keySet()) {
			// Pass in hostname or IP address, plus port, plus timeout in
			// milliseconds
			if (networkUtil.isSshAvailable(nodenameMap.get(node), 22, 2000)) {
				mgmtClusterStatusMap.replace(node, true);
				logger.info(" getMgmtClusterConnectionStatus : [" + nodenameMap.get(node)+"] is live..");
			}
		}
		return mgmtClusterStatusMap;
	}
	
	/**
	 * This method populates the map with SERVICE nodes .
	 * Checks the status by connecting and sets the flag as TRUE
	 * @return Map
	 */
	public Map<String, Boolean> getServiceClusterConnectionStatus() {
		final Logger logger = Logger.getLogger(NetworkUtil.class.getName());

		// Each node starts FALSE and stays so unless its probe succeeds.
		Map<String, Boolean> serviceClusterStatusMap = Stream.of(new Object[][] { { "SERVICEA-0", Boolean.FALSE },
				{ "SERVICEA-1", Boolean.FALSE }, { "SERVICEB-0", Boolean.FALSE }, { "SERVICEB-1", Boolean.FALSE } })
				.collect(Collectors.toMap(data -> (String) data[0], data -> (Boolean) data[1]));
		serviceClusterStatusMap
				.forEach((key, value) -> logger.info("getServiceClusterConnectionStatus : " + key + ":" + value));

		Map<String, String> nodenameMap = Stream
				.of(new Object[][] { { "SERVICEA-0", "203.0.113.17"}, { "SERVICEA-1", "203.0.113.18" },
						{ "SERVICEB-0", "203.0.113.21" }, { "SERVICEB-1", "203.0.113.22" } })
				.collect(Collectors.toMap(data -> (String) data[0], data -> (String) data[1]));

		nodenameMap.forEach((key, value) -> logger.info("getServiceClusterConnectionStatus : " + key + ":" + value));

		// Four sequential probes at 2000 ms each mean up to about 8 s when every node is down.
		for (String node : nodenameMap.keySet()) {
			// Pass in hostname or IP address, plus port, plus timeout in
			// milliseconds
			if (networkUtil.isSshAvailable(nodenameMap.get(node), 22, 2000)) {
				serviceClusterStatusMap.replace(node, true);
				logger.info(" getServiceClusterConnectionStatus : [" + nodenameMap.get(node) + "] is live..");
			}
		}
		return serviceClusterStatusMap;
	}
	
	/**
	 * This method parse Nat IPs. 
	 * @param natipOutput - Nat IPs.
	 * @return String[]
	 */
	public static String[] parseNatIP(String natipOutput){
		
		// Slot 0 holds MGMT-0 and slot 1 holds MGMT-1. Other node names are ignored.
		String[] natips = new String[2];
		String nodeName= "";
		int i=0;
		
		final Logger logger = Logger.getLogger(NetworkUtil.class.getName());
		// Populate the outputArray with lines from output data
		String[] outputArray = natipOutput.split("[\n\r]");
		for (String line: outputArray) {
			line = line.trim();
						
			// A header applies to the following lines until the next header. Lines before any
			// header match no case.
			if (line.startsWith("MGMT-0")) {
				nodeName = "MGMT-0";
			}
					
			if (line.startsWith("MGMT-1")) {
				nodeName = "MGMT-1";
			}
			
			
			// The value is the text between the first and second colon. The key line must carry a
			// value, since split drops trailing empty strings and words[1] must exist. A repeated
			// key keeps its last value.
			String[] words = line.split(":");
			if(words[0].trim().equalsIgnoreCase("EXTERNAL-IPV4")) {
				
				switch(nodeName) {
				case "MGMT-0":
					natips[0] = words[1].trim();
					logger.info(" NATIP1 : [" + natips[0] + "]");
					break;
					
				case "MGMT-1":
					natips[1] = words[1].trim();
					logger.info(" NATIP1 : [" + natips[1] + "]");
					break;
					
				}
				
			}
		}
		
		for(i = 0; i<natips.length; i++) {
			
			// Missing slots get a placeholder. For example, only MGMT-0 present gives {value,
			// "<nat-ip2>"}, so elements are never null.
			if(natips[i] == null || natips[i].isEmpty()) {
				natips[i] = "<nat-ip"+(i+1)+">";
				
			}
		
		}
		logger.info(" NAT1 : [" + natips[0] + "] NAT2 : [" + natips[1] + "]");
		 return natips;
	}

	
}
