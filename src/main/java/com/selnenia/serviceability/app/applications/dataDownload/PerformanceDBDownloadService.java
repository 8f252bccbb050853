/*
 * Serves performance database backup files for download in two steps. listPerformanceDBBackups
 * scans the backup directory and reports each file's absolute path, modification time and size in
 * KB. getPerformanceDBBackups takes absolute paths like those, checks that each lies strictly
 * inside the backup directory and exists, and copies it into the download subdirectory. It zips
 * the copies when more than one path was given and returns a path relative to DOWNLOAD_BASEDIR.
 * Both methods fill and return the performanceDBDownloadDTO field; the download method first
 * replaces it with a new instance.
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
public class PerformanceDBDownloadService extends IPerformanceDBDownloadService {
	/**
	 * The trailing slash does no harm: isInsideDir parses this constant with Paths.get, which
	 * drops it before the prefix test.
	 */
	private final String PERFORMANCE_DB_BACKUPDIR = "/opt/emc/SMAS/backup/SPA/";
	/**
	 * Files are staged in DOWNLOAD_BASEDIR/DOWNLOAD_SUBDIR, but the name returned to the caller
	 * omits DOWNLOAD_BASEDIR and begins with DOWNLOAD_SUBDIR.
	 */
	private final String DOWNLOAD_BASEDIR = "/opt/emc/SMAS/jboss/domain/server-0/download";
	private final String DOWNLOAD_SUBDIR = "performance_report";
	private final String DOWNLOAD_BASEFILENAME = "PerformanceDBDownloadArchive";
	
	/**
	 * 
	 * Injections
	 */
	@Inject
	private Logger logger;
	
	/**
	 * listPerformanceDBBackups fills and returns this same injected instance, while
	 * getPerformanceDBBackups replaces it with a fresh one.
	 */
	@Inject 
	private PerformanceDBDownloadDTO performanceDBDownloadDTO;
	
	@PostConstruct
	private void init() {
		logger.info("PerformanceDBDownloadService initialized..");
	}

	@PreDestroy
	private void fini() {
		logger.info("PerformanceDBDownloadService terminated.");
	}
	/**
	 * Get list of performance db backups available under PERFORMANCE_DB_BACKUPDIR and return back to client.
	 */
	@Override
	public PerformanceDBDownloadDTO listPerformanceDBBackups() throws Exception {
		
		FileUtil fUtil = new FileUtil();
		List<String> performanceDBBackupFiles = null;
		List<PerformanceDBBackupDTO> performanceDBBackupDTOList = new ArrayList<PerformanceDBBackupDTO>();
		long fileSizeInKb =0L;
		
		logger.info("PerformanceDBDownloadService : Getting list of Performance DB backup files..");
		// Requests FILE entries with ABSOLUTE paths; these absolute paths become the
		// dbBackupFilename values that getPerformanceDBBackups later checks with isInsideDir.
		performanceDBBackupFiles = fUtil.listDir(PERFORMANCE_DB_BACKUPDIR, FileType.FILE, FilePathType.ABSOLUTE, null);
		
		// A null or empty listing takes the else branch: success becomes false, a message is set
		// and an empty list is still attached below.
		if ((performanceDBBackupFiles != null) && (!performanceDBBackupFiles.isEmpty())) {
			logger.info("PerformanceDBDownloadService : Getting modification time of Performance DB backup files..");
			for (String performanceDBBackupFile : performanceDBBackupFiles) {
				// Entries that fail doesExists are logged and skipped, so the result can hold
				// fewer entries than the listing.
				if(fUtil.doesExists(performanceDBBackupFile)) {
					try {
						FileTime lastModifiedTime = Files.getLastModifiedTime(Paths.get(performanceDBBackupFile));
						// Integer division truncates, so 1500 bytes gives 1 and any file under
						// 1024 bytes reports 0.
						fileSizeInKb = Files.size(Paths.get(performanceDBBackupFile)) / 1024;

						// Turns the epoch millis into wall-clock time in the server's default
						// zone, so the formatted string carries no offset.
						LocalDateTime  localDateTime = new Date(lastModifiedTime.toMillis()).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
						String modTime = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(localDateTime);
						System.out.println("PerformanceDBDownloadService : Modification time for Performance DB backup file [" + performanceDBBackupFile + "] is " + modTime + ".");
						PerformanceDBBackupDTO performanceDBBackupDTO = new PerformanceDBBackupDTO();
						performanceDBBackupDTO.setDbBackupFilename(performanceDBBackupFile);
						performanceDBBackupDTO.setLastModifiedTime(modTime);
						performanceDBBackupDTO.setFileSizeInKb(fileSizeInKb);
						performanceDBBackupDTOList.add(performanceDBBackupDTO);
					} catch (IOException e) {
						// An IOException on time or size drops only this file. The loop goes on,
						// and success still ends up true.
						e.printStackTrace();
					}
				}else {
					logger.warning("PerformanceDBDownloadService : Unable to get modification time for Performance DB backup file [" + performanceDBBackupFile + "].");
					continue;
				}
				
			}
			// Success is true whenever the listing was non-empty, even if every entry was skipped.
			performanceDBDownloadDTO.setSuccess(true);
		}else {
			performanceDBDownloadDTO.setSuccess(false);
			performanceDBDownloadDTO.setMessage("No Performance Backup file found for download.");			
		}
		
		// Attached in both branches, one entry per backup file. When nothing was found, the list is
		// empty.
		performanceDBDownloadDTO.setPerformanceDatabaseDTOList(performanceDBBackupDTOList);
		return performanceDBDownloadDTO;
	}
	

	/**
	 * To get the list of Performance Data database backups to client.
	 */
	@Override
	public PerformanceDBDownloadDTO getPerformanceDBBackups(List<String> performanceDBBackupsList) throws Exception {
		FileUtil fUtil = new FileUtil();
		// A new DTO for each download call, so nothing left on the field by an earlier list or
		// download call shows up in this result.
		performanceDBDownloadDTO = new PerformanceDBDownloadDTO();
		String fileToDownload = DOWNLOAD_BASEFILENAME;
		// The reports service uses the same subdirectory name, so both stage into this one
		// directory, and a download call to either clears it first.
		String downloadDir = DOWNLOAD_BASEDIR + File.separator + DOWNLOAD_SUBDIR;
		// Holds the path whose existence decides success: the zip archive when several files were
		// given, otherwise the single copied file.
		String zipfileAbsPath = "";
		
		// Null or empty input throws the unchecked DataDownloadServiceException before the
		// download directory is cleared.
		if ((performanceDBBackupsList == null) || (performanceDBBackupsList.isEmpty())) {
			String msg = "System DB Backuplist todownload cannot be null or empty.";
			throw new DataDownloadServiceException(msg);
		}
		
		//clean download dir completely.
		fUtil.deleteNonEmptyDir(downloadDir);
						
		//copy DB files to the download directory
		ListIterator<String> iters = performanceDBBackupsList.listIterator();
		
		// More than one file is zipped; exactly one file is copied as is.
		if (performanceDBBackupsList.size() > 1) {
			// Each entry is checked and then copied in turn, so a rejected entry throws after
			// earlier entries are already staged.
			while (iters.hasNext()) {
				String dbfile = iters.next();
				// The containment check runs before the existence check, so any path outside the
				// backup directory is refused whether or not it exists.
				if (!isInsideDir(dbfile, PERFORMANCE_DB_BACKUPDIR)) {
					throw new DataDownloadServiceException("Performance DB backup file [" + dbfile + "] is not located in " + PERFORMANCE_DB_BACKUPDIR + ".");
				}
				if (!fUtil.doesExists(dbfile)) {
					String msg = "System DB Backup file [" + dbfile + "does not exists.";
					throw new DataDownloadServiceException(msg);
				}
				// Only the file name is kept, so every staged copy lies directly in downloadDir.
				String fname = Paths.get(dbfile).getFileName().toString();
				String destFile = downloadDir + File.separator + fname;
				fUtil.copyFile(dbfile, destFile);
			}
			
			//Request contains more than one DB files, so zip.
			//zip the DB files ans return to the client.
			
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm.ss.SSSZ");
			// Gives DOWNLOAD_BASEFILENAME, an underscore, the current time in the pattern above
			// (date, 'T', hours:minutes.seconds.millis and a numeric zone offset such as +0000),
			// then ".zip".
			fileToDownload = fileToDownload + "_" + dateFormat.format(new Date()) + ".zip";
			zipfileAbsPath = downloadDir + File.separator + fileToDownload;
			// The archive path lies inside downloadDir, which was cleared at the start of this
			// call and then filled by the loop above.
			fUtil.zipUtil(zipfileAbsPath, downloadDir);
		}else {
			// Reached only with exactly one entry, because null and empty lists already threw;
			// that file is copied without zipping.
			String dbfile = iters.next();
			if (!isInsideDir(dbfile, PERFORMANCE_DB_BACKUPDIR)) {
				throw new DataDownloadServiceException("Performance DB backup file [" + dbfile + "] is not located in " + PERFORMANCE_DB_BACKUPDIR + ".");
			}
			if (!fUtil.doesExists(dbfile)) {
				String msg = "System DB Backup file [" + dbfile + "does not exists.";
				throw new DataDownloadServiceException(msg);
			}
			String fname = Paths.get(dbfile).getFileName().toString();
			fileToDownload = fname;
			String destFile = downloadDir + File.separator + fname;
			fUtil.copyFile(dbfile, destFile);
			// In this case the copied file itself is what gets checked and returned.
			zipfileAbsPath = destFile;
		}
		
		// Success depends only on the final file existing. The returned name is DOWNLOAD_SUBDIR, a
		// separator and the zip or file name.
		if (fUtil.doesExists(zipfileAbsPath)) {
		    fileToDownload = DOWNLOAD_SUBDIR + File.separator + fileToDownload;
		    performanceDBDownloadDTO.setFileToDownload(fileToDownload);
		    performanceDBDownloadDTO.setSuccess(true);
		}else {
			// When the final file is missing, the name is set to empty rather than left null.
			performanceDBDownloadDTO.setFileToDownload("");
		    performanceDBDownloadDTO.setSuccess(false);
		}
		
		return performanceDBDownloadDTO;

	}

	/**
	 * True only for a path strictly below baseDir, after both are made absolute and normalized;
	 * relative input resolves against the working directory. With PERFORMANCE_DB_BACKUPDIR, the
	 * base plus "a.bak" passes; the base plus "../a.bak" normalizes to a sibling and fails; the
	 * base itself fails. Path.startsWith compares whole name elements, so a sibling directory
	 * whose name only begins with the same text also fails.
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
