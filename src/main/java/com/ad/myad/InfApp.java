/*
 * Parcelable holder of four strings, so lists of them can travel in an Intent bundle.
 */
package com.ad.myad;

import android.os.Parcel;
import android.os.Parcelable;

public class InfApp implements Parcelable {
	public String name;
	public String promote;
	public String link;
	public String icon;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order name, icon, promote, link must match createFromParcel exactly, since
		// Parcel fields are read back by position.
		dest.writeString(name);
		dest.writeString(icon);
		dest.writeString(promote);
		dest.writeString(link);
	}

	public static final Creator<InfApp> CREATOR = new Creator<InfApp>() {
		@Override
		public InfApp createFromParcel(Parcel source) {
			InfApp app = new InfApp();
			app.name = source.readString();
			app.icon = source.readString();
			app.promote = source.readString();
			app.link = source.readString();
			return app;
		}

		@Override
		public InfApp[] newArray(int size) {
			return new InfApp[size];
		}
	};
}
