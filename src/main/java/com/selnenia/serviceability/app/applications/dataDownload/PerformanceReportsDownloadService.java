/*
 * Serves performance report files for download in two steps. listPerformanceReports scans the
 * report directory and describes each file by absolute path, local modification time and size in
 * KB. getPerformanceReports takes absolute paths like those, requires each to lie strictly inside
 * the report directory and to exist, and copies it into the shared download subdirectory. It zips
 * the copies when there is more than one and returns the result's path relative to
 * DOWNLOAD_BASEDIR. Both methods fill and return the performanceReportsDownloadDTO field; the
 * download method swaps in a new instance first.
 */
package com.selnenia.serviceability.app.applications.dataDownload;

import com.selnenia.serviceability.utility.FilePathType;
import com.selnenia.serviceability.utility.FileType;
import com.selnenia.serviceability.utility.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.Dependent;
import javax.inject.Inject;

@Dependent
public class PerformanceReportsDownloadService extends IPerformanceReportsDownloadService {
	/**
	 * Paths.get drops this trailing slash when isInsideDir parses it, so the containment test
	 * works on clean path elements.
	 */
	private final String PERFORMANCE_REPORTDIR = "/opt/emc/SMAS/report/SPA/";
	private final String DOWNLOAD_BASEDIR = "/opt/emc/SMAS/jboss/domain/server-0/download";
	/**
	 * The same subdirectory name as PerformanceDBDownloadService uses, so both services stage into
	 * one directory and each download call clears whatever the other left there.
	 */
	private final String DOWNLOAD_SUBDIR = "performance_report";
	private final String DOWNLOAD_BASEFILENAME = "PerformanceReportsDownloadArchive";
	
	/**
	 * 
	 * Injections
	 */
	@Inject
	private Logger logger;
	
	/**
	 * Filled and returned as is by listPerformanceReports; getPerformanceReports assigns a new
	 * instance before filling it.
	 */
	@Inject 
	private PerformanceReportsDownloadDTO performanceReportsDownloadDTO;

	
	

	
	
	@Inject
	public PerformanceReportsDownloadService(Logger logger) {
		this.logger = logger;
	}

	@PostConstruct
	private void init() {
		logger.info("PerformanceReportsDownloadService initialized..");
	}

	@PreDestroy
	private void fini() {
		logger.info("PerformanceReportsDownloadService terminated.");
	}
	/**
	 * Get list of performance reports available under PERFORMANCE_REPORTDIR.
	 * @return PerformanceReportsDownloadDTO with a PerformanceReportsBackupDTO per report
	 */
	@Override
	public PerformanceReportsDownloadDTO listPerformanceReports() throws Exception {
		
		FileUtil fUtil = new FileUtil();
		List<String> performanceReportsBackupFiles = null;
		List<PerformanceReportsBackupDTO> performanceReportsBackupDTOList = new ArrayList<PerformanceReportsBackupDTO>();
		
		logger.info("PerformanceReportsDownloadService : Getting list of Performance Reports..");
		// Asks for FILE entries with ABSOLUTE paths, which is the form getPerformanceReports later
		// accepts through isInsideDir.
		performanceReportsBackupFiles = fUtil.listDir(PERFORMANCE_REPORTDIR, FileType.FILE, FilePathType.ABSOLUTE, null);
		
		// An empty or null listing gives success false with a message; the empty list is still
		// attached after the branch.
		if ((performanceReportsBackupFiles != null) && (!performanceReportsBackupFiles.isEmpty())) {
			logger.info("PerformanceDBDownloadService : Getting modification time of Performance DB backup files..");
			for (String performanceReportsBackupFile : performanceReportsBackupFiles) {
				// Entries whose existence check fails are logged and skipped rather than failing
				// the whole listing.
				if(fUtil.doesExists(performanceReportsBackupFile)) {
					    long fileSizeInKb = 0L;
						try {
							FileTime lastModifiedTime = Files.getLastModifiedTime(Paths.get(performanceReportsBackupFile));
							// Bytes are divided by 1024 with truncation, so a 2047-byte report
							// shows 1 KB and a tiny one shows 0.
							fileSizeInKb = Files.size(Paths.get(performanceReportsBackupFile)) / 1024;

						// Epoch millis are shifted into the server's default zone and formatted
						// without an offset, so the string reads as server-local time.
						LocalDateTime  localDateTime = new Date(lastModifiedTime.toMillis()).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
						String modTime = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(localDateTime);
						System.out.println("PerformanceReportsDownloadService : Modification time for Performance Report [" + performanceReportsBackupFile + "] is " + modTime + ".");
						PerformanceReportsBackupDTO performanceReportsBackupDTO = new PerformanceReportsBackupDTO();
						performanceReportsBackupDTO.setDbBackupFilename(performanceReportsBackupFile);
						performanceReportsBackupDTO.setLastModifiedTime(modTime);
						performanceReportsBackupDTO.setFileSizeInKb(fileSizeInKb);
						performanceReportsBackupDTOList.add(performanceReportsBackupDTO);
					} catch (IOException e) {
						// On an IOException the stack trace is printed and the report is left out;
						// the other reports are still listed.
						e.printStackTrace();
					}
				}else {
					logger.warning("PerformanceReportsDownloadService : Unable to get modification time for Performance DB backup file [" + performanceReportsBackupFile + "].");
					continue;
				}
				
			}
			// Set for any non-empty listing, even if every entry was skipped or failed.
			performanceReportsDownloadDTO.setSuccess(true);
		}else {
			performanceReportsDownloadDTO.setSuccess(false);
			performanceReportsDownloadDTO.setMessage("No Performance Backup file found for download.");			
		}
		
		
		// Attached in both branches, one entry per report. When nothing was found, the list is empty.
		performanceReportsDownloadDTO.setPerformanceReportsBackupDTOList(performanceReportsBackupDTOList);
		return performanceReportsDownloadDTO;
	}
	

