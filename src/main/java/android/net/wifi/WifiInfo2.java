/*
 * Wraps a WifiInfo and forwards the hidden-SSID, IP address, SSID and Wi-Fi standard queries and
 * parcel writing to it, while getMacAddress answers with a fixed empty string instead of asking
 * the wrapped object.
 */
package android.net.wifi;

import android.os.Parcel;
import android.os.Parcelable;

public class WifiInfo2 extends WifiInfo implements Parcelable {

	public final WifiInfo info;
	

	public WifiInfo2(WifiInfo info) {
		this.info = info;
	}

	@Override
	public String getMacAddress() {
		return "";
	}

	@Override
	public boolean getHiddenSSID() {
		return info.getHiddenSSID();
	}

	@Override
	public int getIpAddress() {
		return info.getIpAddress();
	}

	@Override
	public String getSSID() {
		return info.getSSID();
	}

	


	@Override
	public int getWifiStandard() {
		return info.getWifiStandard();
	}

	/**
	 * Reading builds a wrapper around a fresh WifiInfo and does not read the parcel, so fields
	 * that writeToParcel wrote are not restored into the result.
	 */
	public static final Creator<WifiInfo2> CREATOR = new Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new WifiInfo2(new WifiInfo());
		}

		@Override
		public Object[] newArray(int i) {
			return new WifiInfo2[i];
		}
	};

	

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		info.writeToParcel(parcel, i);
	}
}
