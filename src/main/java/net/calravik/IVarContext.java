/*
 * Variable lookup used by template parts: single values, lists of child contexts and a formatter.
 */
package net.calravik;

import java.util.List;

public interface IVarContext
{
	public Object getVar(String name);

	public boolean defined(String name);

	public List<IVarContext> getList(String name);

	public Object getFormatter();


}
