/*
 * Builds a goals screen entirely in code inside one AbsoluteLayout. It holds a month label and a
 * year label, each followed by up and down image buttons, then a seven-column GridView filled by
 * MetasPalmAdapter. An FCalendario strip below the grid gives two days their own style. Widgets
 * are placed with ScreenScale.absoluteParams, and the labels are set to fixed text.
 */
package ixreRen.santaClaraSFA.EspSFA.Forms.Esp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import ixreRen.santaClaraSFA.R;

import dranoNia.FullSFA.GerSFA.FCalendario;
import dranoNia.FullSFA.GerSFA.ScreenScale;

public class frm_MetasPalm extends Activity {
	public Context context;
	private FCalendario calendar;
	
	private ImageButton monthUpButton;
	private ImageButton monthDownButton;
	private ImageButton yearUpButton;
	private ImageButton yearDownButton;
	private TextView yearLabel;
	private TextView monthLabel;
	
	public GridView calendarGrid;
	
	private AbsoluteLayout root;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        root = new AbsoluteLayout(this);
        root.setLayoutParams(ScreenScale.absoluteParams(320, 200, 160, 200));
    
        context = this;
        setTitle("Metas");
        monthLabel = new TextView(context);
        monthLabel.setBackgroundColor(Color.WHITE);
        monthLabel.setTextColor(Color.BLACK);
        monthLabel.setText("Setembro");
        monthLabel.setTextSize(20);
        root.addView(monthLabel, ScreenScale.absoluteParams(90, 45, 10, 000));
    	
    	monthUpButton = new ImageButton(context);
        monthUpButton.setImageResource(R.drawable.up);
        root.addView(monthUpButton, ScreenScale.absoluteParams(40, 45, 100, 000));
        
        monthDownButton = new ImageButton(context);
        monthDownButton.setImageResource(R.drawable.down);
        root.addView(monthDownButton, ScreenScale.absoluteParams(40, 45, 130, 000));
        
        yearLabel = new TextView(context);
        yearLabel.setBackgroundColor(Color.WHITE);
        yearLabel.setTextColor(Color.BLACK);
        yearLabel.setText("2012");
        yearLabel.setTextSize(20);
        root.addView(yearLabel, ScreenScale.absoluteParams(50, 45, 170, 000));
    	
    	yearUpButton = new ImageButton(context);
        yearUpButton.setImageResource(R.drawable.up);
        root.addView(yearUpButton, ScreenScale.absoluteParams(40, 45, 220, 000));
        
        yearDownButton = new ImageButton(context);
        yearDownButton.setImageResource(R.drawable.down);
        root.addView(yearDownButton, ScreenScale.absoluteParams(40, 45, 260, 000));
        
        calendarGrid = new GridView(this);
        calendarGrid.setNumColumns(7);
        calendarGrid.setGravity(Gravity.CENTER);
        // STRETCH_COLUMN_WIDTH widens the seven columns to share the grid's full width.
        calendarGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        calendarGrid.setBackgroundColor(Color.BLUE);
        root.addView(calendarGrid, ScreenScale.absoluteParams(300, 160, 0, 100));
        setContentView(root);
        // The adapter is set after root becomes the content view; MetasPalmAdapter receives this
        // activity as both constructor arguments.
        calendarGrid.setAdapter(new MetasPalmAdapter(this, this));
        
        calendar = new FCalendario(context);
        // The calendar sits below the grid and joins root after root is already the content view.
        root.addView(calendar, ScreenScale.absoluteParams(320, 45, 0, 260));
        
        // Each call styles one day, keyed by a yyyy-MM-dd string, with a size, two colors and a
        // typeface with its style.
        calendar.addDayStyle("2012-04-15", 20, Color.RED, Color.BLACK, Typeface.DEFAULT, Typeface.BOLD);
        calendar.addDayStyle("2012-04-14", 24, Color.GREEN, Color.RED, Typeface.DEFAULT, Typeface.NORMAL);
    }
}
