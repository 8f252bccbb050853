/*
 * Manages the symavoid config file kept on two remote nodes, and lists what remote discovery
 * reports, by running shell commands over ssh through the command utility. Reads copy the first
 * node's file into a local working file and parse it. Edits change that local file and prepare the
 * remote file on each node. They then copy the local file back, remove the node's database file
 * and rerun discovery, first on the first node and then on the second. Every public operation is
 * admin-only through the authorization interceptor and replaces the shared result DTO at its
 * start; all except symavoidList first check that both nodes answer on SSH. Status 0 means
 * success, 1 failure and 21 an unreachable node.
 */
package com.selnenia.serviceability.app.applications.semgmt.sesettings.semgmtsymavoid;

import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.FileUtil;
import com.selnenia.serviceability.utility.NetworkUtil;
import com.selnenia.serviceability.utility.PatternFileLocation;
import com.selnenia.serviceability.utility.PatternLineLocation;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;
import com.selnenia.serviceability.utility.TextInsertLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

/**
 * Dependent scope gives each injection point its own instance, but within one instance the fields
 * below are shared by every call, so retsymavoidDTO and cmdArray are overwritten by each
 * operation.
 */
@Dependent
public class SEMGMTSymavoid extends ISEMGMTSymavoid {

	@Inject
	private Logger logger;
	@Inject
	private SystemCommandExecutionUtil cmdExeUtil;
	@Inject
	private FileUtil futil;
	@Inject
	private NetworkUtil networkUtil;

	SystemCommandOutput output = new SystemCommandOutput();
	/**
	 * Result handed back to the caller; each public method assigns a fresh DTO first, so values
	 * from an earlier call are not carried into the next one.
	 */
	SEMGMTSymavoidDTO retsymavoidDTO = new SEMGMTSymavoidDTO();
	/**
	 * Scratch command array shared by copyFile and postUpdation; postUpdation stores its discovery
	 * command here and runs it after the removal step.
	 */
	String[] cmdArray;

	String script = GlobalVariables.scriptPath + "serviceability.sh";
	/**
	 * Local working copy of the symavoid file: symavoidList reads it after fetching from the first
	 * node, and addsymavoid and deletesymavoid edit it in place and push it to both nodes.
	 */
	String filename = "/tmp/symavoid";

	/**
	 * Per-node preparation run by addsymavoid before the copy step: touch makes sure the remote
	 * file exists, then owner and permissions are set on it.
	 */
	String zeroKBSymavoidSEMGMT_0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.5 sudo touch /var/symapi/config/symavoid";
	String filePermissionChangeSEMGMT_0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.5 sudo chmod 777 /var/symapi/config/symavoid";
	String fileOwnerChangeSEMGMT_0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.5 sudo chown seuser /var/symapi/config/symavoid";
	/**
	 * Deletes the node's database file; postUpdation runs this first and goes on to discovery only
	 * when it exits with 0.
	 */
	String removeDBFileSEMGMT_0 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.5 sudo 'su seuser -c \"rm /var/symapi/db/symapi_db.bin\"'";
 
	/**
	 * Same four commands aimed at the second node; the _0 and _1 suffixes pick the node throughout
	 * the class.
	 */
	String zeroKBSymavoidSEMGMT_1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.6 sudo touch /var/symapi/config/symavoid";
	String filePermissionChangeSEMGMT_1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.6 sudo chmod 777 /var/symapi/config/symavoid";
	String fileOwnerChangeSEMGMT_1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.6 sudo chown seuser /var/symapi/config/symavoid";
	String removeDBFileSEMGMT_1 = "sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.6 sudo 'su seuser -c \"rm /var/symapi/db/symapi_db.bin\"'";
	
	/***********************************DISCOVERY COMMANDS************************************************/ 
	 
	String discoCmdSEMGMT_0 ="sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.5 sudo  'su seuser -c \"/opt/emc/SYMCLI/bin/symcfg discover\"'";
    String discoCmdSEMGMT_1 ="sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.6 sudo 'su seuser -c \"/opt/emc/SYMCLI/bin/symcfg discover\"'";

