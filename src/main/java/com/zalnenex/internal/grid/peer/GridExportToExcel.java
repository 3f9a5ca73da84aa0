package com.zalnenex.internal.grid.peer;

import com.zalnenex.blox.uimodel.BloxModel;
import com.zalnenex.blox.uimodel.GridBrixColumnModel;
import com.zalnenex.blox.uimodel.GridBrixModel;
import com.zalnenex.blox.uimodel.GridBrixRowModel;
import com.zalnenex.blox.uimodel.core.Component;
import com.zalnenex.blox.uimodel.core.Static;
import com.zalnenex.blox.uimodel.core.Style;
import com.zalnenex.blox.uimodel.core.grid.GridCell;
import com.zalnenex.internal.common.CellAlert;
import com.zalnenex.internal.common.peer.ExcelPropertySet;
import com.zalnenex.internal.util.BloxStyle;
import com.zalnenex.internal.util.NumericFormat;
import com.zalnenex.util.ColorDecoder;
import com.zalnenex.util.InvalidPropertyException;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;

/**
 * Utility class that handles the actual export of the Grid object to Excel
 * file.
 */
public class GridExportToExcel {
    /**
     * Given the GridPeerResultSet, this method writes the grid data into a
     * sheet of the Excel Workbook.
     * @param wb Excel Workbook object
     * @param excelProperties Excel parameters
     * @param model BloxModel object
     * @param resultSet GridPeerResultSet object
     */
    public static void generateExcel (HSSFWorkbook wb,
                                      ExcelPropertySet excelProperties,
                                      BloxModel model,
                                      GridPeerResultSet resultSet)
                                      throws Exception
    {
        HSSFSheet sheet = null;
        int nRow = 0;
        short nCol = 0;
        HashMap cellFormats = new HashMap();

        GridBrixModel gridModel = model.getGrid();

        // Property 0 is either a sheet index or a sheet name. An index at or past the sheet count,
        // or a name not in the workbook, creates a new sheet.
        Object obj = excelProperties.getPropertyValueAt(0);
        boolean bSheetIndex = (obj instanceof Number);
        if (bSheetIndex) {
        int nSheet = ((Number)obj).intValue();
            if (wb.getNumberOfSheets() > nSheet) {
                sheet = wb.getSheetAt(nSheet);
            }
            else {
                sheet = wb.createSheet();
            }
        }
        else {
            sheet = wb.getSheet(obj.toString());
        }
        if (sheet == null) {
            sheet = wb.createSheet();
        }

        // Calc starting row and col if the startCell has the right format
        //
        try {
            String cel = (String)excelProperties.getPropertyValueAt(1);
            // The cel value is in the format as A5 or A10, and nrow starts with 0
            nRow = Integer.parseInt(cel.substring(1))-1;
            char cHi = Character.toUpperCase(cel.charAt(0));
            nCol = (short) (cHi - 'A');
        } catch (NumberFormatException ee) {
            // Use default nRow and nCol
        }

        // Default cell formats for row & col headers, and for data value cells
        //
        HSSFCellStyle rowHeaderStyle = excelProperties.getRowHeaderStyle();
        HSSFCellStyle columnHeaderStyle = excelProperties.getColumnHeaderStyle();
        HSSFCellStyle defaultCellStyle = excelProperties.getDefaultCellStyle();
        if (defaultCellStyle == null) {
            defaultCellStyle = wb.createCellStyle();
        }
        HSSFDataFormat dFormat = wb.createDataFormat();        
        HSSFPalette customPalette = wb.getCustomPalette();

        // Find the Locale to use
        Locale locale = model.getLocale();
        NumericFormat formatter = resultSet.getNumericFormatter();
        
        sheet.setDisplayGridlines(true);
        sheet.setAutobreaks(true);
        sheet.setFitToPage(true);

        int numRows = gridModel.getRowCount();
        int numCols = gridModel.getColumnCount();

        // Compute the end cell reference (e.g. "C12") and store it in the properties
        StringBuffer endCell = new StringBuffer();
        // Builds a one- or two-letter column name from a zero-based index. With nCol 0 and 3
        // columns, lastCol is 2, giving "C". With lastCol 27 the letters are 27/26 = 1 -> 'A' and
        // 27%26 = 1 -> 'B', giving "AB". Names past "ZZ" (index 701) are not covered.
        int lastCol = numCols + nCol - 1;
        if (lastCol >= 26) {
            endCell.append((char) (lastCol / 26 + 'A' - 1));
            endCell.append((char) (lastCol % 26 + 'A'));
        } else {
            endCell.append((char) (lastCol + 'A'));
        }
        // The row part is one-based. Start A5 (nRow 4) with 8 rows gives "C12". The title row is
        // not counted.
        endCell.append(numRows + nRow);
        // Property 2 is written as "EndCell" for use after the export.
        excelProperties.setProperty(2, "EndCell", endCell.toString());

        int hiRow,hiCol;
        int[] cellDataPt = new int[resultSet.getAxisCount()];

        // Default width
        short defaultColWidth = 256 * 10;
        short[] columnWidth = new short[numCols];

        String title = null;
        Style style = null;
        int hAlign = -1;
        int vAlign = -1;
        Component compWithTitle = model.get(0);
        if (compWithTitle != null) {
            title = compWithTitle.getTitle();
            style = compWithTitle.getStyle();
            hAlign = compWithTitle.getAlignment();
            vAlign = compWithTitle.getValignment();
        }

        if ((title != null) && (title.length() > 0)) {
            HSSFRow row = null;
            hiRow = nRow;
            HSSFCell cell = null;
            hiCol = nCol;
            // The title takes the start row, so grid rows begin one row lower.
            nRow++;

            row = sheet.getRow(hiRow);
            if (row == null) {
                row = sheet.createRow(hiRow);
            }
            cell = row.createCell((short)hiCol);

            if (numCols > 1) {
                // The title is merged across numCols columns starting at the start column.
                Region region = new Region(hiRow, (short)hiCol, hiRow, (short)(hiCol+(numCols-1)));
                sheet.addMergedRegion(region);
            }

            // The title style comes from component 0 of the model. Without a style, the title
            // keeps the sheet default.
            if (style != null) cell.setCellStyle(createStyleFromOtherStyle(wb,customPalette,style,hAlign,vAlign,excelProperties));
            cell.setCellType(HSSFCell.CELL_TYPE_STRING);
            cell.setEncoding(HSSFCell.ENCODING_UTF_16);
            cell.setCellValue(title);
        }

        for (int i1=0; i1<numRows; i1++) {
            Component comp = gridModel.getRow(i1);

            if (comp.isVisible()) {
                HSSFRow row = sheet.getRow(nRow);
                if (row == null) {
                    row = sheet.createRow(nRow);
                }
                // nRow advances only for visible rows, so hidden rows leave no blank lines in the
                // sheet.
                nRow++;

                GridCell cell;
                HSSFCellStyle cellStyle;
                int nTmpCol = nCol;

                for (int i2=0; i2<numCols; i2++) {
                    comp = gridModel.getColumn(i2);
                    if (comp.isVisible()) {
                        HSSFCell xlCell = null; // Excel cell
                        // Columns get the default width while the first grid row is processed;
                        // wider string cells then raise it.
                        if (i1 == 0) columnWidth[nTmpCol-nCol] = defaultColWidth;
                        cell = gridModel.getCell(i1, i2);
                        xlCell = row.createCell((short)nTmpCol);
                        // nTmpCol advances only for visible columns, so hidden columns leave no
                        // gaps.
                        nTmpCol++;

                        if(cell.isColumnHeader()){
                            if (columnHeaderStyle != null) xlCell.setCellStyle(columnHeaderStyle);
                            xlCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                            xlCell.setEncoding(HSSFCell.ENCODING_UTF_16);
                            xlCell.setCellValue(getCellValue(cell));
                        }else if(cell.isRowHeader()){
                            if (rowHeaderStyle != null) xlCell.setCellStyle(rowHeaderStyle);
                            xlCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                            xlCell.setEncoding(HSSFCell.ENCODING_UTF_16);
                            xlCell.setCellValue(getCellValue(cell));
                        }else{
                            /*************************************/
                            /* NON HEADER SECTION */
                            /*************************************/
                            GridBrixColumnModel col = (GridBrixColumnModel) cell.getColumn();
                            GridBrixRowModel row2 = (GridBrixRowModel) cell.getRow();

                            int defaultAlign = resultSet.getDefaultColumnAlignment(col.getNativeColumn());

                            int colDataPt = col.getNativeColumn();
                            int rowDataPt = row2.getNativeRow();
                            // cellDataPt holds the column at index 0 and the row at index 1.
                            // The array is reused across cells, so it is cleared to -1 first, and
                            // entries are only written when the native index is not negative.
                            Arrays.fill(cellDataPt, -1);
                            if (colDataPt >= 0) {
                                if (cellDataPt.length > 0) cellDataPt[0] = colDataPt;
                                if ((rowDataPt >= 0) && (cellDataPt.length > 1)) cellDataPt[1] = rowDataPt;
                            }
                            CellAlert ca = resultSet.getCellFormat(cellDataPt);
                            CellAlert ca2 = resultSet.getCellAlert(cellDataPt);
                            boolean redNegative = resultSet.getCellRedNegative(cellDataPt);
                            boolean isPercent = false;

                            if (ca != null || ca2 != null || redNegative) {
                                BloxStyle bloxStyle = getBloxStyle(ca, ca2, redNegative, locale);

                                // Do some fine-tuning on the BloxStyle object
                                if (bloxStyle.getFormat() != null) {
                                    String s = bloxStyle.getFormatAsString();
                                    // A quoted '%' in the format is a literal sign after an
                                    // already-scaled number; only such formats are treated as
                                    // percent here.
                                    isPercent = (s.indexOf("'%'") >= 0);
                                    if (isPercent) {
                                        // Do replacement manually
                                        s = bloxStyle.getFormat().getSimpleFormatString();
                                        if (s.indexOf("'%'") >= 0) {
                                            s = s.replaceAll("'%'", "%");
                                        }
                                        bloxStyle.setFormat(s, locale);
                                    }
                                }

                                // Styles are cached by the BloxStyle's text form, so cells with
                                // equal formatting share one HSSFCellStyle instead of adding a new
                                // style per cell. The number of cell styles a workbook can hold is
                                // limited.
                                cellStyle = (HSSFCellStyle)cellFormats.get(bloxStyle.toString());
                                if (cellStyle == null) {
    								cellStyle = createStyleFromBloxStyle(wb,customPalette,defaultAlign,dFormat,bloxStyle,excelProperties);
    								// Save the reusable style
    								cellFormats.put(bloxStyle.toString(), cellStyle);
                                }
                            } else {
                                // defaultCellStyle is one shared object, so the data format set
                                // here applies to every cell that uses it.
                                cellStyle = defaultCellStyle;
                                // Set the data format to default format
                                if (!formatter.hasCalc()) {
                                    String fmt = formatter.getSimpleFormatString();
                                    cellStyle.setDataFormat(dFormat.getFormat(fmt));
                                }
                            }
                            xlCell.setCellStyle(cellStyle);

                            Number value = resultSet.getRawValue(rowDataPt, colDataPt);
                            // Only a null raw value fails this test; such cells fall back to the
                            // cell's text.
                            if (value instanceof Number) {
                                xlCell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
                                double valueDouble = value.doubleValue();
                                // Adjust the number if it's percent
                                if (isPercent) valueDouble /= 100.0;
                                xlCell.setCellValue(valueDouble);
                            }else{
                                xlCell.setCellType(HSSFCell.CELL_TYPE_STRING);
                                xlCell.setEncoding(HSSFCell.ENCODING_UTF_16);
                                xlCell.setCellValue(getCellValue(cell));
                            }
                        }
                        short width = calcColumnWidth(xlCell);
                        if (width > columnWidth[nTmpCol-nCol-1])
                            columnWidth[nTmpCol-nCol-1] = width;
                    }
                }
            }
        }

        int colToResize = 0;
        // Widths are applied in visible-column order, to the sheet columns from the start column
        // on.
        for (short i2=0; i2<numCols; i2++) {
            Component comp = gridModel.getColumn(i2);
            if (comp.isVisible()) {
                sheet.setColumnWidth((short)(nCol+colToResize), columnWidth[colToResize]);
                colToResize++;
            }
        }
    }

