package unnamed;

/**
 * A screen with a title, content and one item per command. The show calls block the calling
 * thread until the dialog closes, and the screen before it shows again.
 */
public final class PopupDialog extends Screen {
    private static boolean autoClose;
    private final Screen previous;
    private final boolean closeOnCommand;
    private boolean closed;

    private PopupDialog(String title, Panel content, MenuCommand[] commands, boolean closeOnCommand) {
        this.closeOnCommand = closeOnCommand;
        // Taken before show makes this dialog current, so close can bring back the screen that was
        // under it.
        previous = ImplementationRegistry.getImplementation().getCurrent();
        Panel pane = getContentPane();
        pane.setLayout(new RegionLayout());
        Button titleLabel = new Button(title);
        titleLabel.setStyleName("DialogTitle");
        pane.addComponentAt("North", titleLabel);
        pane.addComponentAt("Center", content);
        Panel buttons = new Panel(new AxisLayout(2));
        for (int i = 0; i < commands.length; i++) {
            Item item = new Item(commands[i]);
            item.setStyleName("DialogButton");
            buttons.addComponent(item);
        }
        pane.addComponentAt("South", buttons);
    }

    /** whether a command press closes the dialogs shown from now on */
    public static void setAutoClose(boolean close) {
        autoClose = close;
    }

    public static void showContent(String title, Panel content, MenuCommand[] commands) {
        // The flag is read now; changing it later does not affect a dialog already shown.
        new PopupDialog(title, content, commands, autoClose).showAndWait();
    }

    /** show a text with an OK command and a cancel command when one is given; either closes it */
    public static void showMessage(String title, String text, String okText, String cancelText) {
        Panel content = new Panel();
        content.addComponent(new Button(text != null ? text : ""));
        MenuCommand[] commands = cancelText == null
            ? new MenuCommand[] {new MenuCommand(okText)}
            : new MenuCommand[] {new MenuCommand(okText), new MenuCommand(cancelText)};
        // Message dialogs always close on a command, whatever setAutoClose last set.
        new PopupDialog(title, content, commands, true).showAndWait();
    }

    private synchronized void showAndWait() {
        show();
        // A loop, since wait can return without a notify; only close sets the flag.
        while (!closed) {
            try {
                // Waiting releases this dialog's lock, which close needs before it can set the
                // flag and notify.
                wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait with the dialog still current.
                return;
            }
        }
    }

    public void onAction(MenuCommand command) {
        super.onAction(command);
        if (closeOnCommand) {
            close();
        }
    }

    private synchronized void close() {
        closed = true;
        if (previous != null) {
            previous.show();
        }
        notifyAll();
    }
}
