/*
 * Exercises FileUtil on files in a temporary folder: pattern replacement by line and position,
 * inserting text, recursive listing, and zipping then unzipping. Paths go in as strings, and
 * results are checked by reading the files back.
 */
package com.selnenia.serviceability.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

    private final FileUtil util = new FileUtil();

    /**
     * JUnit gives each test a fresh empty folder.
     */
    @TempDir
    Path dir;

    /**
     * Creates missing parents, writes the text and returns the path as a string.
     */
    private String write(String name, String text) throws Exception {
        Path p = dir.resolve(name);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
        return p.toString();
    }

    @Test
    void replacePatternHonoursFileAndLineLocation() throws Exception {
        String f = write("a.txt", "x.1.x\ny\nx.2.x\n");
        // FIRST picks the first line holding the pattern and LAST the last match in it, so x.1.x
        // becomes x.1.Z. The trailing newline is lost, and the original is kept in a .bak file.
        util.replacePattern(f, "x", "Z", PatternFileLocation.FIRST, PatternLineLocation.LAST);
        assertEquals("x.1.Z\ny\nx.2.x", Files.readString(Path.of(f)));
        assertEquals("x.1.x\ny\nx.2.x\n", Files.readString(Path.of(f + ".bak")));
        // Now the last matching line, x.2.x, has its first x replaced, giving W.2.x.
        util.replacePattern(f, "x", "W", PatternFileLocation.LAST, PatternLineLocation.FIRST);
        assertEquals("x.1.Z\ny\nW.2.x", Files.readString(Path.of(f)));
        // An empty replacement with EVERY and ALL deletes every x.
        util.replacePattern(f, "x", "", PatternFileLocation.EVERY, PatternLineLocation.ALL);
        assertEquals(".1.Z\ny\nW.2.", Files.readString(Path.of(f)));
    }

    @Test
    void insertTextfileContentAddsAtBeginOrEnd() throws Exception {
        String f = write("b.txt", "mid");
        // On an existing file the parts are joined by newlines with none at the end.
        util.insertTextfileContent(f, "first", TextInsertLocation.BEGIN);
        util.insertTextfileContent(f, "last", TextInsertLocation.END);
        assertEquals("first\nmid\nlast", Files.readString(Path.of(f)));
        String missing = dir.resolve("missing.txt").toString();
        // A missing file is created, and the text then does end in a newline.
        util.insertTextfileContent(missing, "only", TextInsertLocation.BEGIN);
        assertEquals("only\n", Files.readString(Path.of(missing)));
        String blank = write("blank.txt", "\n\nx\ny");
        // Leading empty lines survive a replacement.
        util.replacePattern(blank, "x", "z", PatternFileLocation.EVERY, PatternLineLocation.ALL);
        assertEquals("\n\nz\ny", Files.readString(Path.of(blank)));
    }

    @Test
    void listDirGivesRelativeMatchesOrAbsolutePaths() throws Exception {
        write("d/one.bin", "1");
        write("d/sub/two.bin", "2");
        write("d/three.txt", "3");
        String d = dir.resolve("d").toString();
        // RELATIVE paths start with ./ and reach into subfolders, and the folder may be given with
        // or without a trailing slash.
        assertEquals(new TreeSet<>(List.of("./one.bin", "./sub/two.bin")),
                new TreeSet<>(util.listDir(d + "/", FileType.FILE, FilePathType.RELATIVE, "*.bin")));
        assertEquals(new TreeSet<>(List.of("./one.bin", "./sub/two.bin", "./three.txt")),
                new TreeSet<>(util.listDir(d, FileType.FILE, FilePathType.RELATIVE, null)));
        // For SUBDIR the pattern filters nothing, and ABSOLUTE includes the folder itself.
        assertEquals(new TreeSet<>(List.of(d, d + "/sub")),
                new TreeSet<>(util.listDir(d, FileType.SUBDIR, FilePathType.ABSOLUTE, "*.bin")));
        write("d/s/four.bin", "4");
        // The RELATIVE listing of subfolders leaves out the folder itself; the TreeSets make order
        // irrelevant.
        assertEquals(new TreeSet<>(List.of("./s", "./sub")),
                new TreeSet<>(util.listDir(d + "/", FileType.SUBDIR, FilePathType.RELATIVE, null)));
    }

    @Test
    void zipThenUnzipRestoresTreeAndSkipsEntriesOutsideDestination() throws Exception {
        write("src/logs/a.log", "alpha");
        write("src/logs/deep/b.log", "beta");
        String zip = dir.resolve("src/logs/logs.zip").toString();
        // The zip lies inside the folder being zipped, yet it is not restored, and entries keep
        // logs as their top folder.
        util.zipUtil(zip, dir.resolve("src/logs").toString());
        util.unzipUtil(zip, dir.resolve("restored").toString());
        assertEquals("alpha", Files.readString(dir.resolve("restored/logs/a.log")));
        assertEquals("beta", Files.readString(dir.resolve("restored/logs/deep/b.log")));
        assertFalse(Files.exists(dir.resolve("restored/logs/logs.zip")));

        // One entry climbs out with .., one is plain, and a directory entry precedes a file inside
        // it.
        String evil = dir.resolve("evil.zip").toString();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(evil))) {
            zos.putNextEntry(new ZipEntry("../escaped.txt"));
            zos.write("x".getBytes());
            zos.putNextEntry(new ZipEntry("kept.txt"));
            zos.write("y".getBytes());
            zos.putNextEntry(new ZipEntry("folder/"));
            zos.putNextEntry(new ZipEntry("folder/in.txt"));
            zos.write("z".getBytes());
        }
        util.unzipUtil(evil, dir.resolve("safe").toString());
        // The .. entry would land in the temp folder beside safe and must not appear there, while
        // the other entries are restored.
        assertFalse(Files.exists(dir.resolve("escaped.txt")));
        assertTrue(Files.exists(dir.resolve("safe/kept.txt")));
        assertEquals("z", Files.readString(dir.resolve("safe/folder/in.txt")));
    }
}