    /** Private methods **/

    /**
     * Gets the Grid cell's value as string
     *
     * @param cell Grid cell object
     * @returns Grid cell's value as string
     */
    private static String getCellValue(GridCell cell){
        // A cell with one child or none uses its own value. Otherwise the titles of all Static
        // components are joined with no separator, and null is returned when there are none.
        if(cell.size() <= 1)
            return cell.getValue();

        ArrayList list = cell.searchForAllComponents(Static.class);
        if(list.size() == 0)
            return null;

        StringBuffer buf = new StringBuffer(100);
        for(Iterator it = list.iterator(); it.hasNext();){
            Component comp = (Component) it.next();
            if(comp instanceof Static && comp.getTitle() != null)
                buf.append(comp.getTitle());
        }
        return buf.toString();
    }


    /**
     * Creates Excel HSSFCellStyle object from BloxStyle
     *
     * @param wb Excel Workbook object
     * @param palette Excel palette object
     * @param justify default horizontal alignment
     * @param dFormat Excel data format object
     * @param bloxStyle BloxStyle object
     * @param excelProperties Excel properties object
     * @return new HSSFCellStyle object
     */
    private static HSSFCellStyle createStyleFromBloxStyle(HSSFWorkbook wb,
                                                          HSSFPalette palette,
                                                          int justify,
													      HSSFDataFormat dFormat,
													      BloxStyle bloxStyle,
                                                          ExcelPropertySet excelProperties)
    {
        HSSFCellStyle cellStyle = wb.createCellStyle();
        NumericFormat fmt = bloxStyle.getFormat();
        if (fmt != null && !fmt.hasCalc()) {
            cellStyle.setDataFormat(dFormat.getFormat(fmt.getSimpleFormatString()));
        }
        HSSFFont font = wb.createFont();

        if (bloxStyle.getFont() != null) {
            String fontAS = bloxStyle.getFontAsString();
            if (fontAS != null && fontAS.length() > 0) {
                // The font string is read as "name:style:size", e.g. "Arial:Bold:12". Without any
                // colon the whole string is ignored. An empty name keeps the default font, an
                // unknown style is ignored, and a non-numeric size is skipped.
                int idx1 = fontAS.indexOf(':');
                int idx2;
                if (idx1 != -1) {
                    if (idx1 > 0)
                        font.setFontName(fontAS.substring(0,idx1));
                    String style;
                    if ((idx2 = fontAS.indexOf(':',idx1+1)) != -1)
                        style = fontAS.substring(idx1+1, idx2);
                    else
                        style = fontAS.substring(idx1+1);

                    if (style.length() > 0){
                        if (style.equalsIgnoreCase("Bold")){
                            font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
                        }else if(style.equalsIgnoreCase("Italic")){
                            font.setItalic(true);
                        }else if(style.equalsIgnoreCase("BoldItalic")){
                            font.setItalic(true);
                            font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
                        }
                    }
                    if (idx2 != -1)
                        try{
                            font.setFontHeightInPoints((short)Integer.parseInt(fontAS.substring(idx2+1)));
                        }catch (NumberFormatException e) { }
                }
            }
        }
        String color = bloxStyle.getForegroundColorAsString();
        String bgcolor = bloxStyle.getBackgroundColorAsString();
		if (color != null) {
			font.setColor(getExcelColor(palette, bloxStyle.getForegroundColor(), excelProperties).getIndex());
		}
		if (bgcolor != null) {
			cellStyle.setFillForegroundColor(getExcelColor(palette, bloxStyle.getBackgroundColor(), excelProperties).getIndex());
			cellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		}

		cellStyle.setFont(font);

        // -1 means no alignment was set; the column's default alignment from the data is used
        // instead.
        if (bloxStyle.getAlignment() != -1) {
            cellStyle.setAlignment(translateBloxAlignment(bloxStyle.getAlignment()));
        }else{
            // Set alignment to default picked up from the data
            cellStyle.setAlignment(translateBloxAlignment(justify));
        }

        if (bloxStyle.getVAlignment() != -1)
            cellStyle.setVerticalAlignment(translateBloxValignment(bloxStyle.getVAlignment()));

        return cellStyle;
    }


