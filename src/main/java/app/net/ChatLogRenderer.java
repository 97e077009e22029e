/*
 * Builds a markup document from a list of pages and loads it into a Swing text pane. render walks
 * the pages in order and writes three fields for each page between a header and a footer: the
 * escaped message text, a timestamp from formatTimestamp, and the escaped tags. The fixed markup
 * pieces, labels and error texts each come from a small accessor that unpacks XOR-masked long
 * words through unmaskBytes and cuts the bytes to a set length. The only shared state is the
 * timestamp formatter, which is built once at class load from the unpacked pattern.
 */
package app.net;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextPane;

import lombok.NonNull;

public final class ChatLogRenderer {

    /**
     * Built during class initialization from formatPattern(); if ofPattern rejected the unpacked
     * pattern, loading the class would fail with an ExceptionInInitializerError.
     */
    private static final DateTimeFormatter timestampFormatter = DateTimeFormatter.ofPattern(formatPattern());

    private static String contentType() {
        // Two words unpack to 16 bytes and only the first 9 are kept, so bytes past the text are
        // dropped before decoding with the platform default charset.
        byte[] bytes = unmaskBytes(new long[]{-76656111824188550L, -7810436359006245278L}, -7810436359006245362L);
        return new String(Arrays.copyOf(bytes, 9), 0, 9);
    }

    private static String footer() {
        byte[] bytes = unmaskBytes(new long[]{7225086033518641071L}, 7240316070033854611L);
        return new String(Arrays.copyOf(bytes, 7), 0, 7);
    }

    private static String fieldStart() {
        byte[] bytes = unmaskBytes(new long[]{-7693421941879229736L, -7603636810663468839L, -2920801459276697723L}, -1128432128624180508L);
        // Unlike most accessors, all 24 unpacked bytes are decoded, with no length cut.
        return new String(bytes);
    }

    private static String tagsFieldMarkup() {
        byte[] bytes = unmaskBytes(new long[]{3540259649848251860L, 2910672475681507200L, 8302815172486093443L, 2041794242218202241L}, 2041794242220306163L);
        return new String(Arrays.copyOf(bytes, 27), 0, 27);
    }

    private static String dateFieldMarkup() {
        byte[] bytes = unmaskBytes(new long[]{-2234147366549526024L, -19148426043540564L, -6708472547196033361L, -3635855559809242963L}, -3635855559811345697L);
        return new String(Arrays.copyOf(bytes, 27), 0, 27);
    }

    private static String labelSuffix() {
        byte[] bytes = unmaskBytes(new long[]{-8896433118168825792L}, -8896433118165540229L);
        return new String(Arrays.copyOf(bytes, 3), 0, 3);
    }

    private static String fieldDelimiter() {
        byte[] bytes = unmaskBytes(new long[]{-9158844301314759072L}, -9158844301314759062L);
        return new String(Arrays.copyOf(bytes, 1), 0, 1);
    }

    private static String partSeparator() {
        byte[] bytes = unmaskBytes(new long[]{1960549945802244582L}, 1960550143782953946L);
        return new String(Arrays.copyOf(bytes, 5), 0, 5);
    }

    private static String todayText() {
        byte[] bytes = unmaskBytes(new long[]{5803945498167774635L, -1271143541304420181L}, -1271296581494887301L);
        // The 14 is a byte count, not a character count, because these bytes are decoded as UTF-8
        // while most other accessors use the platform default charset.
        return new String(Arrays.copyOf(bytes, 14), 0, 14, StandardCharsets.UTF_8);
    }

    private static String yesterdayText() {
        byte[] bytes = unmaskBytes(new long[]{3394195187180824047L, -5779473630629869585L}, -5779473630629890241L);
        return new String(Arrays.copyOf(bytes, 10), 0, 10, StandardCharsets.UTF_8);
    }

    private static String formatPattern() {
        byte[] bytes = unmaskBytes(new long[]{4297071754330298747L}, 4297013157206292767L);
        return new String(Arrays.copyOf(bytes, 6), 0, 6);
    }

    private static String fieldEnd() {
        byte[] bytes = unmaskBytes(new long[]{8324994307967204177L}, 8324994307873870957L);
        return new String(Arrays.copyOf(bytes, 4), 0, 4);
    }

    private static String messageFieldMarkup() {
        byte[] bytes = unmaskBytes(new long[]{3581332938502467247L, 2663383300760026363L, 8334881263899058680L, 2073658289779404794L}, 2073658289781495176L);
        return new String(Arrays.copyOf(bytes, 27), 0, 27);
    }

    private static String nullListMessage() {
        byte[] bytes = unmaskBytes(new long[]{-6872944573182817867L, -1907711656353770311L, -755710473006544972L, -1599494409288070212L, -9156543349721200733L}, -9156662217057687600L);
        return new String(Arrays.copyOf(bytes, 38), 0, 38);
    }

    private static String nullStringMessage() {
        byte[] bytes = unmaskBytes(new long[]{367064266148380170L, 794624896232486988L, 1033607039383598345L, 4611975383485611289L, 6924599137653318149L}, 6950587284314722668L);
        return new String(Arrays.copyOf(bytes, 39), 0, 39);
    }

