/*
 * Exercises the table layer through AgendaTable on the app's real database. Each test starts from
 * a freshly recreated agenda table holding two rows for the same day. Rows are read by key, walked
 * with a cursor, updated and deleted. Compressed rows in the server's format are then merged by
 * key, or replace the whole table, depending on the summary mode.
 */
package dranoNia.FullSFA.GerSFA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dranoNia.FullSFA.data.AgendaTable;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer: a DbTable subclass creates its table in the app's database, writes and reads rows. */
@RunWith(RobolectricTestRunner.class)
public class DbTableTest {

  private AgendaTable agenda;

  @Before
  public void openAppDatabase() {
    AppDatabase.openDatabase(RuntimeEnvironment.getApplication());
    agenda = new AgendaTable();
    // Recreating the table gives each test only the two rows inserted next.
    agenda.recreateTable();
    insert("1", "c1", "2024-05-02", "09:00");
    insert("2", "c2", "2024-05-02", "10:30");
  }

  private void insert(String id, String clie, String data, String hora) {
    agenda.idColumn.setValue(id);
    agenda.clieIdColumn.setValue(clie);
    agenda.dataColumn.setValue(data);
    agenda.horaColumn.setValue(hora);
    // Writes the values just set on the columns as a new row.
    agenda.insertCurrent();
  }

  @Test
  public void insertLoadUpdateDelete() {
    AgendaTable read = new AgendaTable();
    assertTrue(read.loadByKey("2"));
    assertEquals("c2", read.clieIdColumn.getValue());
    assertEquals("10:30", read.horaColumn.getValue());
    // A missing key returns false and clears found.
    assertFalse(read.loadByKey("9"));
    assertFalse(read.found);

    StringBuilder seen = new StringBuilder();
    // Positions on the first matching row; found turns false after moveNextLoad passes the last
    // one.
    read.openWhereLoad("data = '2024-05-02'");
    while (read.found) {
      seen.append(read.idColumn.getValue()).append(read.clieIdColumn.getValue()).append(' ');
      read.moveNextLoad();
    }
    read.closeCursor();
    assertEquals("1c1 2c2 ", seen.toString());

    read.loadByKey("1");
    read.horaColumn.setValue("11:15");
    // Updates only the loaded row, id 1; row 2 keeps 10:30.
    read.updateCurrent();
    assertTrue(new AgendaTable().loadByKey("1"));
    assertEquals("11:15", AppDatabase.queryString("select hora from apl_agenda where id = '1'"));
    assertEquals("10:30", AppDatabase.queryString("select hora from apl_agenda where id = '2'"));

    read.deleteByKey("1");
    assertFalse(read.existsByKey("1"));
    assertTrue(read.existsByKey("2"));
  }

  @Test
  public void downloadedRowsMergeByKeyOrReplaceTheTable() throws Exception {
    // Rows as the server sends them: header, then each record after byte 30, fields split by byte 31.
    agenda.rows.compressed = deflate("id\u001fclie_id\u001fhora\u001e2\u001fc2\u001f08:00\u001e3\u001fc3\u001f14:00");
    // Parcial_Reg merges by key: row 2 takes 08:00, row 3 is added and row 1 stays, so the count
    // is 3.
    agenda.insertRows(SummaryMode.Parcial_Reg);
    assertEquals("3", AppDatabase.queryString("select count(*) from apl_agenda"));
    assertEquals("08:00", AppDatabase.queryString("select hora from apl_agenda where id = '2'"));
    assertEquals("09:00", AppDatabase.queryString("select hora from apl_agenda where id = '1'"));

    agenda.rows.compressed = deflate("id\u001fclie_id\u001fhora\u001e7\u001fc7\u001f07:00");
    // Total replaces the table, leaving only row 7.
    agenda.insertRows(SummaryMode.Total);
    assertEquals("1", AppDatabase.queryString("select count(*) from apl_agenda"));
    assertEquals("c7", AppDatabase.queryString("select clie_id from apl_agenda where id = '7'"));
  }

  private static byte[] deflate(String text) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Closing the stream writes the final deflate block before the bytes are read.
    try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    }
    return bytes.toByteArray();
  }
}
