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
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

/** J20, J21, J22: listing and fetching backups and reports under /opt/emc/SMAS. */
class DataDownloadJobsTest {

    private static final String DOWNLOAD = "/opt/emc/SMAS/jboss/domain/server-0/download/";

    private static void place(String path, String text) throws Exception {
        Files.createDirectories(Path.of(path).getParent());
        Files.writeString(Path.of(path), text);
    }

    @Test
    void systemDbBackupsAreListedCopiedAndZipped() throws Exception {
        write(state());
        place("/opt/emc/SMAS/backup/COMMON/only.db", "x".repeat(4096));
        SystemDBDownloadDTO list = (SystemDBDownloadDTO) call("admin", "ISystemDBDownloadService", "listSystemDBBackups");
        assertTrue(list.isSuccess());
        assertEquals(4, list.getSystemDBBackupDTO().getFileSizeInKb());
        place("/opt/emc/SMAS/backup/COMMON/two.db", "two");
        SystemDBDownloadDTO one = (SystemDBDownloadDTO) call("admin", "ISystemDBDownloadService", "getSystemDBBackups",
                "[\"/opt/emc/SMAS/backup/COMMON/two.db\"]");
        assertEquals("system_db/two.db", one.getFileToDownload());
        assertEquals("two", Files.readString(Path.of(DOWNLOAD + one.getFileToDownload())));
        SystemDBDownloadDTO both = (SystemDBDownloadDTO) call("admin", "ISystemDBDownloadService", "getSystemDBBackups",
                "[\"/opt/emc/SMAS/backup/COMMON/only.db\",\"/opt/emc/SMAS/backup/COMMON/two.db\"]");
        try (ZipFile zip = new ZipFile(DOWNLOAD + both.getFileToDownload())) {
            assertTrue(zip.getEntry("system_db/only.db") != null && zip.getEntry("system_db/two.db") != null);
        }
    }

    @Test
    void performanceBackupsAndReportsAreFetchedAndOutsidersRefused() throws Exception {
        write(state());
        place("/opt/emc/SMAS/backup/SPA/p1.bak", "p1");
        place("/opt/emc/SMAS/backup/SPA/p2.bak", "p2");
        place("/opt/emc/SMAS/report/SPA/r1.csv", "r1");
        PerformanceDBDownloadDTO db = (PerformanceDBDownloadDTO) call("admin", "IPerformanceDBDownloadService",
                "getPerformanceDBBackups", "[\"/opt/emc/SMAS/backup/SPA/p1.bak\",\"/opt/emc/SMAS/backup/SPA/p2.bak\"]");
        assertTrue(db.isSuccess() && db.getFileToDownload().endsWith(".zip"));
        assertThrows(DataDownloadServiceException.class, () -> call("admin", "IPerformanceDBDownloadService",
                "getPerformanceDBBackups", "[\"/opt/emc/SMAS/backup/SPA/../COMMON/two.db\"]"));
        PerformanceReportsDownloadDTO reports = (PerformanceReportsDownloadDTO) call("admin",
                "IPerformanceReportsDownloadService", "listPerformanceReports");
        assertTrue(reports.isSuccess());
        PerformanceReportsDownloadDTO r = (PerformanceReportsDownloadDTO) call("admin",
                "IPerformanceReportsDownloadService", "getPerformanceReports", "[\"/opt/emc/SMAS/report/SPA/r1.csv\"]");
        assertEquals("r1", Files.readString(Path.of(DOWNLOAD + r.getFileToDownload())));
    }
}