    /**
     * Creates Excel HSSFCellStyle object from a Blox Components's style
     *
     * @param wb Excel Workbook object
     * @param palette Excel palette object
     * @param style component style
     * @param alignment horizontal alignment
     * @param valignment vertical alignment
     * @param excelProperties Excel properties object
     * @return new HSSFCellStyle object
     */

    private static HSSFCellStyle createStyleFromOtherStyle(HSSFWorkbook wb,
                                                           HSSFPalette palette,
                                                           Style style,
                                                           int alignment,
													       int valignment,
													       ExcelPropertySet excelProperties)
    {
		HSSFCellStyle cellStyle = wb.createCellStyle();
		HSSFFont font = wb.createFont();
		String family = style.getFont();
		if(family != null) font.setFontName(family);
		if(style.isBold())  font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		if(style.isItalic())  font.setItalic(true);
		int fontSize = style.getFontSize();
		if (fontSize > -1) font.setFontHeightInPoints((short)fontSize);

		String color = style.getForegroundColor();
		if(color != null){
			try{
				font.setColor(getExcelColor(palette, ColorDecoder.decodeColor(color), excelProperties).getIndex());
			}catch(InvalidPropertyException ex){
			}
		}
		String bgcolor = style.getBackgroundColor();
		if(bgcolor != null){
			try{
				cellStyle.setFillForegroundColor(getExcelColor(palette, ColorDecoder.decodeColor(bgcolor), excelProperties).getIndex());
				cellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
			}catch(InvalidPropertyException ex){
			}
		}

		cellStyle.setFont(font);

        short curAlignment = translateOtherStyleAlignment(style.getTextAlign());
        // Vertical alignment from the component is only applied when the text-align is missing or
        // unrecognized.
        if (curAlignment > -1) {
            cellStyle.setAlignment(curAlignment);
        }else{
            // Set alignment to default picked up from the data
            if (alignment > 0)
                cellStyle.setAlignment(translateCompAlignment((short)alignment));

            if (valignment > 0)
                cellStyle.setVerticalAlignment(translateCompValignment((short)valignment));
        }

        return cellStyle;
    }


