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
    private final CacheOwner settings;
    private final ImageButton play = new ImageButton("Play", "button_large");
    private final ShadowLabel status = new ShadowLabel();
    private final ProgressBar progress = new ProgressBar();

    public GameScreen(@NonNull MainFrame parent) {
        super(parent);
        parent.setMenuMode(false);
        setLayout(null);

        ShadowLabel version = new ShadowLabel(ServiceConfig.DEFAULT.getName() + " " + ServiceConfig.DEFAULT);
        version.setFont(parent.getBaseFont().deriveFont(12f));
        version.setForeground(Colors.lightText);
        version.setBounds(10, 650, 300, 20);
        version.addWithShadow(this, 1);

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
        ErrorContext.submitTask(() -> {
            try {
                List<Page> pages = BackendCall.call(HttpMethod.GET, "/changelog", Map.of(),
                        data -> data.listOf(Bundle.class).get("entries").stream().map(Page::new).toList()).getOrThrow();
                SwingHelper.runOnEdt(() -> ChatLogRenderer.render(pages, parent.getBaseFont().getFamily(), changelog));
            } catch (IOException e) {
                ErrorReporter.logException(e);
            }
        });
    }

    private void addSettings() {
        label("Game version", 20);
        StyledComboBox<String> versions = new StyledComboBox<>();
        versions.setBounds(480, 45, 400, 30);
        add(versions);
        ErrorContext.submitTask(() -> {
            List<String> names;
            try {
                names = BackendCall.call(HttpMethod.GET, "/versions", Map.of(),
                        data -> data.listOf(String.class).get("versions")).getOrThrow();
            } catch (IOException e) {
                ErrorReporter.logException(e);
                return;
            }
            SwingHelper.runOnEdt(() -> {
                names.forEach(versions::addItem);
                if (names.contains(settings.getCount())) {
                    versions.setSelectedItem(settings.getCount());
                }
                versions.addActionListener(e -> {
                    settings.setCount((String) versions.getSelectedItem());
                    settings.save();
                });
                settings.setCount((String) versions.getSelectedItem());
            });
        });

        ShadowLabel memoryLabel = label("Memory: " + settings.getState() + " MB", 95);
        TexturedSlider memory = new TexturedSlider(512, 8192, settings.getState());
        memory.setBounds(480, 120, 400, 40);
        memory.addChangeListener(e -> {
            memoryLabel.setText("Memory: " + memory.getValue() + " MB");
            if (!memory.getValueIsAdjusting()) {
                settings.setState(memory.getValue());
                settings.save();
            }
        });
        add(memory);

        IconCheckBox intelJre = new IconCheckBox("Use the Intel JRE");
        intelJre.setFont(parent.getBaseFont().deriveFont(14f));
        intelJre.setSelected(settings.getLimit());
        intelJre.setBounds(480, 180, 400, 24);
        intelJre.addActionListener(e -> {
            settings.setLimit(intelJre.isSelected());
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
        play.setEnabled(false);
        String version = settings.getCount();
        int memory = settings.getState();
        String account = System.getProperty("user.name");
        ErrorContext.submitTask(() -> {
            try {
                ProcessResult result = GameStarter.play(version, memory, account, this);
                startSequence(result.handle(), result.signal());
            } catch (Throwable t) {
                ErrorReporter.showErrorDialog(t, "The game could not be started", parent);
            }
            endStream();
        });
    }

    private void status(String text) {
        SwingHelper.runOnEdt(() -> status.setText(text));
    }

    @Override
    public void onStop() {
        status("Checking the game files");
    }

    @Override
    public void onPause() {
        status("The game files are checked");
    }

    @Override
    public void onProgress(long total) {
        SwingHelper.runOnEdt(() -> {
            progress.setMaximum(total);
            progress.setValue(0);
            progress.setVisible(true);
            status.setText("Downloading the game files");
        });
    }

    @Override
    public void onEntry(String name, long done) {
        SwingHelper.runOnEdt(() -> progress.setValue(done));
    }

    @Override
    public void onStart() {
        status("The game files are downloaded");
    }

    @Override
    public void endDocument() {
        status("Starting the game");
    }

    @Override
    public void endMapping() {
        status("The game is running");
    }

    @Override
    public void startSequenceAt(@NonNull Checker checker, int idx) {
        startSequence(checker, OptionalInt.of(idx));
    }

    @Override
    public void startSequence(@NonNull Checker checker, @NonNull OptionalInt idx) {
        status("The game has ended" + (idx.isPresent() ? " (exit code " + idx.getAsInt() + ")" : ""));
    }

    @Override
    public void endStream() {
        SwingHelper.runOnEdt(() -> {
            progress.setVisible(false);
            play.setEnabled(true);
        });
    }
}