    private static String nullTimeMessage() {
        byte[] bytes = unmaskBytes(new long[]{6510316617293422952L, 1444044959641428321L, 6504973768325197411L, 1444054802447791470L, 8802887282513210489L}, 8802887282520260620L);
        return new String(Arrays.copyOf(bytes, 35), 0, 35);
    }

    private static String nullPaneMessage() {
        byte[] bytes = unmaskBytes(new long[]{-6552119552935313106L, -5170350366835996374L, -1787863139360748506L, -4743637600560260061L, -6471072389173854099L}, -3864558399651370675L);
        // All 40 unpacked bytes are decoded, with no length cut.
        return new String(bytes);
    }

    private static String header() {
        byte[] bytes = unmaskBytes(new long[]{-1911251688565021175L}, -1911249334435639755L);
        return new String(Arrays.copyOf(bytes, 6), 0, 6);
    }

    public static void render(@NonNull List<Page> pages, @NonNull String fontFamily, @NonNull JTextPane textPane) {
        // These checks run before any work, so a null argument fails with its own unpacked message
        // and the pane is never touched.
        if (pages == null) {
            throw new NullPointerException(nullListMessage());
        }
        if (fontFamily == null) {
            throw new NullPointerException(nullStringMessage());
        }
        if (textPane == null) {
            throw new NullPointerException(nullPaneMessage());
        }
        String textStyle = ResourceLookup.toCss(Colors.whiteBackground);
        String timeStyle = ResourceLookup.toCss(Colors.lightGrayBorder);
        // The document is assembled in memory and only handed to the pane after the loop. A
        // timestamp that fails to parse therefore throws DateTimeParseException and leaves the
        // pane's previous content unchanged. An empty list yields just the header followed by the
        // footer.
        StringBuilder html = new StringBuilder(header());
        for (Page item : pages) {
            // LocalDateTime.parse accepts only ISO-8601 local date-time text, with a T between the
            // date and the time.
            LocalDateTime created = LocalDateTime.parse(item.getTimestamp());
            // The font family and message text are escaped, including both quote kinds, so they
            // cannot close the surrounding markup. A null text is appended as the literal "null".
            html.append(fieldStart()).append(escapeHtml(fontFamily)).append(messageFieldMarkup()).append(textStyle).append(labelSuffix());
            html.append(escapeHtml(item.getText()));
            html.append(fieldEnd());
            html.append(fieldStart()).append(escapeHtml(fontFamily)).append(dateFieldMarkup()).append(timeStyle).append(labelSuffix());
            html.append(formatTimestamp(created));
            html.append(fieldEnd());
            html.append(fieldStart()).append(escapeHtml(fontFamily)).append(tagsFieldMarkup()).append(textStyle).append(labelSuffix());
            // split treats the delimiter as a regular expression and drops trailing empty parts.
            // Every part, the last one included, is followed by the separator, so tags a and b
            // give a, separator, b, separator. An empty tags string yields one empty part and so a
            // single separator.
            for (String tag : item.getTags().split(fieldDelimiter())) {
                html.append(escapeHtml(tag)).append(partSeparator());
            }
            html.append(fieldEnd());
        }
        html.append(footer());
        // The content type is set before setText, so the pane parses the new text with the editor
        // kit for that type rather than the previous one.
        textPane.setContentType(contentType());
        textPane.setText(html.toString());
        // Moves the caret back to the start, so the pane shows the first page instead of wherever
        // setText left the caret.
        textPane.setCaretPosition(0);
    }

    /**
     * Replaces the five markup-special characters with entity references and copies everything
     * else unchanged; for example, a<b becomes a&lt;b. The builder is sized to the input and grows
     * as entities lengthen the output.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private static String formatTimestamp(@NonNull LocalDateTime date) {
        if (date == null) {
            throw new NullPointerException(nullTimeMessage());
        }
        // Compares calendar days in the system default time zone and ignores the time of day. If
        // today is day 10, a message on day 10 gets todayText and one on day 9 gets yesterdayText.
        // Day 8, or any later day such as 11, falls through to the formatter pattern.
        LocalDate now = LocalDate.now();
        LocalDate messageDate = date.toLocalDate();
        if (messageDate.equals(now)) {
            return todayText();
        } else if (messageDate.equals(now.minusDays(1))) {
            return yesterdayText();
        } else {
            return timestampFormatter.format(date);
        }
    }

    // XORs each word with the mask and unpacks it into bytes, lowest byte first.
    private static byte[] unmaskBytes(long[] encoded, long mask) {
        // Each long yields eight bytes; a XOR result of 0x0201 gives bytes 1 and 2 followed by six
        // zeros. This is why callers cut the array to their text length.
        byte[] output = new byte[encoded.length * 8];
        for (int w = 0; w < encoded.length; w++) {
            for (int b = 0; b < 8; b++) {
                // Precedence makes this (value >> shift) & 0xFF, and the cast keeps that low byte,
                // so sign bits from a negative word cannot reach it.
                output[w * 8 + b] = (byte) ((encoded[w] ^ mask) >> (b * 8) & 0xFF);
            }
        }
        return output;
    }
}
