/*
 * Writes a ${name!method} expression by calling the named method on the formatter object of the
 * current context, passing the name and its value.
 */
package net.calravik;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.calravik.util.UtilEl;
import net.calravik.util.UtilLang;

public class PartTextElFormat0 extends IETemplate
{
	static final Logger log = Logger.getLogger(PartTextElFormat0.class
			.getName());

	String varref;

	String methodname;

	public PartTextElFormat0(String el)
	{
		super();

		int alindex = el.indexOf('!');

		varref = el.substring(2, alindex).trim();

		methodname = el.substring(alindex + 1, el.length() - 1).trim();
	}

	public void write(IVarContext vs, PrintWriter pw)
	{
		Object value = UtilEl.getValue(vs, varref);

		Object formatter = vs.getFormatter();

		Class fclass = formatter.getClass();

		String result = null;
		try
		{
			// The method is looked up on every write, because the formatter can differ from one
			// context to the next; failures are logged and rethrown wrapped in
			// VarContextException.
			Method fmethod = 
				UtilLang.getMethod(fclass, methodname);

			result = (String) fmethod.invoke(formatter, varref, value);
			
		} catch (Exception e)
		{
			log.log(Level.WARNING, "var write:", e);

			throw new VarContextException(e);
		}

		if (result != null)
		{
			pw.write(result);
		}

	}
}
