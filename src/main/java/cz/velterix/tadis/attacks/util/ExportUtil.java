/*
 * Builds an in-memory XLSX workbook from a list of attacks, with four sheets: a main table holding
 * one row per attack, then three child tables for soft target types, attackers and related
 * attacks, each row keyed by its attack's id. Every sheet follows the same sequence: a bold,
 * bottom-bordered header row, then data rows, then column sizing. The counters rowNumber and
 * columnNumber are shared across sheets and reset before each new table. Every table starts at row
 * and column index 1.
 */
package cz.velterix.tadis.attacks.util;

import cz.velterix.tadis.attacks.model.Attack;
import cz.velterix.tadis.attacks.model.Attacker;
import cz.velterix.tadis.attacks.model.RelatedAttack;
import cz.velterix.tadis.attacks.model.SoftTargetType;

import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Component;

/**
 * Utility class for generating export Excel file
 * 
 * 
 */

@Component
public class ExportUtil {

	/**
	 * The attacks list and each attack's child collections are iterated directly, so none may be
	 * null. An empty list yields four sheets that hold only their header rows.
	 */
	public Workbook generateExport(List<Attack> attacks) {
		Workbook workbook = new XSSFWorkbook();

		Sheet sheet = workbook.createSheet("Útoky");

		// POI indexes rows and columns from zero, so starting at 1 leaves the first row and first
		// column of every sheet empty.
		int rowNumber = 1;
		int initialColumnNumber = 1;

		// One header font and style are created here and reused by the header cells of all four
		// sheets, since styles belong to the workbook rather than to a sheet.
		Font headerFont = workbook.createFont();
		headerFont.setBold(true);
		headerFont.setFontHeightInPoints((short) 12);

		CellStyle headerCellStyle = workbook.createCellStyle();
		headerCellStyle.setFont(headerFont);
		headerCellStyle.setBorderBottom(BorderStyle.THIN);
		headerCellStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());

		int columnNumber = initialColumnNumber;

		// Data cells below are filled by position, so this order must match the order of the
		// setCellValue calls for each attack. The width switch further down also matches on these
		// exact strings, so renaming a header changes how its column is sized.
		String[] tableHeaders = { "Id", "Město", "Stát", "Datum", "Čas", "Popis měkkého cíle", "Teror", "Epicentrum",
				"Modus Operandi", "Detail Modu Operandi", "Ochranka u vstupu", "K útoku se přihlásili",
				"Počet útočníků", "Mrtví", "Zranění", "Potenciální oběti", "Poznámka", "Odkaz" };

		// The post-increment puts the header at row index 1 and the first data row at index 2.
		Row headerRow = sheet.createRow(rowNumber++);
		for (String tableHeader : tableHeaders) {
			Cell headerCell = headerRow.createCell(columnNumber++);
			headerCell.setCellStyle(headerCellStyle);
			headerCell.setCellValue(tableHeader);
		}

		for (Attack attack : attacks) {
			Row row = sheet.createRow(rowNumber++);
			row.setHeight((short) -1);

			columnNumber = initialColumnNumber;

			row.createCell(columnNumber++).setCellValue(attack.getId());
			row.createCell(columnNumber++).setCellValue(attack.getCity());
			row.createCell(columnNumber++).setCellValue(attack.getCountry());
			// Builds day.month.year with no zero padding, so single-digit days and months take one
			// character. The date is dereferenced without a null check, so every attack needs a
			// date.
			row.createCell(columnNumber++)
					.setCellValue(attack.getDate().getDayOfMonth() + "." + attack.getDate().getMonthValue() + "."
							+ attack.getDate().getYear());
			// A null String passed to setCellValue makes POI leave the cell blank. The numeric
			// fields below use "" instead, which produces an empty string cell.
			row.createCell(columnNumber++).setCellValue(attack.getTime() != null ? attack.getTime().toString() : null);
			row.createCell(columnNumber++).setCellValue(attack.getSoftTargetDescription());
			row.createCell(columnNumber++).setCellValue(attack.getTerror() != null ? attack.getTerror().getLabel() : null);
			row.createCell(columnNumber++)
					.setCellValue(attack.getEpicenter() != null ? attack.getEpicenter().getLabel() : null);
			row.createCell(columnNumber++)
					.setCellValue(attack.getModusOperandi() != null ? attack.getModusOperandi().getLabel() : null);
			row.createCell(columnNumber++).setCellValue(attack.getModusOperandiDetail());
			row.createCell(columnNumber++)
					.setCellValue(attack.getEntranceSecurity() != null ? attack.getEntranceSecurity().getLabel() : null);
			row.createCell(columnNumber++).setCellValue(attack.getTerroristOrganization());
			row.createCell(columnNumber++)
					.setCellValue(attack.getAttackersCount() != null ? attack.getAttackersCount().toString() : "");
			row.createCell(columnNumber++).setCellValue(attack.getDeaths() != null ? attack.getDeaths().toString() : "");
			row.createCell(columnNumber++)
					.setCellValue(attack.getInjured() != null ? attack.getInjured().toString() : "");
			row.createCell(columnNumber++)
					.setCellValue(attack.getPotentialVictims() != null ? attack.getPotentialVictims().toString() : "");
			row.createCell(columnNumber++).setCellValue(attack.getNote());
			row.createCell(columnNumber++).setCellValue(attack.getLink());

			// After the last cell is written, columnNumber sits one past it. The loop therefore
			// visits columns 1 through 18, one for each of the eighteen data cells in the row.
			for (int i = initialColumnNumber; i < columnNumber; i++) {
				Cell cell = row.getCell(i);
				CellStyle style = cell.getCellStyle();
				style.setWrapText(true);
				cell.setCellStyle(style);
			}
		}

