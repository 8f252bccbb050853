/*
 * Manages the symavoid file at a fixed path, for product "U4P" only. Listing runs symcfg list
 * through the shell, and reading returns the file's non-empty lines. Add and delete edit the file,
 * then remove the symapi database and rerun symcfg discover. Unless a call is flagged as coming
 * from the REST API, an edit also schedules a server restart ten seconds later and ends all login
 * sessions at once. Every method writes into and returns the same retsymavoidDTO instance, and the
 * command methods share the cmdArray and output fields.
 */
package com.selnenia.serviceability.app.applications.unisphere.sesettings.symavoid;

import com.selnenia.serviceability.app.common.GlobalVariables;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationEnum;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptor;
import com.selnenia.serviceability.lifecycle.ServiceabilityAuthorizationInterceptorBinding;
import com.selnenia.serviceability.utility.FileUtil;
import com.selnenia.serviceability.utility.PatternFileLocation;
import com.selnenia.serviceability.utility.PatternLineLocation;
import com.selnenia.serviceability.utility.SystemCommandExecutionUtil;
import com.selnenia.serviceability.utility.SystemCommandOutput;
import com.selnenia.serviceability.utility.TextInsertLocation;
import com.emc.em.common.log.EMLogger;
import com.emc.em.common.security.auditlog.IAuditLogService;
import com.emc.em.common.security.user.IUser;
import com.emc.em.common.security.user.UserContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;
import javax.interceptor.Interceptors;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

@Dependent
public  class Symavoid extends ISymavoid{
	@Resource(lookup = "java:jboss/ee/concurrency/scheduler/default")
	private ScheduledExecutorService executor;
	@EJB(mappedName = "global/common-em/common-ejb/AuditLogService")
	private IAuditLogService auditLogService;
	/**
	 * Scratch holder shared by every command method, which overwrites it before running; output
	 * below is treated the same way.
	 */
	String[] cmdArray;
	@Inject
	private Logger logger;
	@Inject
	private SystemCommandExecutionUtil cmdExeUtil;
	@Inject
	private FileUtil futil;
	 private static final String clazz = Symavoid.class.getName();

	SystemCommandOutput output = new SystemCommandOutput();
	/**
	 * The one result object returned by every list and edit method. Fields a call does not set
	 * keep the values left by an earlier call, and a product other than "U4P" gets the object back
	 * unchanged.
	 */
	SymavoidDTO retsymavoidDTO = new SymavoidDTO();

	@PostConstruct
	private void init() {
		logger.info("SymavoidDTO.init");
	}

	@PreDestroy
	private void fini() {
		logger.info("SymavoidDTO.finish");
	}


	String script=GlobalVariables.scriptPath+"serviceability.sh";
	/**
	 * Path of the symavoid file, holding one entry per line, which the methods below read, append
	 * to and edit.
	 */
	String filename="/var/symapi/config/symavoid";
    @Override
	@Interceptors({ServiceabilityAuthorizationInterceptor.class})
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SymavoidDTO symmList(String product) {
logger.info("Executing Discover Symm ");
// Only "U4P" is handled here; a null product throws NullPointerException from equals.
if(product.equals("U4P")) {
		// The pipeline keeps the lines of symcfg list that contain Remote and prints their first
		// column, giving one identifier per line.
		SystemCommandOutput listresult = cmdExeUtil.run(new String[]{"/bin/sh", "-c", "/opt/emc/SYMCLI/bin/symcfg list |grep Remote|awk '{print $1}'"});
logger.info(listresult.getCmdOutput());
if(listresult.getExitStatus()==0) {
retsymavoidDTO.setStatus(listresult.getExitStatus());
	    // Two output lines A and B, with a final newline, become [A, B], because split drops
	    // trailing empty strings.
	    retsymavoidDTO.setList(listresult.getCmdOutput().split("\n"));	
		retsymavoidDTO.setError("");
}
else {
// Any nonzero exit is reported as status 1 with a null list, not as the command's own exit code.
retsymavoidDTO.setStatus(1);
	    retsymavoidDTO.setList(null);
		retsymavoidDTO.setError("error");
	}
	}
	    return retsymavoidDTO;
	}


