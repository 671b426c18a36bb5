/*
 * Checks that ParcelImpl tags each value with a numeric field id, so values can be read back by id
 * and a missing id yields the caller's default.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelImplTest {

    @Test
    public void fieldsWrittenByIdReadBackById() {
        Parcel parcel = Parcel.obtain();
        ParcelImpl out = new ParcelImpl(parcel);
        out.writeInt(7, 1);
        out.writeString("hello", 2);
        out.writeBoolean(true, 3);
        out.writeByteArray(new byte[]{4, 2}, 5);
        // Closes the last open field before the parcel is rewound for reading.
        out.closeField();

        // Reading starts from position 0 on the same Parcel, through a fresh ParcelImpl.
        parcel.setDataPosition(0);
        ParcelImpl in = new ParcelImpl(parcel);
        assertEquals(7, in.readInt(0, 1));
        assertEquals("hello", in.readString(null, 2));
        assertTrue(in.readBoolean(false, 3));
        // Id 4 was never written, so the given default "none" comes back; the read of id 5 that
        // follows still finds its array.
        assertEquals("none", in.readString("none", 4));
        assertArrayEquals(new byte[]{4, 2}, in.readByteArray(null, 5));
        parcel.recycle();
    }
}
