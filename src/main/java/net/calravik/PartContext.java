/*
 * Renders its inner template against the context found under the given name, so variables inside
 * the section are looked up in that scope.
 */
package net.calravik;

import java.io.PrintWriter;

import net.calravik.util.UtilEl;

public class PartContext extends IETemplate
{
	IETemplate et = null;
	String name = null;

	public PartContext(String _name,IETemplate _et)
	{
		this.name = _name;
		this.et = _et;
	}

	public void write(IVarContext vs,PrintWriter pw)
	{
		IVarContext varvalue = (IVarContext)UtilEl.getValue(vs, name);
		
		et.write(varvalue, pw);
	}
}
