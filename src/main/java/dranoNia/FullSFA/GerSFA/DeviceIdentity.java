/*
 * Builds a device identifier by trying the IMEI first, then ANDROID_ID, then a build-serial
 * string, and finally AppConfig.userName. It also produces a readable device name from the
 * manufacturer and model. Each lookup helper catches its own exceptions and returns an empty
 * string when one is thrown, so getDeviceId2 only has to test its results for null or empty.
 */
package dranoNia.FullSFA.GerSFA;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import dranoNia.FullSFA.data.AppConfig;

public final class DeviceIdentity {
	// Build serial followed by one digit per build field (its length modulo 10)
	private static String getBuildSerial() {
		String serial = "";

		try {
			// Build.SERIAL is read only above API level 8. On level 8 or lower the result stays
			// empty.
			if (Build.VERSION.SDK_INT > 8) {
				serial = serial + Build.SERIAL;
				serial = serial + "::" + (Build.PRODUCT.length() % 10)
						+ (Build.BOARD.length() % 10)
						+ (Build.BRAND.length() % 10)
						+ (Build.CPU_ABI.length() % 10)
						+ (Build.DEVICE.length() % 10)
						+ (Build.MANUFACTURER.length() % 10)
						+ (Build.MODEL.length() % 10);
			}
		} catch (Exception ignored) {
		}
		return serial;
	}

	private static String getImei(Context context) {
		String imei = "";
		try {
			// Any exception, including a missing telephony service or permission, leaves the empty
			// default. getDeviceId itself may still return null.
			imei = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception ignored) {
		}
		return imei;
	}

	private static String getAndroidId(Context context) {
		String androidId = "";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception ignored) {
		}
		return androidId;
	}

	public static String getDeviceId2(Context context) {
		String deviceId;
		String androidId;
		String fallback = AppConfig.userName;
		try {
			// An IMEI is kept only if it has at least one non-zero character. "000000" becomes
			// empty once its zeros are removed, so it is treated as absent.
			deviceId = getImei(context);
			androidId = getAndroidId(context);
			String serial = getBuildSerial();

			// Falls back from IMEI to ANDROID_ID (skipping the value shared by many devices) to the build serial
			if ((deviceId == null) || (deviceId.length() <= 0)
					|| (deviceId.replace("0", "").length() <= 0)) {

				if ((androidId == null) || (androidId.length() <= 0)
						|| (androidId.equals("9774d56d682e549c"))) {
					// The serial is empty only on API level 8 or lower, or when reading a Build
					// field threw. Otherwise it holds at least "::" plus seven digits.
					if ((serial == null) || (serial.length() <= 0)) {
						deviceId = fallback;
					} else {
						deviceId = serial;
					}
				} else {
					deviceId = androidId;
				}
			}
		} catch (Exception e) {
			// Any exception escaping the lookups yields AppConfig.userName.
			deviceId = fallback;
		}

		return deviceId;
	}

	/**
	 * Returns "" for null or empty input and upper-cases only the first character, so "samsung"
	 * becomes "Samsung" and "LG" is returned unchanged.
	 */
	private static String capitalize(String text) {
		if ((text == null) || (text.length() == 0)) {
			return "";
		}
		char[] chars = text.toCharArray();
		if (!Character.isUpperCase(chars[0])) {
			chars[0] = Character.toUpperCase(chars[0]);
			return new String(chars);
		}
		return text;
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The prefix test is case-sensitive. Manufacturer "LGE" with model "LGE-X" gives "LGE-X",
		// while "motorola" with model "XT1" gives "Motorola XT1".
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		}
		return capitalize(manufacturer) + " " + model;
	}
}
