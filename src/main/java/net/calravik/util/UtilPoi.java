/*
 * Fills an Excel (HSSF) workbook template from a VarContext. outexcel reads the workbook from the
 * stream, visits every cell of every sheet, and rewrites formula cells that contain "${" and
 * string cells that hold one of the marker forms. It then writes the whole workbook to the output
 * stream. List markers write one cell per list element: downwards, downwards with new rows
 * inserted, or to the right. getCell supplies missing rows and cells, and setCellValue picks the
 * cell type from the value's Java type.
 */
package net.calravik.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.calravik.IETemplate;
import net.calravik.IVarContext;
import net.calravik.TemplateParser;
import net.calravik.VarContext;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;

public class UtilPoi {
    
    
    /**
     * 
     * @param root 数据对象
     * @param is 使用poi生成二进制excel文件,
     * 格式为${varname} 只能设置一个值
     * $[beanlist.varname] beanlist为IVarContext的list，varname为常规内容
     * $|beanlist:varname| beanlist为IVarContext的list，varname为常规内容,可换行
     * $<beanlist.varname> beanlist为IVarContext的list，varname为常规内容
     * $-beanlist:varname+ "\r\n" +suffix-  beanlist为IVarContext的list，varname为常规内容,可换行。可含字符串
     * @param fos
     * @throws IOException
     */
    public static void outexcel(VarContext root,InputStream is,OutputStream fos)throws IOException{
        HSSFWorkbook wb = new HSSFWorkbook(is);
        // One evaluator for the whole workbook, used to compute each formula after its
        // placeholders are filled in.
        FormulaEvaluator fe=wb.getCreationHelper().createFormulaEvaluator();


        for(int i=0;i<wb.getNumberOfSheets();i++){
            HSSFSheet sheet = wb.getSheetAt(i);
            // getLastRowNum is read again on every pass, so rows inserted by the "$|" form are
            // visited as well.
            for(int j=sheet.getFirstRowNum();j<=sheet.getLastRowNum();j++){
                HSSFRow row = sheet.getRow(j);
                if(row==null){
                    continue;
                }
                // The highest list offset that already has an inserted row below the current row.
                // It resets for each row, so several "$|" cells in one row share the same inserted
                // rows.
                int inserted=0;
                // getLastCellNum is one past the last cell, so the final k finds no cell and the
                // null checks skip it.
                for(int k=row.getFirstCellNum(); k<=row.getLastCellNum(); k++){
                    HSSFCell cell = row.getCell(k);
                    if(cell!=null && cell.getCellType()==Cell.CELL_TYPE_FORMULA){
                        String formula = cell.getCellFormula();
                        // The formula text itself is a template, for example "SUM(${range})"
                        // rendered against root. evaluateInCell then replaces the formula with its
                        // computed result.
                        if(formula!=null && formula.indexOf("${")>-1){
                            IETemplate tpl = new TemplateParser().parse(formula);
                            formula = tpl.toString(root);
                            cell.setCellFormula(formula);
                        }
                        fe.evaluateInCell(cell);
                    }else if(cell!=null && cell.getCellType()==Cell.CELL_TYPE_STRING){  //String
                        String cellvalue = cell.getRichStringCellValue().getString();
                        HSSFCellStyle style = cell.getCellStyle();
                        // The whole cell must be a single "${name}" with no '?';
                        // lastIndexOf("${")==0 rules out a second placeholder. The value is looked
                        // up directly, so Dates and Numbers keep their cell types. Other cells
                        // containing "${" fall to the last branch.
                        if(cellvalue.lastIndexOf("${")==0 && cellvalue.endsWith("}") && cellvalue.indexOf("?")==-1){   //var
                            String varname = cellvalue.substring(2, cellvalue.length()-1);
                            Object value = UtilEl.getValue(root, varname);
                            setCellValue(cell, value);

                        }else if(cellvalue.startsWith("$[") && cellvalue.endsWith("]")){
                            String varname = cellvalue.substring(2, cellvalue.length()-1);
                            // "$[beans.code]" gives list "beans" and field "code". A marker
                            // without a dot makes indexOf return -1, and substring then throws.
                            String listname = varname.substring(0,varname.indexOf("."));
                            String listvar = varname.substring(varname.indexOf(".")+1);
                            
                            List<IVarContext> list = root.getList(listname);
                            // When the list is missing or empty, an empty HashMap is handed to
                            // add2list and the list is fetched again before the loop.
                            if(list==null || list.size()==0){
                                root.add2list(listname, new HashMap());
                                list = root.getList(listname);
                            }
                            
                            // Element m goes to row j+m in the same column with the marker's
                            // style, overwriting whatever those rows held; no rows are inserted.
                            for(int m=0;m<list.size();m++){
                                IVarContext context = list.get(m);
                                Object value = UtilEl.getValue(context, listvar);
                                HSSFCell cell1 = getCell(sheet,j+m, k);
                                cell1.setCellStyle(style);
                                setCellValue(cell1, value);
                            }
                            
                        }else if(cellvalue.startsWith("$|") && cellvalue.endsWith("|")){ //可换行的
                            String varname = cellvalue.substring(2, cellvalue.length()-1);
                            String listname = varname.substring(0,varname.indexOf(":"));
                            String listvar = varname.substring(varname.indexOf(":")+1);
                            
                            List<IVarContext> list = root.getList(listname);
                            if(list==null || list.size()==0){
                                root.add2list(listname, new HashMap());
                                list = root.getList(listname);
                            }
                            
                            for(int m=0;m<list.size();m++){
                                IVarContext context = list.get(m);
                                Object value = UtilEl.getValue(context, listvar);
                                // Only offsets beyond those already inserted add a row. For three
                                // elements at row 5, m=1 shifts rows from 6 down by one and
                                // creates row 6, and m=2 does the same at row 7. That adds two
                                // rows, and a second "$|" cell in row 5 reuses them.
                                if(m>inserted){
                                    if(j + m <= sheet.getLastRowNum()) sheet.shiftRows(j + m, sheet.getLastRowNum(), 1,true,false);
                                    sheet.createRow(j+m);
                                    inserted=m;
                                }
                                HSSFCell cell1 = getCell(sheet,j+m, k);
                                // Each new row copies the height of the marker's row so it matches
                                // the template.
                                cell1.getRow().setHeight(row.getHeight());
                                cell1.setCellStyle(style);
                                setCellValue(cell1, value);
                            }
                        }else if(cellvalue.startsWith("$<") && cellvalue.endsWith(">")){ //横排列的
                            String varname = cellvalue.substring(2, cellvalue.length()-1);
                            // Same "list.field" form as "$[", but the elements run across row j
                            // starting at column k, overwriting the cells to the right.
                            String listname = varname.substring(0,varname.indexOf("."));
                            String listvar = varname.substring(varname.indexOf(".")+1);
                            
                            List<IVarContext> list = root.getList(listname);

                            if(list==null || list.size()==0){
                                root.add2list(listname, new HashMap());
                                list = root.getList(listname);
                            }

                            for(int m=0;m<list.size();m++){
                                IVarContext context = list.get(m);
                                Object value = UtilEl.getValue(context, listvar);
                                HSSFCell cell1 = getCell(sheet,j, k+m);
                                cell1.setCellStyle(style);
                                setCellValue(cell1, value);
                            }
                        }else if(cellvalue.startsWith("$-") && cellvalue.endsWith("-")){ //有前后缀的
                            String varname = cellvalue.substring(2, cellvalue.length()-1);
                            // This form and "$|" separate the list name from the field with ':'
                            // instead of '.'.
                            String listname = varname.substring(0,varname.indexOf(":"));
                            String listvar = varname.substring(varname.indexOf(":")+1);
                            
                            List<IVarContext> list = root.getList(listname);

                            if(list==null || list.size()==0){
                                root.add2list(listname, new HashMap());
                                list = root.getList(listname);
                            }

                            // The field part may mix expressions and quoted text, so it is wrapped
                            // as "${...}", parsed once and rendered for each element. The results
                            // are then laid across the row as with "$<".
                            IETemplate tpl = new TemplateParser().parse("${" + listvar + "}");

                            for(int m=0;m<list.size();m++){
                                IVarContext context = list.get(m);
                                Object value = tpl.toString(context);
                                HSSFCell cell1 = getCell(sheet,j, k+m);
                                cell1.setCellStyle(style);
                                setCellValue(cell1, value);
                            }
                        }else if(cellvalue.indexOf("${")!=-1){
                            // Any other string cell containing "${" is rendered as a template
                            // against root, for mixed text such as "No. ${job.jobno}".
                            IETemplate tpl = new TemplateParser().parse(cellvalue);
                            Object value = tpl.toString(root);
                            setCellValue(cell, value);
                        }
                    }
                }
             }
        }
        wb.write(fos);
        fos.flush();

    }
    
