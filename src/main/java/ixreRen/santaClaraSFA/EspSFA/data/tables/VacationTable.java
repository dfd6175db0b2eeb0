/*
 * Maps esp_hcmvacation, a table of vacation periods with fromdate and todate, and uses it to
 * report whether the user is blocked. isBlocked looks for a period containing today and, unless
 * today's date is already saved under senha_ferias, asks for a password in a dialog. The expected
 * value comes from ClockGuard.buildChecksum over the rep code. A match saves today's date, so
 * later calls that day skip the dialog.
 */
package ixreRen.santaClaraSFA.EspSFA.data.tables;

import android.content.Context;

import dranoNia.FullSFA.GerSFA.ModalDialogHelper;
import dranoNia.FullSFA.GerSFA.DbTable;
import dranoNia.FullSFA.GerSFA.RecordField;
import dranoNia.FullSFA.GerSFA.FieldType;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.ClockGuard;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tabela de férias.
 */
public final class VacationTable extends DbTable
{
	/**
	 * Parameter key that holds the date of the last accepted password.
	 */
	String passwordKey = "senha_ferias"; // CUSTOMIZAÇÃO ESP
	
	public RecordField fromDate,
	toDate;

	public VacationTable()
	{
		tableName = "esp_hcmvacation"; // CUSTOMIZAÇÃO ESP!

		fromDate = new RecordField(this, FieldType.Data,  "fromdate", this, (byte) 0);
		toDate = new RecordField(this, FieldType.Data,  "todate", this, (byte) 0);
	}
	
	/**
	 * Verifica se a data atual está no período de férias e, em caso positivo,
	 * pede a senha de liberação, que vale apenas para o dia atual.
	 * Retorna true se a senha informada for inválida.
	 */
	public final boolean isBlocked(Context context)
	{
		boolean blocked = false;
		
		try
		{
			String savedPassword = AppConfig.parametros.getValor(this.passwordKey);
			// The same yyyy-MM-dd string is used both in the SQL comparison and as the saved
			// value, so both depend on this format.
			String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			
			if (this.findFirst("'" + todayDate + "' BETWEEN fromdate AND todate ") && !savedPassword.equals(todayDate))
			{
				// fromDate and toDate are read after findFirst, so the message shows the bounds of
				// the matched period.
				String password = new ModalDialogHelper().askText("Férias!", "Usuário no Período de Férias de " + this.fromDate.getFormattedDate() + " até " + this.toDate.getFormattedDate() +
				                                               "\n\nInforme a senha para liberação.\n  Rep: " + AppConfig.parametros.getValor("RepCod") + "\n Tipo: Horário Limite Comunicação", context);
				
				new ClockGuard();
				final String expectedPassword = ClockGuard.buildChecksum("5", AppConfig.parametros.getValor("RepCod"), "");
				// On a mismatch nothing is saved, so the next call asks again.
				if (!password.equals(expectedPassword))
				{
					AppUtils.showWarning("Senha inválida.", "Atenção", context);
					blocked = true;
				}
				else
				{
					AppConfig.parametros.setValor(this.passwordKey, todayDate);
				}
			}
		}
		catch (Exception e)
		{
			// The exception is only shown. blocked is set last in its branch, so after an
			// exception the method returns false.
			new ModalDialogHelper().showMessage(e.getMessage(), "Erro!",context);
		}
		
		return blocked;
	}
}
