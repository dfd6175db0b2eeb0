package dranoNia.FullSFA.data.tables;

import dranoNia.FullSFA.data.AppConfig;

/**
 * The per-field rule strings ("Clie_*") that frm_CliDados reads. They are rows of the settings
 * table AppConfig.configTable, the same rows the address and contact forms read ("Ende_*",
 * "Cont_*"): fieldGrid.locate(name) loads the row of that name, and fieldGrid.rules.get() gives
 * the value of the row loaded last.
 */
public final class ConfigTables {
	public static final FieldGrid fieldGrid = new FieldGrid();

	public static final class FieldGrid {
		public final Rules rules = new Rules();

		public boolean locate(String name) {
			return AppConfig.configTable.loadByKey(name);
		}
	}

	public static final class Rules {
		public String get() {
			return AppConfig.configTable.valor.getValue();
		}
	}
}
