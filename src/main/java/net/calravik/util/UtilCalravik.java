/*
 * Reads settings from the "calravik" resource bundle. A missing bundle or key gives null, which
 * getPropDefault swaps for the caller's default.
 */
package net.calravik.util;

import java.util.ResourceBundle;

public class UtilCalravik {

    public static String getProp(String prop){
        try{
            ResourceBundle rb = ResourceBundle.getBundle("calravik");
            return rb.getString(prop);
        }catch(Exception e){
            return null;
        }
    }
    
    public static String getPropDefault(String prop,String defaultvalue){
        String res = getProp(prop);
        return res!=null?res:defaultvalue;
    }
    
    
}
