package com.norlenia.ormma;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.DimensionsCreator;
import unnamed.PlayerPropertiesCreator;
import unnamed.PropertiesCreator;

/**
 * Base of the native objects the ad's page reaches through the ORMMA bridge. The values the page
 * passes as JSON travel to the view's handler and to OrmmaActionHandler as parcels.
 */
public abstract class OrmmaController {
	public final OrmmaView mOrmmaView;
	public final Context mContext;

	protected OrmmaController(OrmmaView view, Context context) {
		mOrmmaView = view;
		mContext = context;
	}

	/**
	 * Stops whatever the controller listens to; called when the banner goes off screen.
	 */
	public void stopAllListeners() {
	}

	/**
	 * Position and size in dp; -1 means "not given".
	 */
	public static class Dimensions implements Parcelable {
		public static final Parcelable.Creator CREATOR = new DimensionsCreator();
		public int x = -1;
		public int y = -1;
		public int width = -1;
		public int height = -1;

		public Dimensions(JSONObject json) {
			if (json != null) {
				x = json.optInt("x", -1);
				y = json.optInt("y", -1);
				width = json.optInt("width", -1);
				height = json.optInt("height", -1);
			}
		}

		public Dimensions(Parcel in) {
			x = in.readInt();
			y = in.readInt();
			width = in.readInt();
			height = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(x);
			out.writeInt(y);
			out.writeInt(width);
			out.writeInt(height);
		}
	}

	/**
	 * Expand properties: the background behind the expanded ad and whether the ad draws its own
	 * close control.
	 */
	public static class Properties implements Parcelable {
		public static final Parcelable.Creator CREATOR = new PropertiesCreator();
		public boolean useBackground;
		public int backgroundColor;
		public float backgroundOpacity;
		public boolean useCustomClose;

		public Properties(JSONObject json) {
			if (json != null) {
				useBackground = json.optBoolean("useBackground", false);
				backgroundColor = json.optInt("backgroundColor", 0);
				backgroundOpacity = (float) json.optDouble("backgroundOpacity", 0);
				useCustomClose = json.optBoolean("useCustomClose", false);
			}
		}

		public Properties(Parcel in) {
			useBackground = in.readInt() != 0;
			backgroundColor = in.readInt();
			backgroundOpacity = in.readFloat();
			useCustomClose = in.readInt() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(useBackground ? 1 : 0);
			out.writeInt(backgroundColor);
			out.writeFloat(backgroundOpacity);
			out.writeInt(useCustomClose ? 1 : 0);
		}
	}

	/**
	 * How OrmmaActionHandler plays a clip.
	 */
	public static class PlayerProperties implements Parcelable {
		public static final Parcelable.Creator CREATOR = new PlayerPropertiesCreator();
		public boolean autoPlay = true;
		public boolean showControl = true;
		public boolean doLoop;

		public PlayerProperties(boolean autoPlay, boolean showControl, boolean doLoop) {
			this.autoPlay = autoPlay;
			this.showControl = showControl;
			this.doLoop = doLoop;
		}

		public PlayerProperties(Parcel in) {
			autoPlay = in.readInt() != 0;
			showControl = in.readInt() != 0;
			doLoop = in.readInt() != 0;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeInt(autoPlay ? 1 : 0);
			out.writeInt(showControl ? 1 : 0);
			out.writeInt(doLoop ? 1 : 0);
		}
	}
}
