/*
 * Static formatters for HTML templates. Each takes a variable name and a value and returns a
 * fragment: escaped text, a CDATA section, a JavaScript string body, a fixed-scale number, or an
 * attribute such as checked, disabled or readonly. A null return leaves the attribute out, and
 * several of them treat UnDefined separately from null. The varname argument is ignored in every
 * formatter shown here.
 */
package net.calravik.html.base;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import net.calravik.UnDefined;
import net.calravik.util.DataFormat;

public class  DataFormater extends DataFormat{

    public static String no(String varname,Object value){
        if(value!=null) return value.toString();
        // Null gives a fixed placeholder text instead of an empty string.
        return "无编号";
    }

    public static String cdata(String varname,Object value){
        if(value==null) return "";
        // Each "]]>" inside the value is split across two CDATA sections so the content cannot end
        // the section early: "a]]>b" becomes "<![CDATA[ a]]]]><![CDATA[>b ]]>".
        return "<![CDATA[ "+value.toString().replace("]]>","]]]]><![CDATA[>")+" ]]>";
    }

    public static String gridch(String varname,Object value){
        // Only "Y" or "y" give "1"; null, UnDefined and any other value give "0".
        if("Y".equals(value) || "y".equals(value))
            return "1";
        else
            return "0";
    }
    public static String substring(String varname,Object value0){
        if(value0==null) return null;
        String value=value0.toString();
        try {
            // Length is measured in GBK bytes, where a Chinese character takes two. Text of 20
            // such characters is 40 bytes, so it shows the first 15 characters, with the full text
            // in the title attribute.
            byte[] bs=value.getBytes("GBK");
            if(bs.length<=30) return escapeHtml(value);
            return "<span title=\""+escapeHtml(value)+"\">"+escapeHtml(new String(bs,0,30,"GBK"))+"</span>";
        }catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return value;
        }
    }
    public static String tohtml(String varname,Object body){
        if(body == null) return null;
        // Escaping runs before the substitutions so the ampersand in &nbsp; is not turned into
        // &amp;.
        return escapeHtml(body.toString()).
                replaceAll(" ","&nbsp;").replaceAll("\n","<br>\n");
    }

    private static String escapeHtml(String s){
        // The ampersand is replaced first; otherwise the entities produced by the later
        // replacements would be escaped again.
        return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
    }
    
    public static String tojs(String varname,Object body){
        if(body == null) return null;
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. A newline becomes the two characters backslash and n.
        return body.toString().replace("\\","\\\\").replaceAll("'","\\\\'").replaceAll("\"","\\\\\"").replaceAll("\n","\\\\n").replaceAll("\r","\\\\r");
    }
    
    public static String selectlt(String varname,Object v){
        if ( v!=null && !"".equals(v) ) return "&lt;&lt;&lt;";
        else return null;
    }
    
    public static String volume(String varname,Object value){
        if ( value == null || (value instanceof UnDefined) ) return "";
        // Going through toString keeps the decimal form of a Double: 1.005 stays 1.005 rather than
        // its binary expansion. Dividing by one only sets the scale, so 7 gives "7.000". A
        // non-Number value throws ClassCastException.
        BigDecimal bd = new BigDecimal(((Number)value).toString());
        return bd.divide(new BigDecimal(1),3,BigDecimal.ROUND_HALF_UP).toString();
    }
    
    public static String weight( String varname, Object value ) {
        if ( value==null || (value instanceof UnDefined) ) return "";
        BigDecimal bd = new BigDecimal( ((Number)value).toString() );
        return bd.divide(new BigDecimal(1),3,BigDecimal.ROUND_HALF_UP).toString();
    }
    
    public static String currency( String varname, Object value ) {
        if ( value==null || (value instanceof UnDefined) ) return "";
        BigDecimal bd = new BigDecimal( ((Number)value).toString() );
        // Two places, half up: 1.005 gives "1.01".
        return bd.divide(new BigDecimal(1),2,BigDecimal.ROUND_HALF_UP).toString();
    }
    
    public static String number1( String varname, Object value ) {
        if ( value==null || (value instanceof UnDefined) ) return "";
        BigDecimal bd = new BigDecimal( ((Number)value).toString() );
        // One place, half up: 2.25 gives "2.3".
        return bd.divide(new BigDecimal(1),1,BigDecimal.ROUND_HALF_UP).toString();
    }


    public static String number2( String varname, Object value ) {
        if ( value==null || (value instanceof UnDefined) ) return "";
        BigDecimal bd = new BigDecimal( ((Number)value).toString() );
        return bd.divide(new BigDecimal(1),2,BigDecimal.ROUND_HALF_UP).toString();
    }
    
    public static String number3( String varname, Object value ) {
        if ( value==null || (value instanceof UnDefined) ) return "";
        BigDecimal bd = new BigDecimal( ((Number)value).toString() );
        return bd.divide(new BigDecimal(1),3,BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String add1( String varname, Object value ) {
        if ( value==null || (value instanceof UnDefined)) return "";
        Number num=(Number)value;
        // longValue drops the fraction first, so 2.9 gives "3".
        return String.valueOf(num.longValue()+1);
    }
    
    public static String date( String varname, Object date){
        return yyyymmdd(varname,date);
    }
    public static String checked( String varname, Object value){
        if ( value==null || (value instanceof UnDefined)) return null;
        
        //有些在record定义里定义为String
        if(value instanceof String) {
            if ( "Y".equals(value) )
                return " checked";
            else
                return null;
        }else{
            // A non-String, non-Boolean value throws ClassCastException here.
            Boolean b=(Boolean)value;
            if ( !b ) return null;
        }
        
        return " checked";
    }
    
    public static String check1st( String varname, Object value) {
        if ( value==null || (value instanceof UnDefined)) return null;
        // Only an Integer zero matches; a Long 0 gives "".
        if(new Integer(0).equals(value) ) return " checked";
        else return "";
    }
    
    
    public static String display1st( String varname, Object value) {
        if ( value==null || (value instanceof UnDefined)) return null;
        if(new Integer(0).equals(value) ) return "";
        else return "display:none";
    }
    

    public static String selectreadonly( String varname, Object value ) {
        if ( value==null || (value instanceof UnDefined) ) return null;
        Boolean b=(Boolean)value;
        if ( !b ) return null;
        return " onChange='input_selectReadonly(this);'";
    }
    
    public static String block( String varname, Object value ) {
        if ( value==null || (value instanceof UnDefined) ) return "none";
        Boolean b=(Boolean)value;
        if ( !b ) return "none";
        return "block";
    }
    private static boolean obj2bool(Object obj){
        // Null, "", "N" and UnDefined are false and a Boolean is its own value. Every other value
        // is true, including "false" and 0.
        if(obj==null || "".equals(obj) || "N".equals(obj) 
                || (obj instanceof UnDefined)) 
            return false;
        else{
            if(obj instanceof Boolean) return (Boolean)obj;
            else return true;
        }
    }
    
    public static String none( String varname, Object value ) {
        if(obj2bool(value)) return "none";
        else return "";
    }

    public static String noneFalse( String varname, Object value ) {
        if(!obj2bool(value)) return "none";
        else return "";
    }
    
    public static String disabledFalse( String varname, Object value ) {
        // UnDefined leaves the field enabled but null disables it, and any other non-Boolean is
        // also left enabled.
        if ( value instanceof UnDefined) return null;
        if ( value == null ) return "disabled";
        if ( ! (value instanceof  Boolean) )
            return null;
        Boolean b=(Boolean)value;
        if ( !b ) return "disabled";
        return null;
    }
    
    public static String disabledfalse( String varname, Object value ) {
        return disabledFalse( varname, value );
    }
    
    public static String disabledtrue( String varname, Object value ) {
        if ( value == null ) return null;
        // Any non-Boolean, including UnDefined, gives "disabled".
        if ( ! (value instanceof  Boolean) ) return "disabled";
        Boolean b=(Boolean)value;
        if ( b ) return "disabled";
        return null;
    }
    
    
    public static String disabled( String varname, Object value ) {
        if(obj2bool(value)) return "disabled";
        else return "";
    }

    public static String linkdisabledFalse( String varname, Object value ) {
        if ( value instanceof UnDefined) return null;
        // Disables a link by giving it the linkdisabled class and a click handler that returns
        // false.
        final String disabled="class='linkdisabled' onClick='return false;'";
        if ( value == null ) return disabled;
        if ( ! (value instanceof  Boolean) ) return null;
        
        Boolean b=(Boolean)value;
        if ( !b ) return disabled;
        return null;
    }
    
    public static String linkdisabledfalse( String varname, Object value ) {
        return linkdisabledFalse( varname, value );
    }

    public static String readonly( String varname, Object value ) {
        if ( value instanceof UnDefined) return null;
        if ( value == null ) return null;
        // Any non-Boolean value other than UnDefined makes the field readonly.
        if ( ! (value instanceof  Boolean) )  return " readonly";
        Boolean b=(Boolean)value;
        if ( !b ) return null;
        return " readonly";
    }
}