		// The column index is mapped back to its header by subtracting the offset. For example, i
		// = 17 gives tableHeaders[16], "Poznámka", which gets width 14000, about 54 characters in
		// POI's 1/256-character units. The value 8000 gives about 31 characters.
		for (int i = initialColumnNumber; i < tableHeaders.length + initialColumnNumber; i++) {
			switch (tableHeaders[i - initialColumnNumber])
			{
				case "Poznámka":
				case "Odkaz":
					sheet.setColumnWidth(i, 14000);
					break;
				case "Popis měkkého cíle":
				case "Detail Modu Operandi":
				case "K útoku se přihlásili":
					sheet.setColumnWidth(i, 8000);
					break;
				default:
					// Auto-sizing runs after all rows exist, so it measures the data as well as
					// the header.
					sheet.autoSizeColumn(i);
					break;
			}
		}

		Sheet softTargetTypesSheet = workbook.createSheet("Typy měkkých cílů");

		rowNumber = 1;
		columnNumber = initialColumnNumber;

		String[] sttHeaders = { "Id útoku", "Typ měkkého cíle", "Detail typu měkkého cíle" };

		headerRow = softTargetTypesSheet.createRow(rowNumber++);
		for (String tableHeader : sttHeaders) {
			Cell headerCell = headerRow.createCell(columnNumber++);
			headerCell.setCellStyle(headerCellStyle);
			headerCell.setCellValue(tableHeader);
		}

		for (Attack attack : attacks) {
			// Writes one row per soft target type, so an attack with three types gets three rows
			// sharing its id. An attack with none gets no row.
			for (SoftTargetType softTargetType : attack.getSoftTargetTypes()) {
				Row row = softTargetTypesSheet.createRow(rowNumber++);

				columnNumber = initialColumnNumber;

				row.createCell(columnNumber++).setCellValue(attack.getId());
				row.createCell(columnNumber++).setCellValue(softTargetType.getSoftTargetType().getLabel());
				row.createCell(columnNumber++).setCellValue(softTargetType.getSoftTargetTypeDetail());
			}
		}

		for (int i = initialColumnNumber; i < sttHeaders.length + initialColumnNumber; i++) {
			softTargetTypesSheet.autoSizeColumn(i);
		}

		Sheet attackersSheet = workbook.createSheet("Útočníci");

		rowNumber = 1;
		columnNumber = initialColumnNumber;

		String[] attackersHeaders = { "Id útoku", "Jméno", "Pohlaví", "Věk",
				"Státní příslušnost/rezidence", "Lokalita vzhledem k bydlišti útočníků", "Původ" };

		headerRow = attackersSheet.createRow(rowNumber++);
		for (String attackerHeader : attackersHeaders) {
			Cell headerCell = headerRow.createCell(columnNumber++);
			headerCell.setCellStyle(headerCellStyle);
			headerCell.setCellValue(attackerHeader);
		}

		for (Attack attack : attacks) {
			// Attackers are flattened the same way, one row each, tied to the main sheet only
			// through the attack id in the first column.
			for (Attacker attacker : attack.getAttackers()) {
				Row row = attackersSheet.createRow(rowNumber++);

				columnNumber = initialColumnNumber;

				row.createCell(columnNumber++).setCellValue(attack.getId());
				row.createCell(columnNumber++).setCellValue(attacker.getName());
				row.createCell(columnNumber++).setCellValue(attacker.getGender() != null ? attacker.getGender().getLabel() : null);
				// Age is written as text rather than as a number, with "" when it is absent.
				row.createCell(columnNumber++).setCellValue(attacker.getAge() != null ? attacker.getAge().toString() : "");
				row.createCell(columnNumber++).setCellValue(attacker.getResidence());
				row.createCell(columnNumber++).setCellValue(
						attacker.getAttackLocality() != null ? attacker.getAttackLocality().getLabel() : null);
				row.createCell(columnNumber++).setCellValue(attacker.getOrigin());
			}
		}

		for (int i = initialColumnNumber; i < attackersHeaders.length + initialColumnNumber; i++) {
			attackersSheet.autoSizeColumn(i);
		}

		Sheet relatedAttacksSheet = workbook.createSheet("Propojené útoky");

		rowNumber = 1;
		columnNumber = initialColumnNumber;

		String[] raHeaders = { "Id útoku", "Id propojeného útoku", "Poznámka" };

		headerRow = relatedAttacksSheet.createRow(rowNumber++);
		for (String tableHeader : raHeaders) {
			Cell headerCell = headerRow.createCell(columnNumber++);
			headerCell.setCellStyle(headerCellStyle);
			headerCell.setCellValue(tableHeader);
		}

		for (Attack attack : attacks) {
			// Each row links two attacks by id, so the link can be read back against the Id column
			// of the first sheet.
			for (RelatedAttack relatedAttack : attack.getRelatedAttacks()) {
				Row row = relatedAttacksSheet.createRow(rowNumber++);

				columnNumber = initialColumnNumber;

				row.createCell(columnNumber++).setCellValue(attack.getId());
				row.createCell(columnNumber++).setCellValue(relatedAttack.getRelatedAttackId());
				row.createCell(columnNumber++).setCellValue(relatedAttack.getNote());
			}
		}

		for (int i = initialColumnNumber; i < raHeaders.length + initialColumnNumber; i++) {
			relatedAttacksSheet.autoSizeColumn(i);
		}

		// The workbook is only built in memory; nothing here writes it to a stream.
		return workbook;
	}
}
