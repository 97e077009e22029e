package app.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import lombok.NonNull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ErrorReporter {

    private static final Logger logger = LogManager.getLogger(ErrorReporter.class);

    private static final Gson gson = new GsonBuilder().create();

    @SuppressWarnings("SameParameterValue")
    private static String endpointPath() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		1304447300234969940L
	}, 1304446894027334009L), 5));
    }

    private static String headerName() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		-5381725999104581761L,
		-7483809596231055000L
	}, -7483809595651166148L), 12));
    }

    private static String headerValue() {
	return new String(unpackBytes(new long[] {
		-4349285481646111021L,
		-2762347151967757861L
	}, -5204656433021831502L));
    }

    private static String warnMessage() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		-1600870859450258964L,
		-877778072246145831L,
		-8673400593929247785L
	}, -8673400593928090434L), 19));
    }

    private static String handledWarnMessage() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		-5938370306207062988L,
		-6663939048390656248L,
		-5943081637328855015L,
		-5006895933458356972L,
		-4429112456001294823L
	}, -4402604152262718598L), 39));
    }

    private static String reportFailureMessage() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		1840455927183520382L,
		2272801452908049239L,
		7902402254077895517L
	}, 7902401790461629240L), 21));
    }

    private static String suppressedPrefix() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		2576423944953494140L,
		5814761330355825482L
	}, 5814761329821683503L), 12));
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static String decodeWarning() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		-4067041088052332661L,
		-4138817829277746449L,
		-6206636086082946086L,
		-7359834665106481525L,
		-7215711784710640246L,
		4014948818024524682L,
		-6206621794330684789L,
		-7720125933898114933L,
		-4067323064949818501L,
		4147523945683073769L,
		-4056628300012340655L,
		-4142758543375877399L,
		-6206636086083601703L,
		-7359834665106481525L,
		-5774288320469602934L,
		-8080295319544733813L,
		-7503960849238075509L,
		-7720114943160690805L,
		-7576015143818474889L,
		-5846349213797324662L,
		-4126151932488658805L,
		-4054939299847030053L,
		-4143040014057948441L,
		-4094442363289027877L,
		-4056065341471212821L,
		-4139099368679490839L,
		1661026225287117530L
	}, 1661026224709331547L), 212), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static String joinUrl(String s1, String s2) {
	return new StringBuilder()
		.append(s1)
		.append(separator())
		.append(s2)
		.toString();
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static String separator() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		3945238278956727172L,
		2797595267613145541L,
		3230016779463898587L,
		2792886072298595801L,
		2794837675002836630L,
		4873212970979384025L
	}, 4873212970979383979L), 41));
    }

    private static String emptyString() {
	return new String();
    }

    private static String placeholder() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		6161932531430478027L
	}, 6161932531430480577L), 2));
    }

    private static String propertyKey() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		5312312380579867042L,
		1773032618912199103L,
		9077106841939749801L
	}, 9077106842729405898L), 20));
    }

    @SuppressWarnings("SpellCheckingInspection")
    private static String propertyPresentWarning() {
	return new String(unpackBytes(new long[] {
		-1244765758736231489L,
		-1228744865459009404L,
		-4756172600094555233L,
		-6125250479938140024L,
		-1172414582007130748L
	}, -3540152244100176147L));
    }

    private static String messageTemplate() {
	return new String(Arrays.copyOf(unpackBytes(new long[] {
		-7706562528879297263L,
		-7634449954260314863L,
		-192347085182266863L,
		246752796163994233L,
		-192347093764115765L,
		-7490388647237090695L,
		-7634511531239988208L,
		-6481253572434453999L,
		966484260070519777L,
		-7850683213707927024L,
		-5832730827257995248L,
		966202810867413729L,
		-5976897697463920111L,
		-7490384248435568111L,
		-7994802799964512495L,
		-188407474863312159L,
		-261028100476079504L,
		3304644760089758794L
	}, 3304644760089764545L), 138), StandardCharsets.UTF_8);
    }

    private static String fillTemplate(String template, String replacement) {
	return new StringBuilder().
		append(template).
		append(placeholder()).
		append(replacement).
		toString();
    }

    public static int counter = '\u0000';

    // Each long is XORed with the seed and split into its bytes, lowest byte first.
    private static byte[] unpackBytes(long[] packed, long seed) {
	var unpacked = new byte[packed.length * BITS_PER_BLOCK];
	int i, j;
	for (i = 0; i < packed.length; i++) {
	    for (j = 0; j < BITS_PER_BLOCK; j++) {
		unpacked[i * BITS_PER_BLOCK + j] = (byte) ((packed[i] ^ seed) >> (j * BITS_PER_BYTE) & MASK_8);
	    }
	}
	return unpacked;
    }

    private static void sendReport(@NonNull ErrorReport errorReport) {
	if (System.getProperty(propertyKey()) != null) {
	    logger.warn(propertyPresentWarning());
	} else {
	    try {
		ArgUtil.retry(() -> {
		    String endpointUrl = ServiceConfig.DEFAULT.isEnabled() ?
			    endpointPath() : emptyString();
		    HttpRequest request = null;
		    try {
			request = HttpRequest
				.create(joinUrl(ServerUrls.BASE_URL, endpointUrl))
				.setConnectTimeout(5000)
				.setReadTimeout(60000)
				.setMethod(HttpMethod.POST)
				.addHeader(headerName(), headerValue())
				.setBody(gson
						 .toJson(errorReport)
						 .getBytes(StandardCharsets.UTF_8));
		    } finally {
			if (request != null) request.send().close();
		    }
		    return null;
		}, 5, 1000L);
	    } catch (IOException e) {
		logger.error(reportFailureMessage(), e);
	    }
	}
    }

    private static String describeChain(Throwable throwable) {
	var sb = new StringBuilder();
	Throwable currentThrowable;
	for (currentThrowable = throwable; currentThrowable != null; currentThrowable = currentThrowable.getCause()) {
	    sb.append(currentThrowable).append('\n');
	    if (currentThrowable.getSuppressed() != null) {
		for (var s : currentThrowable.getSuppressed()) {
		    sb.append(suppressedPrefix()).append(s.toString()).append('\n');
		}
	    }
	}
	return sb.substring(0, sb.length() - 1);
    }

    public static void showErrorDialog(@NonNull Throwable throwable, @NonNull String shortErrorMessage,
				       @NonNull Window parent,
				       boolean addExitListener,
				       Object... details) {
	logException(throwable, details);
	String msgToDisplay;
	if (throwable instanceof HandledException) {
	    msgToDisplay = decodeWarning();
	} else {
	    String baseMessage = messageTemplate();
	    msgToDisplay = fillTemplate(baseMessage, describeChain(throwable));
	}
	String finalMessage = msgToDisplay;
	SwingHelper.runOnEdt(() -> {
	    var dialog = new WordHighlightDialog(parent, shortErrorMessage, finalMessage);
	    // A dialog owned by a Frame is modal: it has closed by now, and the parent closes with it.
	    if (addExitListener && dialog.isShowing()) dialog.addWindowListener(new WindowCloseListener(parent));
	    else if (addExitListener) parent.dispatchEvent(new WindowEvent(parent, WindowEvent.WINDOW_CLOSING));
	});
    }

    public static void showErrorDialog(@NonNull Throwable throwable,
				       @NonNull String shortErrorMessage,
				       @NonNull Window parent,
				       Object... details) {
	ErrorReporter.showErrorDialog(throwable,
				      shortErrorMessage,
				      parent,
				      throwable instanceof HandledException,
				      details
	);
    }

    public static void reportException(@NonNull Throwable throwable, Object... details) {
	if (!(throwable instanceof HandledException)) {
	    sendReport(SystemReport.buildReport(throwable, details));
	}
    }

    public static void logException(@NonNull Throwable throwable, Object... details) {
	if (throwable instanceof HandledException) {
	    logger.warn(handledWarnMessage(), throwable);
	} else {
	    logger.warn(warnMessage(), throwable);
	    sendReport(SystemReport.buildReport(throwable, details));
	}
    }

    private static final int BITS_PER_BLOCK = 8;

    private static final int BITS_PER_BYTE = 8;

    private static final int MASK_8 = 0xff;

}
