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
	END {
		@Override
		public Object read(DataInput in) {
			return null;
		}
	},
	BYTE {
		@Override
		public Object read(DataInput in) throws IOException {
			return in.readByte();
		}
	},
	SHORT {
		@Override
		public Object read(DataInput in) throws IOException {
			return in.readShort();
		}
	},
	INT {
		@Override
		public Object read(DataInput in) throws IOException {
			return in.readInt();
		}
	},
	LONG {
		@Override
		public Object read(DataInput in) throws IOException {
			return in.readLong();
		}
	},
	FLOAT {
		@Override
		public Object read(DataInput in) throws IOException {
			return in.readFloat();
		}
	},
	DOUBLE {
		@Override
		public Object read(DataInput in) throws IOException {
			return in.readDouble();
		}
	},
	BYTE_ARRAY {
		@Override
		public Object read(DataInput in) throws IOException {
			byte[] array = new byte[in.readInt()];
			in.readFully(array);
			return array;
		}
	},
	STRING {
		@Override
		public Object read(DataInput in) throws IOException {
			return in.readUTF();
		}
	},
	LIST {
		@Override
		public Object read(DataInput in) throws IOException {
			TagType type = values()[in.readUnsignedByte()];
			int length = in.readInt();
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < length; i++) {
				list.add(type.read(in));
			}
			return list;
		}
	},
	/**
	 * Named entries, each a type id, a name and a payload, up to an END id.
	 */
	COMPOUND {
		@Override
		public Object read(DataInput in) throws IOException {
			CompoundTag compound = new CompoundTag();
			for (int id; (id = in.readUnsignedByte()) != END.ordinal(); ) {
				compound.put(in.readUTF(), values()[id].read(in));
			}
			return compound;
		}
	},
	INT_ARRAY {
		@Override
		public Object read(DataInput in) throws IOException {
			int[] array = new int[in.readInt()];
			for (int i = 0; i < array.length; i++) {
				array[i] = in.readInt();
			}
			return array;
		}
	},
	LONG_ARRAY {
		@Override
		public Object read(DataInput in) throws IOException {
			long[] array = new long[in.readInt()];
			for (int i = 0; i < array.length; i++) {
				array[i] = in.readLong();
			}
			return array;
		}
	};

	public abstract Object read(DataInput in) throws IOException;
}