    /**
     * Creates a BloxStyle object from two CellAlert objects
     *
     * @param formatAlert first CellAlert object
     * @param alert second CellAlert object
     * @param redNegative whether to use red foreground
     * @param locale Locale
     * @returns new BloxStyle object
     */
    private static BloxStyle getBloxStyle(CellAlert formatAlert, CellAlert alert, boolean redNegative, Locale locale) {
        BloxStyle bloxStyle = new BloxStyle();
        // The format alert is applied first and the cell alert second, so each non-null property
        // of the cell alert overrides it.
        if (formatAlert != null) bloxStyle = setAlertStyle(bloxStyle, formatAlert, locale);
        if (alert != null) bloxStyle = setAlertStyle(bloxStyle, alert, locale);

        // Red if negative
        if (redNegative) {
            bloxStyle.setForegroundColor(Color.red);
        }

        return bloxStyle;
    }


    /**
     * Calculates the column width of the HSSFCell
     *
     * @param xlCell HSSFCell object
     * @returns column width as short
     */
    private static short calcColumnWidth(HSSFCell xlCell)
    {
        short width = 0;
        if (xlCell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
            // Width is in 1/256ths of a character, with one character of padding: "Total" gives
            // 256*6 = 1536. Numeric cells return 0, so only string cells widen a column. Strings
            // of 127 or more characters overflow the short to a negative width, which never
            // replaces the current maximum.
            width = (short) (256*(xlCell.getStringCellValue().length()+1));
        }
        return width;
    }