    private static void setCellValue(HSSFCell cell,Object value){
        // null writes an empty string. Date and Number set date and numeric values, with Number
        // stored as a double. Anything else is written as its toString text.
        if(value==null){
            cell.setCellValue(new HSSFRichTextString(""));
        }else if(value instanceof Date){
            cell.setCellValue((Date) value);
        }else if(value instanceof Number){
            cell.setCellValue(((Number) value).doubleValue());
        }else{
            cell.setCellValue(new HSSFRichTextString(value.toString()));
        }
    }
    
    /**
     * Creates the row and the cell when they are absent, so list output can run past the
     * template's used area.
     */
    private static HSSFCell getCell(HSSFSheet sheet,int rownum,int colnum){
        HSSFRow row = sheet.getRow(rownum);
        if(row==null){
            row = sheet.createRow(rownum);
        }
        HSSFCell cell = row.getCell(colnum);
        if(cell==null){
            cell = row.createCell(colnum);
        }
        return cell;
    }
    
    
    public static void main(String[] args)throws FileNotFoundException, IOException{
        // Sample data: a Map under "job" and a list "beans" of CodeNameBean whose name is either a
        // String or a Date, which exercises both text and date cells.
        Map job = new HashMap();
        VarContext root = new VarContext();
        job.put("jobno", "jobno002333");
        job.put("channel", "渠道一");
        job.put("complaindate", new Date());
        root.setVar("job", job);
        
        List beans = new ArrayList();
        beans.add(new CodeNameBean("code1","name1"));
        beans.add(new CodeNameBean("code2","name2"));
        beans.add(new CodeNameBean("code3",new Date()));
        root.setList("beans", beans);
        
        outexcel(root, new FileInputStream("test/template/custjob.xls"), new FileOutputStream("test/result/custjobout.xls"));
         
    }
    
    /**
     * Holds a code and an untyped name, readable through its getters by UtilEl's bean-property
     * lookup.
     */
    public static class CodeNameBean{
        String code;
        Object name;

        public CodeNameBean(String code, Object name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Object getName() {
            return name;
        }

        public void setName(Object name) {
            this.name = name;
        }

    }
}
