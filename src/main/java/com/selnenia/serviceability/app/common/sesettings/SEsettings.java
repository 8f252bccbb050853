/*
 * Reads and changes service settings that are described as option entries in a product-specific
 * XML file and applied by running shell commands, either locally for the U4P product value or over
 * SSH on one of two management nodes for the others. getValues and setValues first pick the XML
 * file and the node command prefixes, then build a ConfigurationReader over that file. getValues
 * turns each option element into a ConfigurationDTO and fills its current value by running the
 * option's get action. setValues runs set, activate and sync actions for each changed option, then
 * runs each touched group's commands once, then reads every value back. The fields retObj, group,
 * reader, ip, ip_otherNode and systemCmdOut are shared state that these steps write to in turn, so
 * the methods rely on being called in this order on one instance.
 */
package com.selnenia.serviceability.app.common.sesettings;

import com.selnenia.serviceability.Helper.ArrayHelper;
import com.selnenia.serviceability.Helper.ConfigurationReader;
import com.selnenia.serviceability.Helper.ServiceabilityHelper;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.NetworkUtil;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Dependent scope gives each injection point its own instance, so the mutable fields below are
 * only shared by calls made through that one reference.
 */
@Dependent
public class SEsettings extends ISEsettings {
    @Inject
    private Logger logger;    
    @Inject
    private SystemCommandOutput systemCmdOut;
    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;
    @Inject
    private ServiceabilityHelper serviceabilityHelper;
    @Inject
    private NetworkUtil networkUtil;    
    
    /**
     * Rebuilt by getValues and setValues after ConfigurationReader.fileXML is set; every later
     * XPath query and addErrors call in the same request goes through this instance.
     */
    ConfigurationReader reader;
    /**
     * Distinct group names gathered by runActions during setValues; being a set, a group touched
     * by several changed options has its commands run only once.
     */
    Set<String> group = new HashSet<String>();
    /**
     * List built by getConfigurations; a new list is made on each call.
     */
    private List<ConfigurationDTO> config;
    /**
     * Product code taken from the request; getFileName, postGet, runActions, runGrpCmd and
     * remoteWord all branch on it, so it must be set before any of them run.
     */
    String product = null;
    String scriptLocation = null;
    /**
     * Result object whose status any step may overwrite: 0 is success, 1 marks a caught exception,
     * and a positive command exit code marks a failed command, so the last failure seen wins.
     */
    SEsettingsDTO retObj = new SEsettingsDTO();
    
    //remote command prefix for the reachable node
    String ip = "";
    //remote command prefix for the other node
    String ip_otherNode ="";

    @PostConstruct
    private void init() {
        logger.info("SEsettings.init");
    }

    @PreDestroy
    private void fini() {
        logger.info("SEsettings.fini");
    }
    
