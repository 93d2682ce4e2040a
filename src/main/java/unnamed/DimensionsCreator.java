/*
 * Parcelable creator for OrmmaController.Dimensions. It rebuilds one instance through the class's
 * Parcel constructor and gives the framework arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlenia.ormma.OrmmaController;

public final class DimensionsCreator implements Parcelable.Creator {
  @Override
  public OrmmaController.Dimensions createFromParcel(final Parcel in) {
    return new OrmmaController.Dimensions(in);
  }

  @Override
  public OrmmaController.Dimensions[] newArray(final int size) {
    return new OrmmaController.Dimensions[size];
  }
}
