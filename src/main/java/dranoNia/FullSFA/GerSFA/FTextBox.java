/*
 * Edit text fed by an on-screen keypad. insertWithLimit splices a key's value in at the selection,
 * treats "<" as backspace, and can cap the digits after ScreenScale.decimalSeparator. The format
 * and locked state live in fields, and every setter that changes them reapplies the key listener
 * through applyInputType. Size and padding setters scale by ScreenScale, and both constructors
 * attach an InputFormatWatcher.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;

public class FTextBox extends EditText { //TextBox
	
	InputType formato = InputType.Nenhum;
	/**
	 * When true, typing is blocked. If bloqueadoCaretVisible is also true, the caret stays visible
	 * while the soft keyboard is kept hidden.
	 */
	private boolean bloqueado = false;
	private boolean bloqueadoCaretVisible = false;
	String mascara = "";
	/**
	 * Recorded by setMaxLength next to the length filter it installs.
	 */
	int maxLength = 65000;
	
	public TextWatcher textWatcher = new InputFormatWatcher(this);

	public FTextBox(Context context) {
		super(context);
		
		this.addTextChangedListener(textWatcher);
	}
	
	public FTextBox(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.addTextChangedListener(textWatcher);
	}
	
	public static void insert(FTextBox editText, String value)
	{
		insertWithLimit(editText, value, 0);
	}
	
	/**
	 * decimalCaracteres above 0 limits fraction digits. Example with ',' and a limit of 2: in
	 * "12,3" the check is 4-2=2, not above 2, so another digit is allowed. In "12,34" it is 5-2=3,
	 * so further digits are dropped.
	 */
	public static void insertWithLimit(FTextBox editText, String value, int decimalCaracteres)
	{
		int start, end;
		
		start = editText.getSelectionStart();
		end = editText.getSelectionEnd();

		if (value.equals("<")) // BACKSPACE
		{
			// With a selection, the selected text is removed and the caret goes to its start.
			if ((end - start) > 0) // Texto foi marcado
			{
				String novoTexto = "";
				
				if (start > 0)
				{
					novoTexto = novoTexto + editText.getTextValue().substring(0, start); //Antes da selecao
				}
				
				if ((editText.getTextValue().length() - end) > 0)
				{
					//Depois da selecao
					novoTexto = novoTexto + editText.getTextValue().substring(end, editText.getTextValue().length()); 
				}
				
				editText.setText(novoTexto);
				editText.setFocusable(true);
				
				editText.setSelection(start);
			}
			else
			{
				//Backspace
				String novoTexto = "";
				
				// Without a selection, the character before the caret is removed; at position 0
				// the text stays as it was.
				if (start > 1)
				{
					novoTexto = novoTexto + editText.getTextValue().substring(0, start - 1); //Antes da selecao
				}
				
				if ((editText.getTextValue().length()-start) > 0)
				{
					//Depois da selecao
					novoTexto = novoTexto + editText.getTextValue().substring(start, editText.getTextValue().length()); 
				}
				
				editText.setText(novoTexto);
				editText.setFocusable(true);
				
				if (start > 1)
				{
					editText.setSelection(start - 1);
				}
			}
		}
		else
		{
			//Restricao para decimais
			if (decimalCaracteres > 0)
			{
				int decimalSeparatorPos = editText.getTextValue().indexOf(ScreenScale.decimalSeparator);
				if (decimalSeparatorPos >= 0)
				{
					//digitado dentro da parte decimal
					if ((start > decimalSeparatorPos) && ((editText.getTextValue().length()-decimalSeparatorPos) > decimalCaracteres))
					{
						return;
					}
				}
			}
			
			String novoTexto = "";
			
			if (start > 0)
			{
				novoTexto = novoTexto + editText.getTextValue().substring(0, start); //Antes da selecao
			}
			
			// The typed value replaces any selected text.
			novoTexto = novoTexto + value;
			
			if ((editText.getTextValue().length() - end) > 0)
			{
				//Depois da selecao
				novoTexto = novoTexto + editText.getTextValue().substring(end, editText.getTextValue().length()); 
			}
			
			//Restricao para decimais
			if ((value.charAt(0) == ScreenScale.decimalSeparator) && (decimalCaracteres > 0))
			{
				int decimalSeparatorPos = novoTexto.indexOf(ScreenScale.decimalSeparator);
				if (decimalSeparatorPos >= 0)
				{
					//digitado dentro da parte decimal
					if (((novoTexto.length()-decimalSeparatorPos) > decimalCaracteres))
					{
						novoTexto = novoTexto.substring(0, decimalSeparatorPos + decimalCaracteres + 1);
					}
				}
			}
			
			editText.setText(novoTexto);
			editText.setFocusable(true);
			// Places the caret just after the value and corrects for any length change the watcher
			// or filter made during setText.
			editText.setSelection((start + 1) + (editText.getTextValue().length()-novoTexto.length()));
		}
	}
	
	private void applyInputType()
	{
		if (bloqueado)
		{
			try
			{ 
				// SDK is parsed as the API level. setSoftInputShownOnFocus is looked up at run
				// time because it cannot be called directly here.
				if ((Integer.parseInt(Build.VERSION.SDK) > 10) && this.bloqueadoCaretVisible)
				{
					// use reflection to keep the software keyboard hidden while the caret stays visible
					this.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
					this.setOnKeyListener(new BackKeyBlocker(this));
					
					Class<TextView>  tTextView = TextView.class;
					Method sType = tTextView.getMethod("setSoftInputShownOnFocus", boolean.class);
					sType.invoke(this, false);
				}
				else 
				{
					// hide software keyboard only
					this.setKeyListener(null);
				}
			}
			catch(Exception e)
			{
				// fall back to blocking input without the caret
				this.setKeyListener(null);
				
			}
		}
		else
		{
			// Integers allow digits only. Decimals allow digits and a decimal point but no sign.
			// Every other format uses the plain text listener.
			if (formato == InputType.Nro_Inteiro) {
				this.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
			}
			else if (formato == InputType.Nro_Decimal) {
				this.setKeyListener(DigitsKeyListener.getInstance(false, true));
			}
			else if ((formato == InputType.Nro_Letras) || (formato == InputType.Nro_Letras_Upper)) {
				this.setKeyListener(TextKeyListener.getInstance());
			}
			else {
				this.setKeyListener(TextKeyListener.getInstance());
			}
		}
	}
	
	public void setFormato(InputType inpType)
	{
		formato = inpType;
		applyInputType();
	}
	
	public void setMascara(String masc)
	{
		mascara = masc;
	}
	
	/**
	 * Replaces all existing input filters with this single length filter.
	 */
	public void setMaxLength(int max)
	{
		maxLength = max;
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(max);
		setFilters(FilterArray);
	}
	
	public final boolean isReadOnly()
	{
		return bloqueado;
	}
	
	public void setBloqueado(boolean bloq)
	{
		bloqueado = bloq;
		applyInputType();
	}
	
	public void setBloqueadoCaretVisible(boolean vis)
	{
		bloqueadoCaretVisible = vis;
		applyInputType();
	}

	@Override
	public void setTextSize(float size)
	{
		// Size is taken as dp scaled by ScreenScale.textScale, as in FRadioButton.
		super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size*ScreenScale.textScale); 
	}
	
	public void setDbl(double value) {
		this.setText(AppUtils.formatNumber(value));
	}
	
	public void setDbl(double value, String format) {
		this.setText(AppUtils.formatDouble(value, format));
	}
	
	public final String getTextValue() {
		return this.getText().toString();
	}
	
	/**
	 * Left and right are scaled by ScreenScale.scaleX, top and bottom by scaleY, and each result
	 * is truncated to int.
	 */
	public void setFPadding(int left, int top, int right, int bottom) {
		super.setPadding((int)(left * ScreenScale.scaleX),
						 (int)(top * ScreenScale.scaleY),
						 (int)(right * ScreenScale.scaleX),
						 (int)(bottom * ScreenScale.scaleY));
	}
}
