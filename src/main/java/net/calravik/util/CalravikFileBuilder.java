/*
 * Turns a file path into a parsed template: build hands the path and encoding to an
 * IncluderComment over a FileSourceReader, then gives the returned text to a fresh TemplateParser.
 * main runs only the include step and writes its text beside the input file.
 */
package net.calravik.util;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import net.calravik.IETemplate;
import net.calravik.IETemplateBuilder;
import net.calravik.IncluderComment;
import net.calravik.TemplateParser;

/**
 * 针对文件的模板生成器
 * 
 */
public class CalravikFileBuilder implements IETemplateBuilder{

    /**
     * Shared by build and main; every build call on one instance reuses this reader.
     */
    IncluderComment inc = new IncluderComment(new FileSourceReader());

    public IETemplate build(String path, String encoding) throws Exception {
        String result = inc.read(path, encoding);

        return new TemplateParser().parse(result);
        
    }
    
    
    public static void main(String[] args)throws Exception{
        if(args.length<2){
            System.out.println("Usage: CalravikFileBuilder [file] [encoding] ");
            return;
        }
        String file = args[0];
        String encoding = args[1];
        
        CalravikFileBuilder efb = new CalravikFileBuilder();
        String content=efb.inc.read(file, encoding);
        
        
        // The output name replaces the text after the last dot, so "page.htm" gives
        // "page.included.html". A name with no dot makes lastIndexOf return -1, and substring then
        // throws.
        FileOutputStream fos = new FileOutputStream(file.substring(0, file.lastIndexOf('.')) + ".included.html");
        OutputStreamWriter fw = new OutputStreamWriter(fos, encoding);
        fw.write(content);
        fw.flush();
        fw.close();
        
    }
}
