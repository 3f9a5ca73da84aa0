/*
 * Tests the export of a grid model into an HSSF workbook. Each test builds the same four-by-four
 * grid under a styled title, runs GridExportToExcel.generateExcel, writes the workbook to bytes
 * and reads it back, so the assertions see what a saved file holds. The property set is built from
 * a sheet selector, either an Integer or a sheet name, and a start cell; after the export its
 * property at index 2 holds the end cell. The helpers resolve fonts, palette colours and data
 * formats through the reloaded workbook in wb, so they only work after an export.
 */
package com.zalnenex.internal.grid.peer;

import static org.junit.Assert.*;

import com.zalnenex.blox.uimodel.BloxModel;
import com.zalnenex.blox.uimodel.GridBrixColumnModel;
import com.zalnenex.blox.uimodel.GridBrixModel;
import com.zalnenex.blox.uimodel.GridBrixRowModel;
import com.zalnenex.blox.uimodel.core.Static;
import com.zalnenex.blox.uimodel.core.Style;
import com.zalnenex.blox.uimodel.core.grid.GridCell;
import com.zalnenex.internal.common.CellAlert;
import com.zalnenex.internal.common.peer.ExcelPropertySet;
import com.zalnenex.internal.util.NumericFormat;
import com.zalnenex.util.NotAvailableException;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.junit.Test;

public class GridExportToExcelTest {
	/**
	 * The workbook reloaded by the last export; the helpers below resolve fonts, palette entries
	 * and formats against it.
	 */
	private HSSFWorkbook wb;