    /**
     * Keeps only listing lines containing Remote and prints their first column, giving one value
     * per line; only the first node is queried.
     */
    String symmListCmdSEMGMT_0 ="sudo -u unisphere ssh -o StrictHostKeyChecking=accept-new 203.0.113.5 sudo  'su seuser -c \"/opt/emc/SYMCLI/bin/symcfg list |grep Remote\"'|awk '{print $1}'";

	
	@PostConstruct
	private void init() {
		logger.info("SEMGMT SymavoidDTO.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("SEMGMT SymavoidDTO.finish");
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SEMGMTSymavoidDTO symmList(String product) {
		retsymavoidDTO = new SEMGMTSymavoidDTO();
		logger.warning("Executing Discover Symm ");
		// Both nodes must answer on SSH; otherwise status 21 is returned and no command runs.
		if(checkIfBothNodesAreActive()){
			// Product must be exactly SE-MGMT; any other value returns the fresh DTO untouched,
			// and a null product throws here.
			if (product.equals("SE-MGMT")) {
				SystemCommandOutput retSymm = cmdExeUtil.run(new String[] { "/bin/sh", "-c", discoCmdSEMGMT_0 });
				// Listing runs only after a discovery that exited with 0; a null result or a
				// non-zero exit gives status 1.
				if ( retSymm != null && retSymm.getExitStatus() == 0) {
					try {
						SystemCommandOutput listresult = cmdExeUtil.run(new String[] { "/bin/sh","-c", symmListCmdSEMGMT_0});
						logger.warning(listresult.getCmdOutput());
						// Status is the listing command's own exit code rather than a fixed 0.
						retsymavoidDTO.setStatus(listresult.getExitStatus());
						// Each output line becomes one entry; empty output still gives a
						// one-element array holding an empty string, and a null output throws and
						// lands in the catch with status 1.
						retsymavoidDTO.setList(listresult.getCmdOutput().split("\n"));
						retsymavoidDTO.setError("");
					} catch (Exception e) {
						retsymavoidDTO.setStatus(1);
						retsymavoidDTO.setList(null);
						retsymavoidDTO.setError("error");
					}
				} else {
					retsymavoidDTO.setStatus(1);
					retsymavoidDTO.setList(null);
					retsymavoidDTO.setError("error");
				}
			}
		} else{
			retsymavoidDTO.setStatus(21);
			retsymavoidDTO.setList(null);
			retsymavoidDTO.setError("One or both of the nodes is not running");
		}
		return retsymavoidDTO;
	}


	/**
	 * copy file using SCP
	 * sourcePath, targetPath
	 */
	 
	public boolean copyFile(String source, String destination) {
		// Returns true only when the copy command exits with 0; a non-zero exit logs the command's
		// error output and any exception is logged, both giving false instead of throwing.
		SystemCommandOutput sysResult;
		try{
			logger.warning("Going to copy files.......");
			// Source and destination are joined to the copy command with one space and handed to
			// the shell as a single string.
			cmdArray = new String[]{"/bin/sh", GlobalVariables.binCmdArgs, GlobalVariables.scpCommand+source+" "+destination };
			sysResult = cmdExeUtil.run(cmdArray);
			if (sysResult.getExitStatus() == 0) {
				logger.warning("successfully copied files.......");
				return true;
			} 
			logger.warning(sysResult.getCmdError());
		}catch(Exception e){
			logger.warning(e.getMessage());
		} 
		return false;
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SEMGMTSymavoidDTO symavoidList(String product) {
		retsymavoidDTO = new SEMGMTSymavoidDTO();
		// Only the first node's file is fetched; the result is checked later, so a failed copy
		// still gives status 1 even when a local file is present.
		boolean copied = copyFile("unisphere@203.0.113.5:/var/symapi/config/symavoid","/tmp/");  
		logger.warning("Executing display symavoid"+filename);
		logger.warning("Filepath exists : "+futil.doesExists(filename));
		
		// If no local file exists after the copy, an empty one is created; a failure here is only
		// logged.
		try {    
			File file = new File(filename);  
			if (!file.exists()) {
				file.createNewFile();
			}    
		}catch(Exception e){
			logger.warning("Cant create symavoid file: "+e.getMessage());  
		}
		// No reachability check is done in this operation, and a product other than SE-MGMT
		// returns the fresh DTO untouched.
		if (product.equals("SE-MGMT")){
			String txt = futil.getTextfileContent(filename);
			if (copied && txt != null) {
				String[] list=txt.split("\n");
				// Each while loop removes one occurrence per pass until none is left, dropping
				// blank and literal null entries; for example "A\n\nB\n" splits into A, "", B
				// because split drops trailing empty strings, and the loops leave A and B.
				List<String> symmlist=new ArrayList<String>(Arrays.asList(list));
				while(symmlist.remove("")); while(symmlist.remove("null")); while(symmlist.remove(null));
				list=symmlist.toArray(new String[0]); 
				logger.info(Arrays.toString(list));
				retsymavoidDTO.setStatus(0);
				retsymavoidDTO.setList(list);
				retsymavoidDTO.setError(null);
			}else{
				retsymavoidDTO.setStatus(1);
				retsymavoidDTO.setList(null);
				retsymavoidDTO.setError("error");
			}
		}	
		return retsymavoidDTO;		
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SEMGMTSymavoidDTO addsymavoid(String product, List<String> symavoidList) {
		retsymavoidDTO = new SEMGMTSymavoidDTO();
		logger.warning("Executing Add symavoid");
		if(checkIfBothNodesAreActive()){
			if (product.equals("SE-MGMT")) {
				try {
					// Entries are appended one by one to the end of the local working copy, which
					// holds whatever the last symavoidList fetched from the first node.
					for(int i=0; i<symavoidList.size(); i++){
						logger.warning("Adding: "+symavoidList.get(i));
						futil.insertTextfileContent(filename,symavoidList.get(i), TextInsertLocation.END);
						logger.warning(symavoidList.get(i)+ " added successfully");
					}
					// These six preparation commands run on both nodes before any copy; their
					// output is logged and their exit codes do not affect the result.
					SystemCommandOutput result = cmdExeUtil.run(new String[]{"/bin/sh","-c", zeroKBSymavoidSEMGMT_0});
					logger.warning(result.getCmdOutput());
					result = cmdExeUtil.run(new String[]{"/bin/sh","-c", fileOwnerChangeSEMGMT_0});
					logger.warning(result.getCmdOutput());
					result = cmdExeUtil.run(new String[]{"/bin/sh","-c", filePermissionChangeSEMGMT_0});
					logger.warning(result.getCmdOutput());
					result = cmdExeUtil.run(new String[]{"/bin/sh","-c", zeroKBSymavoidSEMGMT_1});
					logger.warning(result.getCmdOutput());
					result = cmdExeUtil.run(new String[]{"/bin/sh","-c", fileOwnerChangeSEMGMT_1});
					logger.warning(result.getCmdOutput());
					result = cmdExeUtil.run(new String[]{"/bin/sh","-c", filePermissionChangeSEMGMT_1});
					logger.warning(result.getCmdOutput());
					//first node------------------------------------------------
					boolean copied = copyFile("/tmp/symavoid","unisphere@203.0.113.5:/var/symapi/config/");
					// The second node is updated only after the first node's copy, database
					// removal and discovery all succeed; a failure on the second node leaves the
					// first already updated, and either failure gives status 1.
					if(copied && postUpdation("first").equalsIgnoreCase("success")){
						//second node---------------------------------------------------------
						copied = copyFile("/tmp/symavoid","unisphere@203.0.113.6:/var/symapi/config/");
						if(copied && postUpdation("second").equalsIgnoreCase("success")){
							retsymavoidDTO.setStatus(0);
							retsymavoidDTO.setOutput("success");
							retsymavoidDTO.setError("");
						}else{
							retsymavoidDTO.setStatus(1);
							retsymavoidDTO.setOutput("");
							retsymavoidDTO.setError("error");
						}	
					}else{
						retsymavoidDTO.setStatus(1);
						retsymavoidDTO.setOutput("");
						retsymavoidDTO.setError("error");
					}
				}catch (Exception e) {	
					// Any exception, for example from the file edits or a null command result,
					// gives status 1 without recording which step failed.
					retsymavoidDTO.setStatus(1);
					retsymavoidDTO.setOutput("");
					retsymavoidDTO.setError("error");
				}
			}
		} else{
			retsymavoidDTO.setStatus(21);
			retsymavoidDTO.setList(null);
			retsymavoidDTO.setError("One or both of the nodes is not running");
		}
		return retsymavoidDTO;
	}

	@Override
	@Interceptors(ServiceabilityAuthorizationInterceptor.class)
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SEMGMTSymavoidDTO deletesymavoid(String product, List<String> symavoidList) {
		retsymavoidDTO = new SEMGMTSymavoidDTO();
		logger.warning("Executing delete symavoid");
		// A null list throws here, before the reachability check and outside any catch.
		logger.warning("Deleting: "+symavoidList.size()+" entries");
		if(checkIfBothNodesAreActive()){
			if (product.equals("SE-MGMT")) {
				try {
					for(int i=0; i<symavoidList.size(); i++){
						logger.warning("Deleting: "+symavoidList.get(i));					
						// Each entry is replaced by an empty string at every match in the local
						// file; any blank lines this leaves are dropped by symavoidList when the
						// file is read back.
						futil.replacePattern(filename, symavoidList.get(i),"",PatternFileLocation.EVERY,PatternLineLocation.ALL);
						logger.warning( symavoidList.get(i)+ " deleted successfully");
					}					
					// No touch runs here, so the remote file must already exist; only permissions
					// and owner are set on each node before the copy.
					SystemCommandOutput result = cmdExeUtil.run(new String[]{"/bin/sh","-c", filePermissionChangeSEMGMT_0});
					logger.warning(result.getCmdOutput());
					result = cmdExeUtil.run(new String[]{"/bin/sh","-c", fileOwnerChangeSEMGMT_0});
					logger.warning(result.getCmdOutput());
					result = cmdExeUtil.run(new String[]{"/bin/sh","-c", filePermissionChangeSEMGMT_1});
					logger.warning(result.getCmdOutput());
					result = cmdExeUtil.run(new String[]{"/bin/sh","-c", fileOwnerChangeSEMGMT_1});
					logger.warning(result.getCmdOutput());

					// Same ordered push as addsymavoid: copy and postUpdation on the first node,
					// then on the second node only if both succeeded.
					boolean copied = copyFile("/tmp/symavoid","unisphere@203.0.113.5:/var/symapi/config/");
					if(copied && postUpdation("first").equalsIgnoreCase("success")){
						copied = copyFile("/tmp/symavoid","unisphere@203.0.113.6:/var/symapi/config/");
						if(copied && postUpdation("second").equalsIgnoreCase("success")){
							retsymavoidDTO.setStatus(0);
							retsymavoidDTO.setOutput("success");
							retsymavoidDTO.setError("");
						}else{
							retsymavoidDTO.setStatus(1);
							retsymavoidDTO.setOutput("");
							retsymavoidDTO.setError("error");
						}	
					}else{
						retsymavoidDTO.setStatus(1);
						retsymavoidDTO.setOutput("");
						retsymavoidDTO.setError("error");
					}					
				}catch (Exception e) {
					retsymavoidDTO.setStatus(1);
					retsymavoidDTO.setOutput("");
					retsymavoidDTO.setError("error");
				}
			}
		} else{
			retsymavoidDTO.setStatus(21);
			retsymavoidDTO.setList(null);
			retsymavoidDTO.setError("One or both of the nodes is not running");
		}	
		return retsymavoidDTO;
	}

	/**
	 * Removes the named node's database file and, only if that exits with 0, reruns discovery
	 * there, returning success or failure, which callers compare ignoring case. Node must be first
	 * or second in any letter case; any other value leaves rmCmdArray null and cmdArray holding
	 * its previous command.
	 */
	public String postUpdation(String node){

        String[] rmCmdArray = null; 

        if (node.equalsIgnoreCase("first")){
        	rmCmdArray= new String[]{"/bin/sh", GlobalVariables.binCmdArgs, removeDBFileSEMGMT_0};
        	cmdArray= new String[]{"/bin/sh", GlobalVariables.binCmdArgs, discoCmdSEMGMT_0};
        }
        else if (node.equalsIgnoreCase("second")){
        	rmCmdArray= new String[]{"/bin/sh", GlobalVariables.binCmdArgs, removeDBFileSEMGMT_1};
        	cmdArray= new String[]{"/bin/sh", GlobalVariables.binCmdArgs, discoCmdSEMGMT_1};
        }

        SystemCommandOutput output = cmdExeUtil.run(rmCmdArray);
        if(output.getExitStatus()==0){
            output=cmdExeUtil.run(cmdArray);
            logger.warning("Successfully removed the DB file for "+node+" node");
            if(output.getExitStatus()==0){
                logger.warning("Successfully ran discover command for "+node+" node");
                return "success";
            }else{
                logger.warning("Failed to run discover command for "+node+" node");
                return "failure";
            }
        }else{
            logger.warning(" Failed to remove the DB file for "+node+" node");
            return "failure";
        }
    }

    /**
     * True only when isSshAvailable reports both nodes on port 22 with the 2000 timeout argument;
     * because of the short-circuit, the second node is not probed when the first fails.
     */
    private boolean checkIfBothNodesAreActive(){
		return networkUtil.isSshAvailable("203.0.113.5", 22, 2000) && networkUtil.isSshAvailable("203.0.113.6", 22, 2000);
	}

}