    /**
     * Sets the style in a BloxStyle object from CellAlert object
     *
     * @param bloxStyle BloxStyle object
     * @param alert CellAlert object
     * @param locale Blox Locale object
     * @returns the updated BloxStyle object
     */
    private static BloxStyle setAlertStyle (BloxStyle bloxStyle, CellAlert alert, Locale locale) {
        if (alert.getFormat(locale) != null) {
            bloxStyle.setFormat(alert.getFormatAsString(), locale);
        }
        if (alert.getAlignmentAsInt() != -1) {
            bloxStyle.setAlignment(alert.getAlignmentAsInt());
        }

        if (alert.getVAlignmentAsInt() != -1) {
            bloxStyle.setVAlignment(alert.getVAlignmentAsInt());
        }

        if (alert.getFont() != null) bloxStyle.setFont(alert.getFont());

        if (alert.getForegroundColor() != null)
            bloxStyle.setForegroundColor(alert.getForegroundColor());

        if (alert.getBackgroundColor() != null)
            bloxStyle.setBackgroundColor(alert.getBackgroundColor());

        return bloxStyle;
    }



    // Alignment translator from BloxStyle to Excel
    private static short translateBloxAlignment(int alignment)
    {
		// Blox alignment codes: 0 center, 2 left, 4 right. Any other code maps to left.
		switch (alignment) {
			case 0: return HSSFCellStyle.ALIGN_CENTER;
			case 2: return HSSFCellStyle.ALIGN_LEFT;
			case 4: return HSSFCellStyle.ALIGN_RIGHT;
		}
		return HSSFCellStyle.ALIGN_LEFT;
	}

