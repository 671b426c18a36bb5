/*
 * Implements the VersionedParcel field format on top of an Android Parcel. When writing,
 * setOutputField frames each field with an int size placeholder followed by the field id, and
 * closeField later back-fills the size once the payload is written. When reading, readField walks
 * these frames from nextEntryPosition, jumping by each stored size until the wanted id turns up.
 * Plain values pass straight to the matching Parcel call, so reads inside a field must follow the
 * same order and types as the writes.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import java.lang.reflect.Method;

public class ParcelImpl extends VersionedParcel {
  /**
   * The offset at which entry scanning stops; entries at or beyond it are not visited.
   */
  public final int endPosition;
  public final Parcel parcel;
  /**
   * The start offset of each written field's size slot, keyed by field id; a repeated id
   * overwrites the earlier offset.
   */
  public final SparseIntArray positions;
  public final int startPosition;
  /**
   * Grows by two spaces for each nested sub-parcel.
   */
  public final String indent;

  /**
   * The id of the field currently open for writing; -1 means none, which makes closeField do
   * nothing.
   */
  public int headerPosition;
  /**
   * The offset of the next entry header to read; it starts at the parcel's start offset and
   * advances by each entry's stored size.
   */
  public int nextEntryPosition;
  /**
   * The id of the entry last read by readField; -1 before any entry is read.
   */
  public int currentKey;

  public ParcelImpl(Parcel parcel) {
    // Covers the parcel from its current position to its data size, with fresh caches.
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
  }

  public ParcelImpl(Parcel parcel, int offset, int endPosition, String indent, ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> classes) {
    super(readMethods, writeMethods, classes);
    this.positions = new SparseIntArray();
    this.headerPosition = -1;
    this.nextEntryPosition = 0;
    this.currentKey = -1;
    this.parcel = parcel;
    this.startPosition = offset;
    this.endPosition = endPosition;
    this.nextEntryPosition = offset;
    this.indent = indent;
  }

  // Writes the size of the open field into the placeholder reserved for it
  @Override
  public void closeField() {
    int field = this.headerPosition;
    if (field >= 0) {
      int fieldStart = this.positions.get(field);
      int dataPosition = this.parcel.dataPosition();
      this.parcel.setDataPosition(fieldStart);
      // The stored size includes the 8-byte header: a field started at offset 100 holding one int
      // ends at 112, so 12 is written, and readField adds that to 100 to reach the next header.
      this.parcel.writeInt(dataPosition - fieldStart);
      this.parcel.setDataPosition(dataPosition);
    }
  }

  @Override
  public VersionedParcel createSubParcel() {
    // The sub-parcel ends at the overall end when no entry has been read yet, and otherwise at the
    // next entry header, so it cannot read past the current field; the caches are shared with this
    // parcel.
    return new ParcelImpl(this.parcel, this.parcel.dataPosition(), this.nextEntryPosition == this.startPosition ? this.endPosition : this.nextEntryPosition, this.indent + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
  }

  @Override
  public boolean readBoolean() {
    // Any nonzero int reads as true, matching the 1 and 0 that writeBoolean stores.
    return this.parcel.readInt() != 0;
  }

  @Override
  public byte[] readByteArray() {
    int readInt = this.parcel.readInt();
    // A negative count is the marker writeByteArray uses for null.
    if (readInt < 0) {
      return null;
    }
    byte[] bytes = new byte[readInt];
    this.parcel.readByteArray(bytes);
    return bytes;
  }

  @Override
  public CharSequence readCharSequence() {
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
  }

  // Skips forward through the entries until the one with the given id is found
  @Override
  public boolean readField(int fieldId) {
    while (true) {
      int position = this.nextEntryPosition;
      if (position >= this.endPosition) {
        // At the end only the last entry read can match, so an id that is not present returns
        // false.
        return this.currentKey == fieldId;
      }
      if (this.currentKey == fieldId) {
        return true;
      }
      // Ids are compared by their decimal string form: with a current key of 3 and a wanted id of
      // 5, "3" sorts before "5", so scanning continues, while a current key that sorts after the
      // wanted one ends the search.
      if (String.valueOf(this.currentKey).compareTo(String.valueOf(fieldId)) > 0) {
        return false;
      }
      // Seeking to the header and reading the size and id leaves the parcel at that entry's
      // payload, ready for the caller's next read once the id matches.
      this.parcel.setDataPosition(this.nextEntryPosition);
      int readInt = this.parcel.readInt();
      this.currentKey = this.parcel.readInt();
      this.nextEntryPosition += readInt;
    }
  }

  @Override
  public int readInt() {
    return this.parcel.readInt();
  }

  @Override
  public <T extends Parcelable> T readParcelable() {
    // Uses this class's loader to resolve the Parcelable's class.
    return this.parcel.readParcelable(ParcelImpl.class.getClassLoader());
  }

  @Override
  public String readString() {
    return this.parcel.readString();
  }

  // Closes the previous field and reserves a size placeholder before the new field id
  @Override
  public void setOutputField(int fieldId) {
    // Closing first back-fills the previous field's size at its real end position.
    closeField();
    this.headerPosition = fieldId;
    this.positions.put(fieldId, this.parcel.dataPosition());
    // Zero is a placeholder that closeField overwrites with the real size.
    this.parcel.writeInt(0);
    this.parcel.writeInt(fieldId);
  }

  @Override
  public void writeBoolean(boolean value) {
    this.parcel.writeInt(value ? 1 : 0);
  }

  @Override
  public void writeByteArray(byte[] bytes) {
    if (bytes != null) {
      this.parcel.writeInt(bytes.length);
      this.parcel.writeByteArray(bytes);
      return;
    }
    // -1 marks null, so readByteArray can return null instead of an empty array.
    this.parcel.writeInt(-1);
  }

  @Override
  public void writeCharSequence(CharSequence charSequence) {
    TextUtils.writeToParcel(charSequence, this.parcel, 0);
  }

  @Override
  public void writeInt(int value) {
    this.parcel.writeInt(value);
  }

  @Override
  public void writeParcelable(Parcelable parcelable) {
    this.parcel.writeParcelable(parcelable, 0);
  }

  @Override
  public void writeString(String value) {
    this.parcel.writeString(value);
  }

  @Override
  public void writeByteArray(byte[] bytes, int offset, int len) {
    if (bytes != null) {
      // Only len is recorded, so readByteArray reads back exactly the slice that was written.
      this.parcel.writeInt(len);
      this.parcel.writeByteArray(bytes, offset, len);
      return;
    }
    this.parcel.writeInt(-1);
  }

  @Override
  public void writeLong(long value) {
    this.parcel.writeLong(value);
  }

  @Override
  public void writeFloat(float value) {
    this.parcel.writeFloat(value);
  }

  @Override
  public void writeDouble(double value) {
    this.parcel.writeDouble(value);
  }

  @Override
  public void writeStrongBinder(IBinder binder) {
    this.parcel.writeStrongBinder(binder);
  }

  @Override
  public void writeStrongInterface(IInterface value) {
    this.parcel.writeStrongInterface(value);
  }

  @Override
  public void writeBundle(Bundle bundle) {
    this.parcel.writeBundle(bundle);
  }

  @Override
  public long readLong() {
    return this.parcel.readLong();
  }

  @Override
  public float readFloat() {
    return this.parcel.readFloat();
  }

  @Override
  public double readDouble() {
    return this.parcel.readDouble();
  }

  @Override
  public IBinder readStrongBinder() {
    return this.parcel.readStrongBinder();
  }

  @Override
  public Bundle readBundle() {
    return this.parcel.readBundle(ParcelImpl.class.getClassLoader());
  }
}