    @Override
	@Interceptors({ServiceabilityAuthorizationInterceptor.class})
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public SymavoidDTO symavoidList(String product) {

		logger.warning("Executing display symavoid"+filename);
logger.warning("Filepath exists : "+futil.doesExists(filename));
	// Creates the file when it is absent so later reads and appends have a target; a failure is
	// only logged, and the method carries on.
	try{
    	File file = new File(filename);
if(!file.exists()) {
file.createNewFile();
			}
			}catch (Exception e) { logger.warning("Cant create symavoid file: "+e.getMessage()); }

if(product.equals("U4P")) {


String txt=futil.getTextfileContent(filename);
if(txt!=null) {
	        String list[]=txt.split("\n");

			// Drop empty and "null" entries
			List<String> symmlist =new ArrayList<String>(Arrays.asList(list));
			while(symmlist.remove(""));
			while(symmlist.remove("null"));
			while(symmlist.remove(null));
			// The loops above repeat because List.remove drops only the first match; lines A,
			// blank, null, B therefore end here as [A, B].
			list = symmlist.toArray(new String[0]);
logger.info(Arrays.toString(list));
					retsymavoidDTO.setStatus(0);
			retsymavoidDTO.setList(list);
			retsymavoidDTO.setError(null);
	}
else {
retsymavoidDTO.setStatus(1);
retsymavoidDTO.setList(null);
retsymavoidDTO.setError("error");
	}
	        		}

	    return retsymavoidDTO;
	}

	@Override
	@Interceptors({ServiceabilityAuthorizationInterceptor.class})
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public void addsymavoid(String product, List<String> symavoidList) {
		// Interceptor-checked entry point for the non-REST path; it passes false so the restart
		// runs, and discards the returned DTO.
		addSymavoidSystem(product, symavoidList, false);
	}

	@Override
	public SymavoidDTO addSymavoidSystem(String product, List<String> symavoidList, boolean isRestAPICall) {
		logger.info("Executing Add symavoid");
		if (product.equals("U4P")) {
			try {
				// Entries are appended at the end of the file in list order; the first exception
				// stops the loop, and entries written before it stay in the file.
				for (int i = 0; i < symavoidList.size(); i++) {
					logger.info("Adding: " + symavoidList.get(i));
					futil.insertTextfileContent(filename, symavoidList.get(i), TextInsertLocation.END);
					logger.info(symavoidList.get(i) + " added successfully");
				}
				retsymavoidDTO.setStatus(0);
				retsymavoidDTO.setOutput("success");
		
		retsymavoidDTO.setError("");
	
		} catch (Exception e) {
	
		retsymavoidDTO.setStatus(1);
		retsymavoidDTO.setOutput("");
		retsymavoidDTO.setError("error");
	
		}
				// Database removal and rediscovery run whether or not the edit succeeded; their
				// failures are only logged and leave the status and error as the edit set them.
				if(deleteSymapiDB().equals("success")) {
					if(!symcfgDiscover().equals("success")) {
						logger.warning("Failure in symcfg discover");
					}
				} else {
					logger.warning("Failure in deleting symapi db");
				}
			}

		// Sits outside the "U4P" check, so the restart runs for any product whenever the call
		// isn't flagged as REST.
		if(!isRestAPICall){
			restartSmasWithDelay();
		}

		return retsymavoidDTO;
	}



	@Override
	@Interceptors({ServiceabilityAuthorizationInterceptor.class})
	@ServiceabilityAuthorizationInterceptorBinding(authValue = ServiceabilityAuthorizationEnum.ADMIN)
	public void deletesymavoid(String product, List<String> symavoidList) {
			deleteSymavoidSystem(product, symavoidList, false);
	}

