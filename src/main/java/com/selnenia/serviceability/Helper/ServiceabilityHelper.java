/*
 * Gathers cluster, product, version and application-state details by running remote command-line
 * queries through SystemCommandExecutionUtil and parsing their text or XML output. Cluster names
 * from getClustersList feed getInstalledProductList and getInstalledProductVersions, which query
 * one management node per cluster. The application-status methods query each node whose entry in a
 * status map is TRUE, then parse the tab-separated rows that readXmlString builds. Every status
 * map must hold each node name the methods look up. Cross-method calls go through the injected
 * serviceabilityHelper instance rather than this, and getProductListPerCluster overwrites the
 * shared systemCommandOutput field on each call.
 */
package com.selnenia.serviceability.Helper;

import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;
import com.emc.em.common.log.EMLogger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.enterprise.context.RequestScoped;
import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@RequestScoped
public class ServiceabilityHelper {
	
	@Inject
	private Logger logger;
	
	@Inject
	private SystemCommandExecutionUtil cmdExeUtil;
	
	/**
	 * Only getProductListPerCluster writes this field, replacing it with each command result; the
	 * other command methods use locals.
	 */
	@Inject
	SystemCommandOutput systemCommandOutput;
	
	/**
	 * Injected instance of this same class; the product, version and status lookups are called
	 * through it instead of directly on this.
	 */
	@Inject
	ServiceabilityHelper serviceabilityHelper;
	
	// Class name used as log source
	private static final String clazz = ServiceabilityHelper.class.getName();
	
	/**
	 * Fixed cluster list used only by getInstalledProductListOrig; getInstalledProductList takes
	 * its clusters from the caller.
	 */
	private static final String[] ClusterNames = {"MGMT" , "SERVICEA" , "SERVICEB" , "FILE"};
	
	/**
	 * Matched exactly and case-sensitively against each comma-separated product name; names listed
	 * here are dropped from the returned product lists.
	 */
	private static final List<String> uninterestedProducts = Arrays.asList("VASA-Postgres", "SE-TOOLS", "File-SDNAS"); //products whose details are not of interest
	
