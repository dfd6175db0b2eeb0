/*
 * A full-theme dialog whose layout holds an FListSearch. Tapping a row records it and cancels the
 * dialog, which is how the combo's cancel listener learns of the pick. The constructor resizes and
 * recolours the window title bar. showWithTitle scrolls to the row whose id is the adapter's
 * label, so the label must be set before it is called.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.ScreenScale;

public final class FListDialog extends Dialog {
  public FListSearch list;

  public AdapterView.OnItemClickListener itemClickListener;
  
  public FListDialog(Context context) {
	super(context, R.style.FullTheme);
	itemClickListener = new FListDialogItemListener(this);
	this.setContentView(R.layout.esp_fdialoglistserach);
    list = ((FListSearch)this.findViewById(R.id.lstItens));
    list.setOnItemClickListener(itemClickListener);
    TextView textView = (TextView)this.getWindow().findViewById(android.R.id.title);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F * ScreenScale.textScale);
    FrameLayout frameLayout = (FrameLayout)textView.getParent();
    frameLayout.getLayoutParams().height = (int)(25.0D * ScreenScale.scaleY);
    frameLayout.setBackgroundResource(R.drawable.drwbarbackground);
  }
  
  public final void showWithTitle(String title) {
	this.show();
    // -1 for both sizes is MATCH_PARENT, so the dialog fills the window.
    this.getWindow().setLayout(-1, -1);
    this.getWindow().setTitle(title);
    this.setCancelable(true);
    this.list.setFSelectionFromTop(this.list.adapter.label);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
  }
}
