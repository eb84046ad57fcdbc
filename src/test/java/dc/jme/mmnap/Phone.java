package dc.jme.mmnap;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs MMMIDlet in MicroEmulator's Headless runner with the SMS radio stand-in, and acts on it as
 * the phone's keys do: through the display's commands.
 */
class Phone {
    static final String MAIN_LIST = "Mobile Magic-Need Analysis Calculator";
    static final String REGISTRATION = "MOBILE MAGIC-NAC";

    private final File outbox;

    /** Starts the MIDlet with empty record stores and an empty outbox. */
    Phone() throws IOException {
        outbox = File.createTempFile("outbox", ".txt");
        outbox.delete();
        System.setProperty("sms.outbox", outbox.getPath());
        Headless.main(new String[] {"--impl", "SmsRadio", "--appclassloader", "system",
                "--propertiesjad", "src/main/manifest/MANIFEST.MF", MMMIDlet.class.getName()});
    }

    /** Starts the same MIDlet again in this emulator, so with the same record stores. */
    void restart() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits for the screen with this title and returns it. */
    Displayable screen(String title) throws InterruptedException {
        return screen(title, Displayable.class);
    }

    /** Waits for the screen of this kind with this title and returns it. */
    <T extends Displayable> T screen(String title, Class<T> kind) throws InterruptedException {
        Displayable current = null;
        for (int i = 0; i < 200; i++) {
            current = display().getCurrent();
            if (kind.isInstance(current) && title.equals(current.getTitle())) {
                return kind.cast(current);
            }
            Thread.sleep(25);
        }
        throw new AssertionError("expected screen " + title + " but was "
                + (current == null ? null : current.getTitle()));
    }

    /** Presses the soft key with this label on the current screen. */
    void press(String label) {
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                display().commandAction(command, display().getCurrent());
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + display().getCurrent().getTitle());
    }

    /** Waits for an alert with this title, returns its text and dismisses it. */
    String alert(String title) throws InterruptedException {
        String text = ((Alert) screen(title)).getString();
        press("OK");
        return text;
    }

    /** Picks a row of the main list as the select key does. */
    void choose(String row) throws InterruptedException {
        List list = (List) screen(MAIN_LIST);
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals("* " + row)) {
                list.setSelectedIndex(i, true);
                display().commandAction(List.SELECT_COMMAND, list);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /**
     * Fills the form's text fields and choice groups in order; a choice group takes the text of
     * the entry to select. Other items, such as images, are passed over.
     */
    void fill(String title, String... values) throws InterruptedException {
        Form form = (Form) screen(title);
        int next = 0;
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof TextField) {
                ((TextField) form.get(i)).setString(values[next++]);
            } else if (form.get(i) instanceof ChoiceGroup) {
                ChoiceGroup group = (ChoiceGroup) form.get(i);
                for (int j = 0; j < group.size(); j++) {
                    if (group.getString(j).equals(values[next])) {
                        group.setSelectedIndex(j, true);
                    }
                }
                next++;
            }
        }
    }

    /** Skips registration on the first screen and waits for the main list. */
    void skipRegistration() throws InterruptedException {
        screen(REGISTRATION);
        press("Skip");
        screen(MAIN_LIST);
    }

    void register(String name, String mobile) throws InterruptedException {
        fill(REGISTRATION, name, "asha@example.com", "Pune", "Acme", mobile);
        press("Register");
        alert("Success");
        screen(MAIN_LIST);
    }

    /** Chooses a calculator, fills it, presses Calculate and returns the SMS screen's text. */
    String calculate(String row, String title, String... values) throws InterruptedException {
        choose(row);
        return fillAndCalculate(title, values);
    }

    /** From a result, goes back to its form, fills it again and returns the new result's text. */
    String recalculate(String title, String... values) throws InterruptedException {
        press("Back");
        return fillAndCalculate(title, values);
    }

    private String fillAndCalculate(String title, String... values) throws InterruptedException {
        fill(title, values);
        press("Calculate");
        return screen(title + "-Result", TextBox.class).getString();
    }

    String outbox() throws IOException {
        return outbox.exists() ? new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8) : "";
    }
}
