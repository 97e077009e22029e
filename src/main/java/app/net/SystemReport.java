package app.net;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import lombok.Generated;
import lombok.NonNull;

public final class SystemReport {
    private static volatile CacheOwner settings;
    private static String[] propertyKeys;
    // Guard value read by the control-flow checks below; zero unless changed elsewhere.
    public static int probe;

    static {
        String[] keys = new String[9];
        keys[0] = decodeHeadName7();
        keys[1] = decodeTailName7();
        keys[2] = decodeText10();
        String[] target = keys;
        l1: while (true) {
            target[3] = decodeText12a();
            target = keys;
            l2: while (true) {
                target[4] = decodeText11a();
                target = keys;
                l3: while (true) {
                    target[5] = decodeText12b();
                    target = keys;
                    l4: while (true) {
                        target[6] = decodeText12c();
                        target = keys;
                        int check;
                        do {
                            target[7] = decodeDateFormat2();
                            target = keys;
                            int check2;
                            try {
                                check2 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                break l1;
                            }
                            if (check2 != 0) {
                                continue l4;
                            }
                            int check3;
                            try {
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                break l1;
                            }
                            if (check3 != 0) {
                                continue l3;
                            }
                            int check4;
                            try {
                                check4 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                break l1;
                            }
                            if (check4 != 0) {
                                continue l2;
                            }
                            try {
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                break l1;
                            }
                        } while (check == 0);
                        int check5;
                        try {
                            check5 = probe + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (check5 != 0) {
                            target[8] = decodePropText();
                            propertyKeys = keys;
                            break;
                        }
                        continue l1;
                    }
                    break l1;
                }
            }
        }
    }

    private static String decodeHeadName7() {
        long[] words = new long[1];
        int check;
        do {
            words[0] = -3723178976921656076L;
            try {
                check = probe + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (check == 0);
        byte[] bytes = copyByte(words, -3732937551345903717L);
        int check2;
        do {
            bytes = Arrays.copyOf(bytes, 7);
            try {
                check2 = probe + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (check2 == 0);
        return new String(bytes, 0, 7);
    }

    private static String decodeMaxMemoryName10() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = -1119574416256912641L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = -9072197549156327701L;
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 != 0) {
                                continue l1;
                            }
                            int check5;
                            try {
                                check5 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check5 == 0) {
                                byte[] bytes = Arrays.copyOf(copyByte(words, -9072197549160639598L), 11);
                                return new String(bytes, 0, 11);
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeText14a() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = -4869304664400427989L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 == 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = -2521773736427874258L;
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 != 0) {
                                int check5;
                                try {
                                    check5 = probe + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check5 != 0) {
                                    byte[] bytes = Arrays.copyOf(copyByte(words, -2521824198671862181L), 14);
                                    return new String(bytes, 0, 14);
                                }
                                continue l1;
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeDateFormat2() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = 5819324383401404321L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = 9128621557175870397L;
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 == 0) {
                                int check5;
                                try {
                                    check5 = probe;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check5 == 0) {
                                    byte[] bytes = Arrays.copyOf(copyByte(words, 9128535446767175371L), 14);
                                    return new String(bytes, 0, 14);
                                }
                                continue l1;
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodePropText() {
        long[] words = new long[1];
        int check;
        do {
            words[0] = 7815735160409322543L;
            try {
                check = probe + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (check == 0);
        byte[] bytes = copyByte(words, 2170301359505475418L);
        return new String(bytes);
    }

    // XORs each word with the key and spreads it into little-endian bytes.
    private static byte[] copyByte(long[] words, long key) {
        byte[] bytes = new byte[words.length * 8];
        int index = 0;
        while (index < words.length) {
            int shift = 0;
            l2: while (true) {
                if (shift >= 8) {
                    index++;
                    break;
                }
                bytes[index * 8 + shift] = (byte) (int) ((words[index] ^ key) >> shift * 8 & 0xffL);
                shift++;
                while (true) {
                    int check;
                    try {
                        check = probe + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    try {
                        if (check != 0) {
                            continue l2;
                        }
                        return null;
                    } catch (InternalError e) {
                        e.getCause().printStackTrace();
                        int check2;
                        try {
                            check2 = probe;
                        } catch (InternalError inner) {
                            inner.printStackTrace();
                            return null;
                        }
                        if (check2 == 0) {
                            int check3;
                            try {
                                check3 = probe;
                            } catch (InternalError inner) {
                                inner.printStackTrace();
                                return null;
                            }
                            if (check3 == 0) {
                                int check4;
                                try {
                                    check4 = probe + 1;
                                } catch (VirtualMachineError inner) {
                                    inner.printStackTrace();
                                    return null;
                                }
                                if (check4 != 0) {
                                    int check5;
                                    try {
                                        check5 = probe;
                                    } catch (InternalError inner) {
                                        inner.printStackTrace();
                                        return null;
                                    }
                                    if (check5 == 0) {
                                        int check6;
                                        try {
                                            check6 = probe + 1;
                                        } catch (VirtualMachineError inner) {
                                            inner.printStackTrace();
                                            return null;
                                        }
                                        if (check6 != 0) {
                                            return null;
                                        }
                                        return null;
                                    }
                                    continue;
                                }
                                return null;
                            }
                            continue l2;
                        }
                        break;
                    }
                }
                break;
            }
            int step;
            try {
                step = probe + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
            try {
                if (step != 0) {
                    continue;
                }
                return null;
            } catch (InternalError e) {
                e.getCause().printStackTrace();
                return null;
            }
        }
        return bytes;
    }

    private static String decodeOddArgsMsg() {
        long[] words = new long[7];
        l1: while (true) {
            words[0] = -6381254259681642641L;
            l2: while (true) {
                words[1] = -1625460723985531057L;
                l3: while (true) {
                    words[2] = -6020624397077044913L;
                    words[3] = -5013844098341522368L;
                    while (true) {
                        words[4] = -4650188323984477350L;
                        words[5] = -6107383470911709113L;
                        while (true) {
                            words[6] = -3954632734291496105L;
                            int check;
                            try {
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                continue l3;
                            }
                            int check2;
                            try {
                                check2 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 == 0) {
                                break;
                            }
                            int check3;
                            try {
                                check3 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                int check4;
                                try {
                                    check4 = probe + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check4 != 0) {
                                    int check5;
                                    try {
                                        check5 = probe;
                                    } catch (InternalError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    if (check5 == 0) {
                                        byte[] bytes = Arrays.copyOf(copyByte(words, -3954632734292421842L), 51);
                                        return new String(bytes, 0, 51);
                                    }
                                    continue l1;
                                }
                                continue l2;
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeText12a() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = 5012016480372241614L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 == 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = 4029371746194078935L;
                                check3 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 == 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 != 0) {
                                continue l1;
                            }
                            int check5;
                            try {
                                check5 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check5 == 0) {
                                byte[] bytes = Arrays.copyOf(copyByte(words, 4029371746490242468L), 12);
                                return new String(bytes, 0, 12);
                            }
                        }
                    }
                }
            }
        }
    }

    @Generated
    public static void setSettings(CacheOwner settings) {
        SystemReport.settings = settings;
    }

    private static String decodeText10() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = 2741263477221144326L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = 5726783217716603398L;
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 == 0) {
                                continue l1;
                            }
                            int check5;
                            try {
                                check5 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check5 == 0) {
                                byte[] bytes = Arrays.copyOf(copyByte(words, 5726783217716610153L), 10);
                                return new String(bytes, 0, 10);
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeTailName7() {
        long[] words = new long[1];
        int check;
        do {
            words[0] = -3041122867339328147L;
            try {
                check = probe;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (check != 0);
        byte[] bytes = copyByte(words, -3052418348416338430L);
        int check2;
        do {
            bytes = Arrays.copyOf(bytes, 7);
            try {
                check2 = probe;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (check2 != 0);
        return new String(bytes, 0, 7);
    }

    private static String decodeKeyName5() {
        long[] words = new long[1];
        int check;
        do {
            words[0] = 5380198531592777643L;
            try {
                check = probe;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (check != 0);
        byte[] bytes = copyByte(words, 5380198928308968905L);
        int check2;
        do {
            bytes = Arrays.copyOf(bytes, 5);
            try {
                check2 = probe;
            } catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (check2 != 0);
        return new String(bytes, 0, 5);
    }

    private static String decodeTotalMemoryName11a() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = 5293581237009638865L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = 2599660246774118602L;
                                check3 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 == 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 != 0) {
                                int check5;
                                try {
                                    check5 = probe + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check5 != 0) {
                                    byte[] bytes = Arrays.copyOf(copyByte(words, 2599660531234474661L), 13);
                                    return new String(bytes, 0, 13);
                                }
                                continue l1;
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeSystemMemoryName19() {
        long[] words = new long[3];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                target[0] = 4831376652923989527L;
                l3: while (true) {
                    target = words;
                    while (true) {
                        target[1] = 4763191569509475351L;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                break;
                            }
                            int check2;
                            try {
                                check2 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 == 0) {
                                continue l2;
                            }
                            target[2] = 3491745583600782362L;
                            int check3;
                            try {
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                continue l3;
                            }
                            int check4;
                            try {
                                check4 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 == 0) {
                                int check5;
                                try {
                                    check5 = probe + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check5 != 0) {
                                    byte[] bytes = Arrays.copyOf(copyByte(words, 3491745583605088611L), 19);
                                    return new String(bytes, 0, 19);
                                }
                                continue l1;
                            }
                        }
                    }
                }
            }
        }
    }

    // Collects runtime, memory and settings details plus key/value pairs into a report.
    public static ErrorReport buildReport(@NonNull Throwable error, Object @NonNull ... details) {
        if (error == null) {
            throw new NullPointerException(decodeNullThrowableMsg());
        }
        if (details == null) {
            throw new NullPointerException(decodeNullArgsMsg());
        }
        Map systemInfo = new LinkedHashMap<>();
        systemInfo.put(decodeKeyName5(), decodeText14a());
        String[] keys = SystemReport.propertyKeys;
        int length = keys.length;
        int index = 0;
        while (index < length) {
            String key = keys[index];
            systemInfo.put(key, System.getProperty(key));
            index++;
            int check;
            try {
                check = probe + 1;
            } catch (VirtualMachineError ex) {
                ex.printStackTrace();
                return null;
            }
            try {
                if (check != 0) {
                    continue;
                }
                return null;
            } catch (InternalError ex) {
                ex.getCause().printStackTrace();
                return null;
            }
        }
        Runtime runtime = Runtime.getRuntime();
        systemInfo.put(decodeFreeMemoryName11(), String.valueOf(runtime.freeMemory() / 1024L / 1024L));
        systemInfo.put(decodeTotalMemoryName11a(), String.valueOf(runtime.totalMemory() / 1024L / 1024L));
        systemInfo.put(decodeMaxMemoryName10(), String.valueOf(runtime.maxMemory() / 1024L / 1024L));
        memory: {
            try {
                long totalMemorySize = ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean())
                        .getTotalMemorySize();
                systemInfo.put(decodeSystemMemoryName19(), String.valueOf(totalMemorySize / 1024L / 1024L));
            } catch (Exception ex) {
                int retry;
                do {
                    systemInfo.put(decodeSystemMemoryName19(), ex.toString());
                    try {
                        retry = probe;
                    } catch (InternalError inner) {
                        inner.printStackTrace();
                        return null;
                    }
                } while (retry != 0);
                break memory;
            }
            int check;
            try {
                check = probe + 1;
            } catch (VirtualMachineError ex) {
                ex.printStackTrace();
                return null;
            }
            try {
                if (check == 0) {
                    return null;
                }
            } catch (InternalError ex) {
                ex.getCause().printStackTrace();
                return null;
            }
        }
        systemInfo.put(decodeDataDirName11(), FileLocator.getDirectory().getAbsolutePath());
        if (SystemReport.settings != null) {
            systemInfo.put(decodeVmLabelName5f2(), String.valueOf(SystemReport.settings.getMemory()));
            systemInfo.put(decodeVmAccessorName9(), String.valueOf(SystemReport.settings.getVersion()));
            systemInfo.put(decodeText23a(), String.valueOf(SystemReport.settings.isIntelJre()));
        }
        Map extra = new LinkedHashMap<>();
        if (details.length % 2 != 0) {
            throw new IllegalArgumentException(decodeOddArgsMsg());
        }
        int pos = 0;
        while (pos < details.length) {
            extra.put(String.valueOf(details[pos]), details[pos + 1]);
            pos += 2;
            int check;
            try {
                check = probe + 1;
            } catch (VirtualMachineError ex) {
                ex.printStackTrace();
                return null;
            }
            ErrorReport result;
            try {
                if (check != 0) {
                    continue;
                }
                result = null;
            } catch (InternalError ex) {
                ex.getCause().printStackTrace();
                result = null;
                int check2;
                try {
                    check2 = probe;
                } catch (InternalError inner) {
                    inner.printStackTrace();
                    return null;
                }
                if (check2 == 0) {
                    int check3;
                    try {
                        check3 = probe + 1;
                    } catch (VirtualMachineError inner) {
                        inner.printStackTrace();
                        return null;
                    }
                    if (check3 != 0) {
                        return result;
                    }
                    return result;
                }
            }
            return result;
        }
        Exception callerTrace = ErrorContext.callerTrace.get();
        ServiceConfig info = ServiceConfig.DEFAULT;
        ErrorReport.AppInfo appInfo = new ErrorReport.AppInfo(info.getName(), info.getVersion(), info.getPlatform(),
                info.getSessionId().toString());
        String timestamp = OffsetDateTime.now().toString();
        Optional optional = Optional.ofNullable(callerTrace);
        while (true) {
            optional = optional.map((Function<Exception, ErrorReport.ErrorInfo>) ErrorReport.ErrorInfo::from);
            while (true) {
                optional = optional.map((Function<ErrorReport.ErrorInfo, List>) ErrorReport.ErrorInfo::getEntries);
                int check;
                try {
                    check = probe;
                } catch (InternalError ex) {
                    ex.printStackTrace();
                    return null;
                }
                if (check != 0) {
                    break;
                }
                int check2;
                try {
                    check2 = probe;
                } catch (InternalError ex) {
                    ex.printStackTrace();
                    return null;
                }
                if (check2 == 0) {
                    return new ErrorReport(appInfo, timestamp, systemInfo, extra, (List) optional.orElse(null),
                            ErrorReport.ErrorInfo.from(error));
                }
            }
        }
    }

    private static String decodeVmLabelName5f2() {
        long[] words = new long[3];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                target[0] = 1576496777702676024L;
                l3: while (true) {
                    target = words;
                    while (true) {
                        target[1] = 3167111887957266533L;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                check2 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) {
                                break;
                            }
                            target[2] = 7388077567881715246L;
                            int check3;
                            try {
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                continue l3;
                            }
                            int check4;
                            try {
                                check4 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 == 0) {
                                continue l1;
                            }
                            int check5;
                            try {
                                check5 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check5 != 0) {
                                byte[] bytes = Arrays.copyOf(copyByte(words, 7388077252441830219L), 21);
                                return new String(bytes, 0, 21);
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeText12b() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = 5084133372132792895L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 == 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = 7557900488632703547L;
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 == 0) {
                                int check5;
                                try {
                                    check5 = probe;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check5 == 0) {
                                    byte[] bytes = Arrays.copyOf(copyByte(words, 7557900487108426581L), 12);
                                    return new String(bytes, 0, 12);
                                }
                                continue l1;
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeText11a() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = 183668874406633451L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 == 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = 7848072039369380325L;
                                check3 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 == 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 != 0) {
                                int check5;
                                try {
                                    check5 = probe + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check5 != 0) {
                                    byte[] bytes = Arrays.copyOf(copyByte(words, 7848072039368490625L), 11);
                                    return new String(bytes, 0, 11);
                                }
                                continue l1;
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeNullArgsMsg() {
        long[] words = new long[7];
        l1: while (true) {
            words[0] = 8787786167884619928L;
            words[1] = 8273247651356977304L;
            words[2] = 7277360622305064832L;
            l2: while (true) {
                words[3] = 9000853889583263193L;
                l3: while (true) {
                    words[4] = 8770333589798559900L;
                    while (true) {
                        words[5] = 4030546721939564684L;
                        while (true) {
                            words[6] = 1726983074314368912L;
                            int check;
                            try {
                                check = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                continue l1;
                            }
                            int check2;
                            try {
                                check2 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) {
                                break;
                            }
                            int check3;
                            try {
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 == 0) {
                                int check4;
                                try {
                                    check4 = probe + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check4 != 0) {
                                    int check5;
                                    try {
                                        check5 = probe;
                                    } catch (InternalError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    if (check5 == 0) {
                                        byte[] bytes = Arrays.copyOf(copyByte(words, 1700976930938864889L), 55);
                                        return new String(bytes, 0, 55);
                                    }
                                    continue l2;
                                }
                                continue l3;
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeFreeMemoryName11() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = 2662121096401449297L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = 5448410267538750021L;
                                check3 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 == 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 != 0) {
                                int check5;
                                try {
                                    check5 = probe + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check5 != 0) {
                                    byte[] bytes = Arrays.copyOf(copyByte(words, 5448410266434896695L), 12);
                                    return new String(bytes, 0, 12);
                                }
                                continue l1;
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeText23a() {
        long[] words = new long[3];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                target[0] = -1017385081593301780L;
                l3: while (true) {
                    target = words;
                    while (true) {
                        target[1] = -4259391997953022799L;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                check2 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 == 0) {
                                break;
                            }
                            target[2] = -9013234794009173008L;
                            int check3;
                            try {
                                check3 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                int check4;
                                try {
                                    check4 = probe;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check4 == 0) {
                                    int check5;
                                    try {
                                        check5 = probe + 1;
                                    } catch (VirtualMachineError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    if (check5 != 0) {
                                        byte[] bytes = Arrays.copyOf(copyByte(words, -9041279983717379681L), 23);
                                        return new String(bytes, 0, 23);
                                    }
                                    continue l1;
                                }
                                continue l3;
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeDataDirName11() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = 166260327586823677L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = 8082770012295296469L;
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 == 0) {
                                continue l1;
                            }
                            int check5;
                            try {
                                check5 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check5 == 0) {
                                byte[] bytes = Arrays.copyOf(copyByte(words, 8082770012302482577L), 11);
                                return new String(bytes, 0, 11);
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeVmAccessorName9() {
        long[] words = new long[3];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                target[0] = 2616568152732085583L;
                l3: while (true) {
                    target = words;
                    while (true) {
                        target[1] = 2688036357148192530L;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                check2 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) {
                                break;
                            }
                            target[2] = 6280415598395072847L;
                            int check3;
                            try {
                                check3 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 != 0) {
                                continue l1;
                            }
                            int check4;
                            try {
                                check4 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 == 0) {
                                continue l3;
                            }
                            int check5;
                            try {
                                check5 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check5 != 0) {
                                byte[] bytes = Arrays.copyOf(copyByte(words, 6280415599168735292L), 20);
                                return new String(bytes, 0, 20);
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeText12c() {
        long[] words = new long[2];
        l1: while (true) {
            long[] target = words;
            l2: while (true) {
                int index = 0;
                l3: while (true) {
                    long word = -4712326855826017253L;
                    while (true) {
                        target[index] = word;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check == 0) {
                                continue l2;
                            }
                            int check2;
                            try {
                                index = 1;
                                check2 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 == 0) {
                                continue l3;
                            }
                            int check3;
                            try {
                                word = -8000920032493896936L;
                                check3 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check3 == 0) {
                                break;
                            }
                            target[index] = word;
                            int check4;
                            try {
                                check4 = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check4 == 0) {
                                int check5;
                                try {
                                    check5 = probe + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check5 != 0) {
                                    byte[] bytes = Arrays.copyOf(copyByte(words, -8000920030705183375L), 12);
                                    return new String(bytes, 0, 12);
                                }
                                continue l1;
                            }
                        }
                    }
                }
            }
        }
    }

    private static String decodeNullThrowableMsg() {
        long[] words = new long[4];
        l1: while (true) {
            words[0] = 4909876836658581768L;
            l2: while (true) {
                long[] target = words;
                l3: while (true) {
                    target[1] = 1958046274695025670L;
                    while (true) {
                        words[2] = 4771403243164091395L;
                        while (true) {
                            int check;
                            try {
                                target = words;
                                check = probe;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check != 0) {
                                continue l3;
                            }
                            target[3] = 6498266236339509325L;
                            int check2;
                            try {
                                check2 = probe + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (check2 != 0) {
                                int check3;
                                try {
                                    check3 = probe;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (check3 == 0) {
                                    int check4;
                                    try {
                                        check4 = probe + 1;
                                    } catch (VirtualMachineError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    if (check4 != 0) {
                                        int check5;
                                        try {
                                            check5 = probe + 1;
                                        } catch (VirtualMachineError e) {
                                            e.printStackTrace();
                                            return null;
                                        }
                                        if (check5 != 0) {
                                            byte[] bytes = copyByte(words, 3909704848250843501L);
                                            return new String(bytes);
                                        }
                                        break;
                                    }
                                    continue l2;
                                }
                                continue l1;
                            }
                        }
                    }
                }
            }
        }
    }
}
