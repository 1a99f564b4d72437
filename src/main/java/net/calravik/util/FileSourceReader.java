/*
 * Supplies file text to the includers and resolves include paths relative to the file that
 * includes them.
 */
package net.calravik.util;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.calravik.SourceReader;

public class FileSourceReader implements SourceReader {

    protected final Logger logger = Logger.getLogger("FileSourceReader");

    public String readString(String path, String encoding) throws Exception {
        try {
            FileInputStream fis = new FileInputStream(path);
            Reader reader = null;
            // A null encoding falls back to the platform default charset.
            if (encoding == null) {
                reader = new InputStreamReader(fis);
            } else {
                reader = new InputStreamReader(fis, encoding);
            }
            return UtilReader.read(reader);
        } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage());
            e.printStackTrace();
        }
        // Any failure, such as a missing file or an unknown charset, is logged and printed. This
        // marker text is then returned as the content, so the caller gets no exception.
        return "[ File check : "+path+" ]";
    }

    
    public String getPath(String mainpath,String includepath){
        if(includepath.startsWith("/")){
            return includepath;
        }else{
            // The main file's directory is everything up to the last "/", or else the last "\". So
            // "tpl/main.html" with "head.html" gives "tpl/head.html". With neither separator, last
            // stays -1 and the include path comes back unchanged.
            int last = mainpath.lastIndexOf("/");
            if(last==-1){
                last = mainpath.lastIndexOf('\\');
            }
            String maindir = mainpath.substring(0,last+1);
            return maindir+includepath;
        }
        
    }
}
