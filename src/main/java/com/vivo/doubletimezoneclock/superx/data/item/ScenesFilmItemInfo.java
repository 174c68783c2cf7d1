/*
 * Holds one film-ticket card (start time, seat, expiry, link and time zone), filled either from a
 * SuperXFilmBean or from a Parcel. The Parcel constructor lets the base class read first and then
 * reads five fields in the order writeToParcel writes them, so the two methods must keep the same
 * order.
 */
package com.vivo.doubletimezoneclock.superx.data.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.doubletimezoneclock.superx.bean.SuperXFilmBean;

/**
 * 电影票信息
 */
public class ScenesFilmItemInfo extends BaseScenesItemInfo {

	private long startTime; // 电影开播时间
	private String seatNumber; // 电影票座位号
	private long expireTime; // 过期时间
	private String deeplink; // 跳转电影票信息页面地址
	private String timeZone; // 时区

	protected ScenesFilmItemInfo(Parcel in) {
		super(in);
		startTime = in.readLong();
		seatNumber = in.readString();
		expireTime = in.readLong();
		deeplink = in.readString();
		timeZone = in.readString();
	}

	/**
	 * Report fields are copied only when the bean carries report params; the bean is then handed
	 * to the base class's fillCommonInfo.
	 */
	public ScenesFilmItemInfo(SuperXFilmBean bean) {
		super();
		startTime = bean.getStartTime();
		seatNumber = bean.getSeatNumber();
		expireTime = bean.getExpireTime();
		deeplink = bean.getDeeplink();
		timeZone = bean.getTimeZone();
		if (bean.getReportParams() != null){
			reportSceneCode = bean.getReportParams().getSceneCode();
			reportStatus = bean.getReportParams().getStatus();
		}
		fillCommonInfo(bean);
	}

	public static final Parcelable.Creator<ScenesFilmItemInfo> CREATOR = new Parcelable.Creator<ScenesFilmItemInfo>() {
		@Override
		public ScenesFilmItemInfo createFromParcel(Parcel in) {
			return new ScenesFilmItemInfo(in);
		}

		@Override
		public ScenesFilmItemInfo[] newArray(int size) {
			return new ScenesFilmItemInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getSeatNumber() {
		return seatNumber;
	}

	public String getDeeplink() {
		return deeplink;
	}

	@Override
	public String toString() {
		return "ScenesFilmItemInfo{" +
				"startTime=" + startTime +
				", seatNumber='" + seatNumber + '\'' +
				", expireTime=" + expireTime +
				", deeplink='" + deeplink + '\'' +
				", timeZone='" + timeZone + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The layout here is long, string, long, string, string; reading any field out of that
		// order would shift every later value.
		super.writeToParcel(dest, flags);
		dest.writeLong(startTime);
		dest.writeString(seatNumber);
		dest.writeLong(expireTime);
		dest.writeString(deeplink);
		dest.writeString(timeZone);
	}
}
