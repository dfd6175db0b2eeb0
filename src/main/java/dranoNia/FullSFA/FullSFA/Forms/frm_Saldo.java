/*
 * Builds a read-only balance screen on an FPanel with fixed absolute positions. Each row is a
 * right-aligned caption at x 0 beside a white value box at x 160. All figures come from static
 * state: AppConfig.currentOrder supplies the order-side sums, and Company supplies the stored
 * initial and forecast figures for AppConfig.companyCode. Each figure is formatted with
 * AppUtils.formatDouble in mode "C". Nothing is recomputed after onCreate, so the screen keeps the
 * figures as they stood when it opened.
 */
package dranoNia.FullSFA.FullSFA.Forms;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.ScreenScale;
import dranoNia.FullSFA.data.AplConfig;
import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.Company;

/**
 * Shows the initial and current balance for AppConfig.companyCode, plus a forecast row when
 * balanceRules[3] is "S". Closes at once if no database is open.
 */
public class frm_Saldo extends FActivity{
	/**
	 * Holds this activity and is passed as the Context to every view built in onCreate.
	 */
	public frm_Saldo activity;
	private FPanel panel;
	private FLabel initialBalanceLabel;
	private FLabel initialBalanceValue;
	private FLabel currentBalanceLabel;
	private FLabel currentBalanceValue;
	private FLabel forecastBalanceLabel;
	private FLabel forecastBalanceValue;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without an open database the activity finishes before any view is built, so none of the
		// label fields are set on that path.
		if( AppDatabase.database == null )
			finish();
		else {
			double balance, initialBalance;
			activity = this;
			panel = new FPanel(activity);
			setContentView(panel);

			FActivity.setupTitleBar(this);
			setTitle("Saldo");
			
			//Saldo inicial
			initialBalanceLabel = new FLabel(activity);
			initialBalanceLabel.setText("Saldo Inicial");
			initialBalanceLabel.setTextSize(20);
			initialBalanceLabel.setGravity(Gravity.RIGHT);
			// Each row pairs a caption at x 0 with a value box at x 160, both 155 by 35 in
			// ScreenScale units; rows sit 40 apart at y 100, 140 and 180.
			panel.addView(initialBalanceLabel, ScreenScale.absoluteParams(155, 35, 0, 100));

			initialBalanceValue = new FLabel(activity);
			initialBalanceValue.setBackgroundColor(Color.WHITE);
			initialBalanceValue.setTextColor(Color.BLACK);
			initialBalanceValue.setPadding(0, 0, 5, 0);
			initialBalanceValue.setTextSize(20);
			initialBalanceValue.setGravity(Gravity.RIGHT);
			panel.addView(initialBalanceValue, ScreenScale.absoluteParams(155, 35, 160, 100));
			
			//Saldo atual
			currentBalanceLabel = new FLabel(activity);
			currentBalanceLabel.setText("Saldo Atual");
			currentBalanceLabel.setTextSize(20);
			currentBalanceLabel.setGravity(Gravity.RIGHT);
			panel.addView(currentBalanceLabel, ScreenScale.absoluteParams(155, 35, 0, 140));

			currentBalanceValue = new FLabel(activity);
			currentBalanceValue.setBackgroundColor(Color.WHITE);
			currentBalanceValue.setTextColor(Color.BLACK);
			currentBalanceValue.setPadding(0, 0, 5, 0);
			currentBalanceValue.setTextSize(20);

			currentBalanceValue.setGravity(Gravity.RIGHT);
			panel.addView(currentBalanceValue, ScreenScale.absoluteParams(155, 35, 160, 140));
			
			// The order-side sum for the company, with an empty second argument; the initial
			// balance is added to it below to form the current balance.
			balance = AppConfig.currentOrder.sumBalanceByCompany(AppConfig.companyCode, "");
			
			new Company();
			initialBalance = Company.getInitialBalance(AppConfig.companyCode);
			initialBalanceValue.setText(AppUtils.formatDouble(initialBalance,"C"));
			
			// Current balance = order sum + initial balance. For example, an order sum of 150.00
			// with an initial balance of 1000.00 shows 1150.00, while the initial box shows
			// 1000.00 alone.
			balance += Company.getInitialBalance(AppConfig.companyCode);

			currentBalanceValue.setText(AppUtils.formatDouble(balance,"C"));
			
			// The forecast label and value are only created here, so they stay null when the flag
			// is not "S". balanceRules needs at least 4 entries.
			if(AplConfig.balanceRules[3].equals("S")) {
				forecastBalanceLabel = new FLabel(activity);
				forecastBalanceLabel.setText("Saldo Previsto");
				forecastBalanceLabel.setTextSize(20);
				forecastBalanceLabel.setGravity(Gravity.RIGHT);
				panel.addView(forecastBalanceLabel, ScreenScale.absoluteParams(155, 35, 0, 180));

				forecastBalanceValue = new FLabel(activity);
				forecastBalanceValue.setBackgroundColor(Color.WHITE);
				forecastBalanceValue.setTextColor(Color.BLACK);
				forecastBalanceValue.setPadding(0, 0, 5, 0);
				forecastBalanceValue.setTextSize(20);
				forecastBalanceValue.setGravity(Gravity.RIGHT);
				panel.addView(forecastBalanceValue, ScreenScale.absoluteParams(155, 35, 160, 180));
				
				if(AplConfig.balanceRules[3].equals("S")) {
					// The forecast is the order-side previous-balance sum plus the company's
					// stored forecast balance, formatted like the other two values.
					double forecastBalance = AppConfig.currentOrder.sumPreviousBalance(AppConfig.companyCode, "");
					forecastBalanceValue.setText(AppUtils.formatDouble(forecastBalance + Company.getForecastBalance(AppConfig.companyCode),"C"));
				}
			}
		}
	}
}