	/** Grid: row header column, Q1, hidden Q2, Q3; header row, East, hidden West, North. */
	private HSSFSheet export(HSSFWorkbook book, ExcelPropertySet props, Style style) throws Exception {
		// Locale.US fixes the grouping and decimal signs used by the number format below.
		BloxModel model = new BloxModel(Locale.US);
		Static title = new Static("Sales");
		title.setStyle(style);
		// The component's own alignment values; they show only when the style's text align is not
		// understood, and the last test reads them as right and top.
		title.setAlignment(3);
		title.setValignment(1);
		model.add(title);
		GridBrixModel grid = new GridBrixModel("grid");
		model.add(grid);
		String[][] text = { {"Region", "Q1", "Q2", "Q3"}, {"East", "1,234.50", "7.00", "12.5%"},
			{"West", "1", "2", "3"}, {"North", "-8.00", "9.00", "n/a"} };
		for (int c = 0; c < 4; c++) {
			// The second argument is the data column index: the row header column gets -1, and Q1,
			// Q2 and Q3 map to data columns 0, 1 and 2; hidden Q2 keeps index 1.
			GridBrixColumnModel col = new GridBrixColumnModel(c, c - 1);
			col.setHeader(c == 0);
			col.setVisible(c != 2);
			grid.addColumn(col);
		}
		for (int r = 0; r < 4; r++) {
			// The same data index scheme for rows: the header row gets -1, then East 0, hidden
			// West 1 and North 2.
			GridBrixRowModel row = new GridBrixRowModel(r - 1);
			row.setHeader(r == 0);
			row.setVisible(r != 2);
			grid.add(row);
			for (int c = 0; c < 4; c++) {
				GridCell cell = new GridCell();
				cell.setValue(text[r][c]);
				row.add(cell);
			}
		}
		// Values indexed by data row, then data column; hidden West and Q2 have values but are
		// never written, and the null for North Q3 makes the export fall back to the cell text
		// n/a.
		Number[][] values = { {new Double(1234.5), new Integer(7), new Double(12.5)},
			{new Integer(1), new Integer(2), new Integer(3)}, {new Integer(-8), new Integer(9), null} };
		GridPeerResultSet data = new GridPeerResultSet(values, new NumericFormat("#,##0.00", Locale.US));
		CellAlert alert = new CellAlert();
		alert.setFormat("0.0'%'");
		alert.setFont(new Font("Arial", Font.BOLD, 12));
		alert.setForegroundColor(new Color(0x12, 0x34, 0x56));
		alert.setBackgroundColor(Color.yellow);
		// The arguments are data column 2 and data row 0, which is East's Q3 value of 12.5.
		data.setCellAlert(2, 0, alert);
		// Negative values get a red font, which the first test checks on North's -8.
		data.setRedNegative(true);

		// Writing the workbook out and reading it back checks the stored form rather than the
		// objects in memory.
		GridExportToExcel.generateExcel(book, props, model, data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		book.write(out);
		wb = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
		// The target sheet is the last one in every setup used here.
		return wb.getSheetAt(wb.getNumberOfSheets() - 1);
	}

	private static Style style(String color, String textAlign) {
		Style style = new Style();
		style.setFont("Verdana");
		style.setFontSize(14);
		style.setBold(true);
		style.setForegroundColor(color);
		style.setBackgroundColor("#FFFF00");
		style.setTextAlign(textAlign);
		return style;
	}

	private HSSFCell cell(HSSFSheet sheet, int row, int col) {
		return sheet.getRow(row).getCell((short) col);
	}

	private static String merged(HSSFSheet sheet) {
		// Only the first merged region is read; the title merge is the one region the tests check.
		Region merged = sheet.getMergedRegionAt(0);
		return merged.getRowFrom() + ":" + merged.getColumnFrom() + "-" + merged.getRowTo() + ":" + merged.getColumnTo();
	}

	private HSSFFont font(HSSFCell cell) {
		return cell.getCellStyle().getFont(wb);
	}

	private short[] rgb(short index) {
		// A custom colour index is resolved through the palette to its RGB triplet.
		return wb.getCustomPalette().getColor(index).getTriplet();
	}

	private String format(HSSFCell cell) {
		// Used here only to turn the cell's format index back into its format string.
		return wb.createDataFormat().getFormat(cell.getCellStyle().getDataFormat());
	}

	@Test
	public void exportsIntoNewWorkbookFromA1() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		// Integer selector with start cell A1; the same header style goes to both the column
		// headers and the row headers.
		ExcelPropertySet props = new ExcelPropertySet(new Integer(3), "A1");
		HSSFCellStyle header = book.createCellStyle();
		header.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
		props.setColumnHeaderStyle(header);
		props.setRowHeaderStyle(header);
		HSSFSheet sheet = export(book, props, style("#102030", "center"));

		assertEquals(1, wb.getNumberOfSheets());
		// Row 4 is the last row written (title, header, East, North), and column D is the last
		// column the title merge reaches.
		assertEquals("D4", props.getPropertyValueAt(2));
		HSSFCell title = cell(sheet, 0, 0);
		assertEquals("Sales", title.getStringCellValue());
		// The title merge spans four columns, A to D, although the grid shows only three visible
		// columns.
		assertEquals("0:0-0:3", merged(sheet));
		assertEquals("Verdana", font(title).getFontName());
		assertEquals(14, font(title).getFontHeightInPoints());
		assertEquals(HSSFFont.BOLDWEIGHT_BOLD, font(title).getBoldweight());
		// The style colour #102030 becomes a custom palette colour with exactly that RGB triplet.
		assertTrue(Arrays.equals(new short[] {0x10, 0x20, 0x30}, rgb(font(title).getColor())));
		assertEquals(HSSFColor.YELLOW.index, title.getCellStyle().getFillForegroundColor());
		assertEquals(HSSFCellStyle.ALIGN_CENTER, title.getCellStyle().getAlignment());

		// Headers, without the hidden column and row
		assertEquals("Region|Q1|Q3|East|North", cell(sheet, 1, 0).getStringCellValue() + "|" + cell(sheet, 1, 1).getStringCellValue()
			+ "|" + cell(sheet, 1, 2).getStringCellValue() + "|" + cell(sheet, 2, 0).getStringCellValue() + "|" + cell(sheet, 3, 0).getStringCellValue());
		// Both a column header cell and a row header cell take the header style from the property
		// set.
		assertEquals(HSSFColor.GREY_25_PERCENT.index, cell(sheet, 1, 1).getCellStyle().getFillForegroundColor());
		assertEquals(HSSFColor.GREY_25_PERCENT.index, cell(sheet, 3, 0).getCellStyle().getFillForegroundColor());

		// Default format
		assertEquals(1234.5, cell(sheet, 2, 1).getNumericCellValue(), 0);
		assertEquals("#,##0.00", format(cell(sheet, 2, 1)));
		// Alert: a literal percent becomes Excel's percent of the value / 100
		HSSFCell alerted = cell(sheet, 2, 2);
		assertEquals(0.125, alerted.getNumericCellValue(), 1e-9);
		assertEquals("0.0%", format(alerted));
		assertEquals("Arial", font(alerted).getFontName());
		assertEquals(12, font(alerted).getFontHeightInPoints());
		assertEquals(HSSFFont.BOLDWEIGHT_BOLD, font(alerted).getBoldweight());
		assertTrue(Arrays.equals(new short[] {0x12, 0x34, 0x56}, rgb(font(alerted).getColor())));
		assertEquals(HSSFColor.YELLOW.index, alerted.getCellStyle().getFillForegroundColor());
		// An alerted numeric cell is still right aligned, while the alert supplies the font,
		// colour and fill.
		assertEquals(HSSFCellStyle.ALIGN_RIGHT, alerted.getCellStyle().getAlignment());
		// Red negative
		assertEquals(-8, cell(sheet, 3, 1).getNumericCellValue(), 0);
		assertEquals(HSSFColor.RED.index, font(cell(sheet, 3, 1)).getColor());
		// No value: the cell's text
		assertEquals("n/a", cell(sheet, 3, 2).getStringCellValue());
	}

