/*
 * One PanelListAdapter row: items holds one string per column; the adapter never reads tag.
 */
package dranoNia.FullSFA.GerSFA;

import java.util.ArrayList;

public final class TextRow {

	public ArrayList items = new ArrayList();
	public Object tag;
	
}
