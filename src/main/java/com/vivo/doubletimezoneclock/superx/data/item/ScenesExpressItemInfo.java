/*
 * Carries one courier-delivery card (status code and text, three links and an expiry), built
 * either from a SuperXExpressBean or from a Parcel. The Parcel constructor first lets the base
 * class read its part, then reads six fields in exactly the order writeToParcel writes them, so
 * adding a field means changing both in step. getStatusStr turns three known status codes into
 * fixed display text and otherwise falls back to the text supplied with the data.
 */
package com.vivo.doubletimezoneclock.superx.data.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.doubletimezoneclock.superx.bean.SuperXExpressBean;

/**
 * 快递信息
 */
public class ScenesExpressItemInfo extends BaseScenesItemInfo {

	private String status; // 快递业务状态
	private String statusStr; // 快递业务状态字符串
	private String detailDeeplink; // 跳转详情页面地址
	private String scanDeeplink; // 跳转扫码页面地址
	private String allExpressDeeplink; // 跳转显示所有快递地址
	private long expireTime; // 过期时间

	protected ScenesExpressItemInfo(Parcel in) {
		super(in);
		status = in.readString();
		statusStr = in.readString();
		detailDeeplink = in.readString();
		scanDeeplink = in.readString();
		allExpressDeeplink = in.readString();
		expireTime = in.readLong();
	}

	public static final Parcelable.Creator<ScenesExpressItemInfo> CREATOR = new Parcelable.Creator<ScenesExpressItemInfo>() {
		@Override
		public ScenesExpressItemInfo createFromParcel(Parcel in) {
			return new ScenesExpressItemInfo(in);
		}

		@Override
		public ScenesExpressItemInfo[] newArray(int size) {
			return new ScenesExpressItemInfo[size];
		}
	};

	/**
	 * Report scene code and status are copied only when the bean has report params; otherwise the
	 * inherited values are left as they are. The bean is then passed to the base class's
	 * fillCommonInfo as the last step.
	 */
	public ScenesExpressItemInfo(SuperXExpressBean bean) {
		super();
		status = bean.getStatus();
		statusStr = bean.getStatusStr();
		detailDeeplink = bean.getDetailDeeplink();
		scanDeeplink = bean.getScanDeeplink();
		allExpressDeeplink = bean.getAllExpressDeeplink();
		expireTime = bean.getExpireTime();
		if (bean.getReportParams() != null){
			reportSceneCode = bean.getReportParams().getSceneCode();
			reportStatus = bean.getReportParams().getStatus();
		}
		fillCommonInfo(bean);
	}

	@Override
	public String getReportSceneCode() {
		return reportSceneCode;
	}

	@Override
	public String getReportStatus() {
		return reportStatus;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Returns the raw status code, unlike getStatusStr, which may replace it with fixed display
	 * text.
	 */
	public String getStatus2() {
		return status;
	}

	public String getStatusStr() {
		// 已知状态使用固定文案，其余返回原状态字符串
		if (TextUtils.equals(status, "AGENT_SIGN")) {
			return "待取件";
		}
		if (TextUtils.equals(status, "DELIVERING")) {
			return "派送中";
		}
		if (TextUtils.equals(status, "SIGN")) {
			return "已签收";
		}
		return statusStr;
	}

	public String getDetailDeeplink() {
		return detailDeeplink;
	}

	public String getScanDeeplink() {
		return scanDeeplink;
	}

	public String getAllExpressDeeplink() {
		return allExpressDeeplink;
	}

	@Override
	public String toString() {
		return "ScenesExpressItemInfo{" +
				"status='" + status + '\'' +
				", statusStr='" + statusStr + '\'' +
				", detailDeeplink='" + detailDeeplink + '\'' +
				", scanDeeplink='" + scanDeeplink + '\'' +
				", allExpressDeeplink='" + allExpressDeeplink + '\'' +
				", expireTime=" + expireTime +
				", reportParamsSceneCode='" + reportSceneCode + '\'' +
				", reportParamsStatus='" + reportStatus + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The base class writes its part first, matching super(in) running first in the Parcel
		// constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(status);
		dest.writeString(statusStr);
		dest.writeString(detailDeeplink);
		dest.writeString(scanDeeplink);
		dest.writeString(allExpressDeeplink);
		dest.writeLong(expireTime);
	}
}
