/*
 * Binds an FDateBtn to this holder and gives the button a DateSetListener that reaches the button
 * through the holder.
 */
package dranoNia.FullSFA.GerSFA;

public final class DatePickerHolder {
	FDateBtn button;

	public final void bind(FDateBtn fDateBtn) {
		this.button = fDateBtn;
		this.button.dateSetListener = new DateSetListener(this);
	}
}
