/*
 * Collects the state of the VASA service and database containers by running shell and ssh commands
 * through cmdExeUtil, and packs the result into a VASASystemDTO. getSystemDetails calls
 * getNatConfiguration, which first resolves the live management host through getLiveMgmtHostIp. It
 * then takes per-application status from serviceabilityHelper and fills three-slot lists: slots 0
 * and 1 for the two service entries and slot 2 for the database. getSystemDetailsOrig reaches the
 * same lists by parsing tab-separated container lines from local commands itself, then looks up an
 * access ID with getVASASymaclDetails. Both detail methods write into the single retSystemDTO
 * field and return it, so any DTO value a method does not set keeps what an earlier call on the
 * same instance left there.
 */
package com.selnenia.serviceability.app.applications.vasa.vasasystem;

import com.selnenia.serviceability.Helper.ServiceabilityHelper;
import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.NetworkUtil;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;
import com.emc.em.common.log.EMLogger;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

/**
 * Each injection point gets its own instance. Every call on that instance shares cmdArray, output
 * and retSystemDTO, so each call overwrites the same DTO.
 */
@Dependent
public class VASASystem extends IVASASystem {

    /**
     * Passed as the source tag to the EMLogger.service calls.
     */
    private static final String clazz = VASASystem.class.getName();

    @Inject
    private Logger logger;
    
    @Inject
    private ServiceabilityHelper serviceabilityHelper;
    
    @Inject
    private SystemCommandExecutionUtil cmdExeUtil;
    
    @Inject
    private NetworkUtil networkUtil;


    /**
     * Reassigned by getSystemDetailsOrig before each command; getVASASymaclDetails also overwrites
     * output, so output holds whichever of their commands ran last on this instance.
     */
    String[] cmdArray; 
    /**
     * Created once per instance and returned by reference from both detail methods, so a caller
     * holding an earlier result sees it change on the next call.
     */
    VASASystemDTO retSystemDTO = new VASASystemDTO();
    SystemCommandOutput output;
    /**
     * Set by getSystemDetailsOrig from the database node name and used as the ssh host for the
     * access ID lookup.
     */
    String vasaProviderIP = "";
    String vasaAccessID = "";


    //Command to get App. Status of VASA-Services container 
    String VP1Command        = GlobalVariables.applicationStateServiceaCommand1+"VASA-Services";
    /**
     * Each command is a GlobalVariables prefix with the container name appended; servicea and
     * serviceb each have two prefixes, giving four commands per container.
     */
    String VP2Command        = GlobalVariables.applicationStateServiceaCommand2+"VASA-Services";
    String VP1_BCommand		= GlobalVariables.applicationStateServicebCommand1+"VASA-Services";
    String VP2_BCommand		= GlobalVariables.applicationStateServicebCommand2+"VASA-Services";
    
    //Command to get App. Status of VASA-Postgres container 
    String Postgres1Command  = GlobalVariables.applicationStateServiceaCommand1+"VASA-Postgres";
    /**
     * Tried by getSystemDetailsOrig in the order 1, 2, 1_B, 2_B until one exits with status 0.
     */
    String Postgres2Command  = GlobalVariables.applicationStateServiceaCommand2+"VASA-Postgres";
    String Postgres1_BCommand  = GlobalVariables.applicationStateServicebCommand1+"VASA-Postgres";
    String Postgres2_BCommand  = GlobalVariables.applicationStateServicebCommand2+"VASA-Postgres";

    /**
     * Matched as a substring of the first tab-separated column to pick container lines out of
     * command output.
     */
    private static final String CONTAINER = "Container";
    private static final String NOT_RUNNING = "Not Running";
    private static final String RUNNING = "Running";
    
    /**
     * Runs after injection, so logger is already set here.
     */
    @PostConstruct
    private void init() {
        logger.info("VASA System.init");
    }

    @PreDestroy
    private void fini() {
        logger.info("VASA System.finish");
    }
    

