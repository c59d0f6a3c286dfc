/*
 * Holds the data for one advertisement: text, links, media and icon URLs, store and package
 * identifiers, impression and click tracker lists, and an expiry timestamp. Callers fill it
 * through setters and read it back through getters, and toString renders every field as one
 * single-quoted, JSON-like string. Every accessor and toString also rewrites rotationIndex and
 * rotationSeed, two static counters shared by all instances, without synchronization. Where an
 * accessor branches on the parity of those counters, both branches read or write the same field.
 */
package com.pelderix.ads;

import java.util.ArrayList;

import org.json.JSONArray;

public class CampaignAd {

	private String campaignId;		// 广告系列ID
	private String adId;			// 素材ID
	private String title;		// 广告标题
	private String description;	// 广告描述信息
	private String adUrl;		// 广告链接
	private String playUrl;		// 广告安装地址
	private String videoUrl;		// 广告视频地址
	private boolean cacheVideo;	// 是否需要缓存视频
	private boolean webview;		// 是否webview浏览器打开
	private String iconUrl;   	// Icon
	private String cid;
	private int sc;
	private String mainImgUrl;	// 主要图片
	private String resourceMd5;	// 文件MD5
	private String googlePlayId;	// google Play
	private double rating;
	private String packageName;
	private String apkUrl;
	private String adType;
	private ArrayList<String> resources;
	private ArrayList<String> impTrackers;
	private ArrayList<String> clkTrackers;
	private int action;
	private long expireAt;		// 过期时间戳
	private String name;

	/**
	 * Class-wide counters that each method updates. Each update takes the other counter, or the
	 * same one, plus a constant, then reduces it modulo 128, so both stay in 0..127. The sums stay
	 * far below int overflow, at most 127 + 125 = 252. Their values depend on the order of calls
	 * across every CampaignAd in the process, not on this instance.
	 */
	private static int rotationIndex=0,rotationSeed=1;

