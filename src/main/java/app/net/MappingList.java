/*
 * Represents a mapping node as a list of BasePair key/value entries, with tag, marks and flow
 * style passed to the BaseItemList superclass. Construction requires a non-null entry list, and
 * collectItems, toString and both applyClass methods all walk that same stored list, so replacing
 * it with setEntries changes what each of them sees. The fixed text in toString and in the
 * constructor's error message comes from private helpers that rebuild strings from packed long
 * constants through unpackLongs. Every helper reads the static flowGuard, which must stay 0 for
 * decoding to finish normally.
 */
package app.net;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.error.Mark;
import org.yaml.snakeyaml.nodes.NodeId;
import org.yaml.snakeyaml.nodes.Tag;

/** 이터레이션하는 메쏘드와 질의하는 메쏘드를 가짐 */
public class MappingList extends BaseItemList<BasePair> {
	/**
	 * Stores the given list by reference without the constructor's null check, so later changes to
	 * that list show through collectItems and toString.
	 */
	public void setEntries(List<BasePair> thatEntires) {
		this.entries = thatEntires;
	}
	@Override
	public List<BasePair> collectItems() {
		// Returns the live field rather than a copy, so callers that modify the result modify this
		// node's entries.
		return entries;
	}

	@Override
	public NodeId getNodeId(){ return NodeId.mapping ;	}

	/**
	 * Reflects only setMerged; the constructor's flag is stored in resolved, not here.
	 */
	public boolean isMerged() { return merged; }

	public MappingList(Tag tag, boolean resolved, List<BasePair> entries, Mark startMark, Mark endMark, DumperOptions.FlowStyle declaration) {
		super(tag, startMark, endMark, declaration );
		// Rejects a null list up front so that later iteration in toString and applyClass has a
		// list to walk; the exception message comes from decodeTwentyEightChars.
		if( entries == null) throw new NullPointerException(decodeTwentyEightChars());
		this.entries = entries;
		// resolved is an inherited field; merged is a separate flag that stays false until
		// setMerged is called.
		this.resolved = resolved;
	}

	/**  연결된 엘리먼트를 편의성을 위하여 생성에 참여시킨다.
	 */
	public MappingList(Tag tag, List<BasePair> entries, DumperOptions.FlowStyle declaration) {
		// Delegates with resolved set to true and no start or end mark.
		this(tag, true, entries, null, null, declaration);
	}



	@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();

			// Each pair adds one fragment: a six-character prefix, the key, the text from
			// decodeBytes, the value and a two-character suffix.
			for (BasePair pair : collectItems()){
				builder
					.append(decodeSixCharsAlt())
					.append(pair.getPrimary())
					.append(decodeBytes());
				// A nested list value is printed as its identity hash, so its own toString is
				// never called and a node that contains itself cannot recurse forever.
				if (pair.getSecondary() instanceof BaseItemList) { // 넬쓰트 시퀀스
					builder
						.append(System.identityHashCode(pair.getSecondary()));
				} else { // 넬쓰트 아니게
					builder
						.append(pair.getSecondary());
				}
				builder.append(decodeTwoCharsAlt());
			}


			// The pair text is finished first so that a fresh builder can place it after the class
			// name and tag and before the closing text.
			String middle= builder.toString();
			builder =new StringBuilder();
			builder
				.append(decodeOneChar())
				.append(getClass().getName())
				.append(decodeSixChars())
				.append(getTag())
				.append(decodeNineChars())
				.append(middle)
				.append(decodeTwoChars());