    /**
     * Runs up to eleven commands in a fixed order: the NAT lookup with its fallback, four service
     * status commands, one to four database commands, then the ssh access ID lookup.
     */
    public VASASystemDTO getSystemDetailsOrig()	{
        String systemInfo = "", cmdError = "",nodeDetails="";

        // Slots 0 and 1 are the two service entries and slot 2 the database; the defaults below
        // stay when no command yields a matching line.
        String[] nodeStatusArray = new String[3];
        String[] nodeNameArray = new String[3];
        String[] entityArray = new String[3];
        String[] urlArray = new String[3];
        String nat1="";
        String nat2="";
        
        entityArray[0]="VASA-0";        
        nodeStatusArray[0]=NOT_RUNNING;
        nodeNameArray[0]="-";
        urlArray[0]="-";
        entityArray[1]="VASA-1";        
        nodeStatusArray[1]=NOT_RUNNING;
        nodeNameArray[1]="-";
        urlArray[1]="-";
        entityArray[2]="VP_Postgres";        
        nodeStatusArray[2]=NOT_RUNNING;
        nodeNameArray[2]="-";
        // The database default lists two URLs separated by a newline, one per NAT address, and is
        // replaced once a database container line is found.
        urlArray[2]="https://localhost:5989/ECOMConfig\nhttps://localhost:5989/ECOMConfig";

        
        //to get the NAT IP address from the MGMT0 configuration
        cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,GlobalVariables.getExternalNATIPV4DetailsCommandMGMT0};
        // Expected to print at least two lines of name:value pairs, one per NAT address.
        output =  cmdExeUtil.run(cmdArray);	
 