    /**
     * Returns scriptLocation plus a product-specific XML file name, and as a side effect sets the
     * SSH prefixes in ip and ip_otherNode for the two-node products. A fileType of exactly
     * "options" picks the override file and any other value picks the daemon options file, so
     * "/opt/se/" with SE-MGMT and "options" gives "/opt/se/se_vappmgr_options.xml". A product
     * outside the three known values returns an empty string.
     */
    private String getFileName(String scriptLocation, String file) {
        
        String xmlFilePath = scriptLocation;
        String options_file="";
        String daemon_options_file = "";
        // The first node is probed on port 22 with a 2000 ms timeout; if it answers it becomes ip
        // and the second node becomes ip_otherNode, otherwise the second node is probed and the
        // roles are swapped. If neither answers, both prefixes keep whatever they held before,
        // which is an empty string on a new instance.
        if (product.equals("VASA")) {
            if (networkUtil.isSshAvailable("203.0.113.27", 22, 2000)) {
                ip = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.27 sudo ";
                ip_otherNode = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.28 sudo ";
            } else if (networkUtil.isSshAvailable("203.0.113.28", 22, 2000)) {
                ip_otherNode = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.27 sudo ";
                ip = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.28 sudo ";
            }
        }
        if (product.equals("SE-MGMT")) {
            
            if (networkUtil.isSshAvailable("203.0.113.5", 22, 2000)) {
                ip = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.5 sudo ";
                ip_otherNode = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.6 sudo ";
            } else if (networkUtil.isSshAvailable("203.0.113.6", 22, 2000)) {
                ip_otherNode = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.5 sudo ";
                ip = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.6 sudo ";
            }
        }
        //getting vappmgr option(override) file path    
        if (file.equals("options")) {
            //getting options file name based on the product
            if(product.equals("U4P")){
                options_file = xmlFilePath+"vappmgr_options.xml";
            }
            if(product.equals("VASA")){ 
                options_file = xmlFilePath+"vasa_vappmgr_options.xml";
            }
            if(product.equals("SE-MGMT")){
                options_file = xmlFilePath+"se_vappmgr_options.xml";
            }
            return options_file;
        } else {
            //getting vappmgr daemon options(sysconf) file path
            if(product.equals("U4P")){
                daemon_options_file = xmlFilePath+"vappmgr_daemon_options.xml";
           }
            if(product.equals("VASA")){
                daemon_options_file = xmlFilePath+"vasa_vappmgr_daemon_options.xml";
           }
            if(product.equals("SE-MGMT")){
                daemon_options_file = xmlFilePath+"se_vappmgr_daemon_options.xml";
            }
            return daemon_options_file;
        }  
        
    }
    
    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public SEsettingsDTO getValues(SEsettingsDTO obj) {    
        product = obj.getProduct();
        scriptLocation = obj.getScriptLocation();

        logger.info("Get Operation " + obj.getFileType() +" for product "+ obj.getProduct());
        // getFileName must run before any command is built, since it fills the node prefixes that
        // postGet puts in front of each get action.
        ConfigurationReader.fileXML = getFileName(obj.getScriptLocation(),obj.getFileType());
        logger.info("Configuration Reader "+ConfigurationReader.fileXML);
        reader = new ConfigurationReader();
        // The returned DTO is the shared retObj, so its status reflects every failure recorded
        // while the values were being read.
        retObj.setConfiguration((ArrayList) getConfigurations());
        logger.info("Total Configuration :" + retObj.getConfiguration().size());
        retObj.setErrorList((ArrayList) reader.getErrors());
        // Status is copied onto the request object as well, but the method returns retObj, not
        // obj.
        obj.setStatus(retObj.getStatus());
        return retObj;
    }

    @Override
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
    public SEsettingsDTO setValues(SEsettingsDTO obj) {
        //Check for Management Nodes status
        Map<String, Boolean> mgmtNodesStatus = networkUtil.getMgmtClusterConnectionStatus();
        Boolean Node1_status = mgmtNodesStatus.get("MGMT-0");
        Boolean Node2_status = mgmtNodesStatus.get("MGMT-1");
         
        // For U4P one reachable node is enough: if either cluster status is true, both are treated
        // as true.
        if (obj.getProduct().equals("U4P")) {
            if (Node1_status.equals(Boolean.TRUE) || Node2_status.equals(Boolean.TRUE)) {
                Node1_status = true;
                Node2_status = true;
            }
        }
        // For VASA the cluster map is ignored and each node's status is instead decided by a
        // direct SSH probe on port 22; other products such as SE-MGMT keep the map values as they
        // are.
        if (obj.getProduct().equals("VASA")) {
                
            if (networkUtil.isSshAvailable("203.0.113.27", 22, 2000)) {
               Node1_status = true;
            } else {
                Node1_status = false;
            }
            if (networkUtil.isSshAvailable("203.0.113.28", 22, 2000)) {
                
                Node2_status = true;
            } else {
                Node2_status = false;
            }
        }
        logger.info("Node 1 status is :" + Node1_status);
        logger.info("Node 2 status is :" + Node2_status);
        if(Node1_status.equals(Boolean.TRUE) && Node2_status.equals(Boolean.TRUE)) {
        // The shared status is reset to success here, so only failures from this request's
        // commands and reads are reported.
        retObj.setStatus(0);
        product = obj.getProduct();
        scriptLocation = obj.getScriptLocation();

        logger.info("SET operations file " + obj.getFileType() +" for product "+ obj.getProduct());
        ConfigurationReader.fileXML = getFileName(obj.getScriptLocation(),obj.getFileType());
        logger.info("Configuration Reader "+ConfigurationReader.fileXML);
        reader = new ConfigurationReader();
        logger.info("Total Configurations Recieved :"+Integer.toString(obj.getConfiguration().size()) );
        for (int i = 0; i < obj.getConfiguration().size(); i++) {
            // A missing old value is replaced with two double-quote characters, which
            // preProcessCommand treats the same as an empty old value.
            if(obj.getConfiguration().get(i).getOld_value()==null)
            obj.getConfiguration().get(i).setOld_value("\"\"");
                logger.info("Config Name :" + obj.getConfiguration().get(i).getName()
                        + " Config Value :" + obj.getConfiguration().get(i).getValue()
                + " Config Old Value : " + obj.getConfiguration().get(i).getOld_value()                        
                + " Config group : " + obj.getConfiguration().get(i).getGroup()
                );
                // Only entries whose flag, trimmed and ignoring case, is "Changed" run their
                // actions; every other entry is still read back below.
                if (obj.getConfiguration().get(i).getFlag().trim().equalsIgnoreCase("Changed")) {
                    logger.info("Config Name :" + obj.getConfiguration().get(i).getName()
                            + " Config Value :" + obj.getConfiguration().get(i).getValue()
                            + " Config Old Value : " + obj.getConfiguration().get(i).getOld_value()
                            + " Config Changed : " + ((obj.getConfiguration().get(i).getFlag().equalsIgnoreCase("changed")) ? "true" : "false")
                            );
                    runActions(obj.getConfiguration().get(i));
                }
            
        }
        logger.info("Configuration Group :" + group.toString() );
        // Group commands run after all per-option actions, so one group restart covers every
        // option changed in it.
        Iterator<String> itr = group.iterator();
        while(itr.hasNext()){
            //Run Group command
            runGrpCmd(itr.next());
        }
        // The error list is attached before the read-back loop, which may still add GET errors
        // through reader.
        obj.setErrorList((ArrayList) reader.getErrors());
        // Every entry in the request, changed or not, has its value refreshed by running its get
        // action again.
        for (ConfigurationDTO config : obj.getConfiguration()) {
            postProcessCommand(config);
            logger.info("Post process command configuration name " +config.getName()+":Post process command configuration value "+config.getValue());
        }

        obj.setStatus(retObj.getStatus());
        }else{
            reader = new ConfigurationReader();
            reader.addErrors("SET" ,"This operation cannot be performed as one of the nodes is not running.\nPlease ensure both the nodes are up and running and try again.");
            obj.setStatus(21);
            obj.setErrorList((ArrayList) reader.getErrors());
        }                                
        return obj;
    }

