/*
 * Looks up where a Chinese phone number is registered, returning either a place name or its
 * numeric area code, from a binary table file in the app's assets. findLocalName normalizes the
 * number with formatFreeCallNum and loads the file's header tables once into static lists. Mobile
 * numbers and some landlines then go through a three-digit head index, readPro and binarySearch,
 * while two- and three-digit area codes are matched directly against the area table and numbers
 * starting with 00 go to interNational. The tables, the per-head record cache and the current
 * record list are all static and shared, and findLocalName is synchronized, so its lookups run one
 * at a time.
 */
package org.apache.cordova.xiaobo;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电话归属地查询程序，移动、联通、电信通用算法，支持固话！需要在assets文件夹下将	dat文件命名为"PhoneNumberQuery.dat"，
 * 且dat文件内部格式按照带城市	简拼来做,因为代码兼容了固话，所以手机类别和固话类别开头是唯一的，即手机开头为1，固话开头为0
 */
public class CzLocalNameFinder {

	/**
	 * One entry of the file's head index: the three-digit prefix as a number (138 for
	 * 138xxxxxxxx), plus the byte offset and byte length of that prefix's block of 3-byte records,
	 * which readPro reads.
	 */
	@SuppressWarnings("unused")
	private static class NumHeadItem {
		short headName;// 号码索引
		int startPos;// 起始位置
		int length;// 长度
	}

	/**
	 * A decoded 3-byte record, where index comes from 10 bits and so is at most 1023; binarySearch
	 * treats each num as the start of a range that runs up to the next record's num.
	 */
	@SuppressWarnings("unused")
	private static class NumItem {
		short num; // 号段
		short index; // 对应AreaTable索引
	}

	/**
	 * An area row read by readAreaData; findLocalName returns code when its flag is true and name
	 * otherwise.
	 */
	@SuppressWarnings("unused")
	private static class AreaTable
	{
		short code; // 地区代码
		String name; // 地区名称
	}

	/**
	 * A country row; interNational compares code with leading digits parsed as a number, so the
	 * zeros of the 00 prefix do not count, and trims name at its last bracket.
	 */
	@SuppressWarnings("unused")
	private static class NationalTable
	{
		short code; // 国际代码
		String name; // 国家名称
	}

	/**
	 * Parsed record lists keyed by the head's decimal string, such as "138"; readPro stores a list
	 * here and binarySearch reads it back.
	 */
	public static HashMap<String, ArrayList<NumItem>> map = new HashMap<String, ArrayList<NumItem>>();
	// 索引表Area表定位表
	private static ArrayList<AreaTable> strCodeList;
	private static ArrayList<NationalTable> ntiCodeList;// 国度表
	/**
	 * Head index in file order; findLocalName scans it linearly for the three-digit head.
	 */
	private static ArrayList<NumHeadItem> numHeadItemList;
	/**
	 * After binarySearch runs, this holds the list it took from map, and findLocalName reads the
	 * matched record from it by the returned index, so the search must come before that read.
	 */
	private static ArrayList<NumItem> numItemList;
	/**
	 * readPro compares this with the requested head to skip reloading while numItemList holds
	 * records.
	 */
	private static String currentNumHead;

