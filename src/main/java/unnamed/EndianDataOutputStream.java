/*
 * Writes integers in a byte order chosen per instance, through a DataOutputStream wrapped around
 * the same underlying stream as the filter. byteOrder can be changed between writes. A null order
 * makes writeInt and writeShort write nothing.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public final class EndianDataOutputStream extends FilterOutputStream {
    public final DataOutputStream data;
    public ByteOrder byteOrder;

    public EndianDataOutputStream(OutputStream outputStream, ByteOrder byteOrder) {
        super(outputStream);
        this.data = new DataOutputStream(outputStream);
        this.byteOrder = byteOrder;
    }

    public final void writeByte(int val) throws IOException {
        this.data.write(val);
    }

    /**
     * Example: 0x01020304 is written as 04 03 02 01 in little-endian order and as 01 02 03 04 in
     * big-endian order.
     */
    public final void writeInt(int val) throws IOException {
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            this.data.write(val & 0xFF);
            this.data.write((val >>> 8) & 0xFF);
            this.data.write((val >>> 16) & 0xFF);
            this.data.write((val >>> 24) & 0xFF);
        } else if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            this.data.write((val >>> 24) & 0xFF);
            this.data.write((val >>> 16) & 0xFF);
            this.data.write((val >>> 8) & 0xFF);
            this.data.write(val & 0xFF);
        }
    }

    public final void writeShort(short val) throws IOException {
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            this.data.write(val & 0xFF);
            this.data.write((val >>> 8) & 0xFF);
        } else if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            this.data.write((val >>> 8) & 0xFF);
            this.data.write(val & 0xFF);
        }
    }

    public final void writeUnsignedInt(long val) throws IOException {
        // The value is range-checked, then cast, which keeps the low 32 bits: 4294967295 becomes
        // -1 and is written as four 0xFF bytes.
        if (val <= 4294967295L) {
            writeInt((int) val);
        } else {
            Errors.fail("val is larger than the maximum value of a 32-bit unsigned integer");
        }
    }

    public final void writeUnsignedShort(int val) throws IOException {
        if (val <= 65535) {
            writeShort((short) val);
        } else {
            Errors.fail("val is larger than the maximum value of a 16-bit unsigned integer");
        }
    }

    /**
     * Array writes go to data, the same DataOutputStream the integer methods use, rather than
     * through FilterOutputStream's per-byte loop.
     */
    @Override
    public final void write(byte[] buffer) throws IOException {
        this.data.write(buffer);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        this.data.write(buffer, offset, length);
    }
}
