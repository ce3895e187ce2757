/*
 * Static helpers for a camera and recorder viewer app. They check the format of addresses, IDs and
 * strings, and test bits in a device's login response to work out its type and which features to
 * show (fisheye, light, siren, talk, channel rights). They also copy the bundled database, native
 * library and P2P asset files, export and import device lists as JSON text, and run the startup
 * steps in order. startInit runs the CPU check, then loads the properties that set the database
 * directory, and only then checks or copies the database, which both read that directory. Most
 * capability checks go through getDeviceType, which decodes the login response's device-type word.
 */
package com.dallatia.rxcam.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.dallatia.rxcam.CpuFeatureDetect;
import com.dallatia.rxcam.MobileAPI;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.service.PNotificationService;
import com.dallatia.rxcam.viewdata.ChannelAbility;
import com.dallatia.rxcam.viewdata.DevAbility;
import com.dallatia.rxcam.viewdata.DevChnInfoData;
import com.dallatia.rxcam.viewdata.LoginRsp;
import com.dallatia.rxcam.viewdata.RemoteChnStatusRptData;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtil {

	/**
	 * File name appended to the database directory held in ApplicationAttr; checkDatabase tests
	 * for it and copyDatabase writes the bundled raw resource under this name.
	 */
	private static final String dbName = "equipment.db";
	/**
	 * Static flag that initTableValue resets to false; the isTable(Context) method declares a
	 * local of the same name and does not write this field.
	 */
	public static boolean isTable = false;

	/**
	 * In-place ascending sort: each outer pass i walks j from the end down to i+1, swapping
	 * adjacent pairs that are out of order, so the smallest remaining value moves down to index i.
	 * Example {3,1,2}: pass 0 leaves (1,2), swaps (3,1) to give {1,3,2}; pass 1 swaps (3,2) to
	 * give {1,2,3}. An empty array runs no passes.
	 */
	public static void BubbleSort(int[] array) {
		int temp;// Used as an intermediate variable when datas is being exchanged
		for (int i = 0; i < array.length; i++) { // Outer circulation, for the regression
			for (int j = array.length - 1; j > i; j--) { // Internal circulation,
				// Adjacent two exchange datas, and make the great behind
				if (array[j - 1] > array[j]) {
					temp = array[j - 1];
					array[j - 1] = array[j];
					array[j] = temp;
				}
			}
		}
	}

	/**
	 * Returns the raw address bytes (4 for IPv4, 16 for IPv6) from InetAddress.getByName, or null
	 * for null or empty input or when resolution fails. A host name rather than a numeric literal
	 * triggers a name lookup, which can block the calling thread.
	 */
	public static byte[] IPStrToByte(String ip) {
		if (ip == null || ip.equals("")) {
			return null;
		} else {
			InetAddress address;
			try {
				address = InetAddress.getByName(ip);
				return address.getAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public final static boolean IPisCorrect(String IP) {
		final String pattern = "^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$";
		return Pattern.compile(pattern).matcher(IP).matches();
	}

	/**
	 * @param str
	 *            the string will be returned the String array separated
	 * @param separation
	 *            using the delimiter
	 * @return
	 */
	public static String[] String2StringsArr(String str, String separation) {
		// Every character of separation acts as a delimiter, and runs of delimiters produce no
		// empty tokens, so "a,,b" split on "," gives {"a","b"}. The array is sized from
		// countTokens before any token is read, so it has no spare slots.
		StringTokenizer stringTokenizer = new StringTokenizer(str, separation);
		String[] strArray = new String[stringTokenizer.countTokens()];
		int i = 0;

		while (stringTokenizer.hasMoreTokens()) {
			strArray[i] = new String();
			strArray[i] = stringTokenizer.nextToken();
			i++;
		}

		return strArray;
	}

	/**
	 * Pads single digits with a leading zero for time and date display: 7 gives "07", 12 gives
	 * "12".
	 */
	public static String addZeroString(int t) {
		return t < 10 ? "0" + t : String.valueOf(t);
	}

	/**
	 * Returns a new array holding bt1 followed by bt2; neither argument may be null.
	 */
	public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
		byte[] bt3 = new byte[bt1.length + bt2.length];
		System.arraycopy(bt1, 0, bt3, 0, bt1.length);
		System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
		return bt3;
	}

	/**
	 * Inverse of IPStrToByte: getByAddress accepts only 4- or 16-byte arrays, and any other length
	 * raises UnknownHostException, which leaves the result as the empty string. Null or empty
	 * input also gives "".
	 */
	public static String byteToIPStr(byte[] IP) {
		String strIP = "";
		if (IP == null || IP.length == 0) {
			return strIP;
		}

		InetAddress address;
		try {
			address = InetAddress.getByAddress(IP);
			strIP = address.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return strIP;
	}

	// 把UTF-8格式的字节数组转化成String
	public static String byteToUTF8Str(byte[] bUTF8Str) {
		// trim removes every leading and trailing character at or below U+0020, so NUL padding in
		// a fixed-width device field is stripped along with spaces. Decoding errors are swallowed
		// and give "".
		if (bUTF8Str == null || bUTF8Str.length == 0) {
			return "";
		}
		String strUTF8 = "";
		String s = null;
		try {
			s = new String(bUTF8Str, "UTF-8");
			strUTF8 = s.trim();
		} catch (Exception e1) {
		}
		return strUTF8;
	}

	/**
	 * Expects an array of ASCII '0' and '1' characters at least 32 long, as built by int2Bytes. If
	 * all 24 characters at indexes 8 to 31 are '1' (code 49), it returns -1 as a marker instead of
	 * the value 16777215. Otherwise the whole array is parsed as base 2. Example: 24 '0'
	 * characters followed by "11111111" gives 255.
	 */
	public static Integer bytes2Int(byte[] byte_l) {
		/*
		 * Retrieve mask, the devices use the 1 and the 0 to represent the
		 * meanings of other and the 0xff is 24 1, but this number is too big to
		 * store to the int, so we outstand it
		 */
		int a = 0;
		for (int i = 8; i < 32; i++) {
			if ((int) byte_l[i] == 49) {
				a++;
			}
		}
		if (a == 24) {
			return -1;
		}

		// The bytes are decoded with the platform charset, which is harmless here because they are
		// only ASCII digits. int2Bytes output starts with a '0', so the parsed value always fits
		// in an int.
		String i = new String(byte_l);
		int h = Integer.valueOf(i, 2);
		return Integer.valueOf(h);
	}

	/**
	 * Classifies a string, with ';' allowed in every class: 0 letters only, 1 digits only, 2
	 * letters and digits mixed, 3 anything else. The mixed pattern would also match the pure
	 * cases, so the order of the checks decides the result. Examples: "abc" gives 0, "12;3" gives
	 * 1, "a1" gives 2, "a-1" gives 3, and "" gives 3 because each pattern needs at least one
	 * character.
	 */
	public static int cheackStrStatus(String str) {
		boolean result = false;
		// check all letters
		String str1 = "^[a-z;]+$";
		Pattern pattern1 = Pattern.compile(str1, Pattern.CASE_INSENSITIVE);
		result = pattern1.matcher(str).find();
		if (result) {
			return 0;
		}
		// check all numbers
		String str2 = "^[0-9;]+$";
		Pattern pattern2 = Pattern.compile(str2, Pattern.CASE_INSENSITIVE);
		result = pattern2.matcher(str).find();
		if (result) {
			return 1;
		}
		// check letters and numbers
		String str3 = "^[a-z0-9;]+$";
		Pattern pattern3 = Pattern.compile(str3, Pattern.CASE_INSENSITIVE);
		result = pattern3.matcher(str).find();
		if (result) {
			return 2;
		}
		// check all other
		return 3;

	}

	/**
	 * Returns true as soon as any network the connectivity service reports is CONNECTED, whether
	 * or not it is the active one; a missing service gives false. The suppression covers the
	 * deprecated getAllNetworkInfo.
	 */
	@SuppressWarnings("deprecation")
	public final static boolean checkAllNetWorkConnected(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			for (int i = 0; i < info.length; i++) {
				NetworkInfo.State state = info[i].getState();
				if (NetworkInfo.State.CONNECTED == state) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * bit from the Right num
	 * */
	public static boolean checkChannelRight(EyeHomeDevice device, int chn, int rightType) {
		// rightType picks the preview (0), playback (1), backup (2) or PTZ (3) mask; any other
		// value leaves b at 0, so the result is false. Channels 0 to 31 test bit chn of the base
		// mask. Channels from 32 up use EX array entry (chn-32)/32 and bit (chn-32)%32, so channel
		// 45 reads entry 0, bit 13.
		long b = 0;
		if (chn >= 32) {
			int moveMent = (chn - 32) / 32;
			int channel = (chn - 32) % 32;
			if (rightType == 0) {
				b = device.getUsrRight().PreviewChannelEX[moveMent];
			} else if (rightType == 1) {
				b = device.getUsrRight().PlayBackChannelEX[moveMent];
			} else if (rightType == 2) {
				b = device.getUsrRight().BackupChannelEX[moveMent];
			} else if (rightType == 3) {
				b = device.getUsrRight().PtzControlChannelEX[moveMent];
			}
			if (channel >= 0 && channel <= 32) {
				return ((b >> channel) & 1) == 1;
			}
		} else if (rightType == 0) {
			b = device.getUsrRight().PreviewChannel;
		} else if (rightType == 1) {
			b = device.getUsrRight().PlayBackChannel;
		} else if (rightType == 2) {
			b = device.getUsrRight().BackupChannel;
		} else if (rightType == 3) {
			b = device.getUsrRight().PtzControlChannel;
		}
		if (chn >= 0 && chn <= 32) {
			return ((b >> chn) & 1) == 1;
		}
		return false;
	}

	/**
	 * bit from the Right num
	 * */
	public static boolean checkChannelRight(UserRightParam param, int chn, int rightType) {
		// Same bit layout as the device overload, read directly from the rights structure; a null
		// param gives false, and the playback branch also logs the base mask.
		long b = 0;
		if (param == null) {
			return false;
		}
		if (chn >= 32) {
			int moveMent = (chn - 32) / 32;
			int channel = (chn - 32) % 32;
			if (rightType == 0) {
				b = param.PreviewChannelEX[moveMent];
			} else if (rightType == 1) {
				b = param.PlayBackChannelEX[moveMent];
			} else if (rightType == 2) {
				b = param.BackupChannelEX[moveMent];
			} else if (rightType == 3) {
				b = param.PtzControlChannelEX[moveMent];
			}
			if (channel >= 0 && channel <= 32) {
				return ((b >> channel) & 1) == 1;
			}
		} else if (rightType == 0) {
			b = param.PreviewChannel;
		} else if (rightType == 1) {
			b = param.PlayBackChannel;
			Log.e("TAG", "=====checkChannelRight>>>PlayBackChannel " + param.PlayBackChannel);
		} else if (rightType == 2) {
			b = param.BackupChannel;
		} else if (rightType == 3) {
			b = param.PtzControlChannel;
		}
		if (chn >= 0 && chn <= 32) {
			return ((b >> chn) & 1) == 1;
		}
		return false;
	}

	/**
	 * tip : Can not use with 'if' nesting, you can go to check the return to
	 * determine the you have too。 return : -1, ErrorP2PID; 0, Cloud-IUVS;
	 * 1, NumP2PID; 2, ai P2P; 3, Error P2PID, always 20 or 21 long; 4, QR
	 * P2PID, CH and RS shorter than 20, LZV SAT LUV LUX BSC RDS HGV; 5, RSV
	 * KMC KOCG; 6, contains '.' like "xxx.xxx.xx" "XXX.XXX.XXX.XXX"
	 * */
	public static int checkDDNSIDType(String p2pid) {
		// Prefix checks run before the length checks, so a 20-character ID starting with "ai"
		// still gives 2. Traced results: "QR…" gives 4; "sn…" or "ur…" gives 0; "CH…" or "RS…"
		// under 20 characters gives 4; "RSV" at 16 or 17 characters gives 5, other "RS" IDs give
		// 3; "KMC" or "KOCG" at any length but 20 gives 5; "LZV"-style three-letter prefixes give
		// 4, or 3 at exactly 20 characters; other 20- or 21-character IDs give 3; IDs containing
		// '.' give 6; everything else gives 1.
		if (p2pid != null && !p2pid.equals("")) {
			// IDs under five characters give 3 before any substring is taken, which also keeps the
			// four-character "KOCG" substring in range. Null or empty input gives -1.
			if (p2pid.length() < 5) {
				return 3;
			}
			try {
				String type = p2pid.substring(0, 2);
				Log.e("Hao", "=====type=====" + type);
				// --ai----begin
				if (type.equals("ai")) {
					return 2;
				}
				// --ai----end
				// ------QR-----begin-----
				if (type.equals("QR")) {
					return 4;
				}
				// --- sn ur ------
				if (type.equals("sn") || type.equals("ur")) {
					return 0;
				}
				// -------support CH,RS
				if ((type.equals("CH") || type.equals("RS")) && p2pid.length() < 20) {
					if (p2pid.substring(0, 3).equals("CHA")) {
						return 4;
					}
					return 4;
				}
				// RS
				if (type.equals("RS")) {
					if (p2pid.length() > 2) {
						String rs = p2pid.substring(0, 3);
						if (rs.equals("RSV") && (p2pid.length() == 16 || p2pid.length() == 17)) {
							return 5;
						} else {
							return 3;
						}
					} else {
						return 3;
					}
				}
				if (type.equals("KM")) {
					if (p2pid.length() > 2) {
						String km = p2pid.substring(0, 3);
						if ((km.equals("KMC")) && p2pid.length() != 20) {
							return 5;
						} else {
							return 3;
						}
					} else {
						return 3;
					}
				}
				// KOCG
				if (type.equals("KO")) {
					if (p2pid.length() > 2) {
						String km = p2pid.substring(0, 4);
						if ((km.equals("KOCG")) && p2pid.length() != 20) {
							return 5;
						} else {
							return 3;
						}
					} else {
						return 3;
					}
				}
				// LZ ,SA , LU , BS ,RD ,HG
				if (type.equals("LZ") || type.equals("SA") || type.equals("LU") || type.equals("BS") || type.equals("RD")
						|| type.equals("HG")) {
					if (p2pid.length() > 2) {
						String km = p2pid.substring(0, 3);
						if (km.equals("LZV") || km.equals("SAT") || km.equals("LUV") || km.equals("LUX") || km.equals("BSC") || km.equals("RDS")
								|| km.equals("HGV")) {
							if (p2pid.length() == 20) {
								return 3;
							} else {
								return 4;
							}
						} else {
							return 3;
						}
					} else {
						return 3;
					}
				}

				if (p2pid.length() == 20 || p2pid.length() == 21) {
					return 3;
				} else if (p2pid.contains(".")) {
					return 6;
				} else {
					return 1;
				}
			} catch (Exception e) {
				return -1;
			}
		}
		return -1;
	}

	// ----- Check database
	public static boolean checkDatabase() {
		// Tests only that the file exists, not its contents. The directory must already be set by
		// initDBPath or initProgramName, because the path is built from it.
		String path = ApplicationAttr.getEyehomedbdir() + dbName;
		File db = new File(path);
		return db.exists();
	}

	/**
	 * Decides fisheye support by device class from getDeviceType. Classes 2 to 4 follow the login
	 * isIPCFishEye flag: 1 gives true, anything else false. Class 0 is always false. Class 1 needs
	 * a non-zero fisheye flag plus the per-channel ability at index chn, and falls to false when
	 * no ability data exists. Class 6 rejects analog channels (chn below the analog count), then
	 * needs both the channel ability and a non-zero flag. chn must be within the ability list,
	 * since get() is not range-checked.
	 */
	public static boolean checkFishEyeAblity(EyeHomeDevice device, int chn) {
		if (device == null || chn == -1) {
			return false;
		}
		if (device.getLoginRsp() == null) {
			return false;
		}
		LoginRsp loginRsp = device.getLoginRsp();
		int devType = getDeviceType(device);
		if (devType == 2 || devType == 3 || devType == 4) {
			if (loginRsp == null) {
				return false;
			} else {
				int isIPCFishEye = loginRsp.getIsIPCFishEye();
				if (isIPCFishEye == 0) { // ---NO support ----
					return false;
				} else if (isIPCFishEye == 1) { // ---support FishEye ----
					return true;
				}
			}
		} else if (devType == 0) {
			if (loginRsp == null) {
				return false;
			}
		} else if (devType == 1) {
			if (loginRsp == null) {
				return false;
			} else {
				if (loginRsp.getFishEyeflag() == 0) {
					return false;
				}
				if (device.getDevAbility() != null) {
					ChannelAbility ca = (ChannelAbility) device.getDevAbility().getChnAbilityList().get(chn);
					if (ca.isFishEyeAbility()) {
						return true;
					}
					return false;
				}
			}
		} else if (devType == 6) {
			if (loginRsp == null) {
				return false;
			}
			int channelNum = loginRsp.getChannelNum();
			int analogChNum = loginRsp.getAnalogChNum();
			if (chn < analogChNum) {
				return false;
			}
			DevAbility devAbility = device.getDevAbility();
			if (devAbility != null) {
				ChannelAbility channelA = (ChannelAbility) devAbility.getChnAbilityList().get(chn);
				if (channelA != null) {
					if (channelA.isFishEyeAbility()) {
						if (loginRsp.getFishEyeflag() == 0) {
							return false;
						}
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}

		}
		return false;
	}

	public static boolean checkIsShowLight(EyeHomeDevice device, int chn) {
		if (device == null) {
			return false;
		}
		if (!device.isLogined() || device.getLoginRsp() == null) {
			return false;
		}
		// For device-type nibble 4 (bits 40 to 43, the value getDeviceType maps to classes 2 to 4)
		// the answer is device-wide, from pageControl2 bit 27, and chn is ignored. Other devices
		// answer per channel: the channel must be in range, have state 2, and have ability bit 26
		// set.
		if (((device.getLoginRsp().getDevType() >> 40) & 0xF) == 4) {
			if (((device.getLoginRsp().getPageControl2() >> 27) & 0x01) == 1) {
				return true;
			}
		} else {
			ArrayList<RemoteChnStatusRptData> chnStatusList = device.getChnStatusList();
			if (chn >= 0 && chn < chnStatusList.size()) {
				RemoteChnStatusRptData channel = chnStatusList.get(chn);
				DevChnInfoData dci = channel.getChnInfo();
				if (dci.getCurChnState() == 2) {
					if (((dci.getAbilities() >> 26) & 0x01) == 1) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean checkIsShowLoud(EyeHomeDevice device, int chn) {
		if (device == null) {
			return false;
		}
		if (!device.isLogined() || device.getLoginRsp() == null)
			return false;
		// Same structure as checkIsShowLight, using pageControl2 bit 28 for nibble-4 devices and
		// channel ability bit 27 for the others.
		if (((device.getLoginRsp().getDevType() >> 40) & 0xF) == 4) {
			if (((device.getLoginRsp().getPageControl2() >> 28) & 0x01) == 1) {
				return true;
			}
		} else {
			ArrayList<RemoteChnStatusRptData> chnStatusList = device.getChnStatusList();
			if (chn >= 0 && chn < chnStatusList.size()) {
				RemoteChnStatusRptData channel = chnStatusList.get(chn);
				DevChnInfoData dci = channel.getChnInfo();
				if (dci.getCurChnState() == 2) {
					if (((dci.getAbilities() >> 27) & 0x01) == 1) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Needs both bit 3 and bit 5 of pageControl: flag 0x28 gives true, 0x08 gives false.
	 */
	public static boolean checkIsSupportIntellect(EyeHomeDevice obj) {
		if (obj != null) {
			if (obj.getLoginRsp() != null) {
				long flag = obj.getLoginRsp().getPageControl();
				if (((flag >> 3) & 0x01) == 1) {
					if (((flag >> 5) & 0x01) == 1) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Compares the upper 32 bits of the device-type word with one fixed code and the lower 32 bits
	 * with another. (x << 32) >> 32 sign-extends bit 31, so a lower word with its top bit set
	 * compares as a negative number.
	 */
	public static boolean checkIsWireless8Add4(EyeHomeDevice device) {
		if (device == null) {
			return false;
		} else {
			if (device.getLoginRsp() != null) {
				long devtype = device.getLoginRsp().getDevType();
				if (devtype >> 32 == 1381172745) {
					if (((devtype << 32) >> 32) == 1312512) {
						return true;
					}
					return false;
				}
				return false;
			}
			return false;
		}
	}

	/**
	 * Wireless support is bit 3 of controlBit2; a missing device or login response gives false.
	 */
	public static boolean checkIsWirelessDevice(EyeHomeDevice obj) {
		if (obj != null) {
			if (obj.getLoginRsp() != null) {
				if (((obj.getLoginRsp().getControlBit2() >> 3) & 0x01) != 0) {
					return true;
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// --- About lorex and p2p configuration ----
	public static boolean checkLorexP2PExist(Context context) {
		// Checks for the "configuration" file in the app-private directory returned by getDir(""),
		// the same directory copyP2PAssets fills from the assets.
		File file = context.getDir("", Context.MODE_PRIVATE);
		String path = file.getAbsolutePath() + File.separator + "configuration";
		File configurationFile = new File(path);
		return configurationFile.exists();
	}

	public final static boolean checkNetWorkStatus(Context context) {

		// Looks only at the active network and reports isAvailable, which can be true before a
		// connection is actually established.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	/**
	 * Playback variant of the fisheye check with no per-channel test. Class 1 needs a fisheye flag
	 * of exactly 1, class 6 always gives false, and a null device or login response gives false.
	 */
	public static boolean checkPlayBackFishEyeAblity(EyeHomeDevice device) {
		if (device == null) {
			return false;
		} else {
			LoginRsp loginRsp = device.getLoginRsp();
			int devType = getDeviceType(device);
			if (devType == 2 || devType == 3 || devType == 4) {
				if (loginRsp == null) {
					return false;
				} else {
					int isIPCFishEye = loginRsp.getIsIPCFishEye();
					if (isIPCFishEye == 0) { // ---NO support ----
						return false;
					} else if (isIPCFishEye == 1) { // ---support FishEye ----
						return true;
					}

				}
			} else if (devType == 0) {
				if (loginRsp == null) {
					return false;
				}
			} else if (devType == 1) {
				if (loginRsp == null) {
					return false;
				} else {
					int fishEyeflag = loginRsp.getFishEyeflag();
					if (fishEyeflag == 0) {
						return false;
					} else if (fishEyeflag == 1) {
						return true;
					} else {
						return false;
					}
				}
			} else if (devType == 6) {
				return false;
			}
		}
		return false;
	}

	public static boolean checkStrIsIP(String address) {
		if (address == null) {
			return false;
		}
		final String regex = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";

		return address.matches(regex);

	}

	/**
	 * At least one ASCII digit and nothing else, so "" gives false.
	 */
	public static boolean checkStrIsNum(String address) {
		if (address == null) {
			return false;
		}
		return address.matches("[0-9]+");
	}

	/**
	 * Letters, digits and hyphens only, at least one character.
	 */
	public static boolean checkStrIsNumChar(String address) {
		if (address == null) {
			return false;
		}
		return address.matches("[0-9a-zA-Z-]+");
	}

	/**
	 * Check support hardware decode
	 */
	public static boolean checkSupportHardDecode() {
		// Looks for a decoder that lists the H.264 MIME type. The result is true only when one is
		// found and the SDK level is 21 or higher.
		String mime = "video/avc";
		MediaCodecInfo codecInfo = selecetCodec(mime);
		if (codecInfo != null) {
			if (Build.VERSION.SDK_INT >= 21) {
				codecInfo.getCapabilitiesForType(mime);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Tests one bit of UserSetRight, so bit 0 is the lowest right. Java masks a long shift
	 * distance to 6 bits, so bit 64 reads bit 0 again. userRight must not be null.
	 */
	public static boolean checkUserRight(UserRightParam userRight, int bit) {
		long r = (userRight.UserSetRight >> bit) & 1;
		return r == 1;
	}

	/**
	 * @param device
	 * @return true only for the newer wireless device type
	 * */
	public static boolean checkWirelessIsNew(EyeHomeDevice device) {
		// A null device or login response gives a device-type word of 0. Of the fixed upper and
		// lower code pairs compared below, only one pair returns true; every other value returns
		// false.
		long deviceType;
		if (device != null && device.getLoginRsp() != null) {
			deviceType = device.getLoginRsp().getDevType();
		} else {
			deviceType = 0;
		}
		long doctype = (deviceType >> 32);
		long deviceNo = ((deviceType << 32) >> 32);
		if (doctype == 1381171973 && deviceNo == 51511553) {
			return false;
		} else if (doctype == 1381171973 && deviceNo == 34736384) {
			return true;
		} else if (doctype == 1381172745 && deviceNo == 1312512) {
			return false;
		} else {
			return false;
		}
	}

	// --- Remove database all datas.
	public static void clearDb(DBhelper helper) {
		// Empties the picture, video, channel-info and user tables through the helper; a null
		// helper makes this a no-op.
		if (helper == null) {
			return;
		}
		helper.deleteAllPicture();
		helper.deleteAllVidio();
		helper.deleteAllChannelInfo();
		helper.deleteAllDvr_usr();
	}

	/**
	 * Clears four preference files, including the push settings; commit writes each one
	 * synchronously, so they are empty on disk before the method returns.
	 */
	public static void clearSpFile(Context context) {
		if (context == null)
			return;
		SharedPreferences.Editor sp1 = context.getSharedPreferences("first_in", Context.MODE_PRIVATE).edit();
		sp1.clear().commit();
		SharedPreferences.Editor sp2 = context.getSharedPreferences("devices_count", Context.MODE_PRIVATE).edit();
		sp2.clear().commit();
		SharedPreferences.Editor sp3 = context.getSharedPreferences("ftp", Context.MODE_PRIVATE).edit();
		sp3.clear().commit();
		// --- Delete Push service information
		SharedPreferences.Editor sp4 = context.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
		sp4.clear().commit();
	}

	// ----Copy database
	// --- Before you call this method, you needed to find data directory
	// modify(such as SDCard)---
	public static void copyDatabase(Context context, boolean isDelete) {
		// With isDelete the whole database directory is removed first. mkdir creates only the last
		// path component, so the parent directory must exist. The bundled database is copied only
		// when the file is absent, so an existing database is kept unless isDelete is set.
		String dir = ApplicationAttr.getEyehomedbdir();
		String path = dir + dbName;
		File filedir = new File(dir);
		File file = new File(path);
		if (isDelete) {
			if (filedir.exists()) {
				deleteDir(filedir);
			}
		}
		if (!filedir.exists()) {
			filedir.mkdir();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			InputStream in = context.getResources().openRawResource(R.raw.equipment);
			byte[] buffer = new byte[8192];
			int count;
			try {
				// Copies the raw resource in 8 KB chunks, flushing after each write.
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					out.flush();
				}
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Recursively schedule asset manager, copy all hierarchical of asset path
	 * to target directory
	 *
	 * @param manager
	 *            current asset manager
	 * @param fromAssetPath
	 *            source directory in asset manager (can be a file)
	 * @param toPath
	 *            target path to copy
	 */
	private static void copyDirContentsToLocation(AssetManager manager, String fromAssetPath, File toPath, boolean overwrite) {
		// AssetManager.list returns an empty array for a plain file, so a zero-length result is
		// copied as a file; otherwise the method recurses into each child, building matching asset
		// and target paths. IOException becomes an unchecked IllegalArgumentException that reaches
		// the caller of copyP2PAssets.
		try {
			String[] assets = manager.list(fromAssetPath);
			if (assets.length == 0) {
				copyFromAssets(manager, fromAssetPath, toPath, overwrite);
			} else {
				for (String asset : assets) {
					String path = fromAssetPath + "/" + asset;
					copyDirContentsToLocation(manager, path, new File(toPath + "/" + asset), overwrite);
				}
			}
		} catch (IOException ex) {
			throw new IllegalArgumentException("Could not get assets from directory " + fromAssetPath, ex);
		}
	}

	public static void copyFFmpegDisabledNeonLib(Context context) {
		// Copy disabled neon library for enable at CPU unsupported
		String filePathString = Environment.getDataDirectory().getAbsolutePath() + "/data/" + context.getPackageName() + "/libffmpeg.so";
		ApplicationAttr.DisabledNeonLibraryPath = filePathString;
		File file = new File(filePathString);
		// The library is copied from res/raw only when no file exists yet, in 8 KB chunks like
		// copyDatabase.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			InputStream in = context.getResources().openRawResource(R.raw.libffmpeg);
			byte[] buffer = new byte[8192];
			int count;
			try {
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					out.flush();
				}
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Copy a file from asset manager
	 *
	 * @param manager
	 *            asset manager
	 * @param fromAssetPath
	 *            source file path
	 * @param toPath
	 *            target file path
	 */
	private static void copyFromAssets(AssetManager manager, String fromAssetPath, File toPath, boolean overwrite) {
		// An existing target is left alone unless overwrite is true. Parent directories are
		// created before the stream opens, so deep asset paths can be written.
		if (toPath.exists() && overwrite == false) {
			return;
		}
		toPath.getParentFile().mkdirs();
		try {
			InputStream in = new BufferedInputStream(manager.open(fromAssetPath, AssetManager.ACCESS_STREAMING));
			OutputStream out = new BufferedOutputStream(new FileOutputStream(toPath));
			byte[] buf = new byte[10 * 1024];
			int len;
			// read returns -1 only at end of stream, so the >= 0 test stops there; a 10 KB buffer
			// never yields a zero-length read.
			while ((len = in.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		} catch (IOException ex) {
			throw new IllegalArgumentException("Could not write file to " + toPath, ex);
		}
	}

	public static void copyP2PAssets(Context context) {

		// The marker path is the same one checkLorexP2PExist tests. When it is missing, the whole
		// "install" asset tree is copied into the private directory with overwrite on, replacing
		// any files already there.
		File file = context.getDir("", Context.MODE_PRIVATE);
		File configurationFile = null;
		try {
			String path = file.getAbsolutePath() + File.separator + "configuration";
			configurationFile = new File(path);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (configurationFile == null || !configurationFile.exists()) {

			copyDirContentsToLocation(context.getAssets(), "install", file, true);

		}
	}

	public static String decodeDevPwd(String pwd) {
		if (pwd != null) {
			int length = pwd.length();
		}
		return pwd;
	}

	/**
	 * Non-empty strings go to the MobileAPI singleton's decoder; null or empty input is returned
	 * unchanged.
	 */
	public static String decodeDevQRcode(String qr) {
		if (qr != null) {
			if (qr.length() > 0) {
				return MobileAPI.getInstance().decodeQRcode(qr);
			}
		}
		return qr;
	}

	// recursive directory contents to delete all
	public static boolean deleteDir(File dir) {
		// Depth-first delete: children go before their parent because a non-empty directory cannot
		// be deleted. The first child that fails stops the walk and returns false, leaving the
		// remaining entries in place. A plain file goes straight to delete().
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Deletes the file only if it exists; nothing is reported either way.
	 */
	public static void deleteFile(String fileName) {
		File deleteFile = new File(fileName);
		if (deleteFile.exists()) {
			deleteFile.delete();
		}
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device
	 * density.
	 *
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @param dpValue
	 *            A value in dp (density independent pixels) unit. Which we need
	 *            to convert into pixels
	 * @return An int value to represent px equivalent to dp depending on
	 *         device density
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive results: density 2.75 and 10 dp gives
		// 27.5 + 0.5 = 28.0, so 28 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/*
	 * 把drawable 转成BitMap
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		// 取 drawable 的长宽
		int w = drawable.getIntrinsicWidth();
		// Intrinsic sizes are -1 for drawables that have none, and createBitmap rejects sizes of
		// zero or less, so the drawable must have a real size. Opaque drawables use RGB_565 at 2
		// bytes per pixel; anything else uses ARGB_8888 so alpha is kept.
		int h = drawable.getIntrinsicHeight();
		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		// draw renders into the drawable's bounds, so they are set to the bitmap size first.
		drawable.setBounds(0, 0, w, h);
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}

	public static String encodeDevPwd(String pwd) {
		if (pwd != null) {
			int length = pwd.length();
		}
		return pwd;
	}

	/**
	 * Mirror of decodeDevQRcode: non-empty strings go through the MobileAPI singleton's encoder,
	 * and null or empty input is returned unchanged.
	 */
	public static String encodeDevQRcode(String qr) {
		if (qr != null) {
			if (qr.length() > 0) {
				return MobileAPI.getInstance().encodeQRcode(qr);
			}
		}
		return qr;
	}

	/**
	 * True only when external storage reports MEDIA_MOUNTED; a read-only mount gives false.
	 */
	public static boolean existSDCard() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {// SD card detected
			return true;
		} else {
			return false;
		}

	}

	/**
	 * @param devices
	 *            List Device List
	 * @param savePath
	 *            The directory to store files
	 * @return 0,have no permission to write 1,export success 2,no data or
	 *         export failed
	 */
	// {"devices":[{
	// "deviceName":"Device1",
	// "deviceIP":"192.168.5.224",
	// "devicePort":8000,
	// "usrName":"Admin",
	// "usrPassword":123456,
	// "channelNum":4,
	// "ddnsid":"6666666",
	// "isUseDDNSid":true,
	// "pushId":"",
	// "isUsedPush":true
	// },{},{}]}
	// for the import and export of the txt format
	public static int exportData(List<EyeHomeDevice> devices, String savePath) {
		// Return codes: 2 for a null or empty list, or for any failure other than opening the file
		// (such as a JSON error); 0 when FileWriter throws FileNotFoundException, for example a
		// missing directory or no write permission; 1 on success. The file is named from the
		// current time to the second, so two exports in the same second write to the same file.
		if (devices == null || devices.size() <= 0) {
			return 2;
		}
		int deviceCount = devices.size();
		try {
			JSONArray array = new JSONArray();
			JSONObject root = new JSONObject();
			for (int i = 0; i < deviceCount; i++) {
				EyeHomeDevice device = devices.get(i);
				JSONObject deviceJO = new JSONObject();
				deviceJO.put("deviceName", device.getDeviceName());
				deviceJO.put("deviceIP", device.getDeviceIP());
				deviceJO.put("devicePort", device.getDevicePort());
				deviceJO.put("usrName", device.getUsrName());
				deviceJO.put("usrPassword", device.getUsrPassword());
				deviceJO.put("channelNum", device.getChannelNum());
				deviceJO.put("ddnsid", device.getDdnsid());
				deviceJO.put("isUseDDNSid", device.isUseDDNSid());
				// --------Push service about---------
				deviceJO.put("pushId", device.getPushId());
				deviceJO.put("isUsedPush", device.isUsedPush());
				array.put(deviceJO);
			}
			root.put("devices", array);
			String savetxt = savePath + "/" + getMediaFileName("TXT", "");
			File exportFile = new File(savetxt);
			String data = root.toString();
			// The JSON text is streamed through a StringReader in 1 KB chunks; the result matches
			// writing the whole string at once.
			BufferedReader br = new BufferedReader(new StringReader(data));
			BufferedWriter bw = new BufferedWriter(new FileWriter(exportFile));
			char buff[] = new char[1024];
			int len;
			while ((len = br.read(buff)) != -1) {
				bw.write(buff, 0, len);
			}
			bw.flush();
			bw.close();
			br.close();
			return 1;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	/**
	 * Builds "<type>::<device name>-<channel label>". A device that is found but has no login
	 * response makes the whole result "", and so does an unknown dvrID. An unrecognised type
	 * leaves the type part empty, giving "::name-…".
	 */
	public static String getChannelInfo(Context context, int dvrID, int chnNO) {
		StringBuffer sb = new StringBuffer();
		DevicesManager dm = DevicesManager.getInstance(context);
		EyeHomeDevice device = dm.getEyeHomeDeviceByDvrID(dvrID);
		if (device != null) {
			sb.append(getDeviceTypeStr(device) + "::");
			sb.append(device.getDeviceName().trim() + "-");
			LoginRsp loginRsp = device.getLoginRsp();
			if (loginRsp != null) {
				sb.append(getChannelName(context, chnNO, device, loginRsp.getAnalogChNum()).trim());
			} else {
				sb.delete(0, sb.length());
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Channels below dvrChannels (or every channel when dvrChannels is 0) count from 1 under the
	 * channel label; the rest count from 1 again under the IP-channel label. With dvrChannels 4,
	 * channel 2 gives "<channel> 03" and channel 5 gives "<ip_channel> 02".
	 */
	public static String getChannelName(Context context, int channelNO, int dvrChannels) {
		String channleNameStr;
		if (dvrChannels == 0 || channelNO < dvrChannels) {
			int n = channelNO + 1;
			String channelShow = String.valueOf(n);
			if (n < 10) {
				channelShow = "0" + channelShow;
				channleNameStr = context.getResources().getString(R.string.channel) + " " + channelShow;
			} else {
				channleNameStr = context.getResources().getString(R.string.channel) + " " + channelShow;
			}
		} else {
			int n = channelNO + 1 - dvrChannels;
			String channelShow = String.valueOf(n);
			if (n < 10) {
				channelShow = "0" + channelShow;
				channleNameStr = context.getResources().getString(R.string.ip_channel) + " " + channelShow;
			} else {
				channleNameStr = context.getResources().getString(R.string.ip_channel) + " " + channelShow;
			}
		}
		return channleNameStr;
	}

	/**
	 * The label is added only when a login response exists, so without one the result is just the
	 * number, such as " 01". The number is Channel+1, padded with " 0" when Channel is below 9.
	 * With analogChNum 8, Channel 10 becomes the IP-channel label and " 03".
	 */
	public static String getChannelName(Context context, int Channel, EyeHomeDevice obj, int analogChNum) {
		if (context == null)
			return "";

		StringBuffer sb = new StringBuffer();
		if (obj.getLoginRsp() != null) {
			if (analogChNum > 0) {
				if (Channel >= analogChNum) {
					sb.append(context.getString(R.string.ip_channel));
					Channel = Channel - analogChNum;
				} else {
					sb.append(context.getString(R.string.channel));
				}
			} else {
				sb.append(context.getString(R.string.channel));
			}

		}
		if (Channel < 9) {
			sb.append(" 0");
		} else {
			sb.append(" ");
		}
		sb.append(Channel + 1);

		return sb.toString();
	}

	/**
	 * Returns "" for a null device, number -1 or a null entry, but null for an empty channel list
	 * or an index past its end, so callers must handle both. The name comes from a fixed-width
	 * byte field that byteToUTF8Str decodes and trims.
	 */
	public static String getChannelName(EyeHomeDevice obj, int number) {
		String name = "";
		if (obj == null || number == -1)
			return name;
		ArrayList<RemoteChnStatusRptData> chnStatusList = obj.getChnStatusList();
		if (chnStatusList.size() == 0)
			return null;
		if (number >= chnStatusList.size()) {
			return null;
		}
		RemoteChnStatusRptData channel = chnStatusList.get(number);
		if (channel == null) {
			return "";
		}
		DevChnInfoData dci = channel.getChnInfo();
		byte[] b_name = dci.getChnName();
		name = AppUtil.byteToUTF8Str(b_name);

		return name;
	}

	/**
	 * Get CPU supports the NEON compile instructions
	 */
	public static void getCpuFeature(Context context) {
		// The static isLoadLib flag is read after the instance is created; when it is false
		// nothing changes. A negative result from cpuSupportNeon clears CPU_ENABLED_NEON and
		// copies the alternate ffmpeg library; zero or a positive result leaves the flag as it
		// was.
		CpuFeatureDetect cpuFeatureDetect = new CpuFeatureDetect();
		if (!CpuFeatureDetect.isLoadLib) {
			return;
		}
		int nSupportNeon = cpuFeatureDetect.cpuSupportNeon();
		if (nSupportNeon < 0) {
			ApplicationAttr.CPU_ENABLED_NEON = false;

			// Copy ffmpeg from res/raw to disable neon lib ffmpeg.so for enable
			// At CPU unsupported
			copyFFmpegDisabledNeonLib(context);
		}
	}

	/**
	 * Mapping: hybrid flag 1 gives 6 before any other test. Otherwise the nibble at bits 40 to 43
	 * decides: 0 gives 0, 3 gives 1, and 4 gives 3 or 4 for two specific upper-word codes and 2
	 * for any other. Any other nibble, a null device or a missing login response gives -1.
	 */
	public static int getDeviceType(EyeHomeDevice obj) {
		int devType = -1;
		if (obj != null) {
			if (obj.getLoginRsp() != null) {
				LoginRsp loginRsp = obj.getLoginRsp();
				if (loginRsp.getHybirdDVRFlag() == 1) {
					return 6;
				}
				long deviceType = loginRsp.getDevType();
				long type = (deviceType >> 40) & 0x0F;
				if (type == (long) 0) {
					devType = 0;
				} else if (type == (long) 3) {
					devType = 1;
				} else if (type == (long) 4) {
					long IPCType = (deviceType >> 32) & 0XFFFFFFFF;
					if (IPCType == 1381172230) {
						devType = 3;
					} else if (IPCType == 1381172229) {
						devType = 4;
					} else {
						devType = 2;
					}
				} else {
					devType = -1;
				}
			}

		}

		return devType;
	}

	/**
	 * Text label for getDeviceType's result; -1 and any value without a case give "".
	 */
	public static String getDeviceTypeStr(EyeHomeDevice device) {
		String deviceType = "";
		if (device != null) {
			int type = AppUtil.getDeviceType(device);
			switch (type) {
			case 0:
				deviceType = "DVR";
			break;
			case 1:
				deviceType = "NVR";
			break;
			case 2:
				deviceType = "IPC1";
			break;
			case 3:
				deviceType = "IPC2";
			break;
			case 4:
				deviceType = "IPC3";
			break;
			case 6:
				deviceType = "MDVR";
			break;
			default:
				break;
			}

		}
		return deviceType.trim();
	}

	/**
	 * Months are 1-based, as in the human calendar; anything outside 1 to 12 gives "".
	 */
	public static String getEnglishMonth(int month) {
		String eMonth = "";
		if (month == 1) {
			eMonth = "January";
		} else if (month == 2) {
			eMonth = "February";
		} else if (month == 3) {
			eMonth = "March";
		} else if (month == 4) {
			eMonth = "April";
		} else if (month == 5) {
			eMonth = "May";
		} else if (month == 6) {
			eMonth = "June";
		} else if (month == 7) {
			eMonth = "July";
		} else if (month == 8) {
			eMonth = "August";
		} else if (month == 9) {
			eMonth = "September";
		} else if (month == 10) {
			eMonth = "October";
		} else if (month == 11) {
			eMonth = "November";
		} else if (month == 12) {
			eMonth = "December";
		}
		return eMonth;
	}

	/**
	 * Returns the first three characters of the DDNS ID when DDNS is in use. The ID must then be
	 * non-null and at least three characters long, or substring throws.
	 */
	public static String getFlagOfP2P(EyeHomeDevice obj) {
		String flag = "";
		if (obj != null && obj.isUseDDNSid()) {
			String p2pname = obj.getDdnsid();
			if (!"".equals(p2pname)) {
				flag = p2pname.substring(0, 3);
			}
		}
		return flag;
	}

	/**
	 * Formats as "language-COUNTRY", such as "en-US". A locale without a country gives "en-",
	 * which none of the exact comparisons elsewhere in this class match.
	 */
	public static final String getLocaleLanguage() {
		Locale locale = Locale.getDefault();
		return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
	}

	/**
	 * @param prefix
	 *            Type IMAGE VIDEO TXT
	 * @param adr
	 *            Device ID(NO)
	 * @return String of name
	 */
	public static String getMediaFileName(String prefix, String adr) {
		// Builds a local-time name "yyyy_MM_dd_HH_mm_ss", adds "_" and the trimmed adr when that
		// is non-empty, then the extension for VIDEO (.mp4), IMAGE (.png) or TXT (.txt). Any other
		// prefix returns "", and adr must not be null. Calendar months are 0-based, hence the +1.
		Calendar cal = Calendar.getInstance();
		String year = String.valueOf(cal.get(Calendar.YEAR));
		int m = cal.get((Calendar.MONTH)) + 1;
		String mounth;
		if (m < 10) {
			mounth = "0" + String.valueOf(m);
		} else {
			mounth = String.valueOf(m);
		}
		int d = cal.get(Calendar.DAY_OF_MONTH);
		String day;
		if (d < 10) {
			day = "0" + String.valueOf(d);
		} else {
			day = String.valueOf(d);
		}
		int h = cal.get(Calendar.HOUR_OF_DAY);
		String hour;
		if (h < 10) {
			hour = "0" + String.valueOf(h);
		} else {
			hour = String.valueOf(h);
		}
		int mi = cal.get(Calendar.MINUTE);
		String miunite;
		if (mi < 10) {
			miunite = "0" + String.valueOf(mi);
		} else {
			miunite = String.valueOf(mi);
		}
		int s = cal.get(Calendar.SECOND);
		String second;
		if (s < 10) {
			second = "0" + String.valueOf(s);
		} else {
			second = String.valueOf(s);
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(year);
		stringBuilder.append("_");
		stringBuilder.append(mounth);
		stringBuilder.append("_");
		stringBuilder.append(day);
		stringBuilder.append("_");
		stringBuilder.append(hour);
		stringBuilder.append("_");
		stringBuilder.append(miunite);
		stringBuilder.append("_");
		stringBuilder.append(second);
		// Trimming first means an adr of only spaces adds no separator.
		adr = adr.trim();
		if (!adr.equals("")) {
			stringBuilder.append("_");
		}
		stringBuilder.append(adr);
		String name = "";
		if (prefix.equals("VIDEO")) {
			stringBuilder.append(".mp4");
			name = stringBuilder.toString();
		} else if (prefix.equals("IMAGE")) {
			stringBuilder.append(".png");
			name = stringBuilder.toString();
		} else if (prefix.equals("TXT")) {
			stringBuilder.append(".txt");
			name = stringBuilder.toString();
		}
		return name;
	}

	/**
	 * Matches the app display name case-insensitively against a fixed chain, and the first match
	 * wins. Some entries pick a localized page by an exact getLocaleLanguage() value and fall back
	 * to English, so "it-CH" gets the English page. Null or empty input gives "".
	 */
	public static String getPrivacyPoliceURL(String xpAppName) {
		String url = "";
		if (xpAppName != null && !xpAppName.equals("")) {
			if (xpAppName.equalsIgnoreCase("VT Live Plus")) {
				url = "http://policy.example/VTLive/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("CI-X100 Series")) {
				url = "http://policy.example/CI-X100Series/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("United Security")) {
				url = "http://policy.example/UnitedSecurity/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("SatvisionMobile PRO")) {
				url = "http://policy.example/SatvisionMobilePRO/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("HomeSafe View")) {
				url = "http://policy.example/HomeSafeView/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("QR iTEX")) {
				url = "http://policy.example/QRiTEX/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("XIQ Mobile CMS")) {
				url = "http://policy.example/XIQMobileCMS/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("ECD MOBILE")) {
				url = "http://www.partner-a.example/portal-do-cliente/";
			} else if (xpAppName.equalsIgnoreCase("Redline CLOUD")) {
				// The locale is compared only after the app name matches, as "ll-CC" from
				// getLocaleLanguage.
				String lang = getLocaleLanguage();
				if (lang.equals("ru-RU")) {
					url = "http://policy.example/RedlineCLOUD/RU/privacy_policy.html";
				} else {
					url = "http://policy.example/RedlineCLOUD/EN/privacy_policy.html";
				}
			} else if (xpAppName.equalsIgnoreCase("CDMS Mobile")) {
				String lang = getLocaleLanguage();
				if (lang.equals("ko-KR"))
				{
					url = "http://www.partner-b.example/membership/privacy_policy_KO.htm";
				}
				else
				{
					url = "http://www.partner-b.example/membership/privacy_policy_EN.htm";
				}
			} else if (xpAppName.equalsIgnoreCase("Dieffe Video")) {
				String lang = getLocaleLanguage();
				if (lang.equals("it-IT"))
				{
					url = "http://policy.example/DieffeVideo/IT/privacy_policy.html";
				}
				else
				{
					url = "http://policy.example/DieffeVideo/EN/privacy_policy.html";
				}
			} else if (xpAppName.equalsIgnoreCase("Bticino CCTV")) {
			    String lang = getLocaleLanguage();
			    if(lang.equals("it-IT"))
			    {
			        url = "http://cctv.partner-c.example/privacy_it_IT.html";
			    }
			    else if(lang.equals("fr-FR"))
			    {
			        url = "http://cctv.partner-c.example/privacy_fr_FR.html";
			    }
			    else if(lang.equals("de-DE"))
			    {
			        url = "http://cctv.partner-c.example/privacy_de_DE.html";
			    }
			    else if(lang.equals("es-ES"))
			    {
			        url = "http://cctv.partner-c.example/privacy_es_ES.html";
			    }
			    else if(lang.equals("pt-PT"))
			    {
			        url = "http://cctv.partner-c.example/privacy_pt_PT.html";
			    }
			    else if(lang.equals("nl-NL"))
			    {
			        url = "http://cctv.partner-c.example/privacy_nl_NL.html";
			    }
			    else
			    {
			        // EN
			        url = "http://cctv.partner-c.example/privacy_en_EN.html";
			    }
			} else if (xpAppName.equalsIgnoreCase("Q SEE")) {
				url = "http://policy.example/QSEE/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("Aventura Vantage Raptor Series")) {
				url = "http://policy.example/AventuraVantageRaptorSeries/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("Impulse P2P Cam")) {
				url = "http://policy.example/ImpulseP2PCam/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("Lux Pro View")) {
				url = "http://policy.example/LUXproViewer/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("Nivian Connect")) {
				url = "http://policy.example/NivianConnect/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("WTW VIEWER9")) {
				url = "http://policy.example/WTWVIEWER9/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("OPTIVA Mobile Viewer 2")) {
				url = "http://policy.example/OPTIVAMobileViewer2/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("Livezon view")) {
				url = "http://policy.example/LivezonView/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("\u7fa4\u5149\u85cd\u947d")) {
				url = "https://www.partner-d.example/privacy-policy";
			} else if (xpAppName.equalsIgnoreCase("AP cam")) {
				url = "http://policy.example/apcam/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("Bolide Quick Connect")) {
				url = "http://policy.example/BolideQuickConnect/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("Q-SeeQRView")) {
				url = "https://partner-e.example/pages/qr-view-privacy-policy";
			} else if (xpAppName.equalsIgnoreCase("Taiwan Boss")) {
				url = "http://policy.example/TaiwanBoss/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("VC View Pro")) {
				url = "http://policy.example/VCViewPro/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("Taiwan Boss View")) {
				url = "http://policy.example/TaiwanBossView/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("CDOUBLES")) {
				url = "http://partner-f.example/privacy_policy/";
			} else if (xpAppName.equalsIgnoreCase("ATV Sky Mobile")) {
				url = "http://policy.example/ATVSkyMobile/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("VANGUARD")) {
				url = "http://www.partner-g.example/app-privacy-policy/";
			} else if (xpAppName.equalsIgnoreCase("LaView Now")) {
				url = "http://policy.example/LaViewNow/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("Vantechpro")) {
				url = "http://policy.example/Vantechpro/EN/privacy_policy.html";
			} else if (xpAppName.equalsIgnoreCase("Speco Gray")) {
				url = "http://www.partner-h.example/index.php/support-ios";
			} else {
				// Names with no entry get an address built from a fixed pattern with the name
				// inserted as given, with no URL encoding of spaces.
				url = "http://policy.example"+"/"+xpAppName+"/EN/privacy_policy.html";
			}

		}
		return url;
	}

	/**
	 * Snaps a channel count up to a supported grid size: 1 gives 1, 0 and 2 to 4 give 4, 5 to 6
	 * give 6, 7 to 8 give 8, 9 gives 9, above 9 gives 16, and negative counts give 0. Example: 7
	 * views use the 8-pane layout.
	 */
	public static int getShowViews(int views) {
		int result = 0;
		if (views == 1) {
			result = 1;

		} else if (views >= 0 && views < 5) {
			result = 4;
		} else if (4 < views && views < 7) {
			result = 6;
		} else if (6 < views && views <= 8) {
			result = 8;
		} else if (8 < views && views <= 9) {
			result = 9;
		} else if (views > 9) {
			result = 16;
		}

		return result;
	}

	/**
	 * Get the top status bar height
	 * **/
	public static int getStatusBarHeight(Context context) {
		// Reads the resource ID of status_bar_height from the platform's internal dimension class
		// by reflection, then resolves it to pixels. Any reflection or lookup failure is caught
		// and returns 0, so callers get 0 rather than an exception.
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		int statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Lists channel indexes that offer light or siren control. Nibble-4 devices test only channel
	 * 0, giving [0] or an empty list. Other devices test each channel whose state is 2. A null
	 * device gives null; a missing login response gives an empty list.
	 */
	public static List<Integer> getSupportLightOrAlarmList(Context context, EyeHomeDevice device) {
		if (device == null)
			return null;
		List<Integer> list = new ArrayList<Integer>();
		int devType;
		ArrayList<RemoteChnStatusRptData> chnStatusList = device.getChnStatusList();
		DevChnInfoData dci;
		if (device.getLoginRsp() == null)
			return list;
		devType = (int) ((device.getLoginRsp().getDevType() >> 40) & 0x0F);

		if (devType == 4) { // ipc
			if (AppUtil.checkIsShowLight(device, 0) || AppUtil.checkIsShowLoud(device, 0)) {
				list.add(0);
			}
		} else { // nvr/dvr
			for (int k = 0; k < chnStatusList.size(); k++) {
				dci = chnStatusList.get(k).getChnInfo();
				if (devType == 4 || dci.getCurChnState() == 2) {
					if (AppUtil.checkIsShowLight(device, k) || AppUtil.checkIsShowLoud(device, k)) {
						list.add(k);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Like getChannelInfo but only the channel label, with no type or device name; missing device
	 * or login response gives "".
	 */
	public static String getThumChannelInfo(Context context, int dvrID, int chnNO) {
		StringBuffer sb = new StringBuffer();
		DevicesManager dm = DevicesManager.getInstance(context);
		EyeHomeDevice device = dm.getEyeHomeDeviceByDvrID(dvrID);
		if (device != null) {
			LoginRsp loginRsp = device.getLoginRsp();
			if (loginRsp != null) {
				sb.append(getChannelName(context, chnNO, device, loginRsp.getAnalogChNum()).trim());
			} else {
				sb.delete(0, sb.length());
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Example: device 7, channel 2 gives "wireless_7_2.png".
	 */
	public static String getWirelessThumbnailsFileName(int device_id, int ch) {

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("wireless_");
		stringBuilder.append(device_id);
		stringBuilder.append("_");
		stringBuilder.append(ch);
		stringBuilder.append(".png");
		return stringBuilder.toString();
	}

	// Judgment date
	public static boolean hasDay(int isWhichDay, int item) {
		// Bit i of isWhichDay marks day i+1, so item is a 1-based day of the month from 1 to 31.
		// -1 is treated as "no days" rather than "all bits set". Example: isWhichDay 5 (binary
		// 101) has days 1 and 3, so item 3 gives true and item 2 gives false.
		boolean isHas = false;
		if (isWhichDay == -1)
			return isHas;
		for (int i = 0; i < 31; i++) {
			if ((isWhichDay >> i & 1) != 0) {
				if (i + 1 == item) {
					isHas = true;
					return isHas;
				}
			}
		}
		return isHas;
	}

	/**
	 * Reads the whole file, sized by available(), as UTF-8 and expects the layout exportData
	 * writes. Every key must be present, because a missing one throws, and any exception makes the
	 * whole import return null rather than a partial list. An empty file or an empty "devices"
	 * array also gives null. The P2P type is derived from the pushId value by checkDDNSIDType.
	 */
	public static List<EyeHomeDevice> importData(String fileName) {
		if (fileName == null) {
			return null;
		}
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			String res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
			if (res == null || res.equals("")) {
				return null;
			}
			JSONObject root = new JSONObject(res);
			JSONArray array = root.getJSONArray("devices");
			if (array == null || array.length() <= 0) {
				return null;
			}
			List<EyeHomeDevice> devices = new ArrayList<EyeHomeDevice>();
			int jsArr = array.length();
			for (int i = 0; i < jsArr; i++) {
				JSONObject deviceJO = array.getJSONObject(i);
				EyeHomeDevice device = new EyeHomeDevice();
				device.setDeviceName(deviceJO.getString("deviceName"));
				device.setDeviceIP(deviceJO.getString("deviceIP"));
				device.setDevicePort(deviceJO.getInt("devicePort"));
				device.setUsrName(deviceJO.getString("usrName"));
				device.setUsrPassword(deviceJO.getString("usrPassword"));
				device.setChannelNum(deviceJO.getInt("channelNum"));
				device.setDdnsid(deviceJO.getString("ddnsid"));
				device.setUseDDNSid(deviceJO.getBoolean("isUseDDNSid"));
				// ---------Push service about --------
				device.setPushId(deviceJO.getString("pushId"));
				device.setP2pType(AppUtil.checkDDNSIDType(device.getPushId()));
				device.setUsedPush(deviceJO.getBoolean("isUsedPush"));
				devices.add(device);
			}
			return devices;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The DataUpdater singleton is attached to the SCDevice singleton before init(), then P2P is
	 * set up for types 4, 5 and 3 in that order.
	 */
	public static void init(final Context context) {
		SCDevice sc = SCDevice.getInstance();
		DataUpdater updater = DataUpdater.getInstance();
		sc.setDataUpdater(updater);
		sc.init();
		// --------- Initialize the P2P------------
		// -------IUVS P2P Type = 4 ----
		String iuvsKey = "";
		SCDevice.getInstance().initP2P(iuvsKey, 4);
		// ------AI P2P Type = 5 -------
		String aiKey = "";
		SCDevice.getInstance().initP2P(aiKey, 5);
		// --- Number P2P Type = 3----------------
		String numberKey = "";
		SCDevice.getInstance().initP2P(numberKey, 3);

	}

	// Set the database directory
	public static void initDBPath(Context context) {
		// Loads program.properties from the assets. If loading fails the properties stay empty, so
		// getProperty returns null and null is stored as the database directory.
		Properties properties = new Properties();
		try {
			properties.load(context.getAssets().open("program.properties"));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String dbdir = properties.getProperty("dbpath");
		ApplicationAttr.setEyehomedbdir(dbdir);
		properties.clear();
	}

	/**
	 * Reads the same properties file as initDBPath, sets the database directory, then creates the
	 * media directories under "datapath".
	 */
	public static void initProgramName(Context context) {
		Properties properties = new Properties();
		try {
			properties.load(context.getAssets().open("program.properties"));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String path = properties.getProperty("datapath");
		String dbdir = properties.getProperty("dbpath");
		ApplicationAttr.setEyehomedbdir(dbdir);
		makeDirOfVideoData(path);
		properties.clear();
	}

	public static void initTableValue(Context context) {
		isTable = false;
	}

	// 不足32位的补0处理，int转为bytes
	public static byte[] int2Bytes(int ints) {
		// Produces 32 ASCII '0' and '1' bytes, left-padded with '0', for bytes2Int to read back.
		// Example: 5 gives 29 '0' characters then "101". A negative int has a full 32-digit binary
		// string, so its first 8 characters are forced to '0'. Example: -1 becomes 8 '0' then 24
		// '1', which bytes2Int turns back into -1; -256 becomes 8 '0', 16 '1', 8 '0'.
		int i = 0;
		String temp = Integer.toBinaryString(ints);
		i = temp.length();
		byte[] q = new byte[32];
		if (i < 32) {
			int l = 0;
			l = 32 - i;
			for (int k = 0; k < l; k++) {
				q[k] = (byte) 48;
			}
			byte[] tmps = temp.getBytes();
			for (int j = 0; j < i; j++) {
				q[l] = tmps[j];
				l++;
			}
		} else if (i == 32) {
			for (int b = 0; b < 8; b++) {
				q[b] = (byte) 48;
			}
			byte[] tmps = temp.getBytes();
			int par = 8;
			for (int j = 8; j < i; j++) {
				q[par] = tmps[j];
				par++;
			}
		}
		return q;
	}

	// --- Check if the application is running
	public static boolean isAppRunning(Context context) {
		// Looks through up to 100 running tasks and returns true if any task's top or base
		// activity belongs to this package.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> list = am.getRunningTasks(100);
		String packageName = context.getPackageName();
		Iterator<RunningTaskInfo> info = list.iterator();
		while (info.hasNext()) {
			RunningTaskInfo taskInfo = info.next();
			if (taskInfo.topActivity.getPackageName().equals(packageName) || taskInfo.baseActivity.getPackageName().equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Inspects only the most recent task: true when its top activity belongs to another package,
	 * false when it is ours or the list is empty.
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmail(String strEmail) {

		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

		return Pattern.compile(strPattern).matcher(strEmail).matches();
	}

	/**
	 * Same "sn"/"ur" prefixes that checkDDNSIDType maps to 0; the ID must be at least two
	 * characters or substring throws.
	 */
	public static boolean isIUVSUSER(String userRegID) {
		String type = userRegID.substring(0, 2);
		return type.equals("sn") || type.equals("ur");
	}

	/**
	 * 
	 * Judgement the type of the User(IUVS)
	 * 
	 * @param
	 * @return 1 Serive Users 2 Normal User 3 Neither the service user, nor is a
	 *         common user
	 */
	public static int isIUVSUSERSERVICE(String userRegID) {
		// Maps the two-character prefix: "sn" gives 1, "ur" gives 2, anything else 3; the ID must
		// be at least two characters long.
		String type = userRegID.substring(0, 2);
		if (type.equals("sn")) {
			return 1;
		} else if (type.equals("ur")) {
			return 2;
		} else {
			return 3;
		}

	}

	/* 判断当前设置是否中文 */
	public static boolean isLunarSetting() {
		// True only for exactly "zh-CN" or "zh-TW"; other Chinese locales such as "zh-HK" give
		// false.
		String language = getLocaleLanguage();
		if (language != null) {
			return (language.trim().equals("zh-CN") || language.trim().equals("zh-TW"));
		}
		return false;
	}

	/**
	 * Reports the interactive screen state from PowerManager.
	 */
	public static boolean isScreenOn(Context context) {
		boolean isScreenOn;

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		isScreenOn = pm.isScreenOn();

		if (isScreenOn) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Relay mode needs login type 1 and a P2P status equal to the relay value of PlayInfo; the
	 * device must not be null.
	 */
	public static boolean isStartRelayMode(EyeHomeDevice device) {
		boolean isRelay = false;
		if (device.getLoginType() == 1) {
			if (device.getP2pConnectStatus() == PlayInfo.NetTypeP2PRelay.getValue()) {
				isRelay = true;
			}
		}
		return isRelay;
	}

	/**
	 * type 28 asks about half-duplex talk and 29 about full-duplex; these also match the channel
	 * ability bit numbers tested below. Talk mode 1 allows half only, 2 full only, 3 both. Any
	 * other type value gives false.
	 */
	public static boolean isSupportHalfTalkOrFullTalk(EyeHomeDevice device, int chnID, int type) {
		if (device != null) {
			if (device.getLoginRsp() != null) {
				int devType = (int) ((device.getLoginRsp().getDevType() >> 40) & 0x0F);
				boolean isTalk = false;
				boolean isTalkDevice = false;
				// 28: half talk, 29: full talk
				if (type == 28) {
					if (device.getLoginRsp().getTalkMode() == 1 || device.getLoginRsp().getTalkMode() == 3) {
						isTalkDevice = true;
					} else {
						isTalkDevice = false;
					}
				} else if (type == 29) {
					if (device.getLoginRsp().getTalkMode() == 2 || device.getLoginRsp().getTalkMode() == 3) {
						isTalkDevice = true;
					} else {
						isTalkDevice = false;
					}
				}
				// Nibble-4 devices decide from the device-wide talk mode; recorders also need the
				// channel's ability bit. Example: talk mode 3, type 29 and bit 29 set give true;
				// type 28 with bit 28 clear gives false. A missing list, out-of-range chnID or
				// missing channel info gives false.
				if (devType == 4) // IPC
				{
					isTalk = isTalkDevice;

				} else {
					// -----------DVR/NVR-----------
					ArrayList<RemoteChnStatusRptData> chnStatusList = device.getChnStatusList();
					if (chnStatusList == null || chnStatusList.size() == 0) {
						return false;

					}
					if (chnID >= 0 && chnID < chnStatusList.size()) {
						RemoteChnStatusRptData channel = chnStatusList.get(chnID);
						DevChnInfoData dci;
						if (channel != null) {
							dci = channel.getChnInfo();
							if (dci != null) {
								if (type == 28) {
									isTalk = isTalkDevice && ((dci.getAbilities() >> 28) & 0x01) == 1;
								} else if (type == 29) {
									isTalk = isTalkDevice;
									if (isTalk
											&& ((dci.getAbilities() >> 29) & 0x01) == 1) {
										isTalk = true;
									} else {
										isTalk = false;
									}
								}
							}
						}

					}
				}
				return isTalk;
			}

		}
		return false;
	}

	/**
	 * True for large and extra-large screen layouts; the result is returned, not stored in the
	 * static field.
	 */
	public static boolean isTable(Context context) {
		boolean isTable = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		return isTable;
	}

	/**
	 * Makes sure the database directory is set, then uses the manager's in-memory devices, or
	 * reads them from the database when there are none; a null database result ends the method.
	 * The devices are inserted into the manager before any login starts.
	 */
	public static void loadAllDevicesFromDB(Context context) {
		if (ApplicationAttr.getEyehomedbdir() == null || ApplicationAttr.getEyehomedbdir().equalsIgnoreCase("")) {
			initDBPath(context);
		}
		final DBhelper helper = DBhelper.getInstance(context);
		final DevicesManager dM = DevicesManager.getInstance(context);
		final EyeHomeDevice[] devices1 = dM.getAllDevices();
		final EyeHomeDevice[] devices;
		if (devices1 == null || devices1.length == 0) {
			devices = helper.getAllDevices();
			if (devices == null) {
				return;
			}
		} else {
			devices = devices1;
		}

		dM.insertDevices(devices);
		// Logins run off the caller's thread, and this outer thread starts one login thread per
		// device, one second apart, to spread out the connection attempts.
		new Thread() {
			@Override
			public void run() {
				int length = devices.length;
				for (int i = 0; i < length; i++) {
					// ---- Handing overtime problem -------------
					final int Finali = i;
					new Thread() {
						@Override
						public void run() {
							EyeHomeDevice tempDevice = devices[Finali];
							// Handshake with a previous login thread for the same device: raise
							// its stop flag and poll once a second until it reports finished, then
							// clear the flag so the new login is not told to stop. Interrupts are
							// ignored.
							while (tempDevice.isLoginThreadRunning()) {
								tempDevice.setLoginThreadStop(true);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
								}
							}
							tempDevice.setLoginThreadStop(false);
							// A deviceLogin result of -1 marks the device as not logged in.
							if (dM.deviceLogin(tempDevice) == -1) {
								tempDevice.setLogined(false);
							}
						}
					}.start();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
			}
		}.start();

	}

	/**
	 * Single-device version of the login steps in loadAllDevicesFromDB: insert into the manager,
	 * wait for any running login thread to stop, then log in on a new thread.
	 */
	public static void loginDevices(final EyeHomeDevice eyeHomeDevice, Context context) {

		DevicesManager devManager = DevicesManager.getInstance(context);
		devManager.insertDevice(eyeHomeDevice);
		new Thread() {
			@Override
			public void run() {
				while (eyeHomeDevice.isLoginThreadRunning()) {
					eyeHomeDevice.setLoginThreadStop(true);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}
				eyeHomeDevice.setLoginThreadStop(false);

				if (devManager.deviceLogin(eyeHomeDevice) == -1) {
					eyeHomeDevice.setLogined(false);
				}
			}
		}.start();
	}

	/**
	 * Does nothing unless external storage is mounted. All six media directories are set from the
	 * same base path, then each one is created if missing.
	 */
	public static void makeDirOfVideoData(String path) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		ApplicationAttr.setRecordVideoDir(path);
		ApplicationAttr.setSnapshotImageDir(path);
		ApplicationAttr.setCrashLogSaveDir(path);
		ApplicationAttr.setExportLoginLogDir(path);
		ApplicationAttr.setWirelessSnapshotImageDir(path);
		//--------Push service related changes -------------
		ApplicationAttr.setAlarmThumbnailsDir(path);

		String recordPath = ApplicationAttr.getRecordVideoDir();
		String snapshotPath = ApplicationAttr.getSnapshotImageDir();
		String crashlogPath = ApplicationAttr.getCrashLogSaveDir();
		String exportLoginLogPath = ApplicationAttr.getExportLoginLogDir();
		String wirelessSnapshotPath = ApplicationAttr.getWirelessSnapshotImageDir();
		String alarmThumbnailsPath = ApplicationAttr.getAlarmThumbnailsDir();
		File recordFile = new File(recordPath);
		if (!recordFile.exists()) {
			recordFile.mkdirs();
		}
		File snapshotFile = new File(snapshotPath);
		if (!snapshotFile.exists()) {
			snapshotFile.mkdirs();
		}
		File crashlogFile = new File(crashlogPath);
		if (!crashlogFile.exists()) {
			crashlogFile.mkdirs();
		}
		File exportLoginLogFile = new File(exportLoginLogPath);
		if (!exportLoginLogFile.exists()) {
			exportLoginLogFile.mkdirs();
		}
		File wirelessSnapshotFile = new File(wirelessSnapshotPath);
		if (!wirelessSnapshotFile.exists()) {
			wirelessSnapshotFile.mkdirs();
		}
		// --- Clear all the pictures
		File alarmThumbnailsFile = new File(alarmThumbnailsPath);
		// The alarm thumbnail directory is deleted with its contents and recreated, so thumbnails
		// from earlier runs are cleared on every call, which happens at startup through
		// initProgramName.
		if (!alarmThumbnailsFile.exists()) {
			alarmThumbnailsFile.mkdirs();
		} else {
			FileUtils.delete(alarmThumbnailsFile);
			alarmThumbnailsFile.mkdirs();
		}

	}

	/**
	 * MD5 encrypt the String
	 *
	 * @return The Result
	 */
	public static String md5(String string) {
		// Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters. The checked
		// exceptions are rethrown unchecked because Java requires both MD5 and UTF-8 to be
		// available.
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// toHexString drops leading zeros, so bytes below 0x10 get a '0' first: 0x0A becomes
			// "0a", not "a".
			if ((b & 0xFF) < 0x10) {
				hex.append("0");
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * time is epoch milliseconds as text. Null, empty or 0 gives today's date followed by the
	 * picture_before string; any other value gives that instant as yyyy-MM-dd in the default time
	 * zone. Non-numeric text throws NumberFormatException.
	 */
	public static String paserTimeToYM(Context context, String time) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String resultTime;
		if (time == null || time.equals("")) {
			resultTime = simpleDateFormat.format(new Date(c.getTimeInMillis())) + context.getResources().getString(R.string.picture_before);
		} else {
			long lastTime = Long.parseLong(time);
			if (lastTime == 0) {
				resultTime = simpleDateFormat.format(new Date(c.getTimeInMillis())) + context.getResources().getString(R.string.picture_before);
			} else {
				resultTime = simpleDateFormat.format(new Date(lastTime));
			}
		}
		return resultTime;
	}

	/**
	 * This methods converts device specific pixels to density independent
	 * pixels.
	 *
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @param pxValue
	 *            A value in px (pixels) unit. Which we need to convert into db
	 * @return An int value to represent dp equivalent to px value
	 */
	public static int px2dip(Context context, float pxValue) {
		// Inverse of dip2px with the same rounding: density 3 and 100 px gives 33.33 + 0.5,
		// truncated to 33.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Sets usedpush for the dvr_usr row with the given id, running the SQL directly on the
	 * helper's database; an unknown id changes no rows.
	 */
	public static void saveDevicePushServiceStatus(Context context, int usedpush, int id) {
		DBhelper dbHel = DBhelper.getInstance(context);
		String sql = "update dvr_usr set usedpush='" + usedpush + "'  where id='"
				+ id + "'";
		dbHel.getSqlDB().execSQL(sql);
	}

	// ------- Get the decoded related information --------
	@SuppressLint("NewApi")
	private static MediaCodecInfo selecetCodec(String mimeType) {
		// Walks the codec list in order, skips encoders, and returns the first decoder whose
		// supported types include mimeType (ignoring case), or null if there is none.
		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder()) {
				continue;
			}
			String[] types = codecInfo.getSupportedTypes();
			for (int j = 0; j < types.length; j++) {
				if (types[j].equalsIgnoreCase(mimeType)) {
					return codecInfo;
				}
			}
		}
		return null;
	}

	// Escape single quotes for SQLite
	public static String sqliteEscape(String keyWord) {
		// Doubles each single quote so the value can sit inside a '…' SQL literal: O'Neil becomes
		// O''Neil. Null input throws.
		keyWord = keyWord.replace("'", "''");
		return keyWord;
	}

	/**
	 * One-shot guard on the static Intents.isStartInit flag. The flag is set before any work runs,
	 * so a second call returns at once even while the first is still in progress.
	 */
	public static void startInit(final Context context) {
		if (!Intents.isStartInit) {
			Intents.isStartInit = true;
		} else {
			return;
		}
		// Order matters: initProgramName sets the database directory that checkDatabase and
		// copyDatabase both build their paths from.
		AppUtil.getCpuFeature(context);
		AppUtil.initProgramName(context);
		if (!AppUtil.checkDatabase()) {
			AppUtil.copyDatabase(context, false);
		}
		// A second check asks the helper whether the expected tables exist, and calls copyDatabase
		// again if they do not.
		if (!DBhelper.getInstance(context).checkDBTableExist()) {
			AppUtil.copyDatabase(context, false);
		}

		// Starts the notification service with the register action, then sets up crash reporting
		// as the final step.
		Intent mIntent = new Intent(context, PNotificationService.class);
		mIntent.setAction("com.dallatia.intent.action.REGISTER_GCM");
		Log.e("TAG", "=============>> localALarmInfoList");
		context.startService(mIntent);

		CrashReport.initCrashReport(context);
	}

	/**
	 * Scales a drawable to w by h with separate x and y factors, so the aspect ratio can change:
	 * 100×50 to 200×200 gives factors 2.0 and 4.0. The filter flag enables bilinear sampling. The
	 * drawable needs positive intrinsic sizes, as in drawableToBitmap.
	 */
	public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		Bitmap oldbmp = drawableToBitmap(drawable); // drawable 转换成 bitmap
		Matrix matrix = new Matrix(); // 创建操作图片用的 Matrix 对象
		float scaleWidth = ((float) w / width); // 计算缩放比例
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidth, scaleHeight); // 设置缩放比例
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true); // 建 new bitmap
		return new BitmapDrawable(null, newbmp);
	}
}
