/*
 * Supplies a fixed list of 35 rows, each a new layout holding a centred text view with its
 * position, 0 to 34. convertView is never reused, and getItem and getItemId return placeholders.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ScreenScale;

public final class MetasPalmAdapter extends BaseAdapter {
  final frm_MetasPalm palm;
  
  private Context context;
  
  public MetasPalmAdapter(frm_MetasPalm palm, Context context) {
    this.palm = palm;
    this.context = context;
  }
  
  @Override
  public final int getCount() { return 35; }
  
  @Override
  public final Object getItem(int position) { return null; }
  
  @Override
  public final long getItemId(int position) { return 0L; }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    AbsoluteLayout layout = new AbsoluteLayout(this.context);
    TextView textView;
    (textView = new TextView(this.context)).setTextSize(20.0F);
    textView.setGravity(Gravity.CENTER_HORIZONTAL);
    textView.setMinHeight((int)(40.0D * ScreenScale.scaleY));
    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    textView.setText(AppUtils.intToString(position));
    layout.addView(textView);
    return layout;
  }
}
