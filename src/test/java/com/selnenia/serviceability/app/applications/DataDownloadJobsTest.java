/*
 * Checks the three download services. Each lists files from its backup or report directory, copies
 * one requested file into the download directory or zips several into one archive there, and
 * refuses anything else with DataDownloadServiceException. Tests share the real filesystem, so
 * each starts by rewriting host state with write(state()) and places its own files with place.
 * Returned getFileToDownload values are relative to DOWNLOAD, which is how the tests read the
 * produced file back.
 */
package com.selnenia.serviceability.app.applications;

import static example.Jobs.call;
import static example.Jobs.state;
import static example.Jobs.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnenia.serviceability.app.applications.dataDownload.DataDownloadServiceException;
import com.selnenia.serviceability.app.applications.dataDownload.PerformanceDBDownloadDTO;
import com.selnenia.serviceability.app.applications.dataDownload.PerformanceReportsDownloadDTO;
import com.selnenia.serviceability.app.applications.dataDownload.SystemDBDownloadDTO;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

/** J20, J21, J22: listing and fetching backups and reports under /opt/emc/SMAS. */
class DataDownloadJobsTest {

    /**
     * Directory where fetched files land; every returned file name is resolved against it.
     */
    private static final String DOWNLOAD = "/opt/emc/SMAS/jboss/domain/server-0/download/";

    /**
     * Parent directories are created first because Files.writeString fails when the directory is
     * absent. An existing file is overwritten.
     */
    private static void place(String path, String text) throws Exception {
        Files.createDirectories(Path.of(path).getParent());
        Files.writeString(Path.of(path), text);
    }

    @Test
    void systemDbBackupsAreListedCopiedAndZipped() throws Exception {
        write(state());
        // The file is 4096 bytes so the listed size comes out whole: 4096 / 1024 = 4 KB.
        place("/opt/emc/SMAS/backup/COMMON/only.db", "x".repeat(4096));
        place("/opt/emc/SMAS/backup/COMMON/two.db", "two");
        SystemDBDownloadDTO list = (SystemDBDownloadDTO) call("admin", "ISystemDBDownloadService", "listSystemDBBackups");
        assertTrue(list.isSuccess());
        assertEquals(4, list.getSystemDBBackupDTOList().stream().filter(b -> b.getDbBackupFilename().endsWith("/only.db"))
                .findFirst().get().getFileSizeInKb());
        assertTrue(list.getSystemDBBackupDTOList().stream().anyMatch(b -> b.getDbBackupFilename().endsWith("/two.db")));
        // A single requested file is copied, not zipped, and named under a system_db/ prefix.
        SystemDBDownloadDTO one = (SystemDBDownloadDTO) call("admin", "ISystemDBDownloadService", "getSystemDBBackups",
                "[\"/opt/emc/SMAS/backup/COMMON/two.db\"]");
        assertEquals("system_db/two.db", one.getFileToDownload());
        assertEquals("two", Files.readString(Path.of(DOWNLOAD + one.getFileToDownload())));
        SystemDBDownloadDTO both = (SystemDBDownloadDTO) call("admin", "ISystemDBDownloadService", "getSystemDBBackups",
                "[\"/opt/emc/SMAS/backup/COMMON/only.db\",\"/opt/emc/SMAS/backup/COMMON/two.db\"]");
        // Two files produce an archive whose entries keep the same system_db/ prefix.
        try (ZipFile zip = new ZipFile(DOWNLOAD + both.getFileToDownload())) {
            assertTrue(zip.getEntry("system_db/only.db") != null && zip.getEntry("system_db/two.db") != null);
        }
        // This is a real file outside the backup directory, so its refusal below cannot be blamed
        // on the file being absent.
        place("/opt/emc/SMAS/jboss/domain/configuration/secret.txt", "secret");
        // Each row is a bean, a method and a JSON argument that must fail. The cases are a file
        // outside the allowed directory, a missing file, and an empty list, spread over all three
        // services.
        String[][] refused = {{"ISystemDBDownloadService", "getSystemDBBackups", "[\"/opt/emc/SMAS/jboss/domain/configuration/secret.txt\"]"},
            {"ISystemDBDownloadService", "getSystemDBBackups", "[\"/opt/emc/SMAS/backup/COMMON/gone.db\"]"},
            {"ISystemDBDownloadService", "getSystemDBBackups", "[]"},
            {"IPerformanceDBDownloadService", "getPerformanceDBBackups", "[\"/opt/emc/SMAS/backup/SPA/gone.bak\"]"},
            {"IPerformanceDBDownloadService", "getPerformanceDBBackups", "[]"},
            {"IPerformanceReportsDownloadService", "getPerformanceReports", "[\"/opt/emc/SMAS/report/SPA/gone.csv\"]"},
            {"IPerformanceReportsDownloadService", "getPerformanceReports", "[]"}};
        for (String[] r : refused) {
            // The row's method and argument form the failure message, so a row that does not throw
            // is named.
            assertThrows(DataDownloadServiceException.class, () -> call("admin", r[0], r[1], r[2]), r[1] + " " + r[2]);
        }
        // A refused request must also leave no copy in the download directory.
        assertTrue(Files.notExists(Path.of(DOWNLOAD + "system_db/secret.txt")));
    }

