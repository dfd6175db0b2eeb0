/*
 * Checks that the fixed integer ids in LayoutResIds, RawResIds and ViewResIds resolve through
 * Resources to the expected "type/entry" names, so a shift in the generated resource ids fails
 * here. The layout id is also inflated, to show that it is usable and not only named.
 */
package dranoNia.FullSFA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The numbers written in the *ResIds classes name the app's own resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

  @Test
  public void pinnedIdsNameTheirResources() {
    Context context = RuntimeEnvironment.getApplication();
    Resources res = context.getResources();
    // The type name and the entry name joined with "/" give, for example, "layout/row".
    assertEquals("layout/row", res.getResourceTypeName(LayoutResIds.row) + "/" + res.getResourceEntryName(LayoutResIds.row));
    assertEquals("raw/parcomws", res.getResourceTypeName(RawResIds.parcomws) + "/" + res.getResourceEntryName(RawResIds.parcomws));
    assertEquals("id/lswPedPend", res.getResourceTypeName(ViewResIds.lswPedPend) + "/" + res.getResourceEntryName(ViewResIds.lswPedPend));
    assertNotNull(LayoutInflater.from(context).inflate(LayoutResIds.row, null));
  }
}
