/*
 * Base for template parts; toString captures what write produces in a StringWriter and returns it
 * as text.
 */
package net.calravik;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class IETemplate
{
	public String toString(IVarContext vs)
	{
		StringWriter strWriter = new StringWriter();
		PrintWriter printer = new PrintWriter(strWriter);

		write(vs,printer);

		return strWriter.toString();
	}

	abstract public void write(IVarContext vs,PrintWriter pw);


}