	/**
	 * Maps a container name from the first column of a status row to the key prefix used in the
	 * management status maps. Collectors.toMap would fail class initialisation if a key were
	 * repeated.
	 */
	private static final Map<String, String> mgmtClusterApplications = Stream.of(new Object[][] {
			{"Container_U4P", "Unisphere"},
			{"Container_vWitness", "SE-MGMT"},
			{"Container_Storstpd", "SE-TOOLS"},
			     }).collect(Collectors.toMap(data -> (String) data[0], data -> (String) data[1]));	
	/**
	 * Matched against an upper-cased, trimmed line, so "Entity: X" qualifies; the text after the
	 * colon must start with a word character.
	 */
	private static final String ENTITY_PATTERN = "(ENTITY){1}(\\s*:\\s*)(\\w.*)";
	
	
	/**
	 * Reads only the first child node, so an element whose first child is a comment or a nested
	 * element yields "". The element must not be null.
	 */
	private String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return "";
	}
	
	
	/**
	 * Returns three strings: [0] the status code text, [1] one "tag TAB text TAB node LF" row per
	 * data element, [2] the last Node name seen. [0] stays null when the XML has no status
	 * element.
	 */
	public String[] readXmlString(String xmlOutput) throws Exception{
		String retArr[] = new String[3];
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setXIncludeAware(false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
	    InputSource is = new InputSource();
	    is.setCharacterStream(new StringReader(xmlOutput));
	    Document doc = db.parse(is);
	    NodeList status = doc.getElementsByTagName("status");	    
	    // With several status elements, the last one's code wins. A status element with no code
	    // child gives a null element, which getCharacterDataFromElement cannot handle.
	    for (int i = 0; i < status.getLength(); i++) {
	     	Element element = (Element) status.item(i);
	     	NodeList statusNode = element.getElementsByTagName("code");
	      	Element exitStatus = (Element) statusNode.item(0);
	     	retArr[0] = getCharacterDataFromElement(exitStatus);
	     	EMLogger.service.info(clazz, "status: " + getCharacterDataFromElement(exitStatus));
	    }
	    NodeList output = doc.getElementsByTagName("output");	    
	    String nodeName = "";							
	    String outputString = "";						
	    for (int i = 0; i < output.getLength(); i++) {
	    	Element childNodes = (Element) output.item(i);
	     	NodeList list = childNodes.getChildNodes();
	     	System.out.println("\nXML Elements: \n");
	     	// First pass finds the Node child so its name is known before the second pass writes
	     	// rows. nodeName is not reset between output elements, so an output element without
	     	// Node reuses the previous name.
	     	for (int x=0; x < list.getLength(); x++) {
	      		if (list.item(x).getNodeType() == Node.ELEMENT_NODE) {
	       		Element element = (Element) list.item(x);
	        		if (element.getNodeName().equals("Node")) {
	         		nodeName = getCharacterDataFromElement(element);
	        		}
	      		}
	     	}
	    	for (int x=0; x < list.getLength(); x++) {
	     	if (list.item(x).getNodeType() == Node.ELEMENT_NODE) {
	      		Element element = (Element) list.item(x);
	       		if (!element.getNodeName().equals("Node")) {
	        			// Example:
	        			// <output><Node>n1</Node><Container_U4P>running</Container_U4P></output>
	        			// adds "Container_U4P\trunning\tn1\n". The status parsers rely on this
	        			// three-column shape.
	        			outputString = outputString + element.getNodeName() + "\t" + getCharacterDataFromElement(element) + "\t" + nodeName + "\n";
	        			EMLogger.service.info(clazz, element.getNodeName() + " :: " + getCharacterDataFromElement(element));
	       		}
	     	}
	    	}
	    }
	     retArr[1] = outputString;
	     retArr[2] = nodeName;
	     return retArr;
	}

	/**
	 * The map must contain "MGMT-0". Its value selects which of the two cluster commands runs. The
	 * method returns null when the command exits non-zero, so callers that loop over the result
	 * need a null check.
	 */
	public String[] getClustersList(Map<String, Boolean> mgmtNodesStatus) {
		
		SystemCommandOutput rawProductOutput = null;
		String[] cmdArray = null;
		String[] clustersList = null;
		if(mgmtNodesStatus.get("MGMT-0").equals(Boolean.TRUE)) {
			cmdArray = new String[] {"/bin/sh", GlobalVariables.binCmdArgs, GlobalVariables.getClustersCommand1};	 
		}else {
			cmdArray = new String[] {"/bin/sh", GlobalVariables.binCmdArgs, GlobalVariables.getClustersCommand2};
		}
		rawProductOutput = cmdExeUtil.run(cmdArray);		
		if(rawProductOutput.getExitStatus() == 0) {
			// Example: output "['MGMT', 'FILE']\n" becomes "MGMT,FILE" after removeSPlChars and
			// then splits into {"MGMT", "FILE"}.
			clustersList = removeSPlChars(rawProductOutput.getCmdOutput()).trim().split(",");
		}		
		return clustersList;
		
	}

	/**
	 * Queries through MGMT-0 when its value is TRUE, otherwise through MGMT-1. If neither is TRUE,
	 * no cluster is queried. "MGMT-1" is only read when "MGMT-0" is not TRUE.
	 */
	public List<String> getInstalledProductList(String[] clustersList, Map<String, Boolean> mgmtNodesStatus) {
		
		List<String> interestedProductList = new ArrayList<String>();
		
		
		String productListPerCluster = null;
		String products = "";
		 
		for( String cluster : clustersList ) {
			EMLogger.service.info(clazz, "getInstalledProductList for cluster "+cluster);
			if(mgmtNodesStatus.get("MGMT-0").equals(Boolean.TRUE)) {					
			EMLogger.service.info(clazz, "inside MGMT-0 IP for "+cluster);
			productListPerCluster = serviceabilityHelper.getProductListPerCluster("203.0.113.1", cluster);
				if(productListPerCluster != null && !productListPerCluster.isEmpty()) {
					products = products + ","+productListPerCluster ;
				}
			} else if(mgmtNodesStatus.get("MGMT-1").equals(Boolean.TRUE)) {
				EMLogger.service.info(clazz, "inside MGMT-1 IP for "+cluster);
				productListPerCluster = serviceabilityHelper.getProductListPerCluster("203.0.113.3", cluster);
				if(productListPerCluster != null && !productListPerCluster.isEmpty()) {
					products = products + ","+productListPerCluster;
				}
			}	
		}

		products  = products.replaceFirst(",", "");
		EMLogger.service.info(clazz,  "getInstalledProductList : ProductString : [" + products + "]");
		
		// Example: cluster results "A,B" and "B,C" give "A,B,B,C", and the list becomes [A, B, C].
		// If every lookup was empty, split yields one "" entry, which is added to the list.
		for (String prod: products.split(",")) {
			logger.info("Product 1: " + prod);
			if ( !uninterestedProducts.contains(prod)  && !interestedProductList.contains(prod) ) {
				interestedProductList.add(prod);
				logger.info("Adding to list : "+prod);
			}
		}
			
		EMLogger.service.info(clazz,  "getInstalledProductList : ["+ interestedProductList.toString() + "]");
		return interestedProductList;
		
	}
	
	/**
	 * Same steps as getInstalledProductList, but it loops over the fixed ClusterNames instead of a
	 * caller-supplied list.
	 */
	public List<String> getInstalledProductListOrig(Map<String, Boolean> mgmtNodesStatus) {
		
		List<String> interestedProductList = new ArrayList<String>();
		
		
		String productListPerCluster = null;
		String products = "";
		 
		for( String cluster : ClusterNames ) {
			EMLogger.service.info(clazz, "getInstalledProductList for cluster "+cluster);
			if(mgmtNodesStatus.get("MGMT-0").equals(Boolean.TRUE)) {					
			EMLogger.service.info(clazz, "inside MGMT-0 IP for "+cluster);
			productListPerCluster = serviceabilityHelper.getProductListPerCluster("203.0.113.1", cluster);
				if(productListPerCluster != null && !productListPerCluster.isEmpty()) {
					products = products + ","+productListPerCluster ;
				}
			} else if(mgmtNodesStatus.get("MGMT-1").equals(Boolean.TRUE)) {
				EMLogger.service.info(clazz, "inside MGMT-1 IP for "+cluster);
				productListPerCluster = serviceabilityHelper.getProductListPerCluster("203.0.113.3", cluster);
				if(productListPerCluster != null && !productListPerCluster.isEmpty()) {
					products = products + ","+productListPerCluster;
				}
			}	
		}

		products  = products.replaceFirst(",", "");
		EMLogger.service.info(clazz,  "getInstalledProductList : ProductString : [" + products + "]");
		
		for (String prod: products.split(",")) {
			logger.info("Product 1: " + prod);
			if ( !uninterestedProducts.contains(prod)  && !interestedProductList.contains(prod) ) {
				interestedProductList.add(prod);
				logger.info("Adding to list : "+prod);
			}
		}
			
		EMLogger.service.info(clazz,  "getInstalledProductList : ["+ interestedProductList.toString() + "]");
		return interestedProductList;
		
	}
	
	/**
	 * Merges each cluster's version map into one result. If two clusters report the same entity
	 * name, the later cluster in clustersList overwrites the earlier value.
	 */
	public Map<String, String> getInstalledProductVersions(final String[] clustersList, Map<String, Boolean> mgmtNodesStatus){
		
		Map<String, String> prodVersionMap = new HashMap<String, String>();
		
		for( String cluster : clustersList ) {
			String versionOut = "";
			if(mgmtNodesStatus.get("MGMT-0").equals(Boolean.TRUE)) {					
				versionOut = serviceabilityHelper.getProductVersionPerCluster("203.0.113.1", cluster);
			} else if(mgmtNodesStatus.get("MGMT-1").equals(Boolean.TRUE)) {
				versionOut = serviceabilityHelper.getProductVersionPerCluster("203.0.113.3", cluster);
			}	
			
			if(versionOut != null || !versionOut.isEmpty()) {
				// Splitting on either \r or \n means a \r\n pair produces an empty piece. That
				// piece counts toward the +2 offset in getEvenIndexedStrings.
				prodVersionMap.putAll(getVersionMap(getEvenIndexedStrings(versionOut.split("[\n\r]"))));
			}
			
		}
		
		return prodVersionMap;
	}
	
	/**
	 * Parses rows in the readXmlString format (container, state, node) into key -> "state==node".
	 * It covers both the management and service containers. Rows that do not split into exactly
	 * three words, for example a value containing a space, are skipped.
	 */
	public Map<String, String> parseApplicationStateOutput(String appsStatus) {
		Map<String, String> AppsStatus = new HashMap<String, String>(); 
		if(!appsStatus.isEmpty()) {
		for (String line : appsStatus.split("\n")) {
			String[] words = line.trim().split("[\t ]+");
			if(words.length == 3) {
				switch (words[0].trim()) {
				case "Container_U4P":
						// This key has no node suffix, so a later row for the same container
						// overwrites an earlier one.
						AppsStatus.put(mgmtClusterApplications.get(words[0].trim()) , words[1].trim()+"=="+words[2].trim());
						break;
				case "Container_vWitness":
				case "Container_Storstpd":
					// Any node name that does not end in "-0" gets the "-1" suffix. Example:
					// "Container_vWitness running n-0" stores its mapped name plus "-0" ->
					// "running==n-0".
					AppsStatus.put(words[2].trim().endsWith("-0") ? mgmtClusterApplications.get(words[0].trim())+"-0" : mgmtClusterApplications.get(words[0].trim())+"-1" , words[1].trim()+"=="+words[2].trim());
					break;
				case "Container_VP_Postgres":
					AppsStatus.put(words[2].trim().endsWith("-0") ? "VASA-DB-0" : "VASA-DB-1" , words[1].trim()+"=="+words[2].trim());
					break;
				case "Container_VP":
					AppsStatus.put(words[2].trim().endsWith("-0") ? "VASA-0" : "VASA-1" , words[1].trim()+"=="+words[2].trim());
					break;
				default:
					break;
				}
				
				}
		}
	}
		
		return AppsStatus;		
	}
	
	/**
	 * Service entries are added after management entries, so a key present in both maps takes the
	 * service value.
	 */
	public Map<String, String> getAllClusterApplicationStatus(Map<String, Boolean> mgmtNodesStatus, Map<String, Boolean> serviceNodesStatus) throws Exception {
		
		Map<String, String> allAppsStatus = new HashMap<String, String>();
		allAppsStatus.putAll(serviceabilityHelper.getMgmtClusterApplicationStatus(mgmtNodesStatus));
		allAppsStatus.putAll(serviceabilityHelper.getServiceClusterApplicationStatus(serviceNodesStatus));
		
		return allAppsStatus;		
	}
	
	/**
	 * Both "MGMT-0" and "MGMT-1" must be keys in mgmtNodesStatus. TreeMap order queries MGMT-0
	 * before MGMT-1, so when both are up MGMT-1's Container_U4P row overwrites MGMT-0's.
	 */
	public Map<String, String> getMgmtClusterApplicationStatus(Map<String, Boolean> mgmtNodesStatus) throws Exception{
		
		Map<String, String> mgmtAppsStatus = new HashMap<String, String>(); 
		
		TreeMap<String, String> nodenameMap = new TreeMap<>();
		nodenameMap.put("MGMT-0", "203.0.113.1");
		nodenameMap.put("MGMT-1", "203.0.113.3");
		for (String nodename : nodenameMap.keySet()) {	
			if(mgmtNodesStatus.get(nodename).equals(Boolean.TRUE)) {
			EMLogger.service.info(clazz,"getMgmtClusterApplicationStatus : Checking Application Status in node ["+nodename+"]..");
			// Returns "" when the remote status code is not "0". The isEmpty check below then
			// skips the node.
			String appsStatus = serviceabilityHelper.getApplicationStatusByCluster(nodenameMap.get(nodename));
		
		if(!appsStatus.isEmpty()) {
			for (String line : appsStatus.split("\n")) {
				String[] words = line.trim().split("[\t ]+");
				if(words.length == 3) {
					switch (words[0].trim()) {
					case "Container_U4P":
							mgmtAppsStatus.put(mgmtClusterApplications.get(words[0].trim()) , words[1].trim()+"=="+words[2].trim());
							break;
					case "Container_vWitness":
					case "Container_Storstpd":
						// Same suffix rule as parseApplicationStateOutput: a node name ending in
						// "-0" gives "-0", anything else gives "-1".
						mgmtAppsStatus.put(words[2].trim().endsWith("-0") ? mgmtClusterApplications.get(words[0].trim())+"-0" : mgmtClusterApplications.get(words[0].trim())+"-1" , words[1].trim()+"=="+words[2].trim());
						break;
					default:
						break;
					}
					
					}
			}
			
	}//if ends
		}//for ends
		}

		return mgmtAppsStatus;
	}
	
	public Map<String, String> getServiceClusterApplicationStatus(Map<String, Boolean> serviceNodesStatus) throws Exception{
		
		Map<String, String> serviceAppsStatus = new HashMap<String, String>(); 
		
		TreeMap<String, String> nodenameMap = new TreeMap<>();
		// Keys are visited in sorted order, SERVICEA-0 through SERVICEB-1. Only -0/-1 suffixes
		// reach the result keys, so SERVICEB rows overwrite SERVICEA rows with the same suffix.
		nodenameMap.put("SERVICEA-0", "203.0.113.17");
		nodenameMap.put("SERVICEA-1", "203.0.113.18");
		nodenameMap.put("SERVICEB-0", "203.0.113.21");
		nodenameMap.put("SERVICEB-1", "203.0.113.22");
		for (String nodename : nodenameMap.keySet()) {	
			// serviceNodesStatus must contain all four node names. A missing key throws
			// NullPointerException.
			if(serviceNodesStatus.get(nodename).equals(Boolean.TRUE)) {
			EMLogger.service.info(clazz,"getServiceClusterApplicationStatus : Checking Application Status in node ["+nodename+"]..");
			String appsStatus = serviceabilityHelper.getApplicationStatusByCluster(nodenameMap.get(nodename));
		
		if(!appsStatus.isEmpty()) {
			for (String line : appsStatus.split("\n")) {
				String[] words = line.trim().split("[\t ]+");
				if(words.length == 3) {
					switch (words[0].trim()) {
					case "Container_VP_Postgres":
						serviceAppsStatus.put(words[2].trim().endsWith("-0") ? "VASA-DB-0" : "VASA-DB-1" , words[1].trim()+"=="+words[2].trim());
						break;
					case "Container_VP":
						serviceAppsStatus.put(words[2].trim().endsWith("-0") ? "VASA-0" : "VASA-1" , words[1].trim()+"=="+words[2].trim());
						break;
					default:
						break;
					}
					
					}
			}
			
	}//if ends
		}//for ends
		}
		serviceAppsStatus.forEach((key, value) -> EMLogger.service.info("getSystemDetails :  Prodcut Version " + key + ":" + value));
		return serviceAppsStatus;
	}
	
	// Find the indexes with an entity string pattern  => Entity: DSS-MGMT , Version: , Component: Unisphere
	//and then return next second index value
	private static List<String> getEvenIndexedStrings(String[] names) {
	        List<String> evenIndexedNames = IntStream.range(0, names.length)
	                .filter(i -> names[i].trim().toUpperCase().matches(ENTITY_PATTERN) )
	                .mapToObj(i -> names[i].split(":")[1] +"=="+ names[i + 2])
	                .collect(Collectors.toList());
	        
	         EMLogger.service.info(" getEvenIndexedStrings : ["+ evenIndexedNames.toString() + "]");
	        return evenIndexedNames;
	    }
	
	/**
	 * Turns "name==detail" strings into name -> version. If the detail does not match the pattern,
	 * the name is stored with "". Strings without "==" are skipped. The pattern is case-sensitive,
	 * so the prefix must be upper-case or absent.
	 */
	private static Map<String, String> getVersionMap(List<String> dsvVersionList) {//DSS-MGMT-FILE=3.5.1.0
		Map<String, String> dsvVersionMap = new HashMap<String, String>(); 
		
		Pattern pattern = Pattern.compile("(DSV-VERSION-DETAIL)?(\\s*:\\s*)(\\d.*)"); // 3.5.1.0
		Matcher matcher;
			
		for(String line : dsvVersionList ) {
			
			if(line != null && !line.isEmpty()) {
				System.out.println("["+line+"]");
				String[] words = line.split("=="); 
				if(words.length > 1) {
					String dsvVersion = "";
					matcher = pattern.matcher(words[1].trim());
					if(matcher.matches()) {
						if(matcher.group(3) != null && !matcher.group(3).isEmpty()) {
							System.out.println("Matching successful.");
							dsvVersion = matcher.group(3);
						}
					} 
						dsvVersionMap.put(words[0].trim(), dsvVersion);
				}
			}				
		}
				
		return dsvVersionMap;
	}
	
	/**
	 * Substitutes the node address and cluster name into the remote command template and runs it
	 * through /bin/sh. Returns the output with quotes, brackets and whitespace removed, or "" on a
	 * non-zero exit.
	 */
	public String getProductListPerCluster(String nodeip, String cluster) {
		String products = "";
		String productListCmd = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new "
				+ " <CLUSTER_NODE_IP> sudo /opt/dell/guestos/pcli/bin/pcli getProductName cluster=<CLUSTER_NAME>";
		
		productListCmd = productListCmd.replace("<CLUSTER_NODE_IP>", nodeip);
		productListCmd = productListCmd.replace("<CLUSTER_NAME>", cluster);
		
		String[] commandArray = new String[] {"/bin/sh", GlobalVariables.binCmdArgs, productListCmd};
		EMLogger.service.info(clazz, "getProductListPerCluster : Command Array : ["+Arrays.toString(commandArray)+"].");
		systemCommandOutput = cmdExeUtil.run(commandArray);
		if(systemCommandOutput.getExitStatus() == 0) {
			products = removeSPlChars(systemCommandOutput.getCmdOutput());
			EMLogger.service.info(clazz, "getProductListPerCluster : "+products);
		} else {
			EMLogger.service.error(clazz, "getProductListPerCluster : Product lookup failed. ["+systemCommandOutput.getCmdError()+"]");
		}
		return products;
	}
	
	public String getProductVersionPerCluster(String nodeip, String cluster) {	
		String productVersions = "";
		String productListCmd = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new "
				+ " <CLUSTER_NODE_IP> sudo /opt/dell/guestos/pcli/bin/pcli getVersionInfo cluster=<CLUSTER_NAME>";
		
		productListCmd = productListCmd.replace("<CLUSTER_NODE_IP>", nodeip);
		productListCmd = productListCmd.replace("<CLUSTER_NAME>", cluster);
		
		String[] commandArray = new String[] {"/bin/sh", GlobalVariables.binCmdArgs, productListCmd};
		EMLogger.service.info(clazz, "getProductVersionPerCluster : Command Array : ["+Arrays.toString(commandArray)+"].");
		SystemCommandOutput systemCommandOutput = cmdExeUtil.run(commandArray);
		if(systemCommandOutput.getExitStatus() == 0) {
			// The marker text NO-VERSION-ENTRIES-FOUND, compared case-insensitively, is turned
			// into "", so callers treat it like no output.
			productVersions = systemCommandOutput.getCmdOutput().trim().equalsIgnoreCase("NO-VERSION-ENTRIES-FOUND")? "": systemCommandOutput.getCmdOutput().trim();
			EMLogger.service.info(clazz, "getProductVersionPerCluster : "+productVersions);
		} else {
			EMLogger.service.error(clazz, "getProductVersionPerCluster : Product Version  lookup failed. ["+systemCommandOutput.getCmdError()+"]");
		}
		return productVersions;	
	}
	
	/**
	 * The success decision comes from the code element inside the XML output, not from the process
	 * exit status. The output is parsed even when the command itself failed. On success the
	 * readXmlString rows are returned; otherwise "".
	 */
	public String getApplicationStatusByCluster(String nodeip) throws Exception {
		
		String appStatus = "";		
		String applicationStatusCmd = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new "
				+ " <CLUSTER_NODE_IP> sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState ";
		applicationStatusCmd = applicationStatusCmd.replace("<CLUSTER_NODE_IP>", nodeip);		
		String[] commandArray = new String[] {"/bin/sh", GlobalVariables.binCmdArgs, applicationStatusCmd};
		
		SystemCommandOutput systemCommandOutput = cmdExeUtil.run(commandArray);
		
		String[] output = readXmlString(systemCommandOutput.getCmdOutput());
		// output[0] is null when the XML has no status element, and this equals call would then
		// throw.
		if(output[0].equals("0")) {
			
			appStatus = output[1];
			EMLogger.service.info(" getApplicationStatusByCluster : Application status lookup by Cluster successful.");			
		}else {
				EMLogger.service.error("getApplicationStatusByCluster : Application status lookup by Cluster failed. ["+systemCommandOutput.getCmdError()+"]");
		}
		return appStatus;		
	}

	/**
	 * Same flow as getApplicationStatusByCluster, with the query limited to the named application.
	 */
	public String getApplicationStatusByApp(String nodeip, String app) throws Exception {
		
		String appStatus = "";		
		String applicationStatusCmd = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new "
				+ " <CLUSTER_NODE_IP> sudo /opt/dell/guestos/pcli/bin/pcli getApplicationState name=<APPLICATION_NAME>";
		applicationStatusCmd = applicationStatusCmd.replace("<CLUSTER_NODE_IP>", nodeip);		
		applicationStatusCmd = applicationStatusCmd.replace("<APPLICATION_NAME>", app);		
		String[] commandArray = new String[] {"/bin/sh", GlobalVariables.binCmdArgs, applicationStatusCmd};
		
		SystemCommandOutput systemCommandOutput = cmdExeUtil.run(commandArray);
		
		String[] output = readXmlString(systemCommandOutput.getCmdOutput());
		if(output[0].equals("0")) {			
			appStatus = output[1];			
			EMLogger.service.info(" getApplicationStatusByApp : Application status lookup by App successful.");			
		}else {
				EMLogger.service.error("getApplicationStatusByApp : Application status lookup by App failed. ["+systemCommandOutput.getCmdError()+"]");
		}
		
		return appStatus;		
	}
	
	private String removeSPlChars(String out) {
		// Deletes every quote, square bracket, whitespace character and '+' but keeps commas.
		// Example: "['A', 'B']" becomes "A,B".
		return out.replaceAll("[\\'\\[\\]\\n\\s+]", "");
	}
}
