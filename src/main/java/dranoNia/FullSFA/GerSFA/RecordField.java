/*
 * Binds one column of a DbTable to a text value and registers itself with that table through
 * addColumn when constructed. It has two views. The value field is a string buffer written by the
 * setValue and setDate methods, which set modified, and read back by the get methods. The read
 * methods parse the table's cursor at columnIndex instead. Dates travel as text in yyyy-MM-dd or
 * yyyy-MM-dd HH:mm:ss form, and most getters swallow failures and return "", 0 or null.
 */
package dranoNia.FullSFA.GerSFA;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class RecordField {

	private DbTable table;

	final DbTable owner;

	public String name;

	FieldType type;

	public String value;

	/**
	 * Package-visible and never assigned in this class; every read method uses it to pick this
	 * field's column in the cursor.
	 */
	int columnIndex;

	boolean isKey;

	public boolean modified;

	public RecordField(final DbTable owner, final FieldType type,
			final String fieldName, final DbTable table) {
		this.owner = owner;
		this.isKey = false;
		this.modified = false;
		this.table = table;
		this.type = type;
		this.name = fieldName;
		// Overrides the earlier false, so fields built with this overload are keys, while the
		// overload taking a byte leaves isKey false.
		this.isKey = true;
		// Registration comes last, so the table receives the field with its name and type already
		// assigned.
		this.table.addColumn(this);
	}

	public RecordField(final DbTable fullSFAOracle, final FieldType fieldType,
			final String fieldName, final DbTable dbTable, final byte mobile) {
		this.owner = fullSFAOracle;
		this.isKey = false;
		this.modified = false;
		this.table = dbTable;
		this.type = fieldType;
		this.name = fieldName;

		this.table.addColumn(this);
	}

	public final String getValue() {
		String b = "";
		try {
			b = this.value == null ? "" : this.value;
		} catch (Exception e) {
		}
		return b;
	}

	public final void setValue(final double v) {
		this.value = AppUtils.formatNumber(v);
		this.modified = true;
	}

	public final void setValue(final String v) {
		this.modified = true;
		if (v == null) {
			// Null is stored as "", so isValueEmpty reports true for both null and "".
			this.value = "";
		} else {
			this.value = v;
		}
	}

	public final void setValue(final Date date) {
		@SuppressWarnings("deprecation")
		final SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.value = ft.format(date);
		this.modified = true;
	}

	public final String readColumn() {
		String b = "";
		try {
			// A null column yields "", which matches what getValue does for a null value.
			b = this.table.cursor.getString(this.columnIndex) == null ? ""
					: this.table.cursor.getString(this.columnIndex);
		} catch (Exception e) {
		}
		return b;
	}

	public final void setDate(final Date date) {
		@SuppressWarnings("deprecation")
		final SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		this.value = ft.format(date);
		this.modified = true;
	}

	public final boolean isColumnEmpty() {
		// Unlike readColumn, this has no try block, so cursor errors reach the caller.
		return (this.table.cursor.getString(this.columnIndex) == null)
				|| (this.table.cursor.getString(this.columnIndex).equals(""));

	}

	public final boolean isValueEmpty() {
		return (this.value == null) || (this.value.equals(""));
	}

	public final double getDouble() {
		double v = 0;
		try {
			if (this.value != null) {
				// Any parse failure leaves v at 0, so 0 cannot be told apart from bad text.
				v = AppUtils.numberFormat.parse(this.value).doubleValue();
			}
		} catch (Exception e) {
		}
		return v;
	}

	public final double readDouble() {
		double v = 0;
		try {
			if (this.table.cursor.getString(this.columnIndex) != null) {
				v = AppUtils.numberFormat.parse(
						this.table.cursor.getString(this.columnIndex))
						.doubleValue();
			}
		} catch (Exception e) {
		}

		return v;
	}

	public final int getInt() {
		int v = 0;
		try {
			if (this.value != null) {
				// Integer.parseInt accepts only plain integers, so a value like "2.5" or one with
				// grouping separators returns 0.
				v = Integer.parseInt(this.value);
			}
		} catch (Exception e) {
		}
		return v;
	}

	public final int readInt() {
		// Not guarded: a null or non-integer column throws NumberFormatException.
		return Integer.parseInt(this.table.cursor
				.getString(this.columnIndex));
	}

	public final Date getDateTime() {
		Date dateTime = null;
		try {
			@SuppressWarnings("deprecation")
			final SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// A date-only value fails this pattern and returns null, but trailing text after the
			// seconds is ignored by parse.
			dateTime = (Date) formatter.parse(this.value);
		} catch (Exception e) {
		}

		return dateTime;
	}

	public final Date getDateTimeMillis() {
		Date dateTime = null;
		try {
			@SuppressWarnings("deprecation")
			final SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS");
			// Requires the .SSS milliseconds suffix, so a value without it returns null.
			dateTime = (Date) formatter.parse(this.value);
		} catch (Exception e) {
		}

		return dateTime;
	}

	public final Date getDate() {
		Date date = null;

		try {
			@SuppressWarnings("deprecation")
			final SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd");
			// Parsing stops after the day, so a full date-time value also yields its date part.
			date = (Date) formatter.parse(this.value);
		} catch (Exception e) {
		}

		return date;
	}

	public final String getFormattedDate() {
		String formattedDate = "";
		try {
			// Reorders fixed positions: characters 8–9 become the day, 5–6 the month and 0–3 the
			// year, joined with "/". A value shorter than 10 characters throws inside substring,
			// and "" is returned.
			formattedDate = this.value.substring(8, 10) + "/"
					+ this.value.substring(5, 7) + "/"
					+ this.value.substring(0, 4);
		} catch (Exception e) {
		}

		return formattedDate;
	}

	public final String getFormattedDateTime() {
		String formattedDate = "";
		try {
			formattedDate = this.value.substring(8, 10) + "/"
					+ this.value.substring(5, 7) + "/"
					+ this.value.substring(0, 4) + " "
					+ this.value.substring(11, 19);
		} catch (Exception e) {
		}

		return formattedDate;
	}

	public final Date readDateTime() {
		Date dateTime = null;
		try {
			@SuppressWarnings("deprecation")
			final SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			dateTime = (Date) formatter.parse(this.table.cursor
					.getString(this.columnIndex));
		} catch (Exception e) {
		}
		return dateTime;
	}

	public final String readFormattedDate() {
		String formattedDate = "";
		try {
			final String textdate = this.table.cursor.getString(this.columnIndex);
			formattedDate = textdate.substring(8, 10) + "/"
					+ textdate.substring(5, 7) + "/"
					+ textdate.substring(0, 4);
		} catch (Exception e) {
		}
		return formattedDate;
	}

	public final String readFormattedDateTime() {
		String formattedDate = "";
		try {
			final String textdate = this.table.cursor.getString(this.columnIndex);
			formattedDate = textdate.substring(8, 10) + "/"
					+ textdate.substring(5, 7) + "/"
					+ textdate.substring(0, 4) + " "
					+ textdate.substring(11, 19);
		} catch (Exception e) {
		}
		return formattedDate;
	}
}