			return builder.toString();
		}

	public void applyClass( Class<? extends Object> thisValueType) {
		for (Iterator<BasePair> it= entries.iterator(); it.hasNext();) { BasePair pair= it.next();
			// Only keys receive the type; values keep whatever declared type they already had.
			pair.getPrimary().setDeclaredType(thisValueType);
		}
	}

	/** 각 쌍의 두 번째 요소와 첫 번째 요소에 선언 유형을 부여 */
	public void applyClassPair( Class<? extends Object> lhsClss, Class<? extends Object> rhsClss) {
		for (Iterator<BasePair> it= entries.iterator(); it.hasNext();) { BasePair pair= it.next();
			// Values get rhsClss and keys get lhsClss, in that order, for every entry.
			pair.getSecondary().setDeclaredType(rhsClss);
			pair.getPrimary().setDeclaredType(lhsClss);
		}
	}
	/**
	 * Set only through setMerged; no constructor writes it.
	 */
	private boolean merged;
	public void setMerged(boolean flag) {
		this.merged= flag;
	}

	private List<BasePair> entries;

	/**
	 * Uses the whole 8-byte result of a single long, with no truncation, and returns null if
	 * reading flowGuard raises InternalError.
	 */
	private static String decodeBytes() {
		long[] decodeUtilData=new long[1];
		int check;
		// The body runs once and exits when flowGuard is 0; any other value makes it read the
		// guard again.
		do {
			decodeUtilData[0]=7981418883696325795L;
			try {
				check=flowGuard;
			}
			catch(InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while(check!=0);
		byte[] retVal=unpackLongs(decodeUtilData,6027724244394595480L);
		String ret_val=new String(retVal);
		return ret_val;
	}
	private static String decodeOneChar() {
		long[] decodeUtilData=new long[1];
		int check;
		do {
			decodeUtilData[0]=5659243501623882065L;
			try {
				// This check is the reverse of the one above: the loop repeats only while
				// flowGuard + 1 is 0, that is, when flowGuard is -1.
				check=flowGuard+1;
			}
			catch(VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
		} while(check==0);
		byte[] retVal=unpackLongs(decodeUtilData,5659243501623882093L);
		do {
			// unpackLongs always yields 8 bytes per long, so this keeps only the first byte.
			retVal=Arrays.copyOf(retVal,1);
			try {
				check=flowGuard;
			}
			catch(InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while(check!=0);
		// The String constructor decodes the bytes with the platform default charset.
		String ret_val=new String(retVal,0,1);
		return ret_val;
	}
	private static String decodeSixChars() {
		long[] decodeUtilData=new long[1];
		int check;
		do {
			decodeUtilData[0]=-1679935651533248476L;
			try {
				check=flowGuard+1;
			}
			catch(VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
		} while(check==0);
		byte[] retVal=unpackLongs(decodeUtilData,-1679959159485988860L);
		do {
			retVal=Arrays.copyOf(retVal,6);
			try {
				check=flowGuard;
			}
			catch(InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while(check!=0);
		String ret_val=new String(retVal,0,6);
		return ret_val;
	}

	private static String decodeSixCharsAlt() {
		long[] decodeUtilData=new long[1];
		int check;
		do {
			decodeUtilData[0]=-4365109551031360155L;
			try {
				check=flowGuard+1;
			}
			catch(VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
		} while(check==0);
		byte[] retVal=unpackLongs(decodeUtilData,-4365045198003682018L);
		do {
			retVal=Arrays.copyOf(retVal,6);
			try {
				check=flowGuard;
			}
			catch(InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while(check!=0);
		String ret_val=new String(retVal,0,6);
		return ret_val;
	}
	/**
	 * Two longs XORed with the same key give 16 bytes, of which the first 9 are kept.
	 */
	private static String decodeNineChars() {
		long[] decodeUtilData=new long[2];
		int check;
		do {
			decodeUtilData[0]=-2789166415342676095L;
			try {
				check=flowGuard;
			}
			catch(InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while(check!=0);
		decodeUtilData[1]=-6183558286261160048L;
		byte[] retVal=Arrays.copyOf(unpackLongs(decodeUtilData,-6183558286261160019L),9);
		String ret_val=new String(retVal,0,9);
		return ret_val;
	}
	private static String decodeTwoChars() {
		long[] decodeUtilData=new long[1];
		int check;
		do {
			decodeUtilData[0]=3713710658221483472L;
			try {
				check=flowGuard;
			}
			catch(InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while(check!=0);
		byte[] retVal=unpackLongs(decodeUtilData,3713710658221480953L);
		do {
			retVal=Arrays.copyOf(retVal,2);
			try {
				check=flowGuard;
			}
			catch(InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while(check!=0);
		String ret_val=new String(retVal,0,2);
		return ret_val;
	}
	private static String decodeTwoCharsAlt() {
		long[] decodeUtilData=new long[1];
		int check;
		do {
			decodeUtilData[0]=-5219912052694010912L;
			try {
				check=flowGuard;
			}
			catch(InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while(check!=0);
		byte[] retVal=unpackLongs(decodeUtilData,-5219912052694004032L);
		do {
			retVal=Arrays.copyOf(retVal,2);
			try {
				check=flowGuard;
			}
			catch(InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while(check!=0);
		String ret_val=new String(retVal,0,2);
		return ret_val;
	}
	/**
	 * Four longs give 32 bytes, trimmed to 28; this is the constructor's null-entries message.
	 */
	private static String decodeTwentyEightChars() {
		long[] decodeUtilData=new long[4];
		decodeUtilData[0]=-6401080704683260320L;
		decodeUtilData[1]=-1646471343699179978L;
		int check;
		do {
			decodeUtilData[2]=-6902160039244245889L;
			try {
				check=flowGuard;
			}
			catch(InternalError e) {
				e.printStackTrace();
				return null;
			}
		} while(check!=0);
		decodeUtilData[3]=-3944050024627355036L;
		byte[] retVal=Arrays.copyOf(unpackLongs(decodeUtilData,-3944050025195952362L),28);
		String ret_val=new String(retVal,0,28);
		return ret_val;
	}
	/** 각 long 값을 키로 XOR한 뒤 하위 바이트부터 차례로 풀어냄 */
	private static byte[] unpackLongs(long[] longs,long xorWith) {
		// Output length is 8 bytes per long, written lowest byte first; for example, packIndex 1
		// and resIndex 2 put bits 16 to 23 of longs[1] XOR xorWith into result[10]. The 0xFF mask
		// discards the sign bits that the signed shift brings in.
		byte[] result=new byte[longs.length*8];
		int check;
		for(int packIndex=0;packIndex<longs.length;packIndex++) {
			for(int resIndex=0;resIndex<8;resIndex++) {
				result[(packIndex*8)+resIndex]=(byte)(((longs[packIndex]^xorWith)>>(resIndex*8))&0xFF);
				try {
					check=flowGuard+1;
				}
				catch(VirtualMachineError e) {
					e.printStackTrace();
					return null;
				}
				// Checked after every byte, so a flowGuard of -1 makes the method return null
				// before any text is built.
				if(check==0)
					return null;
			}
			try {
				check=flowGuard+1;
			}
			catch(VirtualMachineError e) {
				e.printStackTrace();
				return null;
			}
			if(check==0)
				return null;
		}
		byte[] retVal=result;
		return retVal;
	}
	/** 흐름 검사용 값; 0일 때만 디코딩이 정상적으로 진행됨 */
	public static int flowGuard;

}