	// Vertical alignment translator from BloxStyle to Excel
	private static short translateBloxValignment(int valignment)
    {
		// Blox vertical codes: 1 top, 3 bottom. Any other code maps to center.
		switch (valignment) {
			case 1: return HSSFCellStyle.VERTICAL_TOP;
			case 3: return HSSFCellStyle.VERTICAL_BOTTOM;
		}
		return HSSFCellStyle.VERTICAL_CENTER;
	}


    // Alignment translator from Style to Excel
	private static short translateOtherStyleAlignment(String align) {
		// Returns -1 for a null or unrecognized value, which callers treat as unset.
		int rVal = -1;
		if (align != null) {
            if (align.equalsIgnoreCase("left"))
                rVal = HSSFCellStyle.ALIGN_LEFT;
            else if (align.equalsIgnoreCase("right"))
                rVal = HSSFCellStyle.ALIGN_RIGHT;
            else if (align.equalsIgnoreCase("center"))
                rVal = HSSFCellStyle.ALIGN_CENTER;
            else if (align.equalsIgnoreCase("justify"))
                rVal = HSSFCellStyle.ALIGN_JUSTIFY;
		}

		return (short)rVal;
	}

    // Alignment translator from Component to Excel
	private static short translateCompAlignment(int alignment) {
        // Component alignment codes: 1 left, 2 center, 3 right. Any other code maps to left.
        switch (alignment) {
            case 1: return HSSFCellStyle.ALIGN_LEFT;
            case 2: return HSSFCellStyle.ALIGN_CENTER;
            case 3: return HSSFCellStyle.ALIGN_RIGHT;
		}
		return HSSFCellStyle.ALIGN_LEFT;
	}

    // Vertical alignment translator from Component to Excel
	private static short translateCompValignment(int valignment) {
		switch (valignment) {
			case 1: return HSSFCellStyle.VERTICAL_TOP;
			case 3: return HSSFCellStyle.VERTICAL_BOTTOM;
		}
		return HSSFCellStyle.VERTICAL_CENTER;
	}


	private static HSSFColor getExcelColor(HSSFPalette palette, Color color, ExcelPropertySet excelProperties){
		// The cast keeps the low 8 bits, so 200 becomes -56 with the same bit pattern the palette
		// expects.
		byte red = (byte) color.getRed();
		byte green = (byte) color.getGreen();
		byte blue = (byte) color.getBlue();

		// An exact palette match is reused. Otherwise the next custom index from excelProperties
		// is overwritten with this color. If that throws for any reason, the nearest existing
		// color is used.
		HSSFColor xlColor = palette.findColor(red, green, blue);
		if (xlColor == null) {
		    // Could not find the color in the palette, need to create one
		    try {
                palette.setColorAtIndex(excelProperties.getNextColorIndex(), red, green, blue);
    			xlColor = palette.findColor(red, green, blue);
		    } catch (Exception ex) {
		        // Fall back to the closest existing color
		        xlColor = palette.findSimilarColor(red, green, blue);
		    }
		}
        return xlColor; 
    }


}
