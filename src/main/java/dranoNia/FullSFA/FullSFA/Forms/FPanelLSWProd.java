/*
 * Row view for the product list. The constructor creates a description view, pairs labelled UM,
 * Emb and Est, and a value view, all scaled by ScreenScale; layoutColumns then places them at
 * fixed offsets. The narrow layout shows only the description. The wide layout adds lines whose
 * content depends on AplConfig.pedItemFlags and has_saldo. FListViewProd calls layoutColumns on
 * every row during reload and resets selected when a touch ends.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.EspSFA.FormFactory;
import dranoNia.FullSFA.EspSFA.Forms.Obr.ObrUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AplConfig;

public class FPanelLSWProd extends AbsoluteLayout {

	public TextView  descriptionView;
    public TextView   umLabel;
    public TextView   umValue;
    public TextView   embLabel;
    public TextView   embValue;
    public TextView   estLabel;
    public TextView   estValue;
    public TextView   valueView;
    public ObrUtils   obrSupport;
	public LinearLayout container;

	/**
	 * Highlight flag; FListViewProd clears it and restores the normal item background.
	 */
	public boolean selected;

	public FPanelLSWProd(Context context) {
		super(context);
        this.container = new LinearLayout(context);
        // 16 units wide, scaled horizontally, and as tall as its parent.
        this.container.setLayoutParams(new AbsListView.LayoutParams((int)(16 * ScreenScale.scaleX), AbsListView.LayoutParams.FILL_PARENT));
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setGravity(Gravity.CENTER_VERTICAL);
        this.descriptionView = new TextView(context);
        this.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * ScreenScale.textScale);  
        this.descriptionView.setPadding(0, 0, 0, 0);
        this.descriptionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // At least 37 units tall, scaled vertically.
        this.descriptionView.setMinHeight((int)(37 * ScreenScale.scaleYFloat));
        this.descriptionView.setTextColor(context.getResources().getColor(ControlResIds.co_listtext));

    	this.umLabel = new TextView(context);
    	this.umLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * ScreenScale.textScale);
    	this.umLabel.setTextColor(context.getResources().getColor(ControlResIds.co_listtextlight));
    	this.umLabel.setText("UM:");
    	this.umLabel.setPadding(0, 0, 0, 0);
    	this.umLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

    	this.umValue = new TextView(context);
    	this.umValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * ScreenScale.textScale);
    	this.umValue.setPadding(2, 0, 0, 0);
    	this.umValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	this.umValue.setTextColor(context.getResources().getColor(ControlResIds.co_listtextgreen));

    	this.embLabel = new TextView(context);
    	this.embLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * ScreenScale.textScale);
    	this.embLabel.setText("Emb:");
    	this.embLabel.setTextColor(context.getResources().getColor(ControlResIds.co_listtextlight));
    	this.embLabel.setPadding(0, 0, 0, 0);
    	this.embLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

    	this.embValue = new TextView(context);
    	this.embValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * ScreenScale.textScale);
    	this.embValue.setPadding(2, 0, 0, 0);
    	this.embValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	this.embValue.setTextColor(context.getResources().getColor(ControlResIds.co_listtextgreen));

    	this.estLabel = new TextView(context);
    	this.estLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * ScreenScale.textScale);
    	this.estLabel.setText("Est:");
    	this.estLabel.setTextColor(context.getResources().getColor(ControlResIds.co_listtextlight));
    	this.estLabel.setPadding(0, 0, 0, 0);
    	this.estLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

    	this.estValue = new TextView(context);
    	this.estValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * ScreenScale.textScale);
    	this.estValue.setPadding(2, 0, 0, 0);
    	this.estValue.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    	this.estValue.setTextColor(context.getResources().getColor(ControlResIds.co_listtextgreen));

        this.valueView = new TextView(context);
        this.valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17 * ScreenScale.textScale);  
        this.valueView.setPadding(0, 0, 1, 0);
        this.valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.valueView.setTextColor(context.getResources().getColor(ControlResIds.co_listtextgreen));
    	this.obrSupport = FormFactory.getObrForm(context);
	}
	
	/**
	 * In the offset arguments, the third is the horizontal position and the fourth the vertical
	 * one. The description sits at 17,0 and is 43 tall, so the second line starts at 43 and a
	 * third line at 65.
	 */
	public final void layoutColumns(boolean is_wide, boolean has_saldo) {
		// Clearing first lets reload call this repeatedly, since adding a view that already has a
		// parent would throw.
		this.removeAllViews();
		this.addView(descriptionView, ScreenScale.absoluteParamsFloat(304, 43, 17, 0));
		
		if (is_wide) {
			int curpos = 17;
			if (AplConfig.pedItemFlags[0].equals("S")) {
		        this.addView(umLabel, ScreenScale.absoluteParamsFloat(36, 22, curpos, 43));
		        this.addView(umValue, ScreenScale.absoluteParamsFloat(61, 22, 57, 43));
				// Jumps past the unit pair, whose value starts at 57 and is 61 wide, ending at
				// 118.
				curpos = 118;
			}
			if (AplConfig.pedItemFlags[1].equals("S")) {
		        this.addView(embLabel, ScreenScale.absoluteParamsFloat(36, 22, curpos, 43));
				curpos += 36;
		        this.addView(embValue, ScreenScale.absoluteParamsFloat(61, 22, curpos, 43));
				curpos += 61;
			}
			if (has_saldo) {
				int curpos2 = curpos;
	        	if (curpos2 > 118) {
		        	curpos2 = 17;
		        	this.addView(estLabel, ScreenScale.absoluteParamsFloat(36, 22, curpos2, 65));
		        	curpos2 += 36;
		        	this.addView(estValue, ScreenScale.absoluteParamsFloat(61, 22, curpos2, 65));
	        	} else {
		        	this.addView(estLabel, ScreenScale.absoluteParamsFloat(36, 22, curpos2, 43));
		        	curpos2 += 36;
		        	this.addView(estValue, ScreenScale.absoluteParamsFloat(61, 22, curpos2, 43));		        		
	        	}
			}
			if (AplConfig.pedItemFlags[4].equals("S")) {
		        // The value view is fixed at 219, independent of curpos.
		        this.addView(this.valueView, ScreenScale.absoluteParamsFloat(101, 24, 219, 42));
			}
		}
		// Added last with no offsets given, after all the text views.
		this.addView(this.container);
		ObrUtils obr_support = this.obrSupport;
	}
	
}
