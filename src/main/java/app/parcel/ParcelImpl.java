package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class ParcelImpl extends d.z.a {
  public final int endPosition;
  public final Parcel parcel;
  public final SparseIntArray positions;
  public final int startPosition;
  public final String indent;

  public int headerPosition;
  public int nextEntryPosition;
  public int currentKey;

  public ParcelImpl(Parcel parcel) {
    this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new d.e.a<String, Method>(), new d.e.a<String, Method>(), new d.e.a<String, Class>());
  }

  public ParcelImpl(Parcel parcel, int offset, int endPosition, String indent, d.e.a<String, Method> readMethods, d.e.a<String, Method> writeMethods, d.e.a<String, Class> classes) {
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
  public void a() {
    int field = this.headerPosition;
    if (field >= 0) {
      int fieldStart = this.positions.get(field);
      int dataPosition = this.parcel.dataPosition();
      this.parcel.setDataPosition(fieldStart);
      this.parcel.writeInt(dataPosition - fieldStart);
      this.parcel.setDataPosition(dataPosition);
    }
  }

  @Override
  public d.z.a b() {
    return new ParcelImpl(this.parcel, this.parcel.dataPosition(), this.nextEntryPosition == this.startPosition ? this.endPosition : this.nextEntryPosition, this.indent + "  ", this.a_4, this.b, this.c);
  }

  @Override
  public boolean f() {
    return this.parcel.readInt() != 0;
  }

  @Override
  public byte[] g() {
    int readInt = this.parcel.readInt();
    if (readInt < 0) {
      return null;
    }
    byte[] bytes = new byte[readInt];
    this.parcel.readByteArray(bytes);
    return bytes;
  }

  @Override
  public CharSequence h() {
    return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
  }

  // Skips forward through the entries until the one with the given id is found
  @Override
  public boolean i(int fieldId) {
    while (true) {
      int position = this.nextEntryPosition;
      if (position >= this.endPosition) {
        return this.currentKey == fieldId;
      }
      if (this.currentKey == fieldId) {
        return true;
      }
      if (String.valueOf(this.currentKey).compareTo(String.valueOf(fieldId)) > 0) {
        return false;
      }
      this.parcel.setDataPosition(this.nextEntryPosition);
      int readInt = this.parcel.readInt();
      this.currentKey = this.parcel.readInt();
      this.nextEntryPosition += readInt;
    }
  }

  @Override
  public int j() {
    return this.parcel.readInt();
  }

  @Override
  public <T extends Parcelable> T l() {
    return this.parcel.readParcelable(ParcelImpl.class.getClassLoader());
  }

  @Override
  public String n() {
    return this.parcel.readString();
  }

  // Closes the previous field and reserves a size placeholder before the new field id
  @Override
  public void p(int fieldId) {
    a();
    this.headerPosition = fieldId;
    this.positions.put(fieldId, this.parcel.dataPosition());
    this.parcel.writeInt(0);
    this.parcel.writeInt(fieldId);
  }

  @Override
  public void q(boolean z) {
    this.parcel.writeInt(z ? 1 : 0);
  }

  @Override
  public void r(byte[] bytes) {
    if (bytes != null) {
      this.parcel.writeInt(bytes.length);
      this.parcel.writeByteArray(bytes);
      return;
    }
    this.parcel.writeInt(-1);
  }

  @Override
  public void s(CharSequence charSequence) {
    TextUtils.writeToParcel(charSequence, this.parcel, 0);
  }

  @Override
  public void t(int value) {
    this.parcel.writeInt(value);
  }

  @Override
  public void u(Parcelable parcelable) {
    this.parcel.writeParcelable(parcelable, 0);
  }

  @Override
  public void v(String value) {
    this.parcel.writeString(value);
  }
}