    //Get all the configurations
    public List<ConfigurationDTO> getConfigurations() {
        try {
            retObj.setStatus(0);
            config = new ArrayList<ConfigurationDTO>();
            //xpath evaluation
            XPath xpath = XPathFactory.newInstance().newXPath();
            XPathExpression expr = xpath.compile("//option");
            Object result = expr.evaluate(reader.getDocument(), XPathConstants.NODESET);
            NodeList nodes = (NodeList) result;
            for (int index = 0; index < nodes.getLength(); index++) {
                Node optionNode = nodes.item(index);
                NodeList childNodes = optionNode.getChildNodes();
                // The get-action node is only remembered during the child scan and used once all
                // children are read, because postGet needs the name and group, which may appear
                // later in the element.
                ConfigurationDTO configuration = new ConfigurationDTO();                
                Node getActionNode =null;
                //Get Node List has various child nodes for one particular option Name, description, help-text, validation,etc.
                for (int childNum = 0; childNum < childNodes.getLength(); childNum++) {
                    Node node = childNodes.item(childNum);
                    if (node.getNodeName().equals("name")) {
                        configuration.setName(node.getTextContent());
                    }
                    if (node.getNodeName().equals("description")) {
                        configuration.setDescription(node.getTextContent());
                    }
                    if (node.getNodeName().equals("help-text")) {
                        configuration.setHelp_text(node.getTextContent());
                    }
                    if (node.getNodeName().equals("platform")) {
                        configuration.setPlatform(node.getTextContent());
                    }
                    if (node.getNodeName().equals("group")) {
                        //get group of this option
                        configuration.setGroup(node.getTextContent());
                        // The group's display name is looked up from the group id through the
                        // reader.
                        String grpDisplayName = reader.getGrpDispName(node.getTextContent());
                        configuration.setGrpDisplayName(grpDisplayName);
                    }
                    if (node.getNodeName().equals("set-action")) {
                        NodeList syntaxList = ((Element) node).getElementsByTagName("syntax");
                        // Only the first syntax element of the action is used, taken as inner XML
                        // and trimmed, so any markup inside it is kept as text.
                        configuration.setSet_action((reader.innerXml(syntaxList.item(0))).trim());
                    }
                    
                    if (node.getNodeName().equals("get-action")) {
                        getActionNode = node;
                    }
                    if (node.getNodeName().equals("activate-action")) {
                        NodeList syntaxList = ((Element) node).getElementsByTagName("syntax");
                        configuration.setActivate_action((reader.innerXml(syntaxList.item(0))).trim());
                    }    
                    if (node.getNodeName().equals("sync-action")) {
                        NodeList cmd = ((Element) node).getElementsByTagName("cmd");
                        // The env attribute is read from the first cmd element only when one
                        // exists; the sync syntax is read either way.
                        if (cmd.getLength() >0) {
                            String sync_env = ((Element) cmd.item(0)).getAttribute("env");
                            configuration.setSync_env(sync_env);
                        }                        
                        NodeList syntaxList = ((Element) node).getElementsByTagName("syntax");
                        configuration.setSync_action((reader.innerXml(syntaxList.item(0))).trim());
                    }
                    if (node.getNodeName().equals("interruption")) {
                        configuration.setInteruption(node.getTextContent());
                    }
                    if (node.getNodeName().equals("validation-rule")) {
                        //Handling the validations based on numeric and text Tags
                        NodeList list;
                        // A numeric rule takes precedence over a text rule; its first numeric
                        // element must carry both max and min attributes, otherwise the lookup
                        // throws and the outer catch ends the whole read.
                        if ((list = ((Element) node).getElementsByTagName("numeric")).getLength() > 0) {

                            Numeric type = new Numeric();
                            type.setMax(list.item(0).getAttributes().getNamedItem("max").getNodeValue());
                            type.setMin(list.item(0).getAttributes().getNamedItem("min").getNodeValue());
                            configuration.setType(type);
                        } else if ((list = ((Element) node).getElementsByTagName("text")).getLength() > 0) {
                            String regex = null;
                            ArrayList<String> allowedValues = new ArrayList<String>();
                            NodeList validationList = list.item(0).getChildNodes();
                            for (int len = 0; len < validationList.getLength(); len++) {
                                if (validationList.item(len).getNodeType() == Node.ELEMENT_NODE) {
                                    if (validationList.item(len).getNodeName().equals("allowedvalues")) {
                                        allowedValues.add(validationList.item(len).getTextContent());
                                    } else if (validationList.item(len).getNodeName().equals("regex")) {
                                        regex = validationList.item(len).getTextContent();
                                    }
                                }
                            }
                            Type type;
                            // A text rule with at least one allowedvalues element becomes a Text
                            // type with those values; with none it becomes a Regex type whose
                            // expression is the last regex element found, or null if there was
                            // none.
                            if (allowedValues.isEmpty()) {
                                type = new Regex();
                                ((Regex) type).setExpression(regex);
                            } else {
                                type = new Text();
                                ((Text) type).setAllowedValues(allowedValues);
                            }

                            configuration.setType(type);
                        }
                    }                    
                    //Initializing the value with flag not changed
                    configuration.setIndex(index);
                    // Every option starts as not changed with an empty temporary value; setValues
                    // later acts only on entries whose flag the request has set to Changed.
                    configuration.setFlag("notChanged");
                    configuration.setTemp_value("");
                }
                
                //Get ACTION of each option to run in the shell  
                configuration = postGet(getActionNode,configuration);
                // Collect the configuration
                config.add(configuration);
            }
        } catch (Exception e) {
            retObj.setStatus(1);
            logger.info("Failed in get configuration " + e.getMessage());
        }
        return config;
    }    
    /**
     * Fills the option's get_action and value by running the get-action syntax with the name and
     * group placeholders filled in. For non-U4P products the command carries the ip prefix; if
     * that run exits non-zero, the prefix is switched to ip_otherNode. The command then runs
     * again, and this second run decides the value or error. Any exception, including a null
     * get-action node, sets status 1 and returns the configuration as it stands.
     */
    private ConfigurationDTO postGet(Node getActionNode, ConfigurationDTO configuration) {
        try {
            NodeList syntaxList = ((Element) getActionNode).getElementsByTagName("syntax");
        // Placeholders are replaced as literal text, so a get syntax such as "tool <name/>
        // <group/>" for name "port" in group "net" becomes "tool port net".
        String baseAction = reader.innerXml(syntaxList.item(0));
        baseAction = baseAction.replace("<name/>", configuration.getName());
        baseAction = baseAction.replace("<group/>", configuration.getGroup());
        baseAction = baseAction.trim();
        if(product.equals("U4P")){
            configuration.setGet_action(baseAction);
        }
        else {
            configuration.setGet_action(ip+baseAction);
        }
        // Commands are passed as arguments split on runs of whitespace, so no single argument can
        // contain a space.
        systemCmdOut = cmdExeUtil.run(configuration.getGet_action().split("\\s+"));
        //for non-U4P products fall back to the other node as the first command might fail on one node
        if (systemCmdOut.getExitStatus() != 0 && !product.equals("U4P")) {
            configuration.setGet_action(ip_otherNode + baseAction);
        } 

        systemCmdOut = cmdExeUtil.run(configuration.getGet_action().split("\\s+"));
        if (systemCmdOut == null) {
            logger.info("Failed in config hardening postget operations: Command execution failed.");
            configuration.setError("Failed in config hardening postget operations: Command execution failed.");
        }
        logger.info(systemCmdOut.getCmdOutput().toString()+systemCmdOut.getCmdError().toString());

        if (systemCmdOut.getExitStatus() == 0) {
            logger.info("Sending success response for get operation");
            logger.info(configuration.getGet_action());
            logger.info("Output while running get operation: " + systemCmdOut.getCmdOutput());
            // A SYMCLI_SCRAPE get action returns text in which the value follows a colon, so the
            // output is split on ":".
            if (((Element) getActionNode).getAttribute("type").equals("SYMCLI_SCRAPE")) {
                try {
                    logger.info("Value during get for on condition SYMCLI_SCRAPE >>>" + configuration.getDescription());
                    if (configuration.getDescription().equalsIgnoreCase("SNMP Management URL")) {
                        // For "URL:host" the value is "host", for "URL:host:8080" it is
                        // "host:8080", output without a colon gives an empty value, and output
                        // with four or more parts leaves the value unset.
                        String[] snmp_mgmt_url = systemCmdOut.getCmdOutput().toString().split(":");
                        if (snmp_mgmt_url.length == 0 || snmp_mgmt_url.length == 1) {
                            configuration.setValue("");
                        } else if (snmp_mgmt_url.length < 3) {
                            logger.info("SNMP Management URL value during get without port length" + snmp_mgmt_url.length);
                            configuration.setValue(snmp_mgmt_url[1]);
                        } else if (snmp_mgmt_url.length < 4) {
                            logger.info("SNMP Management URL value during get with port length " + snmp_mgmt_url.length);
                            configuration.setValue(snmp_mgmt_url[1] + ":" + snmp_mgmt_url[2]);
                        }
                    } else {
                        // Takes the text after the first colon; output with no colon throws an
                        // index error, which is caught below and reported as invalid output.
                        configuration.setValue(systemCmdOut.getCmdOutput().toString().split(":")[1]);
                    }
                } catch (Exception e) {
                    retObj.setStatus(1);
                    configuration.setError("Configuration Error");
                    //Add to error frame
                    reader.addErrors("GET " + configuration.getDescription(), "Command did not return valid output");
                }
            } else {
                logger.info("Value during get for >>>" + configuration.getDescription());
                configuration.setValue(systemCmdOut.getCmdOutput().toString());
            }
        } else {
                // The command's exit code becomes the overall status, and stderr is added to the
                // error list only when it is longer than one character.
                retObj.setStatus(systemCmdOut.getExitStatus());
            configuration.setError(systemCmdOut.getCmdError().toString());
           //Add to error frame
                if(systemCmdOut.getCmdError().toString().length()>1){
                    reader.addErrors("GET " + configuration.getDescription(), systemCmdOut.getCmdError().toString());
                }
              else{
                    logger.info("GET "+ configuration.getDescription() );
                }
        }
        } catch (Exception e) {
            retObj.setStatus(1);
            logger.info("Failed POST GET Configuration " + e.getMessage());
        }
        return configuration;
    }

