/*
 * Resolves references such as "job.items[2].name" against IVarContext objects, beans and objects
 * with a get method, and also holds text-escaping helpers. getValue splits the reference at dots
 * and hands each segment to getProp, which tries its lookups in a fixed order and then applies any
 * index.
 */
package net.calravik.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.calravik.IVarContext;

import org.apache.commons.beanutils.PropertyUtils;

public class UtilEl {

    static final Logger log = Logger.getLogger(UtilEl.class.getName());

    /**
     * Returns the part before the first dot, so "job.jobno" gives "job"; a name with no dot comes
     * back whole.
     */
    public static String getVarname(String varref) {
        int dot = varref.indexOf('.');
        if (dot < 0) {
            return varref;
        }
        return varref.substring(0, dot);
    }

    public static Object getValue(IVarContext vc, String varref) {
        return getValue((Object) vc, varref);
    }

    /**
     * Object can be IVarContext,Map or Object Bean
     * @param vs
     * @param varref  name1.prop1 or name1.prop1.detail1.coment
     * @return
     */
    public static Object getValue(Object vs, String varref) {

        if (vs == null) {
            return null;
        }
        Object value = vs;
        int begin = 0;
        int dot = -1;
        // Each pass resolves one segment on the previous result, and a null ends the walk, so a
        // missing "job" in "job.jobno" returns null. The final segment is resolved after the loop.
        while ((dot = varref.indexOf('.', begin)) > -1) {
            String propname = varref.substring(begin, dot);
            value = getProp(value, propname);
            if (value == null) {
                return null;
            }
            begin = dot + 1;
        }
        value = getProp(value, varref.substring(begin));
        return value;
    }

    /**
     * 取对象的某个属性
     * @param obj
     * @param prop
     * @return
     */
    private static Object getProp(Object obj, String prop) {
        boolean getted = false;
        Object value = null;

        int bracket = prop.indexOf('[');
        int index = -1;
        if (bracket > -1) {  //a[x]
            // "items[2]" gives index 2 and name "items". The text between '[' and the last
            // character must parse as an int.
            index = Integer.parseInt(prop.substring(bracket + 1, prop.length() - 1));
            prop = prop.substring(0, bracket);

        }

        Class c = obj.getClass();
        // The lookup order is IVarContext.getVar, then a readable bean property, then a public
        // get(Object) such as Map.get. The first one that applies wins, even when it yields null.
        if (obj instanceof IVarContext) {
            IVarContext vc = (IVarContext) obj;
            value = vc.getVar(prop);
            getted = true;
        }
        if (!getted && PropertyUtils.isReadable(obj, prop)) {
            try {
                value = PropertyUtils.getProperty(obj, prop);
            } catch (IllegalAccessException ex) {
                log.log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                log.log(Level.SEVERE, null, ex);
            } catch (NoSuchMethodException ex) {
                log.log(Level.SEVERE, null, ex);
            }
            // Set even if the getter threw, so a failing property gives null without falling
            // through to get(Object).
            getted = true;
        }
        Method m;
        if (!getted) {
            try {
                m = c.getMethod("get", Object.class);
                value = m.invoke(obj, prop); //obj.get(prop)
                getted = true;
            } catch (NoSuchMethodException e) {
                log.log(Level.INFO, c.getName() + "无get('" + prop + "')方法");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The index is applied by calling a public get(int), as on a List; any failure gives null.
        if (index > -1 && value != null) {
            try {    //value.get([int] index)
                c = value.getClass();
                m = c.getMethod("get", Integer.TYPE);
                return m.invoke(value, index);
            } catch (Exception e) {
                return null;
            }
        }
        return value;
    }

    private static boolean isIntString(String str) {
        // Only non-empty strings of ASCII digits pass: "42" passes, while "-1" and "" do not.
        if (str == null || str.length() == 0) {
            return false;
        }
        String ref = "0123456789";
        for (int i = 0; i < str.length(); i++) {
            if (ref.indexOf(str.charAt(i)) == -1) {
                return false;
            }
        }
        return true;
    }

    public static String xmlfilter(String str) {
        if (str == null) {
            return null;
        }
        // '&' is replaced first so that the entities added by later steps are not escaped twice;
        // "<" ends as "&lt;".
        str = replace(str, "&", "&amp;");
        str = replace(str, "<", "&lt;");
        str = replace(str, ">", "&gt;");
        str = replace(str, "\"", "&quot;");
        return str;
    }

    /**
     * Replaces every occurrence of oldString, working from the end of the string.
     * @param mainString
     * @param oldString
     * @param newString
     * @return
     */
    public static String replace(String mainString, String oldString, String newString) {
        if (mainString == null) {
            return null;
        }
        if (oldString == null || oldString.length() == 0) {
            return mainString;
        }
        if (newString == null) {
            newString = "";
        }
        // Matches are replaced right to left using offsets from the unchanged original, so each
        // edit only moves text after the next match. In "a&b&c" the '&' at 3 is replaced before
        // the one at 1.
        int i = mainString.lastIndexOf(oldString);
        if (i < 0) {
            return mainString;
        }
        StringBuffer mainSb = new StringBuffer(mainString);
        while (i >= 0) {
            mainSb.replace(i, i + oldString.length(), newString);
            i = mainString.lastIndexOf(oldString, i - 1);
        }
        return mainSb.toString();
    }
}
