package com.gl.la;

/**
 * 他人的资料：UserInfo 在个人主页上用的名字
 */
public class LaUserInfo extends UserInfo {
	private static final long serialVersionUID = 1L;

	public static LaUserInfo fromJson(org.json.JSONObject json) {
		return (LaUserInfo) UserInfo.fromJson(json, new LaUserInfo());
	}

	public int getStar() {
		return getStarIndex();
	}

	public int getHouse() {
		return getHasHouseIndex();
	}

	public int getCar() {
		return getHasCarIndex();
	}

	public int getMarriage() {
		return getMarriageIndex();
	}

	public int getWantChild() {
		return getWantChildIndex();
	}

	public int getLongDistance() {
		return getLongDistanceIndex();
	}

	public int getWeight() {
		return getWeightIndex();
	}

	public int getBloodType() {
		return getBloodIndex();
	}

	public int getJob() {
		return getJobIndex();
	}

	public int getBeforeMarry() {
		return getBeforeMarryIndex();
	}

	public int getWithParent() {
		return getWithParentIndex();
	}

	public int getCharmValue() {
		return getCharm();
	}

	public String getCharmLabels() {
		return getCharmIds();
	}

	public String getFeatures() {
		return getFeatureIds();
	}

	public String getLikes() {
		return getLikesIds();
	}

	public String getHobbies() {
		return getHobbyIds();
	}
}
