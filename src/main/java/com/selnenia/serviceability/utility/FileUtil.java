/*
 * Wraps java.nio.file and java.io calls in small helpers for checking, creating, moving, copying
 * and deleting paths, editing text files, zipping and unzipping, and listing directory trees. Most
 * helpers catch IOException, print its stack trace and return a fallback value (false, 0, null or
 * nothing) instead of throwing, so callers learn of failure only from that value. Text edits first
 * save the file as filename.bak through forceCopyFile and then rewrite it whole. zipUtil drives
 * zipFileOrDir and addFileToZiparchive and shares the archive path with them through the zipTarget
 * field. listDir runs a FileBrowser walk and returns the list it fills.
 */
package com.selnenia.serviceability.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Instances hold per-instance state: zipTarget is set by zipUtil and read by zipFileOrDir, so one
 * instance running two zips at the same time would mix up their targets.
 */
public class FileUtil {
    private final int bufferSize = 1024;
    private PatternFileLocation fileLoc;
    private PatternLineLocation lineLoc;
    // The archive zipUtil writes, which must not be added to itself when it lies in the zipped folder.
    private File zipTarget;

    /**
     * NOFOLLOW_LINKS checks the link itself, so a symbolic link whose target is gone still counts
     * as existing.
     */
    public boolean doesExists(String filepath) {
        return Files.exists(Path.of(filepath), LinkOption.NOFOLLOW_LINKS);

    }

    /**
     * With NOFOLLOW_LINKS, a symbolic link that points to a regular file returns false; isDir
     * below treats links to directories the same way.
     */
    public boolean isRegularFile(String filepath) {
        return Files.isRegularFile(Path.of(filepath), LinkOption.NOFOLLOW_LINKS);
    }

    public boolean isDir(String filepath) {
        return Files.isDirectory(Path.of(filepath), LinkOption.NOFOLLOW_LINKS);
    }

    public boolean isSymbolicLink(String filepath) {
        return Files.isSymbolicLink(Path.of(filepath));
    }

