package com.selnenia.serviceability.utility;

/*
 * FilePathType is enumerate class used to specify filepath type while listing the directory content
 * through FileUtil.listDir() method.
 *
 * The value specifies:
 *  ABSOLUTE : listDir() method give absolute path of the file/directory pathnames in ist output.
 *  RELATIVE : listDir() method give path of the file/directory pathnames in its output with respect to
 *             listed directory. Instead of full path, it returns the pathnames with "./" as path-prefix.
 */
public enum FilePathType {
    /**
     * Paths are reported as the walk gives them, and no name pattern is applied.
     */
    ABSOLUTE,
    RELATIVE
}