	/**
	 * 获取归属地
	 *
	 * @param sPhoneNum
	 *            手机号
	 * @param flag
	 *            true返回类型为电话区域号AreaCode, false返回为归属地
	 * @return 返回区域归属地或者电话区域号AreaCode
	 */
	public synchronized static String findLocalName(String sPhoneNum,
			boolean flag, Context mContext) {
		// Any exception in here, a number under 3 characters, a number that formatFreeCallNum
		// rejects, or a prefix that is not found gives "".
		try {
			// 如果电话号码为空或者长度小于3，则直接结束
			if (sPhoneNum == null || sPhoneNum.length() < 3) {
				return "";
			}

			sPhoneNum = formatFreeCallNum(sPhoneNum);
			if (sPhoneNum == null) {
				return "";
			}

			// Tables load on the first call only, using that caller's Context; the capacities are
			// initial sizes, not limits.
			if (strCodeList == null) {
				strCodeList = new ArrayList<AreaTable>(500);
				ntiCodeList = new ArrayList<NationalTable>(300);
				numHeadItemList = new ArrayList<NumHeadItem>(30);
				numItemList = new ArrayList<NumItem>(10000);
				initData(mContext);
			}

			// Strips a country-code prefix still left after formatting, so the remaining digits
			// start with a head or with 0.
			if (sPhoneNum.startsWith("+86")) {
				sPhoneNum = sPhoneNum.substring(3);
			} else if (sPhoneNum.startsWith("86")) {
				sPhoneNum = sPhoneNum.substring(2);
			}

			if (!sPhoneNum.startsWith("0")) {// 手机电话的格式
				// A mobile lookup needs seven digits: three for the head and four for the segment.
				if (sPhoneNum.length() < 7) {
					return "";
				}

				// When the number starts with one of these five-digit prefixes, they are removed
				// so the head is taken from the digits after them.
				if (sPhoneNum.startsWith("17909")
						|| sPhoneNum.startsWith("17951")
						|| sPhoneNum.startsWith("17911")
						|| sPhoneNum.startsWith("12593")) {
					sPhoneNum = sPhoneNum.substring(5);
				}

				short code = 0;
				int index = -1;
				try {
					// Example: "13812345678" gives head 138, which the linear scan locates; a head
					// missing from the index returns "".
					code = (short) Integer.parseInt(sPhoneNum.substring(0, 3));
					for (int i = 0; i < numHeadItemList.size(); i++) {
						if (numHeadItemList.get(i).headName == code) {
							index = i;
							break;
						}
					}

					if (index == -1)
						return "";

					// Loads the head's records into map before binarySearch looks them up.
					readPro(numHeadItemList.get(index).startPos,
							numHeadItemList.get(index).length, code, mContext);

					// The next four digits, 1234 in the example, are searched; the result is the
					// last record whose num is not above them.
					int num = binarySearch(
							(short) Integer.parseInt(sPhoneNum.substring(3, 7)), code);
					for (index = 0; index < numItemList.size(); index++) {
					}

					// The record's index picks the area row; a result of -1 makes get throw, and
					// the catch returns "".
					String locationName = strCodeList.get(
							numItemList.get(num).index).name;
					short cityCode = strCodeList.get(numItemList.get(num).index).code;
					if (flag)
						return cityCode + "";
					else
						return locationName;
				} catch (Exception e) {
					return "";
				}
			} else { // 固定电话格式
				// Numbers starting with 00 are international and never reach the domestic
				// area-code checks below.
				if (sPhoneNum.startsWith("00")) {
					String internationalName = interNational(sPhoneNum);
					if (internationalName == "" || internationalName.equals("")) {
						// When the country table has no match, three five-digit prefixes are named
						// directly, and any other returns "".
						if (sPhoneNum.length() >= 5) {
							String code = sPhoneNum.substring(0, 5);
							if (code.equals("00852")) {
								return "中国香港";
							} else if (code.equals("00853")) {
								return "中国澳门";
							} else if (code.equals("00886")) {
								return "中国台湾";
							}
							return "";
						} else {
							return "";
						}
					} else {
						return internationalName;
					}

				}

				// Two-digit area codes: the two digits after the 0 are the code, so "010..." gives
				// 10 and "021..." gives 21, matched against the AreaTable codes by linear scan.
				if (sPhoneNum.startsWith("010") || sPhoneNum.startsWith("02")) {
					// 两位区号
					short code = 0;
					try {
						code = (short) Integer.parseInt(sPhoneNum.substring(1,
								3));
					} catch (Exception e) {
						return "";
					}
					int index = -1;
					for (int i = 0; i < strCodeList.size(); i++) {
						if (strCodeList.get(i).code == code) {
							index = i;
							break;
						}
					}
					if (index == -1)
						return "";

					String locationName = strCodeList.get(index).name;
					short cityCode = strCodeList.get(index).code;
					if (flag) {
						return cityCode + "";
					}
					return locationName;
				} else if (sPhoneNum.startsWith("03")
						|| sPhoneNum.startsWith("07")
						|| sPhoneNum.startsWith("05")
						|| sPhoneNum.startsWith("06")
						|| sPhoneNum.startsWith("04")
						|| sPhoneNum.startsWith("08")
						|| sPhoneNum.startsWith("09")) {
					// 三位区号
					short code = 0;
					int index = -1;
					try {
						// Three-digit area codes: "0755..." gives 755; an exception here falls
						// through to the final return.
						code = (short) Integer.parseInt(sPhoneNum.substring(1,
								4));

						for (int i = 0; i < strCodeList.size(); i++) {
							if (strCodeList.get(i).code == code) {
								index = i;
								break;
							}
						}
						if (index == -1)
							return "";
						if (flag)
							return strCodeList.get(index).code + "";
						return strCodeList.get(index).name;
					} catch (Exception e) {
					}
				} else {
					// What remains starts with 01 but not 010. Digits two to four act as a head
					// and digits five to eight as the segment, the mobile lookup shifted by the
					// leading 0.
					if (sPhoneNum.length() < 7)
						return "";

					short code = 0;
					int index = -1;
					try {
						code = (short) Integer.parseInt(sPhoneNum.substring(1,
								4));
						for (int i = 0; i < numHeadItemList.size(); i++) {
							if (numHeadItemList.get(i).headName == code) {
								index = i;
								break;
							}
						}

						if (index == -1)
							return "";

						readPro(numHeadItemList.get(index).startPos,
								numHeadItemList.get(index).length, code,
								mContext);
						int num = binarySearch(
								(short) Integer.parseInt(sPhoneNum.substring(4, 8)), code);
						String locationName = strCodeList.get(
								numItemList.get(num).index).name;
						short cityCode = strCodeList.get(
								numItemList.get(num).index).code;
						if (flag)
							return cityCode + "";
						else
							return locationName;
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
			return "";
		}
		// Reached only when the three-digit or the final landline branch catches an exception.
		return "";
	}

	/**
	 * 在号码区域索引里面从指定的索引范围内找到满足要求的手机号段的位置
	 *
	 * @param key
	 *            手机号段
	 * @param head
	 *            手机号段所属的索引
	 * @return 找到手机号段的位置
	 */
	private static int binarySearch(final int key, final short head) {
		// Returns the index of an exact match, otherwise max, the greatest num below key (-1 if
		// key is below all), and -1 when head has no entry in map. Example: nums 1000, 2000, 3000
		// with key 2500; mid 1 sets min to 2, mid 2 sets max to 1, so 1 is returned.
		if (map.containsKey(String.valueOf(head))) {
			numItemList = map.get(String.valueOf(head));
			// 初始范围索引就是整个手机号段的索引范围
			int min = 0;
			int max = numItemList.size() - 1;
			while (min <= max) {

				int mid = (min + max) / 2;

				int midValue = numItemList.get(mid).num;

				if (key == midValue) {
					return mid;
				}

				if (key > midValue) {
					min = mid + 1;
				} else {
					max = mid - 1;
				}
			}
			return max;
		} else {
			return -1;
		}
	}

	/**
	 * Two bytes, low byte first: 0x34 then 0x12 give 0x1234.
	 */
	private static short readShort(InputStream br) throws IOException {
		final byte[] bytes = new byte[2];
		br.read(bytes);

		short n = (short) ((bytes[0] & 0xFF) | ((short) (bytes[1] & 0xFF) << 8));

		return n;
	}

	/**
	 * Four bytes, lowest first: 0x10, 0x00, 0x00, 0x00 give 16.
	 */
	private static int readInt(InputStream br) throws IOException {
		final byte[] bytes = new byte[4];
		br.read(bytes);

		int n = (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8)
				| ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);

		return n;
	}

	/**
	 * One unsigned length byte gives the byte count, then that many bytes are decoded as UTF-16,
	 * which Java reads big-endian unless a byte-order mark says otherwise; a two-character name
	 * without a mark has length 4. At end of stream read gives -1 and "" is returned.
	 */
	private static String readStr(InputStream br) throws IOException {
		int nLen = br.read();
		String s = "";
		if (nLen < 0) {
			return s;
		}

		final byte[] bytes = new byte[nLen];
		br.read(bytes);

		s = new String(bytes, "UTF-16");

		return s;
	}

	/**
	 * Both readers consume one stream, so the index block must be read before the area and
	 * national blocks, matching the file order.
	 */
	private static void initData(Context mContext) {
		InputStream br = null;
		try {
			br = mContext.getAssets().open("PhoneNumberQuery.dat");
			readIndexData(br);
			readAreaData(br);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 读取索引数据(Head\startPos\length)
	private static void readIndexData(InputStream br) throws IOException {

		// The count is followed by that many 10-byte entries: a short head, an int offset and an
		// int length.
		short IndexCount = readShort(br);
		for (int i = 0; i < IndexCount; i++) {
			NumHeadItem nti = new NumHeadItem();

			nti.headName = readShort(br);
			nti.startPos = readInt(br);
			nti.length = readInt(br);

			numHeadItemList.add(nti);
		}
	}

	// 读取城市码号表和国家码表里面的数据
	private static void readAreaData(InputStream br) throws IOException {
		// read cityCode,city
		short nCount = readShort(br);
		// Each area row is a short code followed by a length-prefixed name; the national block
		// that follows has the same layout.
		for (int i = 0; i < nCount; i++) {
			AreaTable areaTable = new AreaTable();

			short code = readShort(br);
			String name = readStr(br);

			areaTable.code = code;
			areaTable.name = name;
			strCodeList.add(areaTable);
		}

		// read nationalCode,national
		nCount = readShort(br);
		for (int i = 0; i < nCount; i++) {
			NationalTable nationTable = new NationalTable();

			short code = readShort(br);
			String name = readStr(br);

			nationTable.code = code;
			nationTable.name = name;
			ntiCodeList.add(nationTable);
		}
	}

	// 单独将指定索引下的号码区域记录读取到缓存中
	private static void readPro(int position, int length, short head,
			Context mContext) throws IOException {
		// 如果索引存在，直接返回
		if (currentNumHead != null && currentNumHead.equals(Short.toString(head))) {
			if (numItemList.size() > 0)
				return;
		}

		// Head 400 is never loaded, so map gets no entry for it and binarySearch returns -1.
		if ("400".equals(Short.toString(head))) {
			return;
		}

		ArrayList<NumItem> items = new ArrayList<NumItem>(100);

		InputStream is = null;
		try {

			// The file is opened again, skip moves to the head's block, and the whole block is
			// read into memory before it is decoded.
			byte[] pro = new byte[length];
			is = mContext.getAssets().open("PhoneNumberQuery.dat");
			is.skip(position);
			is.read(pro);

			ByteArrayInputStream bf = new ByteArrayInputStream(pro);

			// 每条记录3字节：高14位为号段，低10位为AreaTable索引
			byte[] target = new byte[3];
			// Each record is 24 bits, low byte first: bytes 0x05, 0x08, 0x00 give 2053, so num is
			// 2053 >> 10 = 2 and index is 2053 & 0x3FF = 5.
			while (bf.read(target, 0, 3) != -1) {
				int r1 = target[0] & 0xFF;
				int r2 = (target[1] & 0xFF) << 8;
				int r3 = (target[2] & 0xFF) << 16;
				int num = r1 | r2 | r3;
				NumItem ni = new NumItem();

				ni.num = (short) (num >> 10);
				ni.index = (short) (num & 0x3FF);
				items.add(ni);
			}
			bf.close();

			// Replaces any earlier list for this head; if an exception occurs, nothing is stored
			// and the error is only printed.
			map.put(String.valueOf(head), items);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Parses the first 6, then 5, 4 and 3 characters as numbers and scans ntiCodeList for each, so
	 * the longest matching prefix wins; "004420..." tries 4420, 442, then 44. The name is cut
	 * before its last ASCII or full-width opening bracket.
	 */
	public static String interNational(String phone) {
		String name = "";
		try {
			short code_0 = 0;
			int index_0 = -1;
			code_0 = (short) Integer.parseInt(phone.substring(0, 6));
			for (int j = 0; j < ntiCodeList.size(); j++) {
				if (ntiCodeList.get(j).code == code_0) {
					index_0 = j;
					break;
				}
			}
			if (index_0 == -1) {
				code_0 = (short) Integer.parseInt(phone.substring(0, 5));
				for (int k = 0; k < ntiCodeList.size(); k++) {
					if (ntiCodeList.get(k).code == code_0) {
						index_0 = k;
						break;
					}
				}
				if (index_0 == -1) {
					code_0 = (short) Integer.parseInt(phone.substring(0, 4));
					for (int i_0 = 0; i_0 < ntiCodeList.size(); i_0++) {
						if (ntiCodeList.get(i_0).code == code_0) {
							index_0 = i_0;
							break;
						}
					}
					if (index_0 == -1) {
						code_0 = (short) Integer.parseInt(phone.substring(0, 3));
						for (int m = 0; m < ntiCodeList.size(); m++) {
							if (ntiCodeList.get(m).code == code_0) {
								index_0 = m;
								break;
							}
						}
						if (index_0 == -1)
							return "";
					}
				}
			}

			name = ntiCodeList.get(index_0).name;

			if (name.lastIndexOf("(") != -1) {
				name = name.substring(0, name.lastIndexOf("("));
			} else {
				name = name.substring(0, name.lastIndexOf("（"));
			}

		} catch (Exception e) {
			// Reached when a step above throws, for example when substring runs on a number
			// shorter than six characters; each nested catch retries with one digit fewer, and the
			// last returns whatever name holds.
			try {
				short code = 0;
				int index = -1;
				code = (short) Integer.parseInt(phone.substring(0, 5));
				for (int i = 0; i < ntiCodeList.size(); i++) {
					if (ntiCodeList.get(i).code == code) {
						index = i;
						break;
					}
				}
				name = ntiCodeList.get(index).name;

				if (name.lastIndexOf("(") != -1) {
					name = name.substring(0, name.lastIndexOf("("));
				} else {
					name = name.substring(0, name.lastIndexOf("（"));
				}

			} catch (Exception es) {
				try {
					short code = 0;
					int index = -1;
					code = (short) Integer.parseInt(phone.substring(0, 4));
					for (int i = 0; i < ntiCodeList.size(); i++) {
						if (ntiCodeList.get(i).code == code) {
							index = i;
							break;
						}
					}
					name = ntiCodeList.get(index).name;
					if (name.lastIndexOf("(") != -1) {
						name = name.substring(0, name.lastIndexOf("("));
					} else {
						name = name.substring(0, name.lastIndexOf("（"));
					}

				} catch (Exception e1) {
					try {
						short code = 0;
						int index = -1;
						code = (short) Integer.parseInt(phone.substring(0, 3));
						for (int i = 0; i < ntiCodeList.size(); i++) {
							if (ntiCodeList.get(i).code == code) {
								index = i;
								break;
							}
						}
						name = ntiCodeList.get(index).name;
						if (name.lastIndexOf("(") != -1) {
							name = name.substring(0, name.lastIndexOf("("));
						} else {
							name = name.substring(0, name.lastIndexOf("（"));
						}

					} catch (Exception e3) {
						return name;
					}
				}
			}
		}
		return name;
	}

	/**
	 * Example: "0044..." and "+44..." give true, while "0086...", "+86...", null and "" give
	 * false.
	 */
	public static boolean isITT(String number) {
		if (null == number || number.equals("")) {
			return false;
		}
		if (number.startsWith("00") && !number.startsWith("0086")) {
			return true;
		} else if (number.startsWith("+") && !number.startsWith("+86")) {
			return true;
		}
		return false;
	}

	/**
	 * Strips '-' and '+', a leading 86 and one listed five-digit prefix, then checks the shape,
	 * returning null for anything it rejects.
	 */
	public static String formatFreeCallNum(String sPhone) {
		sPhone = sPhone.replace("-", "").replace("+", "");
		if (sPhone.length() < 3)
			return null;

		if (sPhone.matches("^86.*"))
			sPhone = sPhone.substring(2);

		if (sPhone.matches("^12593.*|17951.*|17909.*|17911.*"))
			sPhone = sPhone.substring(5);

		// String.matches tests the whole string: a 0 followed only by the digits 1 to 9 must also
		// be 8 to 12 digits long, so "02112345" passes; a number with another 0 skips this check.
		if (sPhone.matches("^(0){1}[1-9]*$")) {// 如果是固话，区号和电话号码加起来应该是8-12位
			if (sPhone.matches("[0-9]{8,12}"))
				return sPhone;
			return null;
		}

		// A number starting with 1 must be 11 digits and begin with 13, 14, 15 or 18, as
		// "13812345678" does; a number with any other leading digit is returned unchanged.
		if (sPhone.startsWith("1")) {
			// 去除非正常的手机号码（如16x、17x号段），并检验号码是否为11位
			if (sPhone.matches("^13.*|14.*|15.*|18.*") && sPhone.matches("[0-9]{11}"))
				return sPhone;
			return null;
		}

		return sPhone;

	}
}
