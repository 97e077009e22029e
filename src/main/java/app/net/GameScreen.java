/*
 * Builds the launcher's home panel with absolute bounds: a version label, the account list and add
 * button, a changelog and a version list fetched on background tasks, memory and JRE settings
 * saved as they change, and the Play button. Backend calls and the game run off the event thread
 * and hand their results back through SwingHelper.runOnEdt. Play starts GameStarter with this
 * panel as its EventEmitter, so the scan, download and game callbacks drive the status text and
 * progress bar, and onPlayEnd re-enables the button.
 */
package app.net;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import lombok.NonNull;

/**
 * The home screen the window opens on: the changelog, the settings, and Play with the download's
 * progress. It follows the Play job as its EventEmitter.
 */
public final class GameScreen extends ParentedPanel implements EventEmitter {
    /**
     * The connection's settings object, read and written by the listeners below and by play().
     */
    private final CacheOwner settings;
    private final ImageButton play = new ImageButton("Играть", "button_large");
    private final ShadowLabel status = new ShadowLabel();
    private final ProgressBar progress = new ProgressBar();
    /**
     * Kept in the same order as the items of accountBox, so a selected index maps straight to an
     * account.
     */
    private List<SocialAccount> accounts;
    private final StyledComboBox<IconItem> accountBox = new StyledComboBox<>();

    public GameScreen(@NonNull MainFrame parent) {
        super(parent);
        parent.setMenuMode(false);
        // There is no layout manager, so every child is placed by its own setBounds call.
        setLayout(null);

        ShadowLabel version = new ShadowLabel(ServiceConfig.DEFAULT.getName() + " " + ServiceConfig.DEFAULT);
        version.setFont(parent.getBaseFont().deriveFont(12f));
        version.setForeground(Colors.lightText);
        version.setBounds(10, 650, 300, 20);
        version.addWithShadow(this, 1);

        // Must run before play.setEnabled below, which reads the selection through accountBox and
        // accounts.
        addAccounts(parent);
        settings = parent.getConnection().getSettings();
        addChangelog();
        addSettings();

        status.setFont(parent.getBaseFont().deriveFont(12f));
        status.setForeground(Colors.lightText);
        status.setBounds(480, 527, 400, 20);
        status.setHorizontalAlignment(ShadowLabel.RIGHT);
        status.addWithShadow(this, 1);
        play.setFont(parent.getBaseFont().deriveFont(18f));
        play.setBounds(605, 557, 275, 54);
        play.addActionListener(e -> play());
        // Play starts enabled only when an account is selected and a version is already saved;
        // otherwise the version list's load may enable it later.
        play.setEnabled(getSelectedAccount() != null && settings.getVersion() != null);
        add(play);
        progress.setBounds(0, 668, 902, 12);
        progress.setVisible(false);
        add(progress);
    }

    private void addChangelog() {
        JTextPane changelog = new JTextPane();
        changelog.setEditable(false);
        changelog.setOpaque(false);
        JScrollPane scroll = new JScrollPane(changelog);
        scroll.setVerticalScrollBar(new FlatScrollBar(JScrollBar.VERTICAL));
        scroll.setOpaque(false);
        scroll.getViewport().setOpaque(false);
        scroll.setBorder(null);
        scroll.setBounds(20, 20, 440, 500);
        add(scroll);
        // The changelog request runs off the event thread and only the rendering is posted back to
        // it; a failed load shows an error dialog instead.
        ErrorContext.submitTask(() -> {
            try {
                List<Page> pages = BackendCall.call(HttpMethod.GET, "/changelog", Map.of(),
                        data -> data.listOf(Bundle.class).get("entries").stream().map(Page::new).toList()).getOrThrow();
                SwingHelper.runOnEdt(() -> ChatLogRenderer.render(pages, parent.getBaseFont().getFamily(), changelog));
            } catch (IOException e) {
                ErrorReporter.showErrorDialog(e, "Список изменений не загружен", parent);
            }
        });
    }

    private void addSettings() {
        label("Версия игры", 20);
        StyledComboBox<String> versions = new StyledComboBox<>();
        versions.setBounds(480, 45, 400, 30);
        add(versions);
        // Captured before the fetch so the task can tell whether a version was saved when the
        // screen opened.
        String saved = settings.getVersion();
        ErrorContext.submitTask(() -> {
            List<String> names;
            try {
                names = BackendCall.call(HttpMethod.GET, "/versions", Map.of(),
                        data -> data.listOf(String.class).get("versions")).getOrThrow();
            } catch (IOException e) {
                ErrorReporter.showErrorDialog(e, "Список версий не загружен", parent);
                return;
            }
            SwingHelper.runOnEdt(() -> {
                // Filling an empty combo box selects its first item, so when the saved version is
                // missing from the list, the first name is shown.
                names.forEach(versions::addItem);
                if (names.contains(settings.getVersion())) {
                    versions.setSelectedItem(settings.getVersion());
                }
                // The listener is added only after the list is filled and the saved version
                // selected, so those steps do not write the settings file.
                versions.addActionListener(e -> {
                    settings.setVersion((String) versions.getSelectedItem());
                    settings.save();
                });
                // Play waits for this list where no version was saved when the screen opened.
                if (saved == null) play.setEnabled(getSelectedAccount() != null && versions.getSelectedItem() != null);
                // Copies the shown selection into the settings without saving, so play() uses the
                // version on screen even when the saved one was missing; on an empty list this is
                // null.
                settings.setVersion((String) versions.getSelectedItem());
            });
        });

        ShadowLabel memoryLabel = label("Память: " + settings.getMemory() + " МБ", 95);
        TexturedSlider memory = new TexturedSlider(512, 8192, settings.getMemory());
        memory.setBounds(480, 120, 400, 40);
        memory.addChangeListener(e -> {
            memoryLabel.setText("Память: " + memory.getValue() + " МБ");
            // The label follows every step of a drag, but the settings are saved only once the
            // drag ends.
            if (!memory.getValueIsAdjusting()) {
                settings.setMemory(memory.getValue());
                settings.save();
            }
        });
        add(memory);

        IconCheckBox intelJre = new IconCheckBox("Использовать Intel JRE");
        intelJre.setFont(parent.getBaseFont().deriveFont(14f));
        intelJre.setSelected(settings.isIntelJre());
        intelJre.setBounds(480, 180, 400, 24);
        intelJre.addActionListener(e -> {
            settings.setIntelJre(intelJre.isSelected());
            settings.save();
        });
        add(intelJre);
    }

