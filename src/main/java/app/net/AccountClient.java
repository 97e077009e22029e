package app.net;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import lombok.RequiredArgsConstructor;

/**
 * The launcher's accounts: offline nicknames registered with the backend, and the saved accounts,
 * kept as JSON in the data directory (accounts.json), the latest first.
 */
@RequiredArgsConstructor
public final class AccountClient {
    private static final Logger logger = LogManager.getLogger(AccountClient.class);
    private static final Gson gson = new Gson();
    /**
     * The list type is kept once, so Gson reads and writes an ArrayList of SocialAccount that save
     * can change in place.
     */
    private static final Type LIST = new TypeToken<ArrayList<SocialAccount>>() {}.getType();

    private final MainFrame frame;

    static File file() {
        return new File(FileLocator.getDirectory(), "accounts.json");
    }

    /**
     * Registers the nickname with the backend and saves the account, then runs onSuccess on the
     * Swing thread; a refusal (a taken nickname) or an unreachable backend is shown to the user.
     */
    public void login(String nickname, Runnable onSuccess) {
        // Runs off the Swing thread, since the backend call can wait through its retries.
        ErrorContext.submitTask(() -> {
            try {
                String token = BackendCall.call(HttpMethod.POST, "/account/register", Map.of("nickname", nickname),
                        answer -> answer.strings().get("token")).getOrThrow();
                // Offline accounts are saved with the flag false; the Microsoft sign-in passes
                // true.
                save(new SocialAccount(new Mode(nickname, false), token));
                // onSuccess runs only after the account is on disk.
                SwingHelper.runOnEdt(onSuccess);
            } catch (IOException e) {
                ErrorReporter.showErrorDialog(e, "Аккаунт не добавлен", frame);
            }
        });
    }

    /**
     * The saved accounts; none where none are saved or the file cannot be read.
     */
    public synchronized List<SocialAccount> getAccounts() {
        File file = file();
        // A missing file is not an error: it means no accounts yet.
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                List<SocialAccount> accounts = gson.fromJson(reader, LIST);
                // An empty file parses to null, which reads as no accounts.
                if (accounts != null) {
                    return accounts;
                }
            } catch (IOException | JsonParseException e) {
                logger.warn("The accounts could not be read", e);
            }
        }
        // Always a fresh mutable list, so callers may change it.
        return new ArrayList<>();
    }

    /**
     * Saves the account first in the list, in place of a saved one of the same name and kind.
     */
    public synchronized void save(SocialAccount account) throws IOException {
        List<SocialAccount> accounts = getAccounts();
        // A saved account with an equal credential is dropped first, so each one appears once.
        accounts.removeIf(saved -> saved.getCredential().equals(account.getCredential()));
        // Index 0 keeps the latest account first.
        accounts.add(0, account);
        // The data directory may not exist yet on the first save.
        Files.createDirectories(file().getParentFile().toPath());
        // The whole list is rewritten each time; synchronized keeps two saves from interleaving.
        Files.writeString(file().toPath(), gson.toJson(accounts, LIST), StandardCharsets.UTF_8);
    }
}
