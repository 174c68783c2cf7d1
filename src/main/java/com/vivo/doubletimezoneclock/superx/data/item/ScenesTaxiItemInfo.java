/*
 * Holds one ride-hailing card (scene, sub-scene, titles, car plate, eta, etd, car colour, uri and
 * expiry), built from a SuperXTaxiBean, restored from a Parcel, or made as a canned test item. The
 * Parcel constructor reads uri right after arriveSubTitle rather than in declaration order,
 * matching writeToParcel, and both must change together. createSceneItem fills a sample item for a
 * scene number and createTestItem picks scene 7.
 */
package com.vivo.doubletimezoneclock.superx.data.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.doubletimezoneclock.superx.bean.SuperXTaxiBean;

/**
 * 约车、叫车信息
 */
public class ScenesTaxiItemInfo extends BaseScenesItemInfo {

	/**
	 * createSceneItem compares this against 3, 4, 6 and 7; any other value there falls to the
	 * default case.
	 */
	private int scene; // 场景
	/**
	 * String fields start as "" so test items, which skip the bean, show empty text instead of
	 * null; the bean and Parcel constructors may still set null.
	 */
	private String subScene = ""; // 细分场景
	private String title = ""; // 标题
	private String subTitle = ""; // 子标题
	private String arriveSubTitle = ""; // 到达后的子标题
	private String carPlate = ""; // 车牌号
	private String eta = ""; // 预计到达时间
	private String etd = ""; // 预计送达时间
	private String carColor = "";
	private String uri = "";
	private long expireTime; // 过期时间


	private ScenesTaxiItemInfo() {
		// used for test items
		super();
	}

	protected ScenesTaxiItemInfo(Parcel in) {
		super(in);
		scene = in.readInt();
		subScene = in.readString();
		title = in.readString();
		subTitle = in.readString();
		arriveSubTitle = in.readString();
		// uri is read here, before carPlate, because writeToParcel writes it in this position;
		// declaration order plays no part in the layout.
		uri = in.readString();
		carPlate = in.readString();
		eta = in.readString();
		etd = in.readString();
		carColor = in.readString();
		expireTime = in.readLong();
	}

	/**
	 * Report fields are copied only when the bean has report params, and the bean then goes to the
	 * base class's fillCommonInfo.
	 */
	public ScenesTaxiItemInfo(SuperXTaxiBean bean) {
		super();
		scene = bean.getScene();
		subScene = bean.getSubScene();
		title = bean.getTitle();
		subTitle = bean.getSubTitle();
		arriveSubTitle = bean.getArriveSubTitle();
		carPlate = bean.getCarPlate();
		eta = bean.getEta();
		etd = bean.getEtd();
		carColor = bean.getCarColor();
		expireTime = bean.getExpireTime();
		uri = bean.getUri();
		if (bean.getReportParams() != null) {
			reportSceneCode = bean.getReportParams().getSceneCode();
			reportStatus = bean.getReportParams().getStatus();
		}
		fillCommonInfo(bean);
	}

	/**
	 * Unknown scene values land in default, which builds a scene 3 item with the same key as case
	 * 3 but a plate-style title. Only scene 7 looks at subScene: "7-2" gives the no-number
	 * variant, and anything else, "" included, gives the driver variant.
	 */
	private static ScenesTaxiItemInfo createSceneItem(int scene, String subScene) {
		ScenesTaxiItemInfo taxiItemInfo = new ScenesTaxiItemInfo();
		switch (scene) {
			case 3:
				taxiItemInfo.key = "taxi_test_queue_num_1";
				taxiItemInfo.title = "8/26";
				taxiItemInfo.subTitle = "Be Queue Num";
				taxiItemInfo.scene = 3;
				break;
			case 4:
				taxiItemInfo.key = "taxi_test_be_queuing_1";
				taxiItemInfo.title = "Be Queuing";
				taxiItemInfo.subTitle = "Be Queuing";
				taxiItemInfo.scene = 4;
				break;
			case 6:
				taxiItemInfo.key = "taxi_test_no_response_1";
				taxiItemInfo.title = "No Response";
				taxiItemInfo.subTitle = "No Response";
				taxiItemInfo.scene = 6;
				break;
			case 7:
				if (TextUtils.equals(subScene, "7-2")) {
					taxiItemInfo.key = "taxi_test_comming_no_num_1";
					taxiItemInfo.title = "No Number";
					taxiItemInfo.subTitle = "Comming";
				} else {
					taxiItemInfo.key = "taxi_test_driver_comming_1";
					taxiItemInfo.title = "LR186"; // 车牌号
					taxiItemInfo.subTitle = "Driver Comming";
				}
				taxiItemInfo.scene = 7;
				break;
			default:
				taxiItemInfo.key = "taxi_test_queue_num_1";
				taxiItemInfo.title = "LR186"; // 车牌号
				taxiItemInfo.subTitle = "Be Queue Num";
				taxiItemInfo.scene = 3;
				break;
		}
		// Every sample expires 12 hours after creation: 12*60*60*1000 = 43,200,000 ms, which still
		// fits in int before being added to the long timestamp.
		taxiItemInfo.expireTime = System.currentTimeMillis() + 12 * 60 * 60 * 1000;
		return taxiItemInfo;
	}

	public static BaseScenesItemInfo createTestItem() {
		// Scene 7 with an empty subScene takes the else branch, giving key
		// taxi_test_driver_comming_1 and title LR186.
		return createSceneItem(7, "");
	}

	/**
	 * carColor is the only field with a setter, so it is the one value that can change after
	 * construction.
	 */
	public void setCarColor(String carColor) {
		this.carColor = carColor;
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

	public int getScene() {
		return scene;
	}

	public String getSubScene() {
		return subScene;
	}

	public String getEta() {
		return eta;
	}

	public String getCarColor() {
		return carColor;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getArriveSubTitle() {
		return arriveSubTitle;
	}

	public String getUri() {
		return uri;
	}

	@Override
	public String toString() {
		return "ScenesTaxiItemInfo{" +
				"scene=" + scene +
				", subScene='" + subScene + '\'' +
				", title='" + title + '\'' +
				", subTitle='" + subTitle + '\'' +
				", arriveSubTitle='" + arriveSubTitle + '\'' +
				", carPlate='" + carPlate + '\'' +
				", eta='" + eta + '\'' +
				", etd='" + etd + '\'' +
				", carColor='" + carColor + '\'' +
				", uri='" + uri + '\'' +
				", expireTime=" + expireTime +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order defines the Parcel layout: one int, then nine strings with uri fifth, then
		// the long expiry.
		super.writeToParcel(dest, flags);
		dest.writeInt(scene);
		dest.writeString(subScene);
		dest.writeString(title);
		dest.writeString(subTitle);
		dest.writeString(arriveSubTitle);
		dest.writeString(uri);
		dest.writeString(carPlate);
		dest.writeString(eta);
		dest.writeString(etd);
		dest.writeString(carColor);
		dest.writeLong(expireTime);
	}

	public static final Parcelable.Creator<ScenesTaxiItemInfo> CREATOR = new Parcelable.Creator<ScenesTaxiItemInfo>() {
		@Override
		public ScenesTaxiItemInfo createFromParcel(Parcel in) {
			return new ScenesTaxiItemInfo(in);
		}

		@Override
		public ScenesTaxiItemInfo[] newArray(int size) {
			return new ScenesTaxiItemInfo[size];
		}
	};
}