    /**
     * Runs the entry's stored get action again after the set steps and, when the output splits on
     * ":" into exactly two parts, stores ArrayHelper.getLastElement of those parts as the value.
     * Any other shape adds a "Not a valid value" GET error and leaves the value as it was. A
     * positive exit code also records the error and becomes the status; exceptions are only
     * logged.
     */
    private void postProcessCommand(ConfigurationDTO config) {
        try {
            if (config.getGet_action() == null || config.getGet_action().length() == 0) {
                return;
            }
            String getAction = config.getGet_action();
            if (getAction == null || getAction.length() == 0) {
                return;
            }
            
            logger.info("Get Command :" + getAction);
            systemCmdOut  = cmdExeUtil.run(getAction.split("\\s+"));                   
            logger.info("Get Command Output:" + systemCmdOut.getCmdOutput().toString());
            
            String[] output = systemCmdOut.getCmdOutput().toString().split(":");
            if (output == null || output.length != 2) {
                reader.addErrors("GET " + config.getDescription(), "Not a valid value");
                return;
            }
            logger.info("last index of post process command  >>>> " + ArrayHelper.getLastElement(output));
            config.setValue(ArrayHelper.getLastElement(output));
            if (systemCmdOut.getExitStatus() > 0) {
                config.setError("Set Error:" + systemCmdOut.getCmdError().toString());
                //Add to error frame
                reader.addErrors("GET " + config.getDescription(), systemCmdOut.getCmdError().toString());
                logger.info("Get Command Failed due to :" + systemCmdOut.getCmdError().toString());
                
            }
            
            if (systemCmdOut.getExitStatus() > 0) {
                retObj.setStatus(systemCmdOut.getExitStatus());
            }

        } catch (Exception e) {
            logger.info("Failed in PostProcess command " + e.getMessage());
        }
    }

