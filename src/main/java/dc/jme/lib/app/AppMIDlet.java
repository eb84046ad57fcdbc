package dc.jme.lib.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Base of the application's MIDlet: screen switching, the main screen and message boxes.
 */
public abstract class AppMIDlet extends MIDlet {

    /**
     * An alert with the given title and text that stays until the user dismisses it.
     */
    public Alert showErrorMessageBox(String title, String message) {
        Alert alert = new Alert(title, message, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        return alert;
    }

    public abstract void switchDisplayable(Alert alert, Displayable nextDisplayable);

    public abstract Displayable getMainForm();
}
