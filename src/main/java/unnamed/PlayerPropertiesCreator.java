/*
 * Parcelable creator for OrmmaController.PlayerProperties. It rebuilds one instance through the
 * class's Parcel constructor and gives the framework arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlenia.ormma.OrmmaController;

public final class PlayerPropertiesCreator implements Parcelable.Creator {
  @Override
  public OrmmaController.PlayerProperties createFromParcel(final Parcel in) {
    return new OrmmaController.PlayerProperties(in);
  }

  @Override
  public OrmmaController.PlayerProperties[] newArray(final int size) {
    return new OrmmaController.PlayerProperties[size];
  }
}
