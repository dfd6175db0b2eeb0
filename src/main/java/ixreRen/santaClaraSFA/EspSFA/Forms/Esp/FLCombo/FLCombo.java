/*
 * A button that works as a drop-down. Tapping it opens a searchable list dialog, and when a row is
 * picked its id, code and description are copied into the public fields and shown as the button's
 * label. The click and cancel listeners are built by field initializers, so both exist before
 * either constructor registers the click listener.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp.FLCombo;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.ScreenScale;

public class FLCombo extends Button {
  /**
   * Id of the current value. The click listener hands it to the list so the matching row gets a
   * check mark, and the cancel listener compares against it before refreshing the label.
   */
  public String id = "";
  
  public String code = "";
  
  public String text = "";
  
  public String title = "";
  
  /**
   * When non-null, every tap reruns this SQL, and its result must carry id, codigo and descricao
   * columns.
   */
  public String querySql = null;
  
  public FListAdapter adapter = null;
  
  public FListDialog listDialog;
  
  /**
   * When true, a blank row is placed first in the list, so clearing the value can be chosen like
   * any other row.
   */
  public boolean allowEmpty = false;
  
  public AdapterView.OnItemClickListener itemClickListener;
  
  public View.OnClickListener clickListener = new FLComboClickListener(this);
  
  public DialogInterface.OnCancelListener cancelListener = new FLComboCancelListener(this);
  
  public FLCombo(Context context) {
    super(context);
    setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    setBackgroundResource(R.drawable.drwcombobox);
    setOnClickListener(clickListener);
    setPadding((int)(4.0D * ScreenScale.scaleX), (int)(4.0D * ScreenScale.scaleX), (int)(18.0D * ScreenScale.scaleX), (int)(4.0D * ScreenScale.scaleX));
  }
  
  public FLCombo(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    setBackgroundResource(R.drawable.drwcombobox);
    setOnClickListener(clickListener);
    setPadding((int)(4.0D * ScreenScale.scaleX), (int)(4.0D * ScreenScale.scaleX), (int)(18.0D * ScreenScale.scaleX), (int)(4.0D * ScreenScale.scaleX));
  }
  
  @Override
  public void setTextSize(float size) { super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenScale.textScale * size); }
}