    @Test
    void performanceBackupsAndReportsAreFetchedAndOutsidersRefused() throws Exception {
        write(state());
        place("/opt/emc/SMAS/backup/SPA/p1.bak", "p1");
        place("/opt/emc/SMAS/backup/SPA/p2.bak", "p2");
        place("/opt/emc/SMAS/report/SPA/r1.csv", "r1");
        PerformanceDBDownloadDTO db = (PerformanceDBDownloadDTO) call("admin", "IPerformanceDBDownloadService",
                "getPerformanceDBBackups", "[\"/opt/emc/SMAS/backup/SPA/p1.bak\",\"/opt/emc/SMAS/backup/SPA/p2.bak\"]");
        // Two backups are zipped, so the returned name ends in .zip.
        assertTrue(db.isSuccess() && db.getFileToDownload().endsWith(".zip"));
        // A path that starts in the performance backup directory but climbs out with .. must be
        // refused.
        assertThrows(DataDownloadServiceException.class, () -> call("admin", "IPerformanceDBDownloadService",
                "getPerformanceDBBackups", "[\"/opt/emc/SMAS/backup/SPA/../COMMON/two.db\"]"));
        place("/opt/emc/SMAS/report/SPA/r2.csv", "r2");
        PerformanceReportsDownloadDTO reports = (PerformanceReportsDownloadDTO) call("admin",
                "IPerformanceReportsDownloadService", "listPerformanceReports");
        assertTrue(reports.isSuccess());
        // The check is at least two, not exactly two, because report files from other tests may
        // remain in the shared directory.
        assertTrue(reports.getPerformanceReportsBackupDTOList().size() >= 2);
        PerformanceDBDownloadDTO dbs = (PerformanceDBDownloadDTO) call("admin", "IPerformanceDBDownloadService",
                "listPerformanceDBBackups");
        // containsAll is used rather than equality for the same reason: leftovers from other tests
        // may also be listed.
        assertTrue(dbs.getPerformanceDatabaseDTOList().stream().map(b -> b.getDbBackupFilename()).collect(Collectors.toList())
                .containsAll(List.of("/opt/emc/SMAS/backup/SPA/p1.bak", "/opt/emc/SMAS/backup/SPA/p2.bak")));
        PerformanceReportsDownloadDTO r = (PerformanceReportsDownloadDTO) call("admin",
                "IPerformanceReportsDownloadService", "getPerformanceReports", "[\"/opt/emc/SMAS/report/SPA/r1.csv\"]");
        // A single report is copied as is, so its text reads back unchanged.
        assertEquals("r1", Files.readString(Path.of(DOWNLOAD + r.getFileToDownload())));
    }
}
