/*
 * Accepts single-quoted include paths by replacing the inherited pattern after the base
 * constructor runs; main is a small manual check of that pattern.
 */
package net.calravik;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IncluderComment1 extends IncluderComment
{
    public IncluderComment1(SourceReader sr)
    {
        super(sr);

        beginPattern = Pattern.compile("<!--#include\\s+virtual='(.+?)'\\s*-->");
    }

    public static void main(String args[])
    {
        String s = "abc <!--#include virtual='test/hello.html' --> cde";
        Pattern beginPattern = Pattern.compile("<!--#include\\s+virtual='(.+?)'\\s*-->");
        Matcher m = beginPattern.matcher(s);

        if (m.find())
        {
            System.out.println(m.group());
            System.out.println(m.groupCount());
            System.out.println(m.group(1));
        }
    }
}
