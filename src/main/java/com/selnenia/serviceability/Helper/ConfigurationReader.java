/*
 * Loads an XML configuration file into a DOM with external entities and external DTD loading
 * switched off, then answers lookups against that parsed document. The no-arg constructor parses
 * whatever path the static fileXML holds at that moment, so that field must be set first. A parse
 * failure is only logged, leaving document null, and getGrpDispName then returns an empty string.
 * Errors recorded through addErrors accumulate per instance in errorList.
 */
package com.selnenia.serviceability.Helper;

import com.selnenia.serviceability.app.common.sesettings.ConfigHardeningErrors;
import com.selnenia.serviceability.utility.SystemCommandOutput;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

/*
 * This class can be used in general to read XML and gather information
 */
public class ConfigurationReader {
	
	private  DocumentBuilderFactory factory;
	private  DocumentBuilder builder;
	private  Document document;
	private  File file;
	/**
	 * Entries are appended in call order and never removed, and getErrors returns this same list
	 * object rather than a copy.
	 */
	private  List<ConfigHardeningErrors> errorList = new ArrayList<ConfigHardeningErrors>();
	
	// Instances are created with new, so the logger is not injected.
	private Logger logger = Logger.getLogger(ConfigurationReader.class.getName());
	@Inject
	private SystemCommandOutput systemCmdOut;
	
	//XML File path
	public static  String fileXML="";
	
	/**
	 * Reads fileXML at construction time, so changing the static field later only affects readers
	 * created afterwards.
	 */
	public ConfigurationReader(){
		
		File xmlFile = new File(fileXML);
		initConfigurationReader(xmlFile);
	}
	public List<ConfigHardeningErrors> getErrors(){
		return this.errorList;
	}
	/**
	 * Each error is stamped with the current time in Date.toString format, which uses the default
	 * time zone.
	 */
	public  void addErrors(String action, String err){
		ConfigHardeningErrors error= new ConfigHardeningErrors();
		error.setDate((new Date()).toString());
		error.setCmd(action);
		error.setError(err);
		errorList.add(error);
	}
	
	//Initializes all the required parameters
	public void initConfigurationReader(File file){
		
		try {
			this.file = file;
			factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);
			builder = factory.newDocumentBuilder();
			// parse throws on a missing file or malformed XML, and the catch below then leaves
			// document at its earlier value, which is null for a new reader.
			document = builder.parse(file);
			// Merges adjacent text nodes and drops empty ones, so string values read by XPath are
			// not split across nodes.
			document.normalize();
		} catch (Exception e) {
			logger.info("Failed to intialize "+e.getMessage());
		}
		
	}
	
	public Document getDocument(){
		return this.document;
	}
	
	public String innerXml(Node node) throws Exception {
	    String xml = "";
	    try{
	    // getFeature returns null when LS 3.0 is unsupported, and the cast value then fails on
	    // use, so the catch returns an empty string.
	    DOMImplementationLS lsImpl = (DOMImplementationLS)node.getOwnerDocument().
	            getImplementation().getFeature("LS", "3.0");
	    LSSerializer lsSerializer = lsImpl.createLSSerializer();
	    lsSerializer.getDomConfig().setParameter("xml-declaration", false);
	    LSOutput lsOutput = lsImpl.createLSOutput();
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    lsOutput.setEncoding("UTF-8");
	    lsOutput.setByteStream(out);
	    lsSerializer.write(node, lsOutput);
	    xml = out.toString(StandardCharsets.UTF_8);
	    // The serialized text still includes the node's own tags, so every bare syntax tag is
	    // stripped, for example <syntax>a<b/></syntax> becomes a<b/>.
	    String[][] replacements = {{"<syntax>", ""}, {"</syntax>", ""}, {"<syntax/>", ""}};
	    for (String[] replacement : replacements) {
			xml = xml.replace(replacement[0], replacement[1]);
		} 
	    }catch(Exception e){
	    	logger.info("Inner XML "+e.getMessage());
	    }
	    return xml;
	}
	
	public String getGrpDispName(String group){
		String result="";
		try{
		XPath xpath =  XPathFactory.newInstance().newXPath();
		// The group name is bound as an XPath variable instead of being concatenated
		xpath.setXPathVariableResolver(name -> "group".equals(name.getLocalPart()) ? String.valueOf(group) : null);
		XPathExpression expr = null;
		try {
			expr = xpath.compile("//group[name=$group]/display-name");
			// A STRING result is the text of the first matching display-name in document order, or
			// an empty string when no group matches.
			result = (String)expr.evaluate(document, XPathConstants.STRING);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		}catch(Exception e){
			logger.info("Failed in get Grp Disp Name" +e.getMessage());
		}
		return result;
	}
	
}
