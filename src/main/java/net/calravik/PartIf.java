/*
 * Writes its inner template, with the context unchanged, only when the named value is truthy.
 */
package net.calravik;

import java.io.PrintWriter;

import net.calravik.util.UtilEl;

public class PartIf extends IETemplate
{
	IETemplate et = null;
	String name = null;

	public PartIf(String _name,IETemplate _et)
	{
		this.name = _name;
		this.et = _et;
	}

	public void write(IVarContext vs,PrintWriter pw)
	{
		Object varvalue = UtilEl.getValue(vs, name);
		
		if (varvalue instanceof UnDefined)
		{
			return;
		}
		
		// Null, the empty string, Long 0 and Integer 0 count as false; other zero types such as
		// Double 0.0 do not.
		if (varvalue == null 
				|| "".equals(varvalue)
				|| new Long(0).equals(varvalue)
				|| new Integer(0).equals(varvalue)
				)
		{
			return;
		}
		
		if (varvalue instanceof Boolean)
		{
			Boolean b = (Boolean)varvalue;

			if (b.booleanValue() == false) return;
		}
		
		et.write(vs, pw);
	}
}