	@Test
	public void exportsIntoExistingNamedSheetFromC3() throws Exception {
		HSSFWorkbook book = new HSSFWorkbook();
		book.createSheet("Notes");
		book.createSheet("Report");
		ExcelPropertySet props = new ExcelPropertySet("Report", "C3");
		HSSFSheet sheet = export(book, props, style("#102030", "center"));

		assertEquals(2, wb.getNumberOfSheets());
		assertEquals("Report", wb.getSheetName(1));
		assertEquals("F6", props.getPropertyValueAt(2));
		// Nothing is written above the start row, so row index 1 does not exist.
		assertNull(sheet.getRow(1));
		// C3 is row index 2 and column index 2, so the whole layout shifts two rows down and two
		// columns right.
		assertEquals("Sales", cell(sheet, 2, 2).getStringCellValue());
		assertEquals("2:2-2:5", merged(sheet));
		// Q3 lands in column index 4 because hidden Q2 takes no column; the end cell is still F6,
		// since the title merge spans four columns from C.
		assertEquals("Q3", cell(sheet, 3, 4).getStringCellValue());
		assertEquals(0.125, cell(sheet, 4, 4).getNumericCellValue(), 1e-9);
		assertEquals("North", cell(sheet, 5, 2).getStringCellValue());
		assertEquals("n/a", cell(sheet, 5, 4).getStringCellValue());
	}

	@Test
	public void fullPaletteFallsBackToClosestColour() throws Exception {
		// Each call takes one palette slot, and once none are left the set throws with the code
		// asserted below; the loop counts 48 slots.
		ExcelPropertySet props = new ExcelPropertySet(new Integer(0), "A1");
		int slots = 0;
		try {
			while (true) {
				props.getNextColorIndex();
				slots++;
			}
		} catch (NotAvailableException e) {
			assertEquals(-8541, e.getCode());
		}
		assertEquals(48, slots);
		// With no slot free, #F00A0A can't be added to the palette, so the closest existing
		// colour, red, is used instead.
		HSSFSheet sheet = export(new HSSFWorkbook(), props, style("#F00A0A", "center"));
		assertEquals(HSSFColor.RED.index, font(cell(sheet, 0, 0)).getColor());
	}

	@Test
	public void unknownTextAlignTakesComponentAlignment() throws Exception {
		// The text align middle is not recognised, so the title keeps the component alignment set
		// in export, and the text no colour can't be read as a colour.
		HSSFSheet sheet = export(new HSSFWorkbook(), new ExcelPropertySet(new Integer(0), "A1"), style("no colour", "middle"));
		HSSFCellStyle title = cell(sheet, 0, 0).getCellStyle();
		assertEquals(HSSFCellStyle.ALIGN_RIGHT, title.getAlignment());
		assertEquals(HSSFCellStyle.VERTICAL_TOP, title.getVerticalAlignment());
		// A colour that can't be read leaves the font's own
		assertEquals(HSSFFont.COLOR_NORMAL, font(cell(sheet, 0, 0)).getColor());
	}
}
