package com.renmeno.studio.dd.editor.module;

import java.io.File;

import jeus.deploy.archivist.AbstractArchive;
import jeus.deploy.archivist.FileArchive;

/**
 * 모듈명을 추출한다.
 * 
 */
public class ModuleUtil {

    /**
     * transient로부터 해당 모듈명을 추출한다.
     *
     * @param  file 모듈파일
     *
     * @return 모듈명 없으면 ""
     */
    public static String getModuleName(AbstractArchive file) {
        String uri = file.getArchiveUri().trim();
        
        // A FileArchive always yields an empty module name, whatever its URI.
        if (file instanceof FileArchive) {
            return "";
        }
        
        return getModuleName(uri);              
    }

    /**
     * 파일명으로부터 해당 모듈명을 추출한다.
     *
     * @param fileName 파일명
     *
     * @return 모듈명
     */
    public static String getModuleName(String fileName) {
        // Takes the text between the last separator and the last dot, e.g. "lib/ejb.jar" with '/'
        // gives "ejb"; a name with no dot after the last separator makes substring throw.
        int separatorIndex = fileName.lastIndexOf(File.separatorChar);
        int dotIndex = fileName.lastIndexOf('.');        
        return fileName.substring(separatorIndex + 1, dotIndex);
    }    
}
