package unnamed;

/** clickable button with optional icons and action */
public final class Item extends Button {
    private MenuCommand action; // associated action
    private Style model; // model used while pressed

    private Icon pressedGraphic;
    private Icon defaultGraphic;
    private int pressState; // button state
    private ListenerList actionListeners;

    public Item() {
        this("");
    }

    public Item(String label) {
        this(label, null);
    }

    public Item(MenuCommand action) {
        this(action.getLabel(), action.getIcon());
        this.action = action;
    }

    public Item(Icon icon) {
        this("", icon);
    }

    private Item(String label, Icon icon) {
        super(label);
        this.actionListeners = new ListenerList();
        // Starting idle makes getCurrentGraphic return getIcon() until the first press.
        this.pressState = 2; // idle

        setStyleName("Button");
        this.setFocusable(true);
        setIcon(icon);
        // A null state icon makes getCurrentGraphic fall back to getIcon().
        this.pressedGraphic = icon;
        this.defaultGraphic = icon;
    }

    /** override to reset cached state */
    final void resetPressState() {
        super.resetPressState();
        pressState = 0;
    }

    final void setIdleState() {
        super.setIdleState();
        pressState = 2;
    }

    /** return icon shown while pressed */
    public final Icon getPressedGraphic() {
        return pressedGraphic;
    }

    /** return icon shown after release */
    public final Icon getDefaultGraphic() {
        return defaultGraphic;
    }

    final void updateGraphic() {
        super.updateGraphic();
        ActionHost host;

        // Attaching needs an action host. Without one, animated icons are not registered.
        if (((pressedGraphic != null && pressedGraphic.isAnimated()) ||
            (defaultGraphic != null && defaultGraphic.isAnimated())) &&
            (host = getActionHost()) != null)
        {
            // request animation if any icon is animated
            host.attach(this);
        }
    }

    /** add action listener to poll for action events */
    public final void addActionListener(ActionHandler listener) {
        actionListeners.add(listener);
    }

    /** return icon associated with current press state */
    public final Icon getCurrentGraphic() {
        Icon icon = null;
        // An unknown state value returns null.
        switch (pressState) {
            case 0: // released

                if ((icon = defaultGraphic) == null) {
                    icon = getIcon();
                }
                break;
            case 1: // pressed

                if ((icon = pressedGraphic) == null) {
                    icon = getIcon();
                }
                break;
            case 2: // idle
                icon = getIcon();
                break;
        }

        return icon;
    }

    /** dispatch action event and notify associated action */
    final void fireEvent() {
        super.fireEvent();
        if (action != null) {
            UiEvent event = new UiEvent(action);
            actionListeners.dispatch(event);

            // notify globally if not handled
            ActionHost host;
            // When an action is set, the host sees it only if no listener marked the event
            // handled.
            if (!event.isHandled() && (host = getActionHost()) != null) {
                host.onAction(action); // dispatch host
            }
        } else {
            actionListeners.dispatch(new UiEvent(this)); // don't care if not handled
        }
    }

    /** enter pressed state */
    final void press() {
        if (isInteractive()) {
            pressState = 1;
            refresh();
        }
    }

    /** leave pressed state and trigger event */
    final void release() {
        if (isInteractive()) {
            pressState = 0;
            // Refreshing before fireEvent lets listeners run with the released look already
            // applied.
            refresh(); // restore default state
            fireEvent();
        }
    }

    /** Override / implement to receive onKeyDown event */
    public final void onKeyDown(int keyCode) {
        // react only to keys mapped to key action 8
        if (Settings.getInstance().getKeyAction(keyCode) == 8) {
            press();
        }
    }

    /** Override / implement to receive onKeyUp event */
    public final void onKeyUp(int keyCode) {
        // react only to keys mapped to key action 8
        if (Settings.getInstance().getKeyAction(keyCode) == 8) {
            release();
        }
    }

    public final void onKeyHeld(int keyCode) {
    }

    /** press and release the button */
    protected final void click() {
        // Fires one event when interactive and does nothing otherwise.
        press();
        release();
    }

    /** can this component get keyboard focus */
    protected final boolean isFocusable() {
        return true;
    }

    public final void onMoved(int[] src, int[] dest) {
        relayout();
    }

    public final void onRemoved(int[] src, int[] dest) {
        relayout();
    }

    public final void onMouseDown(int x, int y) {
        beginPress();
        // Clears the highlight before press() changes state, so the pressed look is not mixed with
        // it.
        setHighlighted(false);
        press();
    }

    public final void onMouseUp(int x, int y) {
        release();
    }

    /** default state if left while still holding down button */
    protected final void onMouseLeave() {
        if (isInteractive()) {
            // Leaving returns to released without firing, unlike release().
            pressState = 0;
            refresh();
        }
    }

    public final void paint(Canvas g) {
        ThemeManager.getInstance().getRenderer().paintBox(g, this);
    }

    protected final Size measurePreferredSize() {
        return ThemeManager.getInstance().getRenderer().measureItem(this);
    }

    protected final Insets getContentBounds() {
        return getModel().getInsets();
    }

    public final void setModel(Style model) {
        // Unbinding first keeps the item bound to at most one model. The new model must not be
        // null.
        if (this.model != null) {
            this.model.unbind(this);
        }
        this.model = model;
        // bind component to model
        this.model.bind(this);
        if (this.model.getHandler() == null) {
            // An existing handler on a shared model is kept.
            this.model.setHandler(new ModelHandler(this));
        }
        setChanged(true);
        updateGraphic();
    }

    protected final void styleNameChanged(String name) {
        // Without an existing model no model is resolved for the new style name.
        if (model != null) {
            // resolve new model (default press state)
            setModel(resolveModel(model, ThemeManager.getInstance().getStyle(name, "press")));
        }
        super.styleNameChanged(name);
    }

    public final Style getModel() {
        if (pressState == 1) {
            // The pressed-state model is built on first use from the item's style name. Other states use
            // the inherited model.
            if (model == null) {
                // create the model for the pressed state on demand
                model = ThemeManager.getInstance().getStyle(getStyleName(), "press");
                model.bind(this);
                if (model.getHandler() == null) {
                    model.setHandler(new ModelHandler(this));
                }
            }
            
            return model;
        }

        return super.getModel();
    }

    public final MenuCommand getAction() {
        return action;
    }
}