     public <T> T getLastElement(final T[] array) {
		logger.info("Array before last element is " + array[array.length - 2] + "Array last element "+array[array.length-1]);	
        return array[array.length - 2];
    }
  
    /**
     * Builds the command list for one changed option and runs it through run. U4P runs SET and
     * ACTIVATE as written and has no sync step. Other products send SET and ACTIVATE to the node
     * in ip and SYNC to the node in ip_otherNode. A non-empty group is added to the shared group
     * set for the group step in setValues.
     */
    private void runActions(ConfigurationDTO config) {
        try {
            
            List<String[]> actions = new ArrayList<String[]>();            
            logger.info("Running Configuration Actions");
            //the actions and group run are the option file's own, not the request's
            loadFileActions(config);
            if (product.equals("U4P")) {
                if ((config.getSet_action() != null && config.getSet_action().length() != 0)) {
                    actions.add(new String[]{"SET", config.getSet_action()});
                }
                if ((config.getActivate_action() != null && config.getActivate_action().length() != 0)) {
                    actions.add(new String[]{"ACTIVATE", config.getActivate_action()});
                }
                if (config.getGroup() != null && config.getGroup().length() != 0) {
                    group.add(config.getGroup());
                }
            } else {
                if ((config.getSet_action() != null && config.getSet_action().length() != 0)) {
                    actions.add(new String[]{"SET", ip + config.getSet_action()});
                }
                if ((config.getActivate_action() != null && config.getActivate_action().length() != 0)) {
                    actions.add(new String[]{"ACTIVATE", ip + config.getActivate_action()});
                }
                if ((config.getSync_action() != null && config.getSync_action().length() != 0)) {
                    actions.add(new String[]{"SYNC", ip_otherNode + config.getSync_action()});
                }
                if (config.getGroup() != null && config.getGroup().length() != 0) {
                    group.add(config.getGroup());
                }
            }

            logger.info("Number of actions : " + actions.size());        
            // The list is built in SET, ACTIVATE, SYNC order and run stops at the first failing
            // command, so a failed SET means its ACTIVATE and SYNC never run.
            logger.info("Actions will be peformed in SET,ACTIVATE,SYNC order");
            //Run all the SET ACTION possible configurations
            run(config,actions);                     
        } catch (Exception e) {
            retObj.setStatus(1);
            logger.info("Failed in run Actions " + e.getMessage());
        }
    }
    
