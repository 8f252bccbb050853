/*
 * Runs an external command as a child process and returns its stdout, stderr and exit status as a
 * SystemCommandOutput. The shorter overloads all delegate to the four-argument run, defaulting to
 * working directory "/", no extra environment and separate stderr. Before starting, the command is
 * logged unless its second element is one of four names, and a short pause may be inserted. Each
 * call overwrites the instance fields holding buffers, environment and response.
 */
package com.selnenia.serviceability.utility;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Logger;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * This utility class internally executes given command 
 * 
 * 
 */
@Named
public class SystemCommandExecutionUtil implements Serializable {

    private String[] commandArray;
    private String commandLine;
    private File workingDir;
    private String stdout;
    private String stdin;
    private int exitcode;
    private Map<String, String> env;
    private Map<String, String> addEnv;
    private StreamGobblerUtil outputStreamGobbler;
    private StreamGobblerUtil errStreamGobbler;
    private StringBuffer outputBuffer;
    private StringBuffer errBuffer;
    private SystemCommandOutput response;
    private boolean redirectErr;
    
    @Inject
	private Logger logger;

   
    public SystemCommandOutput run(String commandArray[]) {
        return run(commandArray, new File("/"), null, false);
    }

   
    public SystemCommandOutput run(String commandArray[], boolean redirectErr) {
        return run(commandArray, new File("/"), null, redirectErr);
        
    }
    
    public SystemCommandOutput run(String commandArray[], boolean redirectErr, Map<String, String> addEnv) {
		return run(commandArray, new File("/"), addEnv, redirectErr);
	}

    /**
     * Default call to this function with commandArray and workingDir
     * 
     */
    public SystemCommandOutput run(String commandArray[], File workingDir) {
    	return run(commandArray, workingDir, null, false);
    }
    
    /**
     * commandArray and workingDir must be non-null, since both are dereferenced before the process
     * starts.
     */
    public SystemCommandOutput run(String commandArray[], File workingDir, Map<String, String> addEnv, boolean redirectErr) {
        
        if(commandArray.length > 1) {
			
    	// Command lines whose second element is one of these four names are not logged; every
    	// other command line is logged at warning level.
    	if(!(commandArray[1].equals("AddESX") || commandArray[1].equals("ModifyESX") 
    			|| commandArray[1].equals("addSNMPv3") || commandArray[1].equals("updateSNMPv3"))) {    	
    	logger.warning(" CommandArray :" + Arrays.toString(commandArray));
    	logger.warning(" Working Directory :" + workingDir.getName());
    	logger.warning(" Redirect Error :" + redirectErr);
    	}
    	
    // Example: {"tool", "discover"} sleeps 5 seconds before the process starts; an interruption is
    // only logged and the command still runs.
    if(commandArray[1].equals("discover")) {
			try
			{
				Thread.sleep(5000);
			} 
			catch(InterruptedException e)
			{
				logger.info(e.getMessage());
			};
		}

		    	// Example: {"tool", "x", "-ar"} sleeps 10 seconds; {"tool", "discover", "-ar"}
		    	// meets both checks and waits 15 seconds in total.
		    	if(commandArray.length == 3 && commandArray[2].equals("-ar")) {
			
				logger.info(" Waiting to shut down...");
				/* Sleep for 10 seconds */
			try
			{
				Thread.sleep(10000);
			} 
			catch(InterruptedException e)
			{
				logger.info(e.getMessage());
			} 
		}
			
		} else {
		
			logger.warning(" CommandArray :" + Arrays.toString(commandArray));
	    	logger.warning(" Working Directory :" + workingDir.getName());
	    	logger.warning(" Redirect Error :" + redirectErr);

		}

        

        // The first element is the program and the rest are its arguments, passed without shell
        // parsing.
        ProcessBuilder processBuilder = new ProcessBuilder(commandArray);
        processBuilder.directory(workingDir);
        processBuilder.redirectErrorStream(redirectErr);
        logger.warning(" Redirect Error setting :" + processBuilder.redirectErrorStream());       
        
        // Default environment of the process, extended with addEnv when given
		
		env = processBuilder.environment(); 
		// Entries in addEnv replace inherited variables of the same name; a null or empty map
		// leaves the inherited environment unchanged.
		if(addEnv != null && !addEnv.isEmpty()) { /* If Environment Data is not blank */
			logger.info(" Environment Map :" + addEnv.toString());
			env.putAll(addEnv);
		}
        
        try {
            Process process = processBuilder.start();

            outputBuffer = new StringBuffer();
            errBuffer = new StringBuffer();

            outputStreamGobbler = new StreamGobblerUtil(process.getInputStream(),
                    outputBuffer);
            errStreamGobbler = new StreamGobblerUtil(process.getErrorStream(),
                    errBuffer);
            // stderr is read on its own thread while stdout is read on this one, so neither pipe
            // fills up. With redirectErr set, stderr is merged into stdout and errBuffer stays empty.
            Thread errThread = new Thread(errStreamGobbler::run);
            errThread.start();
            outputStreamGobbler.run();
            // Joining before reading errBuffer guarantees the stderr thread has finished appending
            // to it.
            errThread.join();
            response = new SystemCommandOutput();
            // Both streams are drained by now, so waitFor only collects the exit code.
            exitcode = process.waitFor();
            response.setCmdOutput(outputBuffer.toString());
            response.setCmdError(errBuffer.toString());
            response.setExitStatus(exitcode);
            logger.warning(" Exit Status ["+exitcode+"]");
            logger.warning(" Output ["+outputBuffer.toString()+"]");
			logger.warning(" Error ["+errBuffer.toString()+"]");

        } catch (IOException | InterruptedException ex) {
            ex.printStackTrace();
            // When the process cannot start or the wait is interrupted, the result has empty
            // output, exit status 1 and the exception message as error, or "null" if the exception
            // has none.
            response = new SystemCommandOutput();
            response.setCmdOutput("");
            response.setCmdError(String.valueOf(ex.getMessage()));
            response.setExitStatus(1);
        }
        return response;

    }
}
