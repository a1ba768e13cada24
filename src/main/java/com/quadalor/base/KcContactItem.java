/*
 * Holds one contact's names, numbers, pinyin search keys and list state, and flattens them into a
 * Parcel. writeToParcel writes fourteen strings as one array, then isShow, mMatchIndex and mIndex,
 * then the two string lists. The private Parcel constructor reads them back in exactly that order,
 * and CREATOR calls it.
 */
package com.quadalor.base;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable so that screens hand contacts on in intents; the header bitmap and the filter item
 * are not carried.
 */
public class KcContactItem implements Parcelable {
	public String mContactId = "";
	public String mContactName = "";
	public String mContactPhoneNumber = "";
	public String mContactStreet="";
	public String mContactFirstLetter = "";
	public String mContactType = "";
	public String mContactBelongTo = "";
	public String mContactIsYxUser = "";
	public Bitmap mContactUserHeader = null;
	public String mSign = "";
	public int isShow = 0;
	public int mMatchIndex = 0x28;
	public int mIndex = 5;
	public String mInput = "";
	public String mContactFirstUpper = "";
	public String mContactFirstUpperToNumber = "";
	public String mContactPY = "";
	public String mContactPYToNumber = "";
	public FilterItem mContactFilterItem = null;
	
	// 手机号码列表
	public ArrayList<String> phoneNumList = new ArrayList<String>();

	// 通讯录中备注名称列表
	public ArrayList<String> localNameList = new ArrayList<String>();

	public KcContactItem() {
	}

	private KcContactItem(Parcel in) {
		// Indices 0 to 13 must follow the array order in writeToParcel. A new string field has to
		// be added at the same position on both sides, or every later field shifts.
		String[] texts = in.createStringArray();
		mContactId = texts[0];
		mContactName = texts[1];
		mContactPhoneNumber = texts[2];
		mContactStreet = texts[3];
		mContactFirstLetter = texts[4];
		mContactType = texts[5];
		mContactBelongTo = texts[6];
		mContactIsYxUser = texts[7];
		mSign = texts[8];
		mInput = texts[9];
		mContactFirstUpper = texts[10];
		mContactFirstUpperToNumber = texts[11];
		mContactPY = texts[12];
		mContactPYToNumber = texts[13];
		isShow = in.readInt();
		mMatchIndex = in.readInt();
		mIndex = in.readInt();
		// readStringList fills the lists made by the field initialisers, which run before this
		// constructor body.
		in.readStringList(phoneNumList);
		in.readStringList(localNameList);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] { mContactId, mContactName, mContactPhoneNumber, mContactStreet, mContactFirstLetter,
				mContactType, mContactBelongTo, mContactIsYxUser, mSign, mInput, mContactFirstUpper, mContactFirstUpperToNumber,
				mContactPY, mContactPYToNumber });
		dest.writeInt(isShow);
		dest.writeInt(mMatchIndex);
		dest.writeInt(mIndex);
		dest.writeStringList(phoneNumList);
		dest.writeStringList(localNameList);
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	/**
	 * Android finds this field by the name CREATOR to rebuild items; newArray sizes the arrays
	 * used when a typed array is read.
	 */
	public static final Parcelable.Creator<KcContactItem> CREATOR = new Parcelable.Creator<KcContactItem>() {
		@Override
		public KcContactItem createFromParcel(Parcel in) {
			return new KcContactItem(in);
		}

		@Override
		public KcContactItem[] newArray(int size) {
			return new KcContactItem[size];
		}
	};
}
