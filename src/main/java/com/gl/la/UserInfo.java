package com.gl.la;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 猎爱用户资料（自己的或他人的），在 Intent 里以 "lauserinfo" 传递。
 * 各项选项为 PrefsUtil 选项表的下标，charm/feature/hobby/likesth 为以 "," 分隔的下标。
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long uid;
	private int sex;
	private int age;
	private int height;
	private int vipLevel;
	private int charm;
	private int headIconStatus;
	private int monologueStatus;
	private int photoCount;
	private int photoLimit;
	private int educationIndex;
	private int incomeIndex;
	private int hasCarIndex;
	private int hasHouseIndex;
	private int marriageIndex;
	private int starIndex;
	private int wantChildIndex;
	private int longDistanceIndex;
	private int weightIndex;
	private int bloodIndex;
	private int jobIndex;
	private int beforeMarryIndex;
	private int withParentIndex;
	private String bid = "";
	private String nickname = "";
	private String picUrl = "";
	private String birthday = "";
	private String province = "";
	private String city = "";
	private String county = "";
	private String monologue = "";
	private String labels = "";
	private String profileStatus = "";
	private String charmIds = "";
	private String featureIds = "";
	private String hobbyIds = "";
	private String likesIds = "";
	private String recommendReason = "";
	/** 照片，每项 {picid, 描述, url} */
	private List<String[]> photos = new ArrayList<String[]>();

	/** 服务器的资料 JSON（字段名同资料修改请求） */
	public static UserInfo fromJson(JSONObject json) {
		return fromJson(json, new UserInfo());
	}

	/** 把 json 的字段读进 info */
	static UserInfo fromJson(JSONObject json, UserInfo info) {
		if (json.has("uid")) {
			info.uid = json.optLong("uid");
		}
		info.sex = json.optInt("sex", info.sex);
		info.age = json.optInt("age", info.age);
		info.height = json.optInt("height", info.height);
		info.vipLevel = json.optInt("viplevel", info.vipLevel);
		info.charm = json.optInt("charmvalue", info.charm);
		info.headIconStatus = json.optInt("headstatus", info.headIconStatus);
		info.monologueStatus = json.optInt("isaystatus", info.monologueStatus);
		info.photoCount = json.optInt("photocount", info.photoCount);
		info.photoLimit = json.optInt("photolimit", info.photoLimit);
		info.educationIndex = json.optInt("education", info.educationIndex);
		info.incomeIndex = json.optInt("income", info.incomeIndex);
		info.hasCarIndex = json.optInt("hascar", info.hasCarIndex);
		info.hasHouseIndex = json.optInt("hashouse", info.hasHouseIndex);
		info.marriageIndex = json.optInt("marriage", info.marriageIndex);
		info.starIndex = json.optInt("constellation", info.starIndex);
		info.wantChildIndex = json.optInt("wantchird", info.wantChildIndex);
		info.longDistanceIndex = json.optInt("canlongdistance", info.longDistanceIndex);
		info.weightIndex = json.optInt("weight", info.weightIndex);
		info.bloodIndex = json.optInt("bloodtype", info.bloodIndex);
		info.jobIndex = json.optInt("job", info.jobIndex);
		info.beforeMarryIndex = json.optInt("befmarry", info.beforeMarryIndex);
		info.withParentIndex = json.optInt("withparent", info.withParentIndex);
		info.bid = json.optString("bid");
		info.nickname = json.optString("nickname");
		info.picUrl = json.optString("picurl");
		info.birthday = json.optString("strbirthday");
		info.province = json.optString("province");
		info.city = json.optString("city");
		info.county = json.optString("county");
		info.monologue = json.optString("isay");
		info.labels = json.optString("markids");
		info.profileStatus = json.optString("infopercent");
		info.charmIds = json.optString("charm");
		info.featureIds = json.optString("feature");
		info.hobbyIds = json.optString("hobby");
		info.likesIds = json.optString("likesth");
		info.recommendReason = json.optString("recreason");
		JSONArray pics = json.optJSONArray("photos");
		for (int i = 0; pics != null && i < pics.length(); i++) {
			JSONObject pic = pics.optJSONObject(i);
			if (pic != null) {
				info.photos.add(new String[] { pic.optString("picid"), pic.optString("des"), pic.optString("picurl") });
			}
		}
		return info;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	/** 性别，同 getSex（1 男） */
	public int getGender() {
		return sex;
	}

	/** 年龄、身高之后显示的所在地 */
	public String getLocation() {
		return province + (city.length() == 0 || city.equals(province) ? "" : " " + city);
	}

	public int getEducation() {
		return educationIndex;
	}

	public void setEducation(int education) {
		this.educationIndex = education;
	}

	public int getIncome() {
		return incomeIndex;
	}

	public void setIncome(int income) {
		this.incomeIndex = income;
	}

	/** 资料完整度，同 getProfileStatus */
	public void setInfoPercent(String infoPercent) {
		this.profileStatus = infoPercent;
	}

	public List<String[]> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String[]> photos) {
		this.photos = photos;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getCharm() {
		return charm;
	}

	public int getHeadIconStatus() {
		return headIconStatus;
	}

	public void setHeadIconStatus(int headIconStatus) {
		this.headIconStatus = headIconStatus;
	}

	public int getMonologueStatus() {
		return monologueStatus;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getPhotoLimit() {
		return photoLimit;
	}

	public int getEducationIndex() {
		return educationIndex;
	}

	public void setEducationIndex(int educationIndex) {
		this.educationIndex = educationIndex;
	}

	public int getIncomeIndex() {
		return incomeIndex;
	}

	public void setIncomeIndex(int incomeIndex) {
		this.incomeIndex = incomeIndex;
	}

	public int getHasCarIndex() {
		return hasCarIndex;
	}

	public void setHasCarIndex(int hasCarIndex) {
		this.hasCarIndex = hasCarIndex;
	}

	public int getHasHouseIndex() {
		return hasHouseIndex;
	}

	public void setHasHouseIndex(int hasHouseIndex) {
		this.hasHouseIndex = hasHouseIndex;
	}

	public int getMarriageIndex() {
		return marriageIndex;
	}

	public void setMarriageIndex(int marriageIndex) {
		this.marriageIndex = marriageIndex;
	}

	public int getStarIndex() {
		return starIndex;
	}

	public void setStarIndex(int starIndex) {
		this.starIndex = starIndex;
	}

	public int getWantChildIndex() {
		return wantChildIndex;
	}

	public void setWantChildIndex(int wantChildIndex) {
		this.wantChildIndex = wantChildIndex;
	}

	public int getLongDistanceIndex() {
		return longDistanceIndex;
	}

	public void setLongDistanceIndex(int longDistanceIndex) {
		this.longDistanceIndex = longDistanceIndex;
	}

	public int getWeightIndex() {
		return weightIndex;
	}

	public void setWeightIndex(int weightIndex) {
		this.weightIndex = weightIndex;
	}

	public int getBloodIndex() {
		return bloodIndex;
	}

	public void setBloodIndex(int bloodIndex) {
		this.bloodIndex = bloodIndex;
	}

	public int getJobIndex() {
		return jobIndex;
	}

	public void setJobIndex(int jobIndex) {
		this.jobIndex = jobIndex;
	}

	public int getBeforeMarryIndex() {
		return beforeMarryIndex;
	}

	public void setBeforeMarryIndex(int beforeMarryIndex) {
		this.beforeMarryIndex = beforeMarryIndex;
	}

	public int getWithParentIndex() {
		return withParentIndex;
	}

	public void setWithParentIndex(int withParentIndex) {
		this.withParentIndex = withParentIndex;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getMonologue() {
		return monologue;
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public String getProfileStatus() {
		return profileStatus;
	}

	public String getCharmIds() {
		return charmIds;
	}

	public void setCharmIds(String charmIds) {
		this.charmIds = charmIds;
	}

	public String getFeatureIds() {
		return featureIds;
	}

	public void setFeatureIds(String featureIds) {
		this.featureIds = featureIds;
	}

	public String getHobbyIds() {
		return hobbyIds;
	}

	public void setHobbyIds(String hobbyIds) {
		this.hobbyIds = hobbyIds;
	}

	public String getLikesIds() {
		return likesIds;
	}

	public void setLikesIds(String likesIds) {
		this.likesIds = likesIds;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}
}
