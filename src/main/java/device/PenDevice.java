/*
 * Plain holder of a pen's name, MAC address and connection flag; Gson sets the fields directly, so
 * the setters serve only app code.
 */
package device;

import androidx.annotation.Keep;

/**
 * A pen: found by a scan, or bound to the user (GET_BIND_PEN list). Gson fills it from the
 * server's JSON, so the names must stay name, mac and connected.
 */
@Keep
public class PenDevice {
    private String name;
    private String mac;
    /**
     * Has no setter, so only deserialisation sets it; otherwise it stays false.
     */
    private boolean connected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isConnected() {
        return connected;
    }
}