	/**
	 * To get the Performance Reports to client.
	 * @param performanceReportsList: List of absolute path of report files to download.
	 * @return PerformanceReportsDownloadDTO with download file information.
	 */
	@Override
	public PerformanceReportsDownloadDTO getPerformanceReports(List<String> performanceReportsList) throws Exception {
		FileUtil fUtil = new FileUtil();
		// A new result object for each download, so a success flag, message or list from an
		// earlier call cannot leak into this one.
		performanceReportsDownloadDTO = new PerformanceReportsDownloadDTO();
		String fileToDownload = DOWNLOAD_BASEFILENAME;
		// Absolute staging directory; the returned name drops DOWNLOAD_BASEDIR and begins with
		// DOWNLOAD_SUBDIR.
		String downloadDir = DOWNLOAD_BASEDIR + File.separator + DOWNLOAD_SUBDIR;
		String zipfileAbsPath = "";
		
		// Rejects a null or empty list with an unchecked exception before anything on disk
		// changes.
		if ((performanceReportsList == null) || (performanceReportsList.isEmpty())) {
			String msg = "System DB Backup list to download cannot be null or empty.";
			throw new DataDownloadServiceException(msg);
		}
		
		//clean download dir completely.
		fUtil.deleteNonEmptyDir(downloadDir);
						
		//copy report files to the download directory
		ListIterator<String> iters = performanceReportsList.listIterator();
		
		// More than one report is zipped; exactly one is copied as is.
		if (performanceReportsList.size() > 1) {
			// Validation and copying are interleaved, so an invalid third entry throws after the
			// first two have already been copied.
			while (iters.hasNext()) {
				String reportfile = iters.next();
				// Containment is checked first, so a path outside the report directory is refused
				// even when it exists.
				if (!isInsideDir(reportfile, PERFORMANCE_REPORTDIR)) {
					throw new DataDownloadServiceException("Performance report [" + reportfile + "] is not located in " + PERFORMANCE_REPORTDIR + ".");
				}
				if (!fUtil.doesExists(reportfile)) {
					String msg = "System DB Backup file [" + reportfile + "does not exists.";
					throw new DataDownloadServiceException(msg);
				}
				// Keeps only the last path element, so copies land directly in downloadDir.
				String fname = Paths.get(reportfile).getFileName().toString();
				String destFile = downloadDir + File.separator + fname;
				fUtil.copyFile(reportfile, destFile);
			}
			
			//Request contains more than one report file, so zip.
			//zip the report files and return to the client.
			
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm.ss.SSSZ");
			// Archive name is DOWNLOAD_BASEFILENAME, an underscore, the current time in the
			// pattern above and ".zip".
			fileToDownload = fileToDownload + "_" + dateFormat.format(new Date()) + ".zip";
			zipfileAbsPath = downloadDir + File.separator + fileToDownload;
			// The zip is written inside the same directory it is built from, which was cleared at
			// the start of this call.
			fUtil.zipUtil(zipfileAbsPath, downloadDir);
		}else {
			// Exactly one entry remains possible here, since empty and null lists threw earlier;
			// it is returned unzipped under its own name.
			String reportfile = iters.next();
			if (!isInsideDir(reportfile, PERFORMANCE_REPORTDIR)) {
				throw new DataDownloadServiceException("Performance report [" + reportfile + "] is not located in " + PERFORMANCE_REPORTDIR + ".");
			}
			if (!fUtil.doesExists(reportfile)) {
				String msg = "System DB Backup file [" + reportfile + "does not exists.";
				throw new DataDownloadServiceException(msg);
			}
			String fname = Paths.get(reportfile).getFileName().toString();
			fileToDownload = fname;
			String destFile = downloadDir + File.separator + fname;
			fUtil.copyFile(reportfile, destFile);
			// The copied report itself becomes the file whose existence decides success.
			zipfileAbsPath = destFile;
		}
		
		// Only existence of the final file sets success; e.g. a copied "r.pdf" is returned as
		// DOWNLOAD_SUBDIR + separator + "r.pdf".
		if (fUtil.doesExists(zipfileAbsPath)) {
		    fileToDownload = DOWNLOAD_SUBDIR + File.separator + fileToDownload;
		    performanceReportsDownloadDTO.setFileToDownload(fileToDownload);
		    performanceReportsDownloadDTO.setSuccess(true);
		}else {
			// The name is set to empty rather than left null when the final file is missing.
			performanceReportsDownloadDTO.setFileToDownload("");
		    performanceReportsDownloadDTO.setSuccess(false);
		}
		
		return performanceReportsDownloadDTO;

	}

	/**
	 * True only when the normalized absolute path lies strictly below baseDir. The base plus
	 * "x.pdf" passes; the base plus "../x.pdf" leaves it after normalization and fails; baseDir
	 * itself fails; and since startsWith matches whole name elements, a sibling whose name merely
	 * begins with "SPA" fails.
	 */
	private boolean isInsideDir(String file, String baseDir) {
		if (file == null) {
			return false;
		}
		Path base = Paths.get(baseDir).toAbsolutePath().normalize();
		Path target = Paths.get(file).toAbsolutePath().normalize();
		return target.startsWith(base) && !target.equals(base);
	}
	
	
}