        //falls back to the MGMT1 configuration when the MGMT0 lookup fails
        if (output.getExitStatus() == 0) {
        	// Example: output "a:X\nb:Y" gives nat1 "X" and nat2 "Y"; only the text between the
        	// first and second colon of a line is kept, and each of the two lines needs a colon.
        	String[] NAT_DETAILS=output.getCmdOutput().split("\n");
        	String[] nat_1 = NAT_DETAILS[0].split(":");

        	String[] nat_2 = NAT_DETAILS[1].split(":");
        	
        	nat1 = nat_1[1];
        	nat2 = nat_2[1];
        	
        	EMLogger.service.info(clazz ,"getSystemDetails: NAT_DETAILS:: "+Arrays.toString(NAT_DETAILS));
        	EMLogger.service.info(clazz ,"getSystemDetails: NAT1:: "+nat1);
        	EMLogger.service.info(clazz ,"getSystemDetails: NAT2:: "+nat2);        
        } else {
        	cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,GlobalVariables.getExternalNATIPV4DetailsCommandMGMT1};
        	output =  cmdExeUtil.run(cmdArray);	
        	if (output.getExitStatus() == 0) {
        		String[] NAT_DETAILS=output.getCmdOutput().split("\n");
        		String[] nat_1 = NAT_DETAILS[0].split(":");

        		String[] nat_2 = NAT_DETAILS[1].split(":");

        		nat1 = nat_1[1];
        		nat2 = nat_2[1];

        		EMLogger.service.info(clazz ,"getSystemDetails: NAT_DETAILS:: "+Arrays.toString(NAT_DETAILS));
        		EMLogger.service.info(clazz ,"getSystemDetails: NAT1:: "+nat1);
        		EMLogger.service.info(clazz ,"getSystemDetails: NAT2:: "+nat2); 
        	}        	
        }
        
 
        //vp-0 from VASA-Services container
        cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,VP1Command};
        // Lines are tab-separated: column 0 is a name containing CONTAINER, column 1 the status
        // and column 2 the node name. A matching line needs all three columns and fills slot 0,
        // and the last matching line wins.
        output =  cmdExeUtil.run(cmdArray);
        if (output.getExitStatus() == 0)
        {
            systemInfo = output.getCmdOutput();
            String[] outputArray=systemInfo.trim().split("\n");
            for(int i=0;i<outputArray.length;i++)
            {
            	nodeDetails=outputArray[i].split("\t")[0];
            	if(nodeDetails.contains(CONTAINER)) {
            		nodeStatusArray[0]=outputArray[i].split("\t")[1];
            		nodeNameArray[0]=outputArray[i].split("\t")[2];
            		urlArray[0]="https://"+nat1+":5989/vasa-providers.xml";
            	}
            }
            EMLogger.service.info(clazz, "getSystemDetails: VP1 command successful :: "+VP1Command);
            EMLogger.service.info(clazz, "getSystemDetails: " +systemInfo);
            EMLogger.service.info(clazz, "getSystemDetails: " + entityArray[0] + " :: "+nodeStatusArray[0]+" :: "+nodeNameArray[0]);
        } 
        
        
        //vp-1 from VASA-Services container
        cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,VP2Command};
        // Parsed the same way as the first command, but it fills slot 1 and uses nat2 for the URL.
        output =  cmdExeUtil.run(cmdArray);
        if (output.getExitStatus() == 0)
        {
            systemInfo = output.getCmdOutput();
            String[] outputArray=systemInfo.trim().split("\n");
            for(int i=0;i<outputArray.length;i++)
            {
            	nodeDetails=outputArray[i].split("\t")[0];
            	if(nodeDetails.contains(CONTAINER)) {
            		nodeStatusArray[1]=outputArray[i].split("\t")[1];
            		nodeNameArray[1]=outputArray[i].split("\t")[2];
            		urlArray[1]="https://"+nat2+":5989/vasa-providers.xml";
            	}
            }
            EMLogger.service.info(clazz, "getSystemDetails: VP2 command successful :: "+VP2Command);
            EMLogger.service.info(clazz, "getSystemDetails: " +systemInfo);
            EMLogger.service.info(clazz, "getSystemDetails: " + entityArray[1] + " :: "+nodeStatusArray[1]+" :: "+nodeNameArray[1]);
        }  
        
        
        //vp-0 from VASA-Services container for serviceb
        cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,VP1_BCommand};
        // Runs even when the servicea command succeeded, so a matching line here overwrites slot 0
        // and the serviceb result takes precedence.
        output =  cmdExeUtil.run(cmdArray);
        if (output.getExitStatus() == 0)
        {
            systemInfo = output.getCmdOutput();
            String[] outputArray=systemInfo.trim().split("\n");
            for(int i=0;i<outputArray.length;i++)
            {
            	nodeDetails=outputArray[i].split("\t")[0];
            	if(nodeDetails.contains(CONTAINER)) {
            		nodeStatusArray[0]=outputArray[i].split("\t")[1];
            		nodeNameArray[0]=outputArray[i].split("\t")[2];
            		urlArray[0]="https://"+nat1+":5989/vasa-providers.xml";
            	}
            }
            EMLogger.service.info(clazz, "getSystemDetails: VP1_BCommand command successful :: "+VP1_BCommand);
            EMLogger.service.info(clazz, "getSystemDetails: " +systemInfo);
            EMLogger.service.info(clazz, "getSystemDetails: " + entityArray[0] + " :: "+nodeStatusArray[0]+" :: "+nodeNameArray[0]);
        } 
        
        
        //vp-1 from VASA-Services container for serviceb
        cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,VP2_BCommand};
        // Like the serviceb command above, but a matching line overwrites slot 1.
        output =  cmdExeUtil.run(cmdArray);
        if (output.getExitStatus() == 0)
        {
            systemInfo = output.getCmdOutput();
            String[] outputArray=systemInfo.trim().split("\n");
            for(int i=0;i<outputArray.length;i++)
            {
            	nodeDetails=outputArray[i].split("\t")[0];
            	if(nodeDetails.contains(CONTAINER)) {
            		nodeStatusArray[1]=outputArray[i].split("\t")[1];
            		nodeNameArray[1]=outputArray[i].split("\t")[2];
            		urlArray[1]="https://"+nat2+":5989/vasa-providers.xml";
            	}
            }
            EMLogger.service.info(clazz, "getSystemDetails: VP2_BCommand command successful :: "+VP2_BCommand);
            EMLogger.service.info(clazz, "getSystemDetails: " +systemInfo);
            EMLogger.service.info(clazz, "getSystemDetails: " + entityArray[1] + " :: "+nodeStatusArray[1]+" :: "+nodeNameArray[1]);
        } 
        // Keeps both service slots on the serviceb side once either names a serviceb node. For
        // example, slot 0 "SERVICEB-0" with slot 1 "-" sets slot 1 to "SERVICEB-1"; the second
        // check then pairs slot 0 the same way.
        if(nodeNameArray[0].equals("SERVICEB-0"))
        	nodeNameArray[1]="SERVICEB-1";
        if(nodeNameArray[1].equals("SERVICEB-1"))
        	nodeNameArray[0]="SERVICEB-0";
         
        //vasa-db from VASA-Postgres container (first try) for servicea
        cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,Postgres1Command};
        // Each later attempt runs only when the one before exited non-zero, so output ends up as
        // the first success or the last failure.
        output =  cmdExeUtil.run(cmdArray);

        //vasa-db from VASA-Postgres container (second try) for servicea
        if (output.getExitStatus() != 0) {
            cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,Postgres2Command};
            output =  cmdExeUtil.run(cmdArray);
        }

        
        //vasa-db from VASA-Postgres container (first try) for serviceb
        if (output.getExitStatus() != 0) {
            cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,Postgres1_BCommand};
            output =  cmdExeUtil.run(cmdArray);
            
            //vasa-db from VASA-Postgres container (second try) for serviceb
            if (output.getExitStatus() != 0) {
                cmdArray = new String[]{"/bin/sh",GlobalVariables.binCmdArgs,Postgres2_BCommand};
                output =  cmdExeUtil.run(cmdArray);
            }        	
        }        
        
        
        // Parsed without checking the exit status; the exit status and error text of this last
        // database command are what the DTO reports.
        systemInfo = output.getCmdOutput();
        cmdError = output.getCmdError();
        int exitStatus = (output.getExitStatus());
        String[] outputArray=systemInfo.trim().split("\n");
        for(int i=0;i<outputArray.length;i++)
        {
        	nodeDetails=outputArray[i].split("\t")[0];
        	if(nodeDetails.contains(CONTAINER)) {
        		// The entity name comes from column 0. When column 0 is exactly
        		// "Container_VP_Postgres" it is renamed by node:
        		// "Container_VP_Postgres\tRunning\tSERVICEA-1" gives VASA-DB-1, Running,
        		// SERVICEA-1.
        		entityArray[2]=outputArray[i].split("\t")[0];
        		nodeStatusArray[2]=outputArray[i].split("\t")[1];
        		nodeNameArray[2]=outputArray[i].split("\t")[2];
        		urlArray[2]="https://"+nat1+":5989/ECOMConfig\nhttps://"+nat2+":5989/ECOMConfig";
        		if(outputArray[i].split("\t")[0].equals("Container_VP_Postgres")) {
        			if(nodeNameArray[2].equals("SERVICEA-0")||nodeNameArray[2].equals("SERVICEB-0") )
        				entityArray[2]="VASA-DB-0";
        			else
        				entityArray[2]="VASA-DB-1";
        		}
        	}
        } 

        // Nodes ending in -1 map to the second fixed address; -0 nodes and any other value,
        // including the default "-", map to the first.
        if(nodeNameArray[2].equals("SERVICEA-0"))
        	vasaProviderIP="203.0.113.27";
        else if(nodeNameArray[2].equals("SERVICEB-0"))
            vasaProviderIP="203.0.113.27";
        else if(nodeNameArray[2].equals("SERVICEA-1"))
        	vasaProviderIP="203.0.113.28";
        else if(nodeNameArray[2].equals("SERVICEB-1"))
            vasaProviderIP="203.0.113.28";
        else 
        	vasaProviderIP="203.0.113.27";
        
        EMLogger.service.info(clazz, "getSystemDetails: Active VASA Container IP :: "+vasaProviderIP);       

        // Runs after the database parsing because it overwrites the shared output field.
        vasaAccessID = getVASASymaclDetails(vasaProviderIP);
        EMLogger.service.info(clazz, "getSystemDetails: Active VASA Access ID :: "+vasaAccessID);
        
        EMLogger.service.warn(clazz, "getSystemDetails: " + "------------------Final array0--------------------");
        EMLogger.service.warn(clazz, "getSystemDetails: "+entityArray[0] + " ::"+nodeStatusArray[0]+" :: "+nodeNameArray[0]);
        EMLogger.service.warn(clazz, "getSystemDetails: " + "------------------Final array1--------------------");
        EMLogger.service.warn(clazz, "getSystemDetails: "+entityArray[1] + " :: "+nodeStatusArray[1]+" :: "+nodeNameArray[1]);
        EMLogger.service.warn(clazz, "getSystemDetails: " + "------------------Final array0--------------------");

        // Status and vasaAccessID are set only in this method, not in getSystemDetails.
        retSystemDTO.setNodeList(nodeNameArray);
        retSystemDTO.setStatusList(nodeStatusArray);
        retSystemDTO.setEntityList(entityArray);
        retSystemDTO.setUrlList(urlArray);
        retSystemDTO.setStatus(exitStatus);
        retSystemDTO.setVasaAccessID(vasaAccessID);
        retSystemDTO.setOutput(null);
        retSystemDTO.setError(cmdError);
        return retSystemDTO;
    }

    /**
     * Calls pass through ServiceabilityAuthorizationInterceptor with the ADMIN_SECURITY_ADMIN
     * value.
     */
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN_SECURITY_ADMIN)
    @Override
    public VASASystemDTO getSystemDetails()
    {
        String cmdError ="";

        // Same slot layout as getSystemDetailsOrig; the database entity name is replaced by the
        // key VASA-DB-0 or VASA-DB-1 when the helper reports it.
        String[] entityList = {"VASA-0","VASA-1","VASA-DB"};         	       
        String[] appStatusList = {NOT_RUNNING,NOT_RUNNING,NOT_RUNNING};
        String[] nodeNameList = { "-", "-", "-"};
        // A service URL stays empty unless that service is reported running; the database URL is
        // never filled.
        String[] urlList = {"","",""};
        String[] urlListTemp = {"https://<natip>:5989/vasa-providers.xml", "https://<natip>:5989/vasa-providers.xml", "" };
        TreeMap<String, String> nodenameMap = new TreeMap<String, String>();	
        nodenameMap.put("SERVICEA-0", "203.0.113.17");
        nodenameMap.put("SERVICEA-1", "203.0.113.18");
        nodenameMap.put("SERVICEB-0", "203.0.113.21");
        nodenameMap.put("SERVICEB-1", "203.0.113.22");
        
        // Passed to the helper to get application status, while the management cluster status
        // below is only logged.
        Map<String, Boolean> serviceNodesStatus=networkUtil.getServiceClusterConnectionStatus();
        
        // get NAT IP address
        String[] natIps = getNatConfiguration();
        Map<String, Boolean> serviceClusterStatus =networkUtil.getMgmtClusterConnectionStatus();

        serviceClusterStatus.forEach((key, value) -> EMLogger.service.info("getSystemDetails :  Application Status " + key + ":" + value));
        // Indexes 0 and 1 are read here and for the URLs, so getNatConfiguration has to return at
        // least two entries.
        EMLogger.service.info(clazz , "getSystemDetails: NAT1:: "+natIps[0]);
        EMLogger.service.info(clazz , "getSystemDetails: NAT2:: "+natIps[1]);
        
        Map<String, String> serviceClusterAppStatus = null;
        // A helper failure is logged and leaves every slot at its default, so the DTO is still
        // returned.
        try {
        	 serviceClusterAppStatus =serviceabilityHelper.getServiceClusterApplicationStatus(serviceNodesStatus);
        }catch(Exception e) {
        	logger.warning(e.getMessage());
        }

		if (serviceClusterAppStatus != null) {
		for (String app : serviceClusterAppStatus.keySet()) {
			// Each value has the form "status==node"; for example, "Running==SERVICEA-0" gives
			// status Running and node SERVICEA-0. A value needs the separator for words[1] to
			// exist.
			String[] words = serviceClusterAppStatus.get(app).split("==");
			switch (app) {
			case "VASA-0": 
				nodeNameList[0]=words[1];
				appStatusList[0] = words[0];
				// The comparison ignores case, so "running" also produces a URL.
				if (words[0].equalsIgnoreCase(RUNNING)) {
					urlList[0] = urlListTemp[0].replace("<natip>", natIps[0]);
				}
				break;
			case "VASA-1":
				nodeNameList[1]=words[1];
				appStatusList[1] = words[0];
				if (words[0].equalsIgnoreCase(RUNNING)) {
					urlList[1] = urlListTemp[1].replace("<natip>", natIps[1]);
				}
				break;
			// Both database keys write slot 2, so if both appear, the one iterated last wins.
			case "VASA-DB-0": 
				entityList[2]=app;
				nodeNameList[2]= words[1];
				appStatusList[2] = words[0];
				break;
			case "VASA-DB-1": 
				entityList[2]=app;
				nodeNameList[2]= words[1];
				appStatusList[2] = words[0];
				break;				
			// Any other application key leaves the lists unchanged.
			default:
				// do nothing
			}

		}
		}

        EMLogger.service.warn(clazz, "getSystemDetails: "+entityList[0] + " ::"+appStatusList[0]+" :: "+nodeNameList[0]);
        EMLogger.service.warn(clazz, "getSystemDetails: "+entityList[1] + " :: "+appStatusList[1]+" :: "+nodeNameList[1]);
        EMLogger.service.info(clazz,"getSystemDetails: Vasa Provider URLs :: " +Arrays.toString(urlList));
        retSystemDTO.setNodeList(nodeNameList);
        retSystemDTO.setStatusList(appStatusList);
        retSystemDTO.setEntityList(entityList);
        retSystemDTO.setUrlList(urlList);
        retSystemDTO.setOutput(null);
        retSystemDTO.setError(cmdError);
        return retSystemDTO;
    }

        
	/**
	 * Returns the same fixed three-entry map whatever the remote getApplicationState command
	 * prints; the command output is only logged. Collectors.toMap needs distinct keys, which the
	 * three literals are.
	 */
	private Map<String, String> getServiceNodeProductInfo(String nodeIp,String cmdError) {
		Map<String, String> serviceClusterStatusMap = Stream
				.of(new String[][] { { "VASA-0", "Container_VP" }, { "VASA-1", NOT_RUNNING },
						{ "VP_Postgres", "Container_VP_Postgres" } })
				.collect(Collectors.toMap(data -> data[0], data -> data[1]));

		// StrictHostKeyChecking=accept-new lets ssh connect without a known host entry. "--" ends ssh
		// options so nodeIp is read as the host.
		String[] cmdArray = { "sudo", "-u", "unisphere", "ssh", "-o", "StrictHostKeyChecking=accept-new", "--", nodeIp, "sudo",
				"/opt/dell/guestos/pcli/bin/pcli", "getApplicationState" };
		SystemCommandOutput output = cmdExeUtil.run(cmdArray);

		if (output.getExitStatus() == 0) {
			if (output != null) {
				EMLogger.service.info(clazz, "getServiceNodeProductInfo: " + output.getCmdOutput());
				output.getCmdOutput().split(":");
			}
		} else {
			EMLogger.service.error(clazz, "getServiceNodeProductInfo", output.getCmdError());
			cmdError = cmdError + "\nCommand : " + Arrays.toString(cmdArray) + "\n\nError : " + output.getCmdError()
					+ "\n\n";
		}

		return serviceClusterStatusMap;

	}

	/**
	 * Returns the raw output of getApplicationState run on nodeip over ssh, or "" when the command
	 * exits non-zero.
	 */
	private String getApplicationsStatus(String nodeip, String cmdError) {

		String appStatus = "";

		// The arguments go to cmdExeUtil as an array rather than through a shell, so nodeip stays
		// a single argument.
		String[] commandArray = { "sudo", "-u", "unisphere", "ssh", "-o", "StrictHostKeyChecking=accept-new", "--", nodeip,
				"sudo", "/opt/dell/guestos/pcli/bin/pcli", "getApplicationState" };

		SystemCommandOutput systemCommandOutput = cmdExeUtil.run(commandArray);

		if (systemCommandOutput.getExitStatus() == 0) {
			appStatus = systemCommandOutput.getCmdOutput();
			EMLogger.service.info(clazz, "getApplicationStatus : Application status lookup successful.");
		} else {
			EMLogger.service.error(clazz, "getApplicationStatus : Application status lookup failed. ["
					+ systemCommandOutput.getCmdError() + "]");

			cmdError = cmdError + "\nCommand : " + Arrays.toString(commandArray) + "\n\nError : "
					+ systemCommandOutput.getCmdError() + "\n\n";
		}

		return appStatus;

	}


    /**
     * Runs a command with the -unique flag on vasaIP over ssh and returns the text after the first
     * colon, untrimmed: output "ID: X" returns " X". The output needs a colon, and a non-zero exit
     * returns "".
     */
    @Interceptors(ServiceabilityAuthorizationInterceptor.class)
    @ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN_SECURITY_ADMIN)
    @Override
    public String getVASASymaclDetails(final String vasaIP)
    {

        String result="";
        String[] cmdArray = { "sudo",  "-u",  "unisphere", "ssh", "-o", "StrictHostKeyChecking=accept-new", "--", vasaIP, "sudo", "/opt/emc/SYMCLI/bin/symacl", "-unique"};
        // Assigns the shared output field rather than a local, replacing whatever
        // getSystemDetailsOrig last held there.
        output  = cmdExeUtil.run(cmdArray);
        if (output.getExitStatus() == 0){        	
            if(output!=null){
                EMLogger.service.info(clazz, "getVASASymaclDetails: " + output.getCmdOutput());
                String[] resultArr = output.getCmdOutput().split(":");
                result=resultArr[1];
            }
        }else{         
            EMLogger.service.error(clazz, "getVASASymaclDetails", output.getCmdError());
            result="";       
        }      
        return result;
    }	

    
	/**
	 * Chooses one of two fixed addresses from the local host name. The second is chosen only when
	 * the name equals the -1 container name, ignoring case; any other name, or a failed command,
	 * gives the first.
	 */
	@Override
	public String getLiveMgmtHostIp() {
		String liveMgmthostIp = "203.0.113.1";
		String[] cmdArray = new String[] { "/bin/sh", "-c", "/usr/bin/sudo -u unisphere /usr/bin/hostname" };

		EMLogger.service.info(clazz, " getLiveMgmtHostIp : Get Live Mgmt Host IP.");

		SystemCommandOutput output = cmdExeUtil.run(cmdArray);

		// Drops a line-break character at the end so that the comparison sees the bare name.
		String containerName = output.getCmdOutput().replaceAll("[\\n\\r]$", "");

		EMLogger.service.error(clazz, " getLiveMgmtHostIp : Container Name : [" + containerName + "].");

		if (output.getExitStatus() == 0) {
			if ((containerName != null) && (containerName.equalsIgnoreCase("UNISPHERE-0"))) {
				liveMgmthostIp = "203.0.113.1";
			} else if ((containerName != null) && (containerName.equalsIgnoreCase("UNISPHERE-1"))) {
				logger.warning(" getLiveMgmtHostIp : Container Name : [" + containerName + "].");
				liveMgmthostIp = "203.0.113.3";
			}else {
		 		liveMgmthostIp = "203.0.113.1";
			}
		}
		EMLogger.service.info(clazz, " getLiveMgmtHostIp : Live Mgmt Host IP : [" + liveMgmthostIp + "].");
		return liveMgmthostIp;
	}

	/**
	 * Two commands run in order: getLiveMgmtHostIp picks the host, then GetNetworkInfo runs there
	 * over ssh and its output goes to NetworkUtil.parseNatIP.
	 */
	@Override
	public String[] getNatConfiguration() {

		String[] natIps = new String[2];
		
		String mgmtHostIp = getLiveMgmtHostIp();

		// The whole command is one string run by /bin/sh -c, so the shell splits it into words;
		// mgmtHostIp only ever holds one of getLiveMgmtHostIp's fixed addresses.
		String baseCmd = " /usr/bin/sudo  -u  unisphere  ssh  -o  StrictHostKeyChecking=accept-new  " + mgmtHostIp
				+ "  sudo  /opt/dell/guestos/pcli/bin/pcli GetNetworkInfo  entity=external ";

		String[] cmdArray = new String[] { "/bin/sh", "-c", baseCmd };

		EMLogger.service.info(clazz, " getNatConfiguration : Get NAT Configuration.");

		SystemCommandOutput output = cmdExeUtil.run(cmdArray);

		if (output.getExitStatus() == 0) {
			EMLogger.service.info(clazz, " getNatConfiguration : Successfully received NAT Configuration Info.");
			EMLogger.service.info(clazz, " getNatConfiguration : natConfig [" + output.getCmdOutput() + "].");
			natIps = NetworkUtil.parseNatIP(output.getCmdOutput());
		} else {
			EMLogger.service.error(" getNatConfiguration : Failed to receive NAT Configuration Info.");
			// On failure the caller gets whatever parseNatIP returns for an empty string; the
			// array created above is replaced in both branches.
			natIps = NetworkUtil.parseNatIP("");
		}
		

		return natIps;
	}
}