    //Copies the set, activate and sync actions and the group of the option with this name from the option file
    private void loadFileActions(ConfigurationDTO config) throws Exception {
        // The resolver returns the option's name for any variable, which binds $name in the
        // expression below. When no option has that name, option is null, all three actions become
        // null and the group becomes empty, so nothing is run for it.
        XPath xpath = XPathFactory.newInstance().newXPath();
        xpath.setXPathVariableResolver(variableName -> config.getName());
        Element option = (Element) xpath.evaluate("//option[name=$name]", reader.getDocument(), XPathConstants.NODE);
        config.setSet_action(fileAction(option, "set-action"));
        config.setActivate_action(fileAction(option, "activate-action"));
        config.setSync_action(fileAction(option, "sync-action"));
        // The string value of the group child is used, which is an empty string when the option
        // has no group element.
        config.setGroup(option == null ? "" : xpath.evaluate("group", option));
    }

    /**
     * Returns the trimmed inner XML of the first syntax element under the first element with the
     * given action tag, or null when the option is missing or has no such tag.
     */
    private String fileAction(Element option, String action) throws Exception {
        NodeList actionNodes = option == null ? null : option.getElementsByTagName(action);
        if (actionNodes == null || actionNodes.getLength() == 0) {
            return null;
        }
        return reader.innerXml(((Element) actionNodes.item(0)).getElementsByTagName("syntax").item(0)).trim();
    }