    private ShadowLabel label(String text, int y) {
        ShadowLabel label = new ShadowLabel(text);
        label.setFont(parent.getBaseFont().deriveFont(14f));
        label.setForeground(Colors.lightText);
        label.setBounds(480, y, 400, 20);
        label.addWithShadow(this, 1);
        return label;
    }

    private void play() {
        // The button stays disabled for the whole run; onPlayEnd turns it back on.
        play.setEnabled(false);
        // The settings and the account are read here on the event thread, so the task uses the
        // values from the moment of the click.
        String version = settings.getVersion();
        int memory = settings.getMemory();
        String account = getSelectedAccount().getCredential().getLabel();
        String token = getSelectedAccount().getToken();
        ErrorContext.submitTask(() -> {
            try {
                ProcessResult result = GameStarter.play(version, memory, account, token, this);
                onGameExit(result.handle(), result.exitCode());
            } catch (Throwable t) {
                // Any Throwable, Errors included, ends in an error dialog rather than ending the
                // task silently.
                ErrorReporter.showErrorDialog(t, "Игру не удалось запустить", parent);
            }
            // Runs after both success and a caught failure, hiding the bar and re-enabling Play.
            onPlayEnd();
        });
    }

    private void status(String text) {
        // The emitter callbacks arrive on the Play task's thread, so each label change is posted
        // to the event thread.
        SwingHelper.runOnEdt(() -> status.setText(text));
    }

    @Override
    public void onScanStart() {
        status("Проверка файлов игры");
    }

    @Override
    public void onScanEnd() {
        status("Файлы игры проверены");
    }

    @Override
    public void onDownloadStart(long total) {
        SwingHelper.runOnEdt(() -> {
            // The bar's maximum is the total and each progress call sets its value, so done counts
            // up toward total; for example, 250 of 1000 fills a quarter.
            progress.setMaximum(total);
            progress.setValue(0);
            progress.setVisible(true);
            status.setText("Загрузка файлов игры");
        });
    }

    @Override
    public void onDownloadProgress(String name, long done) {
        SwingHelper.runOnEdt(() -> progress.setValue(done));
    }

    @Override
    public void onDownloadEnd() {
        status("Файлы игры загружены");
    }

    @Override
    public void onGameStarting() {
        status("Запуск игры");
    }

    @Override
    public void onGameStarted() {
        status("Игра запущена");
    }

    @Override
    public void onGameExit(@NonNull Checker checker, int exitCode) {
        // Wraps the plain exit code so both overloads share one status text.
        onGameExit(checker, OptionalInt.of(exitCode));
    }

    @Override
    public void onGameExit(@NonNull Checker checker, @NonNull OptionalInt exitCode) {
        // The code is appended in brackets only when present; an empty OptionalInt shows the bare
        // text.
        status("Игра завершена" + (exitCode.isPresent() ? " (код выхода " + exitCode.getAsInt() + ")" : ""));
    }

    @Override
    public void onPlayEnd() {
        SwingHelper.runOnEdt(() -> {
            progress.setVisible(false);
            play.setEnabled(true);
        });
    }

    /**
     * The saved accounts (Microsoft ones flagged), the latest first, and the button that adds one.
     */
    private void addAccounts(MainFrame parent) {
        accounts = parent.getClient().getAccounts();
        accountBox.setRenderer(new IconListCellRenderer());
        accountBox.setFont(parent.getBaseFont().deriveFont(14f));
        // Every row gets the same icon, which ImageLoader reads from the classpath only once.
        accounts.forEach(account -> accountBox.addItem(new IconItem(account.getCredential(), ImageLoader.load("icon.png"))));
        accountBox.setBounds(20, 575, 210, 36);
        add(accountBox);

        ImageButton add = LabelFactory.createLabel("Добавить аккаунт", parent.getBaseFont());
        add.addActionListener(e -> parent.showPanel(new MenuPanel(parent)));
        add.setBounds(240, 575, 200, 36);
        add(add);
    }

    /**
     * The account chosen in the list; null while none is saved.
     */
    public SocialAccount getSelectedAccount() {
        int index = accountBox.getSelectedIndex();
        // getSelectedIndex returns -1 when the list is empty.
        return index < 0 ? null : accounts.get(index);
    }
}
