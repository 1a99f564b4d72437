/*
 * Writes a ${name?method} expression by passing the name and its value to a static method of the
 * class named by the format setting. The method is looked up once, when the part is built.
 */
package net.calravik;

import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.calravik.util.UtilCalravik;
import net.calravik.util.UtilEl;
import net.calravik.util.UtilLang;

public class PartTextElFormat extends IETemplate
{
	static final Logger log = Logger.getLogger(PartTextElFormat.class.getName());

	private static String fclass =
		UtilCalravik.getPropDefault("format","net.calravik.util.DataFormat");


	String varref;
	Method fmethod = null;

	public PartTextElFormat(String el)
	{
	    super();
	    
		int quindex = el.indexOf('?');

		varref = el.substring(2,quindex).trim();

		String methodname = el.substring(quindex + 1,el.length() - 1).trim();

		try
		{
			Class cclass = Class.forName(fclass);
			// If the lookup fails, a warning is logged and the part later writes nothing.
			fmethod = UtilLang.getMethod(cclass,methodname);
		}
		catch (Exception e)
		{
			log.log(Level.WARNING,"method error : " + methodname,e);
			fmethod = null;
		}
	}

	public void write(IVarContext vs,PrintWriter pw)
	{
		Object value = UtilEl.getValue(vs,varref);

		String result = null;
		if (fmethod != null)
		{
			try
			{
				// The null target means the method is called as a static method; its result must
				// be a String.
				result = (String)fmethod.invoke(null,new Object[]
						{
								varref,value
						});
			}
			catch (Exception e)
			{
				log.log(Level.WARNING,"var write:",e);

				// Call failures are logged and rethrown wrapped in VarContextException, which ends
				// the render.
				throw new VarContextException(e);
			}
		}

		if (result != null)
		{
			pw.write(result);
		}

	}
}
