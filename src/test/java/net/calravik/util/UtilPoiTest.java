/*
 * Checks that UtilPoi fills Excel (HSSF) templates from a VarContext. The first test runs the
 * command-line main on its bundled job template and reads the output file. The second test builds
 * a small template in memory, fills it with outexcel, and reads the result back. Cell markers
 * select scalar values, horizontal runs, vertical runs, or inserted rows.
 */
package net.calravik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import net.calravik.VarContext;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class UtilPoiTest {

    /**
     * Both helpers assume the row and cell exist in the sheet and that the cell has the matching
     * type.
     */
    static String text(HSSFSheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col).getStringCellValue();
    }

    static double number(HSSFSheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col).getNumericCellValue();
    }

    @Test
    public void commandFillsCustjobTemplate() throws Exception {
        // main writes test/result/custjobout.xls, so the folder must exist first.
        new File("test/result").mkdirs();
        UtilPoi.main(new String[0]);
        HSSFSheet sheet = new HSSFWorkbook(new FileInputStream("test/result/custjobout.xls")).getSheetAt(0);

        // A scalar or list marker that yields text stays a string cell. In rows 5 to 7, three
        // beans fill downward, and the inserted rows for names push "end" to row 11.
        assertEquals("jobno002333", text(sheet, 0, 0));
        assertEquals("渠道一", text(sheet, 0, 1));
        assertTrue(text(sheet, 1, 0).matches("投诉日期 \\d{4}-\\d\\d-\\d\\d"));
        for (int m = 0; m < 3; m++) {
            assertEquals("code" + (m + 1), text(sheet, 2, m));   // $<beans.code>
            assertEquals("code" + (m + 1), text(sheet, 3, m));   // $-beans:code-
            assertEquals("code" + (m + 1), text(sheet, 5 + m, 0)); // $[beans.code]
        }
        assertEquals(3.0, number(sheet, 4, 0), 0);               // COUNTA of the $<> row
        assertEquals("name2", text(sheet, 6, 1));               // $[beans.name]
        assertTrue(number(sheet, 7, 1) > 0);                     // a Date becomes a number
        assertEquals("name1", text(sheet, 8, 0));               // $|beans:name| inserts rows
        assertEquals("name2", text(sheet, 9, 0));
        assertEquals("end", text(sheet, 11, 0));
    }

    @Test
    public void scalarsBlankEntriesAndInsertsInTwoColumnsAtSheetEnd() throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet sheet = wb.createSheet();
        // One row holds a scalar, a path through a missing variable and one through an empty list.
        // The next, last row holds insert markers in two columns.
        sheet.createRow(0).createCell(0).setCellValue("${n}");
        sheet.getRow(0).createCell(1).setCellValue("$[missing.x]");
        sheet.getRow(0).createCell(2).setCellValue("$<empty.x>");
        sheet.createRow(1).createCell(0).setCellValue("$|rows:item|");
        sheet.getRow(1).createCell(1).setCellValue("$|rows:seq|");
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        wb.write(template);

        VarContext root = new VarContext();
        root.setVar("n", 5);
        root.setVar("empty", new ArrayList());
        root.setVar("rows", Arrays.asList("r0", "r1"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        UtilPoi.outexcel(root, new ByteArrayInputStream(template.toByteArray()), out);
        sheet = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);

        // The number 5 is written as a numeric cell. The missing and empty markers give blank
        // text, and each also leaves a one-entry list in root under its name.
        assertEquals(5.0, number(sheet, 0, 0), 0);
        assertEquals("", text(sheet, 0, 1));
        assertEquals("", text(sheet, 0, 2));
        assertEquals(1, root.getList("missing").size());
        assertEquals(1, root.getList("empty").size());
        // Inserting two rows starting at row 1 puts r1 in row 2, and the second column gets seq 2
        // as a number.
        assertEquals("r1", text(sheet, 2, 0));
        assertEquals(2.0, number(sheet, 2, 1), 0);
    }
}
