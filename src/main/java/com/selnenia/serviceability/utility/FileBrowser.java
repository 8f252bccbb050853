package com.selnenia.serviceability.utility;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Objects;

/*
 * FileBrowser class is used by FileUtil class to traverse through the directory-tree
 * and collects either the  filenames or directory names or both depending on the criteria specified through
 * arguments to the constructor. The constructor arguments gives the interface to this class by which user can specifies
 * 1. Directory (which is not included in the answer list when relative paths are requested), pathname of which is passed as dirname (e.g /tmp/log).
 * 2. type of objects the user wants the classes to report ; alltypes(files and directories) or only directory or only files, which is passed as fileType.
 * 3. pattern with shell based name wildcard  to be searched if specified, in the fileName of relative pathnames.
 * 4. file collection path type(either as absolute or relative to the dirname) which is passed as filepathType.
 * 5. List<String> passed as filelist which is filled by this class with file which matches depending on the fileType
 *    and filepathType and pattern parameter..
 *
 * The usage of this class can be seen in context of the FileUtil.listDir() which is using this class to collect
 * list of filenames depending on the specified  criteria.
 */
class FileBrowser implements FileVisitor<Path> {
    /**
     * This is the caller's own list, filled in place. getFilesList returns this same list.
     */
    private final List<String> fileslist;
    private PathMatcher pathMatcher = null;
    private String dirname;
    private String pattern;
    private final FileType fileType;
    private final FilePathType filepathType;

    FileBrowser(List<String> filelist, String dirname, FileType fileType, FilePathType filepathType, String pattern) {
        fileslist = filelist;
        this.dirname = dirname;
        // The glob is matched only against the last name element, and only in RELATIVE mode when
        // the pattern is non-empty. Absolute listings ignore it.
        this.pathMatcher = FileSystems.getDefault().getPathMatcher("glob:"+pattern);
        this.pattern = pattern;
        // A null type falls back to ALL and a null path type to ABSOLUTE.
        this.fileType = Objects.requireNonNullElse(fileType, FileType.ALL);
        this.filepathType = Objects.requireNonNullElse(filepathType, FilePathType.ABSOLUTE);
    }

    /**
     * Adds the path only when its file name matches the glob. A null path is ignored.
     */
    private void searchNAdd(String filepath){
        if (filepath != null)
            if(this.pathMatcher.matches(Path.of(filepath).getFileName()))
                fileslist.add(filepath);
    }

    List<String> getFilesList() {
        return fileslist;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
        String dirpath = dir.toString();
        // In ABSOLUTE mode every directory is listed, including the start directory, and the
        // pattern is not applied.
        if((FileType.SUBDIR == this.fileType) || (FileType.ALL == this.fileType)){
            if(FilePathType.RELATIVE == this.filepathType) {
                // The path relative to dirname, with or without its trailing separator. For example,
                // dirname "/tmp/log" and visited "/tmp/log/a" give "./a".
                Path relative = Path.of(dirname).relativize(dir);
                String relativePathname = "." + File.separator + relative;
                // The start directory itself is kept out of relative listings.
                if( !relative.toString().isEmpty() ) {
                    if(!pattern.isEmpty())
                        searchNAdd(relativePathname);
                    else
                        fileslist.add(relativePathname);
                }
            }
            else
                fileslist.add(dirpath);
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        String filename = file.toString();
        if((FileType.FILE == this.fileType) || (FileType.ALL == this.fileType)){
            if(FilePathType.RELATIVE == this.filepathType) {
                // Files are made relative to dirname as directories are.
                String relativePathname = "." + File.separator + Path.of(dirname).relativize(file);
                if(!pattern.isEmpty())
                    searchNAdd(relativePathname);
                else
                    fileslist.add(relativePathname);
                }
            else
                fileslist.add(filename);
        }
        return FileVisitResult.CONTINUE;
    }

    /**
     * Unreadable entries are skipped so that one failure does not stop the rest of the walk.
     */
    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
        return FileVisitResult.CONTINUE;
    }

}
