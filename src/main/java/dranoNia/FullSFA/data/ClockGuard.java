/*
 * Detects a device clock that has gone back in time by comparing the current timestamp with the
 * one last stored in parameter ParData. It then warns, blocks or asks for a release password
 * according to AplConfig.clockCheckMode. checkClock reads and rewrites ParData through
 * AppConfig.parametros, so each result depends on the previous call. buildChecksum produces the
 * password that the default mode expects, and that password matches only while the device shows
 * the same day and month.
 */
package dranoNia.FullSFA.data;

import android.content.Context;

import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.GerSFA.ModalDialogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Verifica a consistencia do relogio do dispositivo e bloqueia operacoes se detectar
 * adulteracao. Suporta modos configuraveis (S, A, B, OC) com ou sem senha.
 */
public final class ClockGuard {
	// Gera a senha de liberacao a partir do dia/mes atual e dos codigos informados
	public static String buildChecksum(String telId, String specialCode, String clientCode) {
		// The digits of ddMM are summed, and each digit is then multiplied by seven times that
		// sum, so this part equals 7 × sum²; a digit sum of 8 gives 448.
		String xdata = new SimpleDateFormat("ddMM").format(new Date());
		int digitSum = 0;
		for (int i = 0; i < xdata.length(); i++) {
			digitSum = digitSum + AppUtils.parseIntSafe(xdata.substring(i, i + 1));
		}
		int factor = digitSum * 7;
		int judge = 0;
		for (int i = 0; i < xdata.length(); i++) {
			judge = judge + (AppUtils.parseIntSafe(xdata.substring(i, i + 1)) * factor);
		}
		// Each character code is multiplied by the code of the same string's last character, and
		// an empty string adds nothing. For the telId "3" that checkClock passes, this adds 51 ×
		// 51 = 2601.
		for (int i = 0; i < telId.length(); i++) {
			judge = judge + (telId.charAt(i) * telId.charAt(telId.length() - 1));
		}
		for (int i = 0; i < specialCode.length(); i++) {
			judge = judge + (specialCode.charAt(i) * specialCode.charAt(specialCode.length() - 1));
		}
		for (int i = 0; i < clientCode.length(); i++) {
			judge = judge + (clientCode.charAt(i) * clientCode.charAt(clientCode.length() - 1));
		}
		return AppUtils.intToString(judge);
	}

	// Verifica se o relogio do dispositivo esta consistente
	public static boolean checkClock(Context context, boolean[] userRetro) {
		// ParData holds the last accepted time as yyyy-MM-dd HH:mm:ss. An empty value means the
		// first run, which only records the current time.
		String clockOwner = AppConfig.parametros.getValor("ParData").trim();
		if (clockOwner.equals("")) {
			// Sem data gravada: apenas grava a data atual
			AppConfig.parametros.setValor("ParData", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
			return true;
		}
		if (AplConfig.clockCheckMode.equals("") || AplConfig.clockCheckMode.equals("S")) { // Modo padrao: exige senha de liberacao
			// The comparison below uses clockOwner, which was read earlier. Only a wrong password
			// returns with this value still stored, so the next call compares against it and asks
			// for the password again.
			AppConfig.parametros.setValor("ParData", "9999-12-31");
			// Zero-padded timestamps compare as strings in time order, so a result below zero
			// means the clock is now earlier than the stored time.
			if ((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()).compareTo(clockOwner) < 0) {
				ModalDialogHelper dlg = new ModalDialogHelper();
				String password = dlg.askText("Senha", "A data ou Hora do PDA foi alterada! Acerte a Data e Hora do PDA, ap\u00f3s contate o administrador do sistema para continuar suas Vendas, lhe sera informado a senha para a Libera\u00e7\u00e3o!", context);
				ClockGuard sec = new ClockGuard();
				if (!password.equals(sec.buildChecksum("3", AppConfig.repCode, ""))) {
					AppUtils.showWarning("Senha Inv\u00e1lida!", "Aten\u00e7\u00e3o", context);
					return false;
				}
				else {
					AppConfig.parametros.setValor("ParData", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
					return true;
				}
			}
			else {
				AppConfig.parametros.setValor("ParData", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
				return true;
			}
		} else if (AplConfig.clockCheckMode.equals("A")) { // Apenas avisa
			if ((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()).compareTo(clockOwner) < 0) {
				ModalDialogHelper dlg = new ModalDialogHelper();
				dlg.showMessage("A data ou Hora do PDA foi alterada! Acerte a Data e Hora do seu PDA.", "Aten\u00e7\u00e3o", context);
			}
			AppConfig.parametros.setValor("ParData", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
			return true;
		} else if (AplConfig.clockCheckMode.equals("B")) { // Avisa e bloqueia
			if ((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()).compareTo(clockOwner) < 0) {
				ModalDialogHelper dlg = new ModalDialogHelper();
				dlg.showMessage("A data ou Hora do PDA foi alterada! Acerte a Data e Hora do seu PDA.", "Aten\u00e7\u00e3o", context);
				// Mode B leaves ParData unchanged when it blocks, so every check fails until the
				// clock passes the stored time again.
				return false;
			} else {
				AppConfig.parametros.setValor("ParData", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
				return true;
			}
		} else if (AplConfig.clockCheckMode.equals("OC")) { // Bloqueia e obriga comunicacao total
			if ((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()).compareTo(clockOwner) < 0) {
				// Mode OC clears DtUltReme, sets ObriComuni and sets userRetro[0] so the caller
				// can force a full data exchange. ParData is left as it was.
				AppConfig.parametros.setValor("DtUltReme", "");
				AppConfig.parametros.setValor("ObriComuni", "S");
				userRetro[0] = true;
				ModalDialogHelper dlg = new ModalDialogHelper();
				dlg.showMessage("A data ou Hora do PDA foi alterada! Acerte a Data e Hora do seu PDA. Ap\u00f3s \u00e9 obrigatorio efetuar uma comunica\u00e7\u00e3o total de dados!", "Aten\u00e7\u00e3o", context);
				return false;
			} else {
				AppConfig.parametros.setValor("ParData", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
				return true;
			}
		}
		// Any other mode value accepts the clock and records the current time.
		AppConfig.parametros.setValor("ParData", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
		return true;
	}
}
