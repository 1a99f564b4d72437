/*
 * Checks DataFormat's static formatters: null handling in key and same, date output, and half-up
 * rounding to one, two or three decimals. Empty output is expected for null and UnDefined. A
 * second test calls yyyymmdd from eight threads at once.
 */
package net.calravik.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.calravik.UnDefined;

import org.junit.Test;

public class DataFormatTest {

    @Test
    public void formatsAndEmptyValues() {
        // A null value is shown as the variable name wrapped in question marks.
        assertEquals("?v?", DataFormat.key("v", null));
        assertEquals("a", DataFormat.key("v", "a"));
        assertEquals("", DataFormat.same("v", null));
        assertEquals("2020-01-02", DataFormat.yyyymmdd("v", new GregorianCalendar(2020, 0, 2).getTime()));
        assertEquals("", DataFormat.yyyymmdd("v", new UnDefined()));
        // Rounding is half-up on decimal values: 1.25 gives "1.3", 2.675 gives "2.68", and 0.0005
        // gives "0.001". An integer still gets the fixed decimals, so 3 gives "3.0".
        assertEquals("1.3", DataFormat.number1("v", 1.25));
        assertEquals("3.0", DataFormat.number1("v", 3));
        assertEquals("1.26", DataFormat.number2("v", 1.255001));
        assertEquals("2.68", DataFormat.number2("v", 2.675));
        assertEquals("0.001", DataFormat.number3("v", 0.0005));
        assertEquals("", DataFormat.number2("v", null));
        assertEquals("", DataFormat.number3("v", new UnDefined()));
    }

    @Test
    public void yyyymmddFromManyThreads() throws Exception {
        // Collects every wrong result or exception from all threads. The list is synchronized
        // because eight threads add to it.
        final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
        Thread[] threads = new Thread[8];
        for (int t = 0; t < threads.length; t++) {
            // Days 1 to 8 keep the expected day a single digit, so "2020-01-0" + day is the exact
            // expected text.
            final int day = t + 1;
            threads[t] = new Thread(new Runnable() {
                public void run() {
                    Date date = new GregorianCalendar(2020, 0, day).getTime();
                    for (int i = 0; i < 2000; i++) {
                        try {
                            String s = DataFormat.yyyymmdd("v", date);
                            if (!s.equals("2020-01-0" + day)) wrong.add(s);
                        } catch (RuntimeException e) {
                            wrong.add(e.toString());
                        }
                    }
                }
            });
            threads[t].start();
        }
        for (int t = 0; t < threads.length; t++) {
            threads[t].join();
        }
        // Any mixed-up date or exception from concurrent calls would appear in wrong.
        assertEquals(0, wrong.size());
    }
}