    //Function to run set,Activate, sync actions
    private void run(ConfigurationDTO config, List<String[]> actions) {
        try {
            Iterator<String[]> itr = actions.iterator();
            while (itr.hasNext()) {                
                String[] rawAction = itr.next();
                
                int CMD = 1;
                int NAME = 0;
                logger.info("before preprocessing: " + rawAction[CMD]);
                //Name,Value replacement in the command
                String action = preProcessCommand(config, rawAction[CMD]);
                logger.info("Running " + rawAction[NAME] + " Command \n" + action);

                //run the command if not empty
            if (action != null && action.length() != 0) {
                    
                    // Commands with "=" are rebuilt from their "=" pieces. When the first piece
                    // ends with StrictHostKeyChecking, the SSH option's own "=" is kept and the
                    // value starts at piece 2 instead of 1. Otherwise only one further piece is
                    // joined back, so "set name=a=b" runs as "set name=a", while a command
                    // mentioning log_symmetrix_events keeps every piece.
                    if (action.indexOf("=") >= 0) {
                        String[] stritems = action.split("=");
                        String newCmdStr = "";
                        int index = 1;
                        if (stritems[0].endsWith("StrictHostKeyChecking")) {
                            newCmdStr = stritems[0] + "=" + stritems[1];
                            index = 2;
                        } else {
                            newCmdStr = stritems[0];
                        }
                        //special handling for log_event parameter, no replace required
                        if (newCmdStr.contains("log_symmetrix_events")) {
                            //custom event added while setting log_event parameter
                            //adding all the rest of after 1st list element to nes string with = equals sign
                            for (int j = index; j < stritems.length; j++) {
                                newCmdStr = newCmdStr + "=" + stritems[j];
                            }
                        } else {
                            if (stritems.length - 1 >= index) {
                                newCmdStr = newCmdStr+"=" + stritems[index];                    
                            }
                        }                            
                    logger.info("Running Final Command While Saving SE Service Configuration "+rawAction[NAME]+" Command \n" + newCmdStr);
                        //running the command after replacing values
                    systemCmdOut = cmdExeUtil.run(newCmdStr.split("\\s"));
                    } else {
                        logger.info("Running Final Command While Saving SE Base or SMI Configuration "+rawAction[NAME]+" Command \n" + action);
                        systemCmdOut = cmdExeUtil.run(action.split("\\s+"));
                    }
                                        
                    logger.info("Command Output:" + systemCmdOut.getCmdOutput().toString());
                    
                    //if command fail print cmd Error
                    if (systemCmdOut.getExitStatus() > 0) {
                        retObj.setStatus(systemCmdOut.getExitStatus());
                        config.setError("Set Error:" + systemCmdOut.getCmdError().toString());
                        //Add to error frame
                        reader.addErrors(rawAction[NAME] + " " + config.getDescription(), systemCmdOut.getCmdError().toString());
                        logger.info("Command Failed due to :" + systemCmdOut.getCmdError().toString());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            logger.info("Failed in run operation " + e.getMessage());
        }
    }

    /**
     * Finds every syntax element under the actions of the group with this name and runs each one
     * as the group's command. U4P runs it once locally; other products run it on the node in ip
     * and then on the node in ip_otherNode, checking each result. Exceptions are only logged.
     */
    public void runGrpCmd(String group) {
        try {
            XPath xpath = XPathFactory.newInstance().newXPath();
            String xpathString = "//group[name='" + group + "']/action/cmd/syntax";
            logger.info(xpathString);
            //group name is bound as an XPath variable rather than concatenated into the expression
            xpath.setXPathVariableResolver(variableName -> group);
            XPathExpression expr = xpath.compile("//group[name=$group]/action/cmd/syntax");
            
            Object result = expr.evaluate(reader.getDocument(), XPathConstants.NODESET);
            NodeList nodes = (NodeList) result;
            String action = "action";
            String action_replace = "action " + group;
            String daemon_action = "-daemon_action -daemon";
            String daemon_action_replace = "-daemon_action -daemon " + group;
            for (int index = 0; index < nodes.getLength(); index++) {
                String grpcmdrun = nodes.item(index).getTextContent();
                String grpCmd="";
                
                // A syntax containing "action" has every occurrence followed by the group name.
                // When it also contains "-daemon_action -daemon", the second replacement starts
                // again from the original text and wins, so only that marker gets the name: with
                // group "net", "x -daemon_action -daemon" becomes "x -daemon_action -daemon net".
                // A syntax with neither marker leaves grpCmd empty.
                if(grpcmdrun.indexOf("action") != -1){                
                grpCmd = grpcmdrun.replace(action,action_replace);
                }
                if (grpcmdrun.indexOf(daemon_action) != -1) {
                    grpCmd = grpcmdrun.replace(daemon_action, daemon_action_replace);
                }
                logger.info("Running Group Command :" + grpCmd);
                //U4P group command execution
                if (product.equals("U4P")) {
                    systemCmdOut = cmdExeUtil.run(grpCmd.trim().split("\\s+"));
                    logger.info("Group Command Output : " + systemCmdOut.getCmdOutput().toString() + systemCmdOut.getCmdError().toString());
                    checkGroupCmd(group);
                } //other products: group command execution on both nodes
                else {
                    String grpCmdNode1 = ip + grpCmd;
                    String grpCmdNode2 = ip_otherNode + grpCmd;

                    //run group command on node1
                    systemCmdOut = cmdExeUtil.run(grpCmdNode1.trim().split("\\s+"));
                    logger.info("Group Command Output Node 1 : " + systemCmdOut.getCmdOutput().toString() + systemCmdOut.getCmdError().toString());
                    checkGroupCmd(group);
                    //run group command on node2
                    systemCmdOut = cmdExeUtil.run(grpCmdNode2.trim().split("\\s+"));
                    logger.info("Group Command Output Node2 : " + systemCmdOut.getCmdOutput().toString() + systemCmdOut.getCmdError().toString());
                    checkGroupCmd(group);
                } 

            }
        } catch (Exception e) {
            logger.info("Failed in run Group command " + e.getMessage());
        }
    }

    //Records a failed group command in the status and the error list
    private void checkGroupCmd(String group) {
        // Reads the shared systemCmdOut, so it must be called right after the group command it
        // checks and before anything runs another command.
        if (systemCmdOut.getExitStatus() > 0) {
            retObj.setStatus(systemCmdOut.getExitStatus());
            reader.addErrors("GROUP " + group, systemCmdOut.getCmdError());
        }
    }

    //Function to do name replacement in commands
    private String preProcessCommand(ConfigurationDTO config, String rawAction) {
        String action = rawAction;
        try {
            logger.info(rawAction);
            logger.info("Preparing commands");
            String[] searchList = {"<name/>","<new_value/>","<old_value/>","<group/>"};
            String[] replacementList = new String[4];
            
            logger.info("\nConfig Name :" + config.getName() 
            + "\nConfig Value :" + config.getValue() 
            + "\nConfig Old Value : " + config.getOld_value() 
            + "\nConfig group : " +   config.getGroup()
            );
            replacementList[0] = config.getName().trim();
            if (config.getValue() != null && !config.getValue().equals("")) {
                replacementList[1] = remoteWord(config.getValue().trim());
                logger.info("replacing new value: " + replacementList[1]);
            } else {
                logger.info("inside if block");
                replacementList[1] = "\"\"";
                logger.info("replacing new value: " + replacementList[1]);
            }
            if (config.getOld_value() != null && !config.getOld_value().equals("") && !config.getOld_value().equals("\"\"")) {
                replacementList[2] = remoteWord(config.getOld_value().trim());
                logger.info("replacing old value: " + replacementList[2]);
            } else {
                logger.info("inside if block");
                replacementList[2] = "\"\"";
                logger.info("replacing old value: " + replacementList[2]);
            }
            replacementList[3] = config.getGroup() == null ? "" : config.getGroup().trim();
            
            // A syslog port of "0" is replaced by nothing at all, so the command gets no value in
            // that place.
            if(config.getName().trim().equals("log_event_syslog_port") && "0".equals(config.getValue())){
                    logger.info("replacing syslog value from :  " + config.getValue());
                    replacementList[1] = "";
                    logger.info("replacing syslog value to : " + replacementList[1]);
            }
            
            // For this option the placeholders for the values are matched together with their
            // surrounding double quotes, so the quotes in the syntax are replaced along with them:
            // "<new_value/>" with value 5 on U4P becomes 5 without the quotes.
            if(config.getName().trim().equals("snmp_trap_client_registration")){
                String[] searchList1 = {"<name/>","\"<new_value/>\"","\"<old_value/>\"","<group/>"};
                for (int i = 0; i < searchList1.length; i++) {
                    action = action.replace(searchList1[i], replacementList[i]);            
                }
            }
            else {
                for (int i = 0; i < searchList.length; i++) {
                    action = action.replace(searchList[i], replacementList[i]);            
                }
            }
        } catch (Exception e) {
            // A null name or other failure empties the action, which run treats as nothing to
            // execute.
            logger.info("Failed PreProcess Command " + e.getMessage());
            // A command whose values could not be filled in is not run.
            action = "";
        }
       
        return action;
    }

    //Other products run the command through ssh, whose remote shell gets each value as one quoted word
    private String remoteWord(String value) {
        return product.equals("U4P") ? value : "'" + value.replace("'", "'\\''") + "'";
    }
    
}
