/*
 * Lists the database backup files in a fixed backup directory and stages chosen ones for download.
 * listSystemDBBackups reports each file's absolute path, modification time and size in KB.
 * getSystemDBBackups takes paths like those, checks that each lies below the backup directory and
 * exists, and copies them into a download subdirectory. For more than one file it also builds a
 * timestamped zip there. Both methods fill the systemDBDownloadDTO field and return it.
 * getSystemDBBackups replaces that field with a new object, so later listings write into the
 * replacement.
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
public class SystemDBDownloadService extends ISystemDBDownloadService {

	/**
	 * Source of the listing, and the boundary every requested path must fall under in
	 * getSystemDBBackups.
	 */
	private final String SYSTEM_DB_BACKUPDIR = "/opt/emc/SMAS/backup/COMMON/";

	//Default Download directory
	private final String DOWNLOAD_BASEDIR = "/opt/emc/SMAS/jboss/domain/server-0/download";

	/**
	 * Wiped and refilled on every download request, and also prefixed to the relative name that is
	 * returned.
	 */
	private final String DOWNLOAD_SUBDIR = "system_db";

	private final String DOWNLOAD_BASEFILENAME = "SystemDBDowloadArchive";

	@Inject
	private Logger logger;

	@Inject
	private SystemDBDownloadDTO systemDBDownloadDTO;

	@PostConstruct
	private void init() {
		logger.info("SystemDBDownloadService initialized..");
	}

	@PreDestroy
	private void fini() {
		logger.info("SystemDBDownloadService terminated.");
	}

	@Override
	public SystemDBDownloadDTO listSystemDBBackups() throws Exception {
		FileUtil fUtil = new FileUtil();
		List<String> systemDBBackupFiles = null;
		List<SystemDBBackupDTO> systemDBBackupDTOList = new ArrayList<SystemDBBackupDTO>();
		logger.info("SystemDBDownloadService : Getting list of System DB backup files..");
		// Returns absolute paths of plain files only; a null or empty result takes the failure
		// branch below.
		systemDBBackupFiles = fUtil.listDir(SYSTEM_DB_BACKUPDIR, FileType.FILE, FilePathType.ABSOLUTE, null);

		if (systemDBBackupFiles != null && !systemDBBackupFiles.isEmpty()) {

			logger.info("SystemDBDownloadService : Getting modification time of System DB backup files..");
			for (String systemDBBackupFile : systemDBBackupFiles) {
				// A file that disappeared after the listing is logged and left out rather than
				// failing the call.
				if (fUtil.doesExists(systemDBBackupFile)) {
					long fileSizeInKb=0;
					try {
						FileTime lastModifiedTime = Files.getLastModifiedTime(Paths.get(systemDBBackupFile));
						 // Integer division truncates, so 1536 bytes reports 1 and any file under
						 // 1024 bytes reports 0.
						 fileSizeInKb = Files.size(Paths.get(systemDBBackupFile))/1024;
						// Converted through the server's default zone and formatted with no
						// offset, so the text is server-local time.
						LocalDateTime localDateTime = new Date(lastModifiedTime.toMillis()).toInstant()
								.atZone(ZoneId.systemDefault()).toLocalDateTime();
						String modTime = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(localDateTime);
						System.out.println("SystemDBDownloadService : Modification time for System DB backup file ["
								+ systemDBBackupFile + "] is " + modTime + ".");
						SystemDBBackupDTO systemDBBackupDTO = new SystemDBBackupDTO();
						systemDBBackupDTO.setDbBackupFilename(systemDBBackupFile);
						systemDBBackupDTO.setLastModifiedTime(modTime);
						systemDBBackupDTO.setFileSizeInKb(fileSizeInKb);
						systemDBBackupDTOList.add(systemDBBackupDTO);

					} catch (IOException e) {
						// An unreadable file is skipped and the remaining files are still
						// processed.
						e.printStackTrace();
					}
				} else {

					logger.warning("SystemDBDownloadService : Unable to get modification time for System DB backup file ["
							+ systemDBBackupFile + "].");
				}
			}

			// Success is reported whenever the listing was non-empty, even if every file was
			// skipped; this branch leaves the message untouched.
			systemDBDownloadDTO.setSuccess(true);
		} else {
			systemDBDownloadDTO.setSuccess(false);
			systemDBDownloadDTO.setMessage("No SystemDB Backup file found for download.");
		}

		systemDBDownloadDTO.setSystemDBBackupDTOList(systemDBBackupDTOList);

		return systemDBDownloadDTO;
	}

	@Override
	public SystemDBDownloadDTO getSystemDBBackups(List<String> systemDBBackupsList) throws Exception {
		FileUtil fUtil = new FileUtil();
		// A fresh DTO, so this result and any later listing no longer share the injected object.
		systemDBDownloadDTO = new SystemDBDownloadDTO();
		String fileToDownload = DOWNLOAD_BASEFILENAME;
		String downloadDir = DOWNLOAD_BASEDIR+File.separator+DOWNLOAD_SUBDIR;
		String zipfileAbsPath = "";

		if (systemDBBackupsList == null || systemDBBackupsList.isEmpty()) {
			String msg = "System DB Backup list to download cannot be null or empty.";
			throw new DataDownloadServiceException(msg);
		}
		//Always delete download dir
		fUtil.deleteNonEmptyDir(downloadDir);

		// The download directory was emptied just above, so only this request's copies end up in
		// it and in the archive.
		ListIterator<String> iters = systemDBBackupsList.listIterator();
		if (systemDBBackupsList.size() > 1) {
			while (iters.hasNext()) {
				String dbfile = iters.next();
				// A path outside the backup directory aborts the whole request, and files already
				// copied for earlier entries stay in the download directory.
				if (!isInsideDir(dbfile, SYSTEM_DB_BACKUPDIR)) {
					throw new DataDownloadServiceException("System DB backup file [" + dbfile + "] is not located in " + SYSTEM_DB_BACKUPDIR + ".");
				}
				if (!fUtil.doesExists(dbfile)) {
					String msg = "System DB Backup file [" + dbfile + "does not exists.";
					throw new DataDownloadServiceException(msg);
				}
				String fname = Paths.get(dbfile).getFileName().toString();
				String destFile = downloadDir+File.separator+fname;
				//Copy files to destDir
				fUtil.copyFile(dbfile, destFile);
			}
			//Archive all files

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm.ss.SSSZ");
			// Three files, for example, produce system_db/SystemDBDowloadArchive_<timestamp>.zip
			// as the returned name, with the timestamp in server-local time.
			fileToDownload = fileToDownload+"_"+dateFormat.format( new Date() )+".zip";
			zipfileAbsPath = downloadDir+File.separator+fileToDownload;
			// The archive path lies inside the same directory that is handed to zipUtil.
			fUtil.zipUtil(zipfileAbsPath, downloadDir);
		} else {
			// With exactly one entry no archive is made, and the copied file itself becomes the
			// download.
			String dbfile = iters.next();
			if (!isInsideDir(dbfile, SYSTEM_DB_BACKUPDIR)) {
				throw new DataDownloadServiceException("System DB backup file [" + dbfile + "] is not located in " + SYSTEM_DB_BACKUPDIR + ".");
			}
			if (!fUtil.doesExists(dbfile)) {
				String msg = "System DB Backup file [" + dbfile + "does not exists.";
				throw new DataDownloadServiceException(msg);
			}
			String fname = Paths.get(dbfile).getFileName().toString();
			fileToDownload = fname;
			String destFile = downloadDir+File.separator+fname;
			fUtil.copyFile(dbfile, destFile);
			zipfileAbsPath = destFile;
		}

		if(fUtil.doesExists(zipfileAbsPath)) {
			fileToDownload = DOWNLOAD_SUBDIR +File.separator+fileToDownload;
			systemDBDownloadDTO.setFileToDownload(fileToDownload);
			systemDBDownloadDTO.setSuccess(true);
		} else {
			systemDBDownloadDTO.setFileToDownload("");
			systemDBDownloadDTO.setSuccess(false);
		}
		return systemDBDownloadDTO;
	}

	/**
	 * True only for a path strictly below baseDir, after both paths are made absolute and
	 * normalized. baseDir itself and null both return false.
	 */
	private boolean isInsideDir(String file, String baseDir) {
		if (file == null) {
			return false;
		}
		Path base = Paths.get(baseDir).toAbsolutePath().normalize();
		Path target = Paths.get(file).toAbsolutePath().normalize();
		// The check compares whole path elements, so a sibling such as COMMON2 fails, and
		// COMMON/../x normalizes to backup/x and fails as well.
		return target.startsWith(base) && !target.equals(base);
	}
}
