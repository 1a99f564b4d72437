/*
 * Map-backed variable scope arranged as a tree: each child keeps a link to its parent, so lookups
 * of variables and of the formatter fall back outward, while list entries hold child contexts for
 * list sections to iterate. A context can also wrap a bean whose readable properties, read through
 * commons-beanutils, serve as variables and lists.
 */
package net.calravik;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.calravik.util.UtilEl;

import org.apache.commons.beanutils.PropertyUtils;

public class SimpleVarContext implements IVarContext, Serializable
{
    private static final long serialVersionUID = 1L;

    protected SimpleVarContext parent = null;

    /**
     * Nesting depth: zero for a root, and one more than the parent for a child made by
     * createChild; it decides the names of the index and odd variables.
     */
    protected int dept = 0;

    protected SimpleVarContext(SimpleVarContext _parent)
    {
        this.parent = _parent;
    }

    public SimpleVarContext()
    {
        this(null);
    }

    static final Logger log = Logger.getLogger(SimpleVarContext.class
            .getName());

    protected Map<String, Object> varMap = new HashMap<String, Object>();

    protected Map<String, List<IVarContext>> listMap = new HashMap<String, List<IVarContext>>();

    /**
     * Bean consulted when a name has no entry of its own.
     */
    protected Object object = null;
    
    public void setObject(Object value)
    {
    	this.object = value;
    }

    public Object getVar(String name)
    {
        Object value = varMap.get(name);

        // A key stored with a null value still counts as present and returns null; only absent
        // keys fall through to the bean, then the parent, then an UnDefined marker at the root.
        if (value == null && !varMap.containsKey(name))
        {
        	if (object != null && PropertyUtils.isReadable(object, name))
        	{
        		try
				{
					value = UtilEl.getValue(object, name);
				}
				catch (Exception e)
				{
					// A failed property read prints a stack trace and yields null rather than
					// UnDefined.
					e.printStackTrace();
					return null;
				}
				
        		return value;
        	}
        	
            if (parent != null)
            {
            	return parent.getVar(name);
            }
            else
            {
                return new UnDefined();
            }
        }
        else
        {
            return value;
        }
    }

    /**
     * Checks only explicit entries here and in ancestors, not bean properties.
     */
    public boolean defined(String name)
    {
        if (varMap.containsKey(name))
        {
            return true;
        }
        else
        {
            if (parent != null)
            {
                return parent.defined(name);
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Returns this so calls can be chained; the primitive overloads box the value first.
     */
    public SimpleVarContext setVar(String name, Object value)
    {
        varMap.put(name, value);

        return this;
    }

    public SimpleVarContext setVar(String name, int value)
    {
        return (setVar(name, new Integer(value)));
    }

    public SimpleVarContext setVar(String name, long value)
    {
        return setVar(name, new Long(value));
    }

    public SimpleVarContext setVar(String name, boolean value)
    {
        return setVar(name, new Boolean(value));
    }

    public SimpleVarContext setVar(String name, float value)
    {
        return setVar(name, new Float(value));
    }

    public SimpleVarContext setVar(String name, double value)
    {
        return setVar(name, new Double(value));
    }

    public SimpleVarContext setVar(String name, byte value)
    {
        return setVar(name, new Byte(value));
    }

    public SimpleVarContext setVar(String name, char value)
    {
        return setVar(name, new Character(value));
    }

    public List<IVarContext> getList(String name)
    {
        List<IVarContext> list = listMap.get(name);

        // A bean list property is turned into child contexts on first access and cached in
        // listMap, so later calls return the same children; parents are never searched, and an
        // unknown name gives null.
        if (list == null && !listMap.containsKey(name))
        {
        	if (object != null && PropertyUtils.isReadable(object, name))
        	{
 				try
				{
					this.createList(name, (List)UtilEl.getValue(object, name));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return null;
				}
				
        		return listMap.get(name);
        	}
        	
            return null;
        }
        else
        {
            return list;
        }
    }

    public void addVarContext(String name, SimpleVarContext context)
    {
        List<IVarContext> contexts = listMap.get(name);
        if (contexts == null)
        {
            contexts = new ArrayList<IVarContext>();
            listMap.put(name, contexts);
        }
        contexts.add(context);
    }

    /**
     * The child inherits variables and the formatter through its parent link and is appended to
     * the list stored under name.
     */
    public SimpleVarContext createChild(String name)
    {
        SimpleVarContext vs = new SimpleVarContext(this);

        vs.setDept(this.getDept() + 1);

        this.addVarContext(name, vs);

        return vs;
    }

    /**
     * Each element becomes a child that wraps it; e.g. in a root context element 0 gets index 0
     * and odd true and element 1 gets index 1 and odd false, while at depth 2 the names are index2
     * and odd2.
     */
    public void createList(String name, List list)
    {
        if (list == null)
        {

        } else
        {
            for (int i = 0; i < list.size(); i++)
            {
                SimpleVarContext vc = this.add2list(name, list.get(i));

                if (this.dept == 0)
                {
                	vc.setVar("index", i);
                    vc.setVar("odd", ((i+1) % 2 == 1));
                }
                else 
                {               
                    vc.setVar("index" + this.dept, i);
                    vc.setVar("odd" + this.dept, ((i+1) % 2 == 1));
                }
            }
        }
    }

    /**
     * Also stores each element under varname and sets index, but not odd, whatever the depth.
     */
    public void createList(String name, List list, String varname)
    {
        if (list == null)
        {

        } else
        {
            for (int i = 0; i < list.size(); i++)
            {
                SimpleVarContext vc = this
                        .add2list(name, list.get(i), varname);

                vc.setVar("index", i);
            }
        }
    }

    public SimpleVarContext add2list(String name, Object obj)
    {
        return add2list(name, obj, null);
    }

    /**
     * With a null varname the element is reachable only through its bean properties.
     */
    public SimpleVarContext add2list(String name, Object obj, String varname)
    {
        SimpleVarContext vs = createChild(name);

        if (varname != null)
        {
            vs.setVar(varname, obj);
        }
        
        vs.setObject(obj);

        return vs;
    }

    Object formatter;

    /**
     * Walks up the parents until one has a formatter; returns null if none does.
     */
    public Object getFormatter()
    {
        if (formatter == null && parent != null) return parent.getFormatter();
        return formatter;
    }

    public void setFormatter(Object formatter)
    {
        this.formatter = formatter;
    }

    public int getDept()
    {
        return dept;
    }

    public void setDept(int dept)
    {
        this.dept = dept;
    }

}
