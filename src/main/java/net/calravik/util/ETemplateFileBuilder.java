/*
 * Same pipeline as the comment-include builder, except the path goes through an IncluderGeneral
 * over a FileSourceReader before TemplateParser parses the text.
 */
package net.calravik.util;

import net.calravik.IETemplate;
import net.calravik.IETemplateBuilder;
import net.calravik.IncluderGeneral;
import net.calravik.TemplateParser;

public class ETemplateFileBuilder implements IETemplateBuilder {

    IncluderGeneral inc = new IncluderGeneral(new FileSourceReader());

    public IETemplate build(String path, String encoding) throws Exception {
        String result = inc.read(path, encoding);

        return new TemplateParser().parse(result);
    }
}
