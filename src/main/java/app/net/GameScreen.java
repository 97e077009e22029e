package app.net;

import java.util.List;

import lombok.NonNull;

/**
 * The home screen the window opens on.
 */
public final class GameScreen extends ParentedPanel {
    private List<SocialAccount> accounts;
    private final StyledComboBox<IconItem> accountBox = new StyledComboBox<>();

    public GameScreen(@NonNull MainFrame parent) {
        super(parent);
        parent.setMenuMode(false);
        setLayout(null);

        ShadowLabel version = new ShadowLabel(ServiceConfig.DEFAULT.getName() + " " + ServiceConfig.DEFAULT);
        version.setFont(parent.getBaseFont().deriveFont(12f));
        version.setForeground(Colors.lightText);
        version.setBounds(10, 650, 300, 20);
        version.addWithShadow(this, 1);

        addAccounts(parent);
    }

    /**
     * The saved accounts (Microsoft ones flagged), the latest first, and the button that adds one.
     */
    private void addAccounts(MainFrame parent) {
        accounts = parent.getClient().getAccounts();
        accountBox.setRenderer(new IconListCellRenderer());
        accountBox.setFont(parent.getBaseFont().deriveFont(14f));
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
        return index < 0 ? null : accounts.get(index);
    }
}