	public String getName() {
		// With rotationIndex at its initial 0, rotation is 11 and rotationSeed becomes 11. That is
		// odd, so the first branch returns name directly.
		int rotation = rotationIndex + 11;
		rotationSeed = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 return name;
		}
		else
		{
			 String retValue = name;
			 ((CampaignAd)null).hashCode();
			 return retValue;
		}
	}

	public void setName(String name) {
		// From the initial rotationIndex of 0, rotation is 87. It is odd, so the first branch
		// stores the name.
		int rotation = rotationIndex + 87;
		rotationSeed = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 this.name = name;
		}
		else
		{
			 this.name = name;
			 int length = ((Object[])null).length;
		}
	}

	public String getCampaignId() {
		// The offset works out to rotationIndex + 85. From 0 that gives 85, which is odd, so the
		// first branch copies campaignId. The value is returned only after a second counter
		// update.
		int rotation = rotationIndex + 86 - 1;
		rotationSeed = rotation % 128;
		String retValue = null;
		if (!(rotation % 2 == 0))
		{
			 retValue = campaignId;
		}
		else
		{
			 retValue = campaignId;
			 int length = ((Object[])null).length;
		}
		rotation = rotationIndex + 75;
		rotationSeed = rotation % 128;
		return retValue;
	}

	public void setCampaignId(String campaignId) {
		// Trace from the initial rotationSeed of 1: rotationIndex becomes 102 and then 46. 46 is
		// even, so the parity block below is skipped once the field is stored.
		int rotation = rotationSeed + 101;
		rotationIndex = rotation % 128;
		this.campaignId = campaignId;
		rotation = rotationSeed + 45;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 int retValue = 67 / 0;
		}
	}

	public void setAdId(String adId) {
		// adId has no getter in this class, so toString is the only place here that reads the
		// value stored by this method.
		int rotation = rotationIndex + 78 - 1;
		rotationSeed = rotation % 128;
		this.adId = adId;
		rotation = rotationSeed + 9;
		rotationIndex = rotation % 128;
	}

	public String getTitle() {
		int rotation = rotationSeed + 75;
		rotationIndex = rotation % 128;
		String retValue = null;
		if (!(rotation % 2 == 0))
		{
			 retValue = title;
			 int length = ((Object[])null).length;
		}
		else
		{
			 retValue = title;
		}
		rotation = rotationIndex + 7;
		rotationSeed = rotation % 128;
		return retValue;
	}

	public void setTitle(String title) {
		int rotation = rotationSeed + 101;
		rotationIndex = rotation % 128;
		this.title = title;
		rotation = rotationSeed + 82 - 1;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 int retValue = 61 / 0;
		}
	}

	public String getDescription() {
		int rotation = rotationIndex + 7;
		rotationSeed = rotation % 128;
		String retValue = null;
		if (!(rotation % 2 == 0))
		{
			 retValue = description;
		}
		else
		{
			 retValue = description;
			 int length = ((Object[])null).length;
		}
		rotation = rotationIndex + 63;
		rotationSeed = rotation % 128;
		if (rotation % 2 == 0)
		{
			 ((CampaignAd)null).hashCode();
		}
		return retValue;
	}

	public void setDescription(String description) {
		// Trace from rotationIndex 0: rotationSeed becomes 29, then 29 + 5 = 34 goes into
		// rotationIndex. 34 is even, so the block after the store is skipped.
		int rotation = rotationIndex + 29;
		rotationSeed = rotation % 128;
		this.description = description;
		rotation = rotationSeed + 5;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 int length = ((Object[])null).length;
		}
	}

	public String getAdUrl() {
		int rotation = rotationIndex + 17;
		rotationSeed = rotation % 128;
		// No parity test here, so the getter only copies the field and advances both counters
		// before returning.
		String retValue = adUrl;
		rotation = rotationSeed + 93;
		rotationIndex = rotation % 128;
		return retValue;
	}

	public void setAdUrl(String adUrl) {
		int rotation = rotationIndex + 46 - 1;
		rotationSeed = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 this.adUrl = adUrl;
		}
		else
		{
			 this.adUrl = adUrl;
			 int retValue = 64 / 0;
		}
	}

	public void setCacheVideo(boolean cacheVideo) {
		int rotation = rotationSeed + 57;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 this.cacheVideo = cacheVideo;
			 int length = ((Object[])null).length;
		}
		else
		{
			 this.cacheVideo = cacheVideo;
		}
		rotation = rotationIndex + 15;
		rotationSeed = rotation % 128;
	}

	public String getPlayUrl() {
		// The offset reduces to rotationIndex + 105. The assignment two lines below overwrites
		// rotationSeed again, so only rotationIndex + 87 survives.
		int rotation = rotationIndex + 107 - 1 + 0 - 1;
		rotationSeed = rotation % 128;
		String retValue = playUrl;
		rotation = rotationIndex + 87;
		rotationSeed = rotation % 128;
		if (rotation % 2 == 0)
		{
			 ((CampaignAd)null).hashCode();
		}
		return retValue;
	}

	public void setPlayUrl(String playUrl) {
		int rotation = rotationSeed + 107;
		rotationIndex = rotation % 128;
		this.playUrl = playUrl;
		rotation = rotationIndex + 29;
		rotationSeed = rotation % 128;
		if (rotation % 2 == 0)
		{
			 int approx = 39 / 0;
		}
	}

	public boolean isWebview() {
		int rotation = rotationIndex + 1;
		rotationSeed = rotation % 128;
		boolean retValue = webview;
		rotation = rotationIndex + 20 - 1;
		rotationSeed = rotation % 128;
		if (rotation % 2 == 0)
		{
			 int approx = 95 / 0;
		}
		return retValue;
	}

	public void setWebview(boolean webview) {
		// Unlike most setters, this one tests for an even value. From the initial rotationSeed of
		// 1 the sum is 56, which is even, so the first branch stores webview.
		int rotation = rotationSeed + 56 - 1;
		rotationIndex = rotation % 128;
		if (rotation % 2 == 0)
		{
			 this.webview = webview;
		}
		else
		{
			 this.webview = webview;
			 ((CampaignAd)null).hashCode();
		}
	}

	public String getIconUrl() {
		int rotation = rotationIndex + 15;
		rotationSeed = rotation % 128;
		// Both updates here derive from rotationIndex, so the second simply replaces the first
		// value of rotationSeed.
		String retValue = iconUrl;
		rotation = rotationIndex + 93;
		rotationSeed = rotation % 128;
		return retValue;
	}

	public void setIconUrl(String iconUrl) {
		int rotation = rotationIndex + 91;
		rotationSeed = rotation % 128;
		this.iconUrl = iconUrl;
		rotation = rotationIndex + 89;
		rotationSeed = rotation % 128;
		if (rotation % 2 == 0)
		{
			 int length = ((Object[])null).length;
		}
	}

	public void setCid(String cid) {
		int rotation = rotationSeed + 46 - 1;
		rotationIndex = rotation % 128;
		if (rotation % 2 == 0)
		{
			 this.cid = cid;
		}
		else
		{
			 this.cid = cid;
			 ((CampaignAd)null).hashCode();
		}
		rotation = rotationIndex + 5;
		rotationSeed = rotation % 128;
	}

	public String getMainImgUrl() {
		int rotation = rotationIndex + 9;
		rotationSeed = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 return mainImgUrl;
		}
		else
		{
			 String retValue = mainImgUrl;
			 int length = ((Object[])null).length;
			 return retValue;
		}
	}

	public void setMainImgUrl(String mainImgUrl) {
		int rotation = rotationSeed + 41;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 this.mainImgUrl = mainImgUrl;
			 int approx = 87 / 0;
		}
		else
		{
			 this.mainImgUrl = mainImgUrl;
		}
	}
    
	public void setResourceMd5(String resourceMd5) {
		int rotation = rotationSeed + 66 - 1;
		rotationIndex = rotation % 128;
		this.resourceMd5 = resourceMd5;
		rotation = rotationIndex + 33;
		rotationSeed = rotation % 128;
	}

	public void setGooglePlayId(String googlePlayId) {
		int rotation = rotationIndex + 71;
		rotationSeed = rotation % 128;
		this.googlePlayId = googlePlayId;
		rotation = rotationSeed + 83 - 1 - 1;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 int retValue = 69 / 0;
		}
	}

	public String getVideoUrl() {
		int rotation = rotationIndex + 125;
		rotationSeed = rotation % 128;
		String retValue = videoUrl;
		rotation = rotationSeed + 57;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 int length = ((Object[])null).length;
		}
		return retValue;
	}

	public void setVideoUrl(String videoUrl) {
		int rotation = rotationIndex + 55;
		rotationSeed = rotation % 128;
		this.videoUrl = videoUrl;
		rotation = rotationSeed + 76 - 1;
		rotationIndex = rotation % 128;
	}

	/**
	 * From rotationSeed 1 the sum is 124, which is even, so the first branch stores the rating.
	 */
	public void setRating(double rating) {
		int rotation = rotationSeed + 123;
		rotationIndex = rotation % 128;
		if (rotation % 2 == 0)
		{
			 this.rating = rating;
		}
		else
		{
			 this.rating = rating;
			 int retValue = 34 / 0;
		}
	}

	public String getPackageName() {
		int rotation = rotationSeed + 31;
		rotationIndex = rotation % 128;
		if (rotation % 2 == 0)
		{
			 return packageName;
		}
		else
		{
			 String retValue = packageName;
			 int approx = 95 / 0;
			 return retValue;
		}
	}

	public void setPackageName(String packageName) {
		int rotation = rotationSeed + 63;
		rotationIndex = rotation % 128;
		this.packageName = packageName;
		rotation = rotationIndex + 51;
		rotationSeed = rotation % 128;
	}

	public void setApkUrl(String apkUrl) {
		int rotation = rotationIndex + 91;
		rotationSeed = rotation % 128;
		this.apkUrl = apkUrl;
		rotation = rotationIndex + 21;
		rotationSeed = rotation % 128;
	}

	public void setAdType(String adType) {
		int rotation = rotationIndex + 83;
		rotationSeed = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 this.adType = adType;
		}
		else
		{
			 this.adType = adType;
			 int length = ((Object[])null).length;
		}
		rotation = rotationSeed + 47 - 1 - 1;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 int retValue = 96 / 0;
		}
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show up in this ad and in toString.
	 */
	public void setResources(ArrayList<String> resources) {
		int rotation = rotationIndex + 92 - 1;
		rotationSeed = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 this.resources = resources;
		}
		else
		{
			 this.resources = resources;
			 int retValue = 7 / 0;
		}
	}

	public ArrayList<String> getResources() {
		int rotation = rotationSeed + 125;
		rotationIndex = rotation % 128;
		// Returns the stored list object itself, or null if it was never set, so a caller that
		// modifies it changes this ad's resources.
		ArrayList<String> temp = resources;
		rotation = rotationSeed + 33;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 int retValue = 20 / 0;
		}
		return temp;
	}

	public ArrayList<String> getImpTrackers() {
		int rotation = rotationSeed + 109;
		rotationIndex = rotation % 128;
		// Like getResources, this hands back the live list held by this ad.
		ArrayList<String> temp = impTrackers;
		rotation = rotationSeed + 1;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 int length = ((Object[])null).length;
		}
		return temp;
	}

	public void setImpTrackers(ArrayList<String> impTrackers) {
		int rotation = rotationSeed + 45;
		rotationIndex = rotation % 128;
		this.impTrackers = impTrackers;
		rotation = rotationIndex + 18 - 1;
		rotationSeed = rotation % 128;
		if (rotation % 2 == 0)
		{
			 ((CampaignAd)null).hashCode();
		}
	}

	public void setClkTrackers(ArrayList<String> clkTrackers) {
		int rotation = rotationIndex + 120 - 1;
		rotationSeed = rotation % 128;
		this.clkTrackers = clkTrackers;
		rotation = rotationSeed + 39;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 int retValue = 71 / 0;
		}
	}

	public void setAction(int action) {
		int rotation = rotationSeed + 59;
		rotationIndex = rotation % 128;
		this.action = action;
		rotation = rotationSeed + 4 - 1;
		rotationIndex = rotation % 128;
	}

	public long getExpireAt() {
		int rotation = rotationIndex + 13;
		rotationSeed = rotation % 128;
		// The zero initializer is overwritten in both branches. An ad whose expiry was never set
		// still reports 0, which is the default for a long field.
		long retValue = 0L;
		if (!(rotation % 2 == 0))
		{
			 retValue = expireAt;
		}
		else
		{
			 retValue = expireAt;
			 ((CampaignAd)null).hashCode();
		}
		rotation = rotationSeed + 58 - 1;
		rotationIndex = rotation % 128;
		return retValue;
	}

	public void setExpireAt(long expireAt) {
		int rotation = rotationSeed + 63;
		rotationIndex = rotation % 128;
		this.expireAt = expireAt;
		rotation = rotationIndex + 3;
		rotationSeed = rotation % 128;
	}

	public int getSc() {
		int rotation = rotationSeed + 74 - 1;
		rotationIndex = rotation % 128;
		if (rotation % 2 == 0)
		{
			 // Both branches copy sc, which is 0 if setSc was never called.
			 int retValue = 0;
			 retValue = sc;
			 return retValue;
		}
		else
		{
			 int retValue = 0;
			 retValue = sc;
			 int length = ((Object[])null).length;
			 return retValue;
		}
	}

	public void setSc(int sc) {
		int rotation = rotationIndex + 91;
		rotationSeed = rotation % 128;
		this.sc = sc;
		rotation = rotationSeed + 33;
		rotationIndex = rotation % 128;
		if (!(rotation % 2 == 0))
		{
			 ((CampaignAd)null).hashCode();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A null String is appended by StringBuilder as the text null. An unset campaignId
		// therefore renders as 'campaignId':'null'.
		sb.append("{");sb.append("'campaignId':'").append(this.campaignId).append("'");
		sb.append(", ");
		sb.append("'adId':'").append(this.adId).append("'");
		sb.append(", ");
		sb.append("'title':'").append(this.title).append("'");
		sb.append(", ");
		sb.append("'description':'").append(this.description).append("'");
		sb.append(", ");
		sb.append("'adUrl':'").append(this.adUrl).append("'");
		sb.append(", ");
		sb.append("'play_url':'").append(this.playUrl).append("'");
		sb.append(", ");
		sb.append("'videoUrl':'").append(this.videoUrl).append("'");
		sb.append(", ");
		// Booleans, rating, action and expire_at are written without quotes. sc is an int but is
		// still wrapped in quotes.
		sb.append("'cacheVideo':").append(this.cacheVideo);
		sb.append(", ");
		sb.append("'is_webview':").append(webview);
		sb.append(", ");
		sb.append("'iconUrl':'").append(this.iconUrl).append("'");
		sb.append(", ");
		sb.append("'cid':'").append(this.cid).append("'");
		sb.append(", ");
		sb.append("'sc':'").append(this.sc).append("'");
		sb.append(", ");
		sb.append("'mainimgUrl':'").append(this.mainImgUrl).append("'");
		sb.append(", ");
		sb.append("'resourceMd5':'").append(this.resourceMd5).append("'");
		sb.append(", ");
		sb.append("'googlePlayId':'").append(this.googlePlayId).append("'");
		sb.append(", ");
		sb.append("'rating':").append(this.rating);
		sb.append(", ");
		sb.append("'package_name':'").append(this.packageName).append("'");
		sb.append(", ");
		sb.append("'apk_url':'").append(this.apkUrl).append("'");
		sb.append(", ");
		sb.append("'adType':'").append(this.adType).append("'");
		sb.append(", ");
		// The three lists are the only values rendered through org.json, so they appear as real
		// JSON arrays of strings.
		JSONArray array = new JSONArray(resources);
		sb.append("'resources':").append(array.toString());
		sb.append(", ");
		JSONArray array2 = new JSONArray(impTrackers);
		sb.append("'imptrackers':").append(array2.toString());
		sb.append(", ");
		JSONArray array3 = new JSONArray(clkTrackers);
		sb.append("'clktrackers':").append(array3.toString());
		sb.append(", ");
		sb.append("'action':").append(this.action);
		sb.append(", ");
		sb.append("'expire_at':").append(this.expireAt);
		sb.append("}");
		String retValue = sb.toString();
		// The counter is updated only after the string is built, so it has no effect on the text
		// returned.
		int rotation = rotationSeed + 46 + 0 - 1;
		rotationIndex = rotation % 128;
		return retValue;
	}

}
