package app.net;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tag types of the named binary tag format; a type's id is its ordinal. Each reads its
 * payload from a big-endian stream.
 */
@Deprecated
public enum TagType {
	/**
	 * The ids are the ordinals, so the constants must stay in the format's order. END reads
	 * nothing and gives null.
	 */
	END(in -> null),
	BYTE(DataInput::readByte),
	SHORT(DataInput::readShort),
	INT(DataInput::readInt),
	LONG(DataInput::readLong),
	FLOAT(DataInput::readFloat),
	DOUBLE(DataInput::readDouble),
	BYTE_ARRAY(in -> {
		// A negative length throws NegativeArraySizeException before anything more is read.
		byte[] array = new byte[in.readInt()];
		in.readFully(array);
		return array;
	}),
	/**
	 * DataInput's modified UTF-8 with a two-byte length prefix.
	 */
	STRING(DataInput::readUTF),
	LIST(in -> {
		// An id past LONG_ARRAY (12) throws ArrayIndexOutOfBoundsException. A list of END gives
		// length nulls.
		TagType type = values()[in.readUnsignedByte()];
		// A length of zero or below gives an empty list.
		int length = in.readInt();
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < length; i++) {
			list.add(type.read(in));
		}
		return list;
	}),
	/**
	 * Named entries, each a type id, a name and a payload, up to an END id.
	 */
	COMPOUND(in -> {
		CompoundTag compound = new CompoundTag();
		// Each pass reads one type id; the END id stops the loop before any name is read.
		for (int id; (id = in.readUnsignedByte()) != TagType.END.ordinal(); ) {
			compound.put(in.readUTF(), values()[id].read(in));
		}
		return compound;
	}),
	INT_ARRAY(in -> {
		int[] array = new int[in.readInt()];
		for (int i = 0; i < array.length; i++) {
			array[i] = in.readInt();
		}
		return array;
	}),
	LONG_ARRAY(in -> {
		long[] array = new long[in.readInt()];
		for (int i = 0; i < array.length; i++) {
			array[i] = in.readLong();
		}
		return array;
	});

	private final Reader reader;

	TagType(Reader reader) {
		this.reader = reader;
	}

	public Object read(DataInput in) throws IOException {
		return reader.read(in);
	}

	private interface Reader {
		Object read(DataInput in) throws IOException;
	}
}
