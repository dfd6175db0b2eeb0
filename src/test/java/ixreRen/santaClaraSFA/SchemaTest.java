/*
 * Checks the local database that the app builds from its res/raw scripts at launch, the menu codes
 * those scripts load, and the server list file. The schema test finds every concrete DbTable
 * subclass on the classpath by reflection and selects all mapped columns of each, plus the tables
 * named only in SQL. It collects failures instead of stopping, so one run reports every missing
 * table or column. A second launch must add no menu rows. The server-list test reads the raw
 * parcomws resource line by line and checks its header, its first server entry and its closing
 * line.
 */
package ixreRen.santaClaraSFA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.RecordField;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local schema, menus and server list that the app reads from res/raw. */
@RunWith(RobolectricTestRunner.class)
public class SchemaTest {

  /** Local tables that the code names only in SQL text, not through a DbTable subclass. */
  private static final String[] SQL_TABLES = {
    "apl_config", "apl_parametros", "ger_versoes", "apl_menus", "esp_menus", "apl_condpaglispre", "esp_spproduto"
  };

  @Test
  public void freshStartCreatesEveryTableTheCodeNames() throws Exception {
    AppRunner.launch();
    // lastError is expected to stay empty when every script ran.
    assertEquals("", AppDatabase.lastError);
    List<String> failed = new ArrayList<>();
    int checked = 0;
    for (DbTable table : dbTables()) {
      // Every column that the class maps must be there.
      StringBuilder cols = new StringBuilder();
      for (Object column : table.columns) {
        cols.append(cols.length() == 0 ? "" : ", ").append(((RecordField) column).name);
      }
      // The trailing SQL comment carries the class name, so a failure message names the DbTable
      // that maps the table.
      checked += query("select " + cols + " from " + table.tableName + " -- " + table.getClass().getName(), failed);
    }
    for (String name : SQL_TABLES) {
      checked += query("select * from " + name, failed);
    }
    assertEquals("[]", failed.toString());
    // Requiring more than 90 checked queries guards against a scan that found no classes, which
    // would leave failed empty and pass.
    assertTrue("tables checked: " + checked, checked > 90);

    // The menu entries that frm_MenuLib, frm_Pedido and EspNavigator handle.
    assertEquals("101,102,103,104,201,202,203,204,205,206,207,208,209,210,211,212,301,302,303", codes("apl_menus", "1", "2", "3"));
    assertEquals("401,402,403,404,405,406,407,408,501,502,503,504", codes("apl_menus", "4", "5"));
    assertEquals("251,252,253,511", codes("esp_menus", "1", "2", "3", "4", "5"));

    // A later start finds the scripts' versions and runs nothing twice.
    String menus = AppRunner.query("select count(*) from apl_menus");
    // Relaunching over the same database must leave the apl_menus row count unchanged.
    AppRunner.launch();
    assertEquals("", AppDatabase.lastError);
    assertEquals(menus, AppRunner.query("select count(*) from apl_menus"));
  }

  @Test
  public void serverListNamesTheLocalStandIn() throws Exception {
    List<String> lines = new ArrayList<>();
    try (BufferedReader in = new BufferedReader(new InputStreamReader(
        org.robolectric.RuntimeEnvironment.getApplication().getResources()
            .openRawResource(dranoNia.FullSFA.RawResIds.parcomws)))) {
      for (String line = in.readLine(); line != null; line = in.readLine()) {
        lines.add(line);
      }
    }
    assertTrue(lines.get(0).startsWith("versao="));
    // Fields are caret-separated as in WebServiceClientTest's useServer: field 0 is the server
    // number and field 2 the URL.
    String[] server = lines.get(1).split("\\^", -1);
    assertEquals("1", server[0]);
    assertTrue(server[2], server[2].startsWith("http://localhost:8090/"));
    assertEquals("0^0", lines.get(2));
  }

  private static String codes(String table, String... tipos) {
    // One "?" is generated per tipo, so the values go in as parameters; casting codigo to integer
    // orders the codes numerically, so 1000 would follow 999 and not 101.
    return AppRunner.query("select group_concat(codigo) from (select codigo from " + table
        + " where ativo = 'S' and tipo in (" + String.join(",", java.util.Collections.nCopies(tipos.length, "?"))
        + ") order by cast(codigo as integer))", tipos);
  }

  private static int query(String sql, List<String> failed) {
    try {
      // Moving to the first row makes the statement run; an error such as a missing column
      // surfaces as a RuntimeException and is recorded instead of thrown.
      Cursor cursor = AppDatabase.database.rawQuery(sql, null);
      cursor.moveToFirst();
      cursor.close();
      return 1;
    } catch (RuntimeException e) {
      failed.add(sql + ": " + e.getMessage());
      return 0;
    }
  }

  /** One instance of each concrete DbTable subclass of the app. */
  private static List<DbTable> dbTables() throws Exception {
    List<DbTable> tables = new ArrayList<>();
    // Only classpath roots that hold DbTable.class are scanned, and within them only classes under
    // dranoNia and ixreRen.
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
      Path root = new File(entry).toPath();
      if (!Files.exists(root.resolve("dranoNia/FullSFA/GerSFA/DbTable.class"))) {
        continue;
      }
      List<Path> files;
      try (Stream<Path> walk = Files.walk(root)) {
        files = walk.filter(p -> p.toString().endsWith(".class"))
            .filter(p -> p.startsWith(root.resolve("dranoNia")) || p.startsWith(root.resolve("ixreRen"))).toList();
      }
      for (Path file : files) {
        String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
        // With initialize set to false, the class is loaded without running its static
        // initializers; only concrete subclasses are then built, each through its no-argument
        // constructor.
        Class<?> type = Class.forName(name, false, DbTable.class.getClassLoader());
        if (DbTable.class.isAssignableFrom(type) && type != DbTable.class
            && !Modifier.isAbstract(type.getModifiers())) {
          DbTable table = (DbTable) type.getDeclaredConstructor().newInstance();
          if (table.tableName != null) { // a base class such as DropdownTable names no table
            tables.add(table);
          }
        }
      }
    }
    return tables;
  }
}