	@Override
	public SymavoidDTO deleteSymavoidSystem(String product, List<String> symavoidList, boolean isRestAPICall){
		logger.info("Executing delete symavoid");
		// size() is read before the product check, so a null list throws here for every product.
		logger.info("Deleting: " + symavoidList.size() +" entries");
		if (product.equals("U4P")) {
			try {
				for (int i = 0; i < symavoidList.size(); i++) {
					logger.info("Deleting: " + symavoidList.get(i));
					// Every match of the entry is replaced with an empty string, using the EVERY
					// and ALL locations.
					futil.replacePattern(filename, symavoidList.get(i), "", PatternFileLocation.EVERY,
					PatternLineLocation.ALL);
					logger.info(symavoidList.get(i) + " deleted successfully");
				}
				retsymavoidDTO.setStatus(0);
				retsymavoidDTO.setOutput("success");
		
		retsymavoidDTO.setError("");
	
		} catch (Exception e) {
	
		retsymavoidDTO.setStatus(1);
		retsymavoidDTO.setOutput("");
		retsymavoidDTO.setError("error");

			}
			if(deleteSymapiDB().equals("success")) {
				if(!symcfgDiscover().equals("success")) {
					logger.warning("Failure in symcfg discover");
				}
			} else {
				logger.warning("Failure in deleting symapi db");
			}
		}

		if(!isRestAPICall){
			restartSmasWithDelay();
		}

		return retsymavoidDTO;
	}
	/**
	 * Ends every login session through an EJB found by JNDI name, calling its no-argument method
	 * by reflection without a compile-time type. A missing EJB is logged as a warning and skipped,
	 * any other Throwable is logged as an error, and nothing is rethrown.
	 */
	private void terminateAllUserLoginSessionsBeforeSmasReboot( ) {
		EMLogger.security.info(clazz, "terminateAllUserLoginSessionsBeforeSmasReboot");
		String msg=  "Failed to logout user login sessions";

		try {
			InitialContext ctx = new InitialContext();
			Object ejb = ctx.lookup("global/smc/smc/AuthenticationFilterEJB!com.emc.em.restapi.authentication.AuthenticationFilterEJB");
			ejb.getClass().getDeclaredMethod("terminateAllUserLoginSessionsBeforeSmasReboot").invoke(ejb);
		} catch(NameNotFoundException ex) {
			EMLogger.security.warn(clazz, "terminateAllUserLoginSessionsBeforeSmasReboot", msg, ex);
			// ejb is not available - simply skip this method and return
		} catch(Throwable ex) {
			EMLogger.security.error(clazz, "terminateAllUserLoginSessionsBeforeSmasReboot", msg, ex);
		}
	}
	private void restartSmasWithDelay( ) {
		// The user is read on the calling thread and captured so the scheduled task can write its
		// audit entries under that user.
		final IUser user = UserContext.getUserContext().getUser();
		// The restart waits ten seconds, while the logouts start immediately after scheduling.
		executor.schedule(()->{
			restartU4P(user);
		}, 10, TimeUnit.SECONDS);
		terminateAllUserLoginSessionsBeforeSmasReboot();
	}

	/**
	 * Writes a Succeeded audit entry before running the restart command, and a Failed one only if
	 * run throws; the scheduled caller discards the returned string.
	 */
	private String restartU4P( IUser user){
		cmdArray = new String[] { "/bin/sh",
				GlobalVariables.binCmdArgs, GlobalVariables.unisphereRestartCommandEEM };
		auditLogService.newGeneralLogEntry(user, null, "Symavoid class restartU4P method",
				IAuditLogService.State.Succeeded, "Restart Unisphere Server in Embedded environment from Serviceability ear");
		try {
			output = cmdExeUtil.run(cmdArray);
		} catch(Exception e){
			auditLogService.newGeneralLogEntry(user, null, "Symavoid class restartU4P method",
					IAuditLogService.State.Failed, "Failed to restart Unisphere Server in Embedded environment from Serviceability ear");
		}
		if(output.getExitStatus()==0){
			return "success";
		} else {
			return "failure";
		}
	}

	/**
	 * Removes the symapi database file as seuser and returns "success" only on exit status 0; add
	 * and delete run symcfgDiscover only after that.
	 */
	public String deleteSymapiDB(){
		cmdArray = new String[]{"/bin/sh", GlobalVariables.binCmdArgs, "su seuser -c 'rm /var/symapi/db/symapi_db.bin'"};
		output = cmdExeUtil.run(cmdArray);
		if (output.getExitStatus() == 0){
			return "success";
		} else {
			return "failure";
		}
	}
	/**
	 * Runs symcfg discover as seuser; returns "success" on exit 0, otherwise "failure".
	 */
	public String symcfgDiscover(){
		cmdArray = new String[]{"/bin/sh", GlobalVariables.binCmdArgs, "su seuser -c '/opt/emc/SYMCLI/bin/symcfg discover'"};
		output = cmdExeUtil.run(cmdArray);
		if (output.getExitStatus() == 0){
			return "success";
		} else {
			return "failure";
		}
	}
}
