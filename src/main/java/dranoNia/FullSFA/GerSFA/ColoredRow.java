/*
 * One ColorListAdapter row: a string per column in items, a background color read from resources
 * at construction, and a tag.
 */
package dranoNia.FullSFA.GerSFA;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.frm_MenuLib;

import java.util.ArrayList;

public final class ColoredRow {

	public ArrayList items = new ArrayList();
	public int color;
	public Object tag;
	
	public ColoredRow() {
		color = frm_MenuLib.appContext.getResources().getColor(
					ControlResIds.co_listitembackground);
		
	}
	
}
