package unnamed;

/** something a screen animates while it shows */
interface Actionable {
    /** one animation step; false once there is nothing left to animate */
    boolean animate();
}