    /**
     * If the attribute cannot be read, the stack trace is printed and false is returned.
     */
    public boolean isHidden(String filepath) {
        boolean isHidden = false;
        try {
            isHidden = Files.isHidden(Path.of(filepath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isHidden;
    }

    public boolean isReadable(String filepath) {
        return Files.isReadable(Path.of(filepath));
    }

    public boolean isWritable(String filepath) {
        return Files.isWritable(Path.of(filepath));
    }

    public boolean isExecutable(String filepath) {
        return Files.isExecutable(Path.of(filepath));
    }

    /**
     * True only for a size of exactly 0 bytes; a missing or unreadable file prints a trace and
     * returns false, the same answer as a non-empty file.
     */
    public boolean isFileEmpty(String filepath) {
        boolean isEmpty = false;
        try {
            long fSize = Files.size(Path.of(filepath));
            System.out.println("File Size : " + fSize);
            isEmpty = (fSize == 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isEmpty;
    }

    /**
     * The root component of the path, for example "/" for "/tmp/x" on Unix or "C:\" for
     * "C:\logs\a" on Windows.
     */
    String driveOrPartitionName(String filepath) {
        String name = "";
        name = Path.of(filepath).getRoot().toString();
        return name;
    }

    /**
     * Total bytes of the file store that holds the path, or 0 when the store cannot be read.
     */
    public long filesystemTotalSpace(String filepath) {
       long totalSpace = 0;
        try {
            totalSpace = Files.getFileStore(Path.of(filepath)).getTotalSpace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return totalSpace;
    }

    /**
     * Returns the unallocated byte count; the usable count, which can be smaller, is only printed.
     * Both stay 0 if the store cannot be read.
     */
    public long filesystemFreeSpace(String filepath) {
        long freeSpace = 0 , usableSpace = 0;
         try {
             freeSpace = Files.getFileStore(Path.of(filepath)).getUnallocatedSpace();
             usableSpace = Files.getFileStore(Path.of(filepath)).getUsableSpace();
             System.out.println("Freespace : " + freeSpace);
             System.out.println("usableSpace : " + usableSpace);
         } catch (IOException e) {
             e.printStackTrace();
         }
         return freeSpace;
     }


    /**
     * Creates any missing parents as well; mkdirs returns false when the directory already exists
     * or cannot be made.
     */
    public  boolean createDirs(String dirPath){
        File dir = new File(dirPath);
        return dir.mkdirs();
   }

    /**
     * createNewFile never truncates: it returns false and leaves the file untouched when something
     * already exists at the path.
     */
    public  boolean touchZerobyte(String zerobyteFile){
        boolean success = false;
        try {
            success = new File(zerobyteFile).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Creates an empty file in the default temporary directory; returns null if creation fails.
     */
    Path createTempFile(String prefixStr, String extStr){
        Path path = null;
        try {
            path = Files.createTempFile(prefixStr, extStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;

     }

    Path createTempDir(String prefixStr){
        Path path = null;
        try {
            path = Files.createTempDirectory(prefixStr);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
     }

    /**
     * Returns false when nothing exists at the path; a non-empty directory raises an exception
     * that is printed, and false is returned.
     */
    public boolean deleteFileEmptydirLink(String fileOrEmptyDirOrLink){
        boolean success = false;
        try {
            success = Files.deleteIfExists(Path.of(fileOrEmptyDirOrLink));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
   }


    /**
     * Reverse order of Path sorts "/d/a/f" before "/d/a" and "/d/a" before "/d". A walk that
     * cannot start prints a trace and deletes nothing.
     */
    public void deleteNonEmptyDir(String dirname){
                try (Stream<Path> pathStream = Files.walk(Path.of(dirname))) {
                    // Children are deleted before their parent directories
                    pathStream
                            .sorted(Comparator.reverseOrder())
                            .forEach(filepath ->{
                            try {
                                // A single failure is printed and the loop goes on, so that entry
                                // and its ancestors stay behind.
                                Files.delete(filepath);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            });
                    } catch (IOException e) {
                    e.printStackTrace();
                }
    }

    /**
     * Missing parent directories of the destination are created first. Without REPLACE_EXISTING,
     * an existing destination makes the move fail, and the source stays where it was.
     */
    public void moveFile(String srcFile, String destFile){
        Path source = Path.of(srcFile);
        Path destination = Path.of(destFile);
        String destParent = new File(destFile).getParent();
        try {
            // getParent is null for a bare name such as "out.txt", which resolves against the
            // working directory, so nothing needs creating.
            if(destParent != null && !doesExists(destParent))
                createDirs(destParent);
            Files.move(source, destination);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as moveFile, except that an existing destination file is replaced.
     */
    public void forceMoveFile(String srcFile, String destFile){
        Path source = Path.of(srcFile);
        Path destination = Path.of(destFile);
        String destParent = new File(destFile).getParent();
        try {
            if(destParent != null && !doesExists(destParent))
                createDirs(destParent);
            Files.move(source, destination, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies file attributes such as timestamps along with the content; an existing destination
     * makes the copy fail with a printed trace.
     */
    public void copyFile(String srcFile, String destFile){
        Path source = Path.of(srcFile);
        Path destination = Path.of(destFile);
        String destParent = new File(destFile).getParent();
        try {
            if(destParent != null && !doesExists(destParent))
                createDirs(destParent);
            Files.copy(source, destination, StandardCopyOption.COPY_ATTRIBUTES);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites an existing destination. The text editors use it to write their .bak copies, and
     * copyDir uses it for every file.
     */
    public void forceCopyFile(String srcFile, String destFile){
        Path source = Path.of(srcFile);
        Path destination = Path.of(destFile);
        String destParent = new File(destFile).getParent();
        try {
            if(destParent != null && !doesExists(destParent)) {
                System.out.println("Creating parent directory : " + destParent);
                createDirs(destParent);
            }
            Files.copy(source, destination, StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recurses depth first. Each file goes through forceCopyFile, which creates missing parents,
     * so destDir need not exist beforehand. Directories are only created as parents of copied
     * files, so empty subdirectories are not reproduced. Returns true whenever the source is a
     * directory.
     */
    public boolean copyDir(String srcDir, String destDir) {
        if (!isDir(srcDir)) {
            System.out.println("Source should be a directory");
            return false;
        }
        String[] filelist = new File(srcDir).list();
        int i;
        for (i = 0; i <  filelist.length ; i++) {
            String source = srcDir + File.separator + filelist[i];
            String destination = destDir + File.separator + filelist[i];
            if (isDir(source))
                copyDir(source, destination);
            else {
                System.out.println("Copying  from ["+source + "] to [" + destination+"]");
                forceCopyFile(source, destination);
                }
        }
        return true;
    }


    /**
     * Decodes the whole file as UTF-8; returns null on any read failure.
     */
    public String getTextfileContent(String filename){
        String content = null;

        try {
            content = Files.readString(Path.of(filename));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Writes UTF-8, creating the file or truncating an existing one.
     */
    public void putTextfileContent(String filename, String content){
        try {
            Files.writeString(Path.of(filename), content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins the new content and the old text with a single "\n". BEGIN gives content first; any
     * other location appends it. For old text "a\nb" and content "c" appended, the result is
     * "a\nb\nc". An unreadable file counts as "", which gives "\nc".
     */
    public void insertTextfileContent(String filename, String content, TextInsertLocation textLoc)
    {
        String modifiedContent = "";
        String newline = "\n";
        forceCopyFile(filename, filename+".bak");
        switch (textLoc) {
            case BEGIN:
                modifiedContent = content + newline + Objects.toString(getTextfileContent(filename), "");
                break;
            default:
                modifiedContent = Objects.toString(getTextfileContent(filename), "") + newline + content;
                break;
        }
        System.out.println("Modified : \n"+modifiedContent);
        putTextfileContent(filename, modifiedContent);
    }


    /**
     * Rebuilds the file from readAllLines, joined by "\n", with no line break after the last line.
     * A line counts as matching when it contains the pattern literally, and fileLoc chooses which
     * matching lines change. Only lines that pass through replaceInLine are altered.
     */
    public void replacePattern(String filename, String pattern, String replacement, PatternFileLocation fileLoc, PatternLineLocation lineLoc){
        String modifiedContent = "";
        String newline = "\n";
        boolean replaceStatus = false;
        forceCopyFile(filename, filename+".bak");
        List<String> filelines = null;
        try {
            filelines = Files.readAllLines(Path.of(filename));
            Iterator<String> ilines = filelines.iterator();
            boolean firstLine = true;
            while(ilines.hasNext()){
                String line = ilines.next();
                // Adds a separator before every line except the first, so n lines produce n-1
                // "\n".
                if(!firstLine) {
                    modifiedContent = modifiedContent + newline;
                }
                firstLine = false;
                System.out.println(line);
                if (line.indexOf(pattern) != -1) {
                    switch (fileLoc) {
                        case FIRST:
                            // FIRST rewrites only the first matching line and copies later matches
                            // unchanged.
                            if (replaceStatus == false) {
                                modifiedContent = modifiedContent + replaceInLine(line, pattern, replacement, lineLoc);
                                replaceStatus = true;
                            }
                            else
                                modifiedContent = modifiedContent + line;
                            break;
                        case LAST:
                            // LAST rewrites a matching line only when it is also the final line of
                            // the file.
                            if (ilines.hasNext() == false) {
                                modifiedContent = modifiedContent + replaceInLine(line, pattern, replacement, lineLoc);
                            }
                            else
                                modifiedContent = modifiedContent + line;
                            break;
                        default:
                            modifiedContent = modifiedContent + replaceInLine(line, pattern, replacement, lineLoc);
                            break;
                        }
                 }
                else
                    modifiedContent = modifiedContent + line;
            }
            try {
                // Overwrites the file only after every line has been read; the .bak copy keeps the
                // earlier text.
                Files.writeString(Path.of(filename), modifiedContent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Extracts every entry under destDir, creating directories as needed and overwriting files
     * that already exist.
     */
    public void unzipUtil(String zipFilename, String destDir){
        ZipInputStream zis = null;
        File zipFile = new File(zipFilename);
        byte[] buffer = new byte[2048];
        if(!doesExists(destDir)) {
            System.out.println("Creatig DIrectory ..: "+ destDir);
            createDirs(destDir);
        }
        try
        {
            System.out.println("Opening zipfile : "+zipFilename);
            zis = new ZipInputStream(new FileInputStream(zipFile));
            // The trailing separator makes the prefix test exact: with destDir "/out",
            // "/outside/x" does not start with "/out/".
            String destDirCanonical = new File(destDir).getCanonicalPath() + File.separator;
            ZipEntry zEntry = zis.getNextEntry();
            FileOutputStream destStream = null;
            while(zEntry != null) {
                // ZipEntry.toString returns the entry name, so an entry "a/b.txt" lands at
                // destDir/a/b.txt.
                String filepathAbsolute = destDir + File.separator+zEntry ;
                File destfile = new File(filepathAbsolute);
                // Entries resolving outside the destination directory are skipped
                if(!destfile.getCanonicalPath().startsWith(destDirCanonical)) {
                    System.out.println("Skipping entry outside destination : "+zEntry);
                    zEntry = zis.getNextEntry();
                    continue;
                }
                System.out.println("Extracing file to : "+filepathAbsolute);
                if(zEntry.isDirectory()) {
                    createDirs(filepathAbsolute);
                    zEntry = zis.getNextEntry();
                    continue;
                }
                /*
                 * Entries may be nested in directories, which have to be
                 * created before the files.
                 */
                if(!doesExists(destfile.getParent())) {
                    System.out.println("Creatig DIrectory ..: "+ destfile.getParent());
                    createDirs(destfile.getParent());
                }
               // FileOutputStream truncates any file already at this path.
               destStream = new FileOutputStream(destfile);
               int byteInput;
               // read returns -1 at the end of the current entry, not the end of the archive;
               // getNextEntry then moves on to the next entry.
               while((byteInput = zis.read(buffer)) != -1) {
                   destStream.write(buffer, 0, byteInput);
               }
               destStream.close();
               zEntry = zis.getNextEntry();
           }
           zis.close();
       } catch (IOException e) {
        e.printStackTrace();
       }
    }


    /**
     * A bare archive name with no parent, for example "logs.zip", is placed in the user's home
     * directory. Entries are named relative to the parent of fileOrDir, so zipping "/var/log/app"
     * gives entries such as "app/x.log".
     */
    public void zipUtil(String zipFilename, String fileOrDir) {
        ZipOutputStream zos = null;
        File zipFile = new File(zipFilename);
        String parentDir = zipFile.getParent();
        System.out.println(parentDir);
        if(parentDir == null) {
            parentDir = System.getProperty("user.home");
            zipFile = new File(parentDir.concat(File.separator.concat(zipFilename)));
            System.out.println(parentDir);
        }
        if(!doesExists(parentDir))
            createDirs(parentDir);

        System.out.println(zipFile.getAbsolutePath());
        // Makes the path absolute so that getParent has a directory for the relative entry names
        // to start from.
        fileOrDir = new File(fileOrDir).getAbsolutePath();
        try {
            // Recorded before the stream is opened, so that zipFileOrDir can skip the archive file
            // when it lies inside the tree being zipped.
            zipTarget = zipFile.getAbsoluteFile();
            zos = new ZipOutputStream (new FileOutputStream(zipFile));
            if(isRegularFile(fileOrDir)) {
                String basePath = new File(fileOrDir).getParent();
                System.out.println("BaseDir : "+basePath);
                addFileToZiparchive(zos, fileOrDir, basePath);
            }
            else {
                String basePath = new File(fileOrDir).getParent();
                System.out.println("BaseDir : "+basePath);
                zipFileOrDir(zos, fileOrDir,basePath);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            // Closing the stream finishes the last entry and writes the archive's central
            // directory; without this the zip would be incomplete.
            try {
                if (zos != null)
                    zos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Recurses into subdirectories and passes the same base path down, so every entry keeps its
     * full path from that base. Directories get no entries of their own, so empty ones are missing
     * from the archive.
     */
    public  void zipFileOrDir(ZipOutputStream zos, String fileOrDir, String baseDirpath ){
        File zipDir = new File(fileOrDir);
        String[] filelist = new File(fileOrDir).list();
        int i;
        for ( i = 0  ; i < filelist.length ; i++) {
            File relativePath = new File(zipDir, filelist[i]);
            if(isDir(relativePath.getPath())){
                System.out.println("Dir : "+relativePath);
                zipFileOrDir(zos, relativePath.getPath(), baseDirpath);
            }
            else if (!relativePath.getAbsoluteFile().equals(zipTarget))
                addFileToZiparchive(zos, relativePath.getPath(), baseDirpath);
        }
    }


    /**
     * The entry name is filename with fileBasedir and one separator cut off; for example,
     * "/a/b/c.txt" with base "/a" gives "b/c.txt". Each entry is closed by the next putNextEntry
     * or by closing the stream.
     */
    public void addFileToZiparchive(ZipOutputStream zos, String filename, String fileBasedir) {
        byte[] buffer = new byte[2048];
        File file = new File(filename);
        int bytesInput = 0;
        try (FileInputStream fis = new FileInputStream(file)) {
            String relativePath = filename.substring(fileBasedir.length()+1);
            System.out.println("Relative path : "+ relativePath);
            ZipEntry zEntry = new ZipEntry(relativePath);
            zos.putNextEntry(zEntry);
            while((bytesInput = fis.read(buffer)) != -1) {
                zos.write(buffer, 0, bytesInput);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * FIRST and every other non-LAST location treat pattern and replacement as regular
     * expressions, through replaceFirst and replaceAll. LAST cuts out the last literal occurrence.
     * For "a-b-c", "-" and "+", LAST finds index 3 and gives "a-b+c". Returns null when the line
     * does not contain the pattern literally.
     */
    public String replaceInLine(String line, String pattern, String replacement, PatternLineLocation lineLoc) {
     String modline = null;

     if (line.indexOf(pattern) != -1) {
            switch (lineLoc) {
            case FIRST:
                modline = line.replaceFirst(pattern, replacement);
                break;
            case LAST:
                int lastStartIndex = line.lastIndexOf(pattern);
                int lastEndIndex = lastStartIndex + pattern.length();
                modline = line.substring(0, lastStartIndex) + replacement + line.substring(lastEndIndex);
                break;
            default:
                modline = line.replaceAll(pattern, replacement);
                break;
            }
        }
        return modline;
    }

    /**
     * Tests the string, not a file: true for "" or whitespace only.
     */
    public boolean isEmpty(String filepath) {
        return  filepath.isBlank();
    }

    /**
     * A null pattern becomes "", which FileBrowser treats as no filter. A pattern is a glob on the
     * final name and applies only to RELATIVE listings; ABSOLUTE listings include everything, and
     * that includes dirname itself.
     */
    public List<String> listDir(String dirname, FileType fileType, FilePathType filePathType, String pattern){
        if(pattern == null || pattern.isEmpty() ){
            pattern = "";
        }
        List<String> fileslist = new ArrayList<String>();
        FileBrowser fileBrowser = new FileBrowser(fileslist, dirname, fileType, filePathType, pattern);
        try {
            // Unreadable entries, and a start directory that does not exist, go to
            // visitFileFailed, which continues; a missing dirname therefore gives an empty list.
            Files.walkFileTree(Path.of(dirname), fileBrowser);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileBrowser.getFilesList();
    }


}
