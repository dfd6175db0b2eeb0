/*
 * One CheckListAdapter row: column texts, icon ids, checkbox label and state, and a background
 * color read from resources at construction.
 */
package dranoNia.FullSFA.GerSFA;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.frm_MenuLib;

import java.util.ArrayList;

public class CheckRow {

	public String text;
	public ArrayList texts = new ArrayList();
	public ArrayList images = new ArrayList();
	public boolean checked;
	public int color;
	public Object tag;
	
	public CheckRow() {
		color = frm_MenuLib.appContext.getResources().getColor(
					ControlResIds.co_listitembackground);		
	}
	
}
