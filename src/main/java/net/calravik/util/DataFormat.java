/*
 * Static formatters that share one shape: a name and a value go in and a string comes out. A null
 * value, and for all but key and same an UnDefined value, becomes fixed text instead of an error.
 */
package net.calravik.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import net.calravik.UnDefined;

public class DataFormat {

    static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static String key(String varname,Object value) {
        if (value == null) {
            // A null value shows as the name wrapped in question marks, for example "?total?".
            return "?"+varname+"?";
        }
        return value.toString();
    }
    
    public static String same(String varname,Object value){
        if (value == null) {
            return "";
        }
        return value.toString();
    }
    
    public static String yyyymmdd(String varname,Object date){
        if (date==null || date instanceof UnDefined) {
            return "";
        }
        // SimpleDateFormat keeps state while it formats, so concurrent callers must take turns on
        // this single shared instance.
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }
    
    public static String number1(String varname,Object value){
        if (value==null || value instanceof UnDefined) {
            return "";
        }
        // The value must be a Number or the cast throws ClassCastException. Going through toString
        // keeps the decimal digits as printed.
        BigDecimal bd = new BigDecimal(((Number)value).toString());
        // Dividing by one with scale 1 and HALF_UP rounds to one place: 2.35 gives "2.4" and 7
        // gives "7.0". number2 and number3 do the same with two and three places.
        return bd.divide(new BigDecimal(1), 1, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    public static String number2(String varname,Object value){
        if (value==null || value instanceof UnDefined) {
            return "";
        }
        BigDecimal bd = new BigDecimal(((Number)value).toString());
        return bd.divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    public static String number3(String varname,Object value){
        if (value==null || value instanceof UnDefined) {
            return "";
        }
        BigDecimal bd = new BigDecimal(((Number)value).toString());
        return bd.divide(new BigDecimal(1), 3, BigDecimal.ROUND_HALF_UP).toString();
    }
    
}
