/*
 * Parcelable creator for OrmmaController.Properties. It rebuilds one instance through the class's
 * Parcel constructor and gives the framework arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlenia.ormma.OrmmaController;

public final class PropertiesCreator implements Parcelable.Creator {
  @Override
  public OrmmaController.Properties createFromParcel(final Parcel in) {
    return new OrmmaController.Properties(in);
  }

  @Override
  public OrmmaController.Properties[] newArray(final int size) {
    return new OrmmaController.Properties[size];
  }
}
