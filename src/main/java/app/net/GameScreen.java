package app.net;

import lombok.NonNull;

/**
 * The home screen the window opens on.
 */
public final class GameScreen extends ParentedPanel {

    public GameScreen(@NonNull MainFrame parent) {
        super(parent);
        parent.setMenuMode(false);
        setLayout(null);

        ShadowLabel version = new ShadowLabel(ServiceConfig.DEFAULT.getName() + " " + ServiceConfig.DEFAULT);
        version.setFont(parent.getBaseFont().deriveFont(12f));
        version.setForeground(Colors.lightText);
        version.setBounds(10, 650, 300, 20);
        version.addWithShadow(this, 1);
    }
}
