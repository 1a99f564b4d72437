/*
 * Holds the variables visible while rendering one record and resolves each name in a fixed order:
 * values set in this context, then a readable bean property of the attached record object, then
 * the parent context, and finally a new UnDefined instance. Lists are not stored as given. Each
 * element is wrapped in a child context that points back here, stores the element under an item
 * name, and gets index, seq and odd counters. Nested lists therefore form a tree that is one level
 * deeper each time. The formatter is inherited the same way, from the nearest context that has one
 * set.
 */
package net.calravik;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 每个记录对应一个VarContext
 */
public class VarContext implements IVarContext,Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Parent scope used as the fallback by getVar, defined and getFormatter; setList also
     * reassigns it on contexts passed in from elsewhere.
     */
    protected VarContext parent=null;
    /**
     * Nesting depth, 0 at the root; createChild sets each child to its parent's depth plus one,
     * and a non-zero depth becomes the suffix on item, index, seq and odd.
     */
    protected int dept=0;
    protected VarContext(VarContext parent){
        this.parent=parent;
    }
    public VarContext(){
        this(null);
    }

    static final Logger log = Logger.getLogger(VarContext.class.getName());
    
    /**
     * Explicitly set variables; entries here take precedence over bean properties of object, and
     * list values are kept as lists of child contexts.
     */
    protected Map<String,Object> varMap = new HashMap<String,Object>();
    protected Object          object   = null;
    Object formatter;
    /**
     * 对应的record对象
     * 
     */
    public void setObject(Object object) {
        this.object = object;
        // A Map record has its entries copied into varMap so they resolve before any bean lookup;
        // its list values are then set again so setList swaps each raw list for child contexts.
        if ( object instanceof Map ) {
            this.varMap.putAll((Map)object);
            for(Object key:((Map)object).keySet())
                if(varMap.get(key) instanceof List) setVar((String)key,varMap.get(key));
        }
    }

    /**
     * 获取对象的属性
     */
    public Object getVar(String varname) {
        Object obj = varMap.get(varname);
        // A key stored with a null value returns null here without any fallback; only an absent
        // key is looked up further.
        if ( obj == null && !varMap.containsKey(varname) ) {

            // A property that is readable but whose read throws is logged and yields null. The
            // parent is consulted only when the record has no such readable property.
            if(object != null && PropertyUtils.isReadable(object,varname)){
                try {
                    obj = PropertyUtils.getProperty(object,varname);
                } catch (IllegalAccessException ex) {
                    log.log(Level.SEVERE, null, ex);
                } catch (InvocationTargetException ex) {
                    log.log(Level.SEVERE, null, ex);
                } catch (NoSuchMethodException ex) {
                    log.log(Level.SEVERE, null, ex);
                }
            }else{
                if ( parent != null )
                    return parent.getVar(varname);
                else
                    return  new UnDefined();
            }
       }
        return obj;
    }

    /**
     * Checks only varMap along the parent chain, so a name that getVar resolves through a bean
     * property still reports false.
     */
    public boolean defined(String name){
        if (varMap.containsKey(name)) 
            return true;
        else
            if (parent!=null) return parent.defined(name);
            else return false;
    }
    
    /**
     * 设置属性 通过set直接设置
     */
    public void setVar(String varname,Object value) {
        if(value instanceof List){
            this.setList(varname,(List)value);
        }else{
            varMap.put(varname,value);
        }
    }
    
    public List<IVarContext> getList(String varname) {
        List<IVarContext> list = (List<IVarContext>)varMap.get(varname);
        // When the name is absent, a readable list property of the record is converted through
        // setList and cached in varMap. Unlike getVar, there is no parent fallback.
        if(list==null && !varMap.containsKey(varname)){
            if(object!=null && PropertyUtils.isReadable(object,varname)){
                try {
                    List l=(List)PropertyUtils.getProperty(object,varname);
                    setList(varname,l);
                } catch (IllegalAccessException ex) {
                    log.log(Level.SEVERE, null, ex);
                } catch (InvocationTargetException ex) {
                    log.log(Level.SEVERE, null, ex);
                } catch (NoSuchMethodException ex) {
                    log.log(Level.SEVERE, null, ex);
                }
                // If the property read threw, setList never ran and this returns null.
                return (List<IVarContext>)varMap.get(varname);
            }
            return null;
       }
        return list;
    }
    
    private void addVarContext(String varname,VarContext context){
        List<IVarContext> list = (List<IVarContext>)varMap.get(varname);
        if(list==null){
            list = new ArrayList<IVarContext>();
            varMap.put(varname,list);
        }
    	list.add(context);
    }
    
    /**
     * The child starts empty and is appended to the list under name, which is created on first
     * use.
     */
    public VarContext createChild(String name) {
        VarContext child = new VarContext(this);
        child.setDept(dept+1);
        addVarContext(name,child);
        return child ;
    }
    
    public void setList(String name,List l) {
        List<IVarContext> list=new ArrayList<IVarContext>();
        // The new list must be in varMap before the loop, because add2list reaches addVarContext,
        // which appends each child to this same list.
        varMap.put(name,list);
        // Only the first element is tested. If it is a context, every element is adopted as is and
        // given this as parent, without counters.
        if(l!=null && !l.isEmpty() && (l.get(0) instanceof VarContext)){
            for(Object obj:l){
                VarContext vc=(VarContext)obj;
                vc.parent=this;
            }
        	list.addAll(l);
        }else{
            if(l!=null){
                for(int i=0;i<l.size();i++){
                        VarContext vc = add2list(name,l.get(i));
                        // Counters are 0-based index, 1-based seq and odd from seq. At depth 0 the
                        // second element gets index=1, seq=2, odd=false; in a depth-1 context the
                        // same element gets index1=1, seq1=2, odd1=false.
                        if(dept==0){
                            vc.setVar("index",i);
                            vc.setVar("seq",i+1);
                            vc.setVar("odd",(i+1)%2==1);
                        }
                        else{
                            vc.setVar("index"+dept,i);
                            vc.setVar("seq"+dept,i+1);
                            vc.setVar("odd"+dept,(i+1)%2==1);
                        }
                }
            }
        }
    }
    
    public void setChildren(String name,List l) {
        setList(name,l);
    }
    public void createList(String name,List l) {
        setList(name,l);
    }

    public VarContext add2list(String name,Object v) {
        if(dept==0)  return  add2list(name,v,"item");
        else  return  add2list(name,v,"item"+dept);
    }

    private VarContext add2list(String name,Object v,String varname) {
        VarContext vs = createChild(name);
        // setObject runs after setVar, so a Map element that has a key equal to the item name
        // overwrites the item variable.
        vs.setVar(varname,v);
        vs.setObject(v);
        return vs;
    }

    /**
     * Get formatter object for current context, or else its parent's
     * @return formatter object
     */
    public Object getFormatter() {
        if(formatter==null && parent!=null) return parent.getFormatter();
        return formatter;
    }

    /**
     * Set formatter object to current context
     * @param formatter object
     */
    public void setFormatter(Object formatter) {
        this.formatter = formatter;
    }
    
    public void setDept(int d){
        this.dept=d;
    }

    /**
     * Map-style accessor; the name must be a String.
     */
    public Object get(Object name){
        return getVar((String)name);
    }
    @Override
    public String toString(){
        if(object!=null) return object.toString();
        return super.toString();
    }
}
