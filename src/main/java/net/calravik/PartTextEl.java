/*
 * Writes the value of a plain ${name} expression, passed through UtilEl.xmlfilter unless the
 * xmlfilter setting read at class load is not "true"; a null value writes nothing.
 */
package net.calravik;

import java.io.PrintWriter;

import net.calravik.util.UtilCalravik;
import net.calravik.util.UtilEl;

public class PartTextEl extends IETemplate
{
	private static final boolean xmlfilter =
		"true".equals(UtilCalravik.getPropDefault("xmlfilter","true"));

	String varref;

	public PartTextEl(String el)
	{
		varref = el.substring(2,el.length() - 1).trim();
	}

	public void write(IVarContext vs,PrintWriter pw)
	{
		Object value = UtilEl.getValue(vs,varref);

		if (value != null)
		{
			if (xmlfilter)
			{
				pw.write(UtilEl.xmlfilter(value.toString()));
			}
			else
			{
				pw.write(value.toString());
			}
		}
	}
}
