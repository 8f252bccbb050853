package com.selnenia.serviceability.utility;

/*
 * FileType is enumerate class used to specify either subdirectories, files or both while listing the directory content
 * through FileUtil.listDir() method.
 *
 * The value specifies:
 *  FILE : listDir() method returns filepaths in its output.
 *  SUBDIR : listDir() method returns subdirectories pathnames in its output.
 *  ALL : listDir() method returns all types of file/directory pathnames (combination of file&directory) in its output.
 */
public enum FileType {
    /**
     * Lists both files and directories. FileBrowser also uses it when the type passed in is null.
     */
    ALL,
    SUBDIR,
    FILE
}
