/*
 * Entry MIDlet for a set of finance calculators. On a fresh start it shows a registration screen.
 * The main list starts the chosen calculator, passing itself as the `CalculatorHost`. A static
 * `Vector` acts as a back stack that is shared with the calculators. A calculator's result is put
 * into an editable SMS text box. From there, Send checks the registration store, shows a
 * phone-number form with the message cost, and a second Send passes the text to `SmsSender` and
 * returns to the main list.
 */
package dc.jme.mmnap;

import dc.jme.lib.app.AppMIDlet;
import dc.jme.lib.app.SmsSender;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordStore;

import unnamed.CalculatorHost;
import unnamed.FixedDepositForm;
import unnamed.GoalProgressForm;
import unnamed.HumanLifeValueForm;
import unnamed.RecurringDepositCalc;
import unnamed.RetirementFormController;
import unnamed.SavingsNeededForm;
import unnamed.WealthPotentialController;
import unnamed.YieldController;

public class MMMIDlet extends AppMIDlet implements CalculatorHost, CommandListener {

    /**
     * Lets `startApp` tell the first launch, which shows registration, from a return after
     * `pauseApp`, which does nothing here.
     */
    private boolean paused = false;

    private List mainList;
    private Ticker productTicker;
    private Command exitCommand, backCommand, sendCommand, selectCommand;
    private TextBox smsMessageBox;
    private Form phoneNumberForm;
    private TextField phoneNumberField;
    private StringItem costItem;
    /**
     * Back stack of screens, shared by every instance and by the calculators through the
     * `CalculatorHost` methods. It is emptied each time a calculator is chosen, so Back always
     * steps toward the main list.
     */
    private static Vector displayedForms;
    /**
     * Record 1 of this store holds the contact text that `getContactInfo` appends to shared
     * results.
     */
    private String userInfoStoreName = "userInfoRecordStore";
    /**
     * An empty store means the user is unregistered, which blocks sending an SMS.
     */
    private String registerStoreName = "mRegisterRecordstore";

    public void startMIDlet() {

        RegistrationRequest popRegReq = new RegistrationRequest(this);
        popRegReq.showRegistration("/icon/NEED_ANALYSIS.png");
        
    }

    public void resumeMIDlet() {
    }

    /**
     * A null alert shows `nextDisplayable` directly; otherwise the alert is shown first and the
     * display moves to `nextDisplayable` after it is dismissed.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {

        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    public Display getDisplay() {

        return Display.getDisplay(this);
    }

    public void exitMIDlet() {

        // Under MIDP, `setCurrent(null)` asks to move the application to the background before it
        // is destroyed.
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }

    public void startApp() {

        // `startApp` runs both at launch and after a pause, so the flag routes the call, then is
        // cleared for the next pause.
        if (paused) {
            resumeMIDlet();
        } else {
            startMIDlet();
        }
        paused = false;
    }

    public void pauseApp() {

        paused = true;
    }

    public void destroyApp(boolean unconditional) {
    }

    public List getLstMain() {

        // Built once and reused, because `commandAction` recognises the list by identity.
        if (mainList == null) {
            mainList = new List("Mobile Magic-Need Analysis Calculator", List.IMPLICIT);

            mainList.append("* Quick HLV", null);
            mainList.append("* Wealth Potential", null);
            mainList.append("* Retirement Needs", null);
            mainList.append("* How Far is my Goal", null);
            mainList.append("* Savings Needed", null);
            mainList.append("* Yield Calculator", null);
            mainList.append("* Fixed Deposit", null);
            mainList.append("* Recurring Deposit", null);

            mainList.setTicker(getTicProductName());
            mainList.addCommand(getCmdExit());
            mainList.addCommand(getCmdSelect());
            mainList.setCommandListener(this);
            // Clears the selection for all eight entries; the array length must match the number
            // of items appended.
            mainList.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false, false});
        }
        return mainList;
    }

    public void lstMainAction() {

        // Restarts the back stack so that the main list, pushed below, is its only entry.
        resetDisplayedForms();
        // Dispatch compares the item text, so these strings must match the labels appended in
        // `getLstMain` exactly.
        String strData = getLstMain().getString(getLstMain().getSelectedIndex());
        if (strData != null) {
            if (strData.equals("* Quick HLV")) {
                new HumanLifeValueForm(this);
                // Each calculator's constructor switches to its own form (as
                // `RecurringDepositCalc` does); pushing the list afterwards lets that form's Back
                // pop back here.
                displayedForms.addElement(mainList);
            } else if (strData.equals("* Wealth Potential")) {
                new WealthPotentialController(this);
                displayedForms.addElement(mainList);
            } else if (strData.equals("* Retirement Needs")) {
                // If this calculator's constructor throws, the list is not pushed, and an error
                // alert is shown over the main list.
                try {
                    new RetirementFormController(this);
                    displayedForms.addElement(mainList);
                } catch (Exception e) {
                    Alert failure = showErrorMessageBox("Application Error!", "Application had got a runtime error, please restart the application and if you continue to get the same error contact the application provider.");
                    switchDisplayable(failure, mainList);
                }
            } else if (strData.equals("* How Far is my Goal")) {
                new GoalProgressForm(this);
                displayedForms.addElement(mainList);
            } else if (strData.equals("* Savings Needed")) {
                new SavingsNeededForm(this);
                displayedForms.addElement(mainList);
            } else if (strData.equals("* Yield Calculator")) {
               new YieldController(this);
               displayedForms.addElement(mainList);
            } else if (strData.equals("* Fixed Deposit")) {
                new FixedDepositForm(this);
                displayedForms.addElement(mainList);
            } else if (strData.equals("* Recurring Deposit")) {
                new RecurringDepositCalc(this);
                displayedForms.addElement(mainList);
            } 
        }
    }

    public Ticker getTicProductName() {

        if (productTicker == null) {
            productTicker = new Ticker("Mobile Magic - Need Analysis Calculator");
        }
        return productTicker;
    }

    public Command getCmdExit() {

        if (exitCommand == null) {

            exitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return exitCommand;
    }

    public Command getCmdSelect() {

        if (selectCommand == null) {
            selectCommand = new Command("Select", Command.OK, 1);
        }
        return selectCommand;
    }

    public void commandAction(Command command, Displayable displayable) {

        // Back is handled first for every screen. Leaving the SMS box discards its text, then the
        // last pushed screen is popped. From the phone form this pops the message box pushed when
        // Send was chosen.
        if (command == backCommand) {
            if (displayable == smsMessageBox) {
                getTxtSMSMessage().setString("");
            }
            switchDisplayable(null, getLastDisplayable());
            return;
        }
        if (command == exitCommand) {
            exitMIDlet();
            return;
        }
        if (displayable == mainList) {
            // `SELECT_COMMAND` arrives when an item of the implicit list is activated directly;
            // the Select menu command does the same thing.
            if (command == List.SELECT_COMMAND) {
                lstMainAction();
                return;
            }
            if (command == selectCommand) {
                lstMainAction();
                return;
            }

        } else if (displayable == smsMessageBox) {
            if (command == sendCommand) {
                try {
                    // Opens the store, creating it if it is absent, so a first run counts as
                    // unregistered instead of failing. Any exception in this branch leaves the
                    // current screen unchanged.
                    RecordStore regRecords = RecordStore.openRecordStore(registerStoreName, true);
                    if (regRecords.getNumRecords() == 0) {
                        Alert unRegisteredAlert = new Alert("Unregistered", "This feature would be available only after regisration", null, AlertType.INFO);
                        unRegisteredAlert.setTimeout(Alert.FOREVER);
                        // The alert stays until dismissed, then the message box is shown again
                        // with its text kept.
                        switchDisplayable(unRegisteredAlert, getTxtSMSMessage());
                        return;
                    } else {
                        // The phone form reuses the result title, e.g. "Recurring Deposit-Result".
                        getFrmPhoneNumber().setTitle(getTxtSMSMessage().getTitle());
                        switchDisplayable(null, getFrmPhoneNumber());
                        String smsContent = getTxtSMSMessage().getString();
                        // number of 160-character messages, rounded up
                        float messages = smsContent.length() / 160.0f;
                        // Rounds up to whole messages. For example, 161 characters give 1.00625,
                        // so 2 messages; exactly 160 give 1.0, so 1 message; an empty text gives
                        // 0, which takes the plural wording.
                        int messageCount = (messages > (int) messages ? (int) messages + 1 : (int) messages);
                        if (messageCount == 1) {
                            // `costItem` exists here because `getFrmPhoneNumber` was called above,
                            // which creates it.
                            costItem.setText("THIS MESSAGE WILL COST " + messageCount + " MESSAGE (" + smsContent.length() + " Characters)");
                        } else {
                            costItem.setText("THIS MESSAGE WILL COST " + messageCount + " MESSAGES (" + smsContent.length() + " Characters)");
                        }
                        // Pushes the message box so that Back on the phone form returns to the
                        // editable text.
                        setLastDisplayedForms(getTxtSMSMessage());
                        return;
                    }
                } catch (Exception e) {
                }
                return;
            }

        } else if (displayable == phoneNumberForm) {
            if (command == sendCommand) {
                // An empty number field is rejected with an alert and the form stays shown.
                // Otherwise the message text is sent, and either outcome ends on the main list.
                if (getTxtPhoneNumber().getString().length() > 0) {
                    SmsSender smsSender = new SmsSender();
                    boolean sent = smsSender.send(getTxtSMSMessage().getString(), getTxtPhoneNumber().getString());
                    Alert finalAlert;
                    if (sent) {
                        finalAlert = showErrorMessageBox("Success", "Message sent!");
                    } else {
                        finalAlert = showErrorMessageBox("Failure", "Unable to send message!");
                    }
                    switchDisplayable(finalAlert, getLstMain());
                    return;
                } else {
                    Alert finalAlert = showErrorMessageBox("Validation Error!", "Add atleast one recipient phone number!");
                    switchDisplayable(finalAlert, getFrmPhoneNumber());
                }
            }
        }
    }

    /**
     * Static, so it can be reached through the host methods as well; it creates the stack on first
     * use.
     */
    public static void resetDisplayedForms() {
        if (displayedForms == null) {
            displayedForms = new Vector(1);
        } else {
            displayedForms.removeAllElements();
        }
    }

    public static void setLastDisplayedForms(Displayable d) {
        displayedForms.addElement(d);
    }

    /**
     * Pops the top screen. `Vector.lastElement` throws `NoSuchElementException` when the stack is
     * empty.
     */
    public static Displayable getLastDisplayable() {
        Displayable lastDisplayedForm = (Displayable) displayedForms.lastElement();
        displayedForms.removeElementAt(displayedForms.size() - 1);
        return lastDisplayedForm;
    }

    /**
     * Four `CalculatorHost` methods delegate to the MIDlet's own display and stack methods; the
     * `regReq` flag is not consulted.
     */
    public void switchCalD(Alert a, Displayable d) {
        switchDisplayable(a, d);
    }

    public void resetCalDisplayedForms(boolean regReq) {
        resetDisplayedForms();
    }

    public void setLastCalDisplayedForms(Displayable d, boolean regReq) {
        setLastDisplayedForms(d);
    }

    public Displayable getLastCalDisplayable(boolean regReq) {
        return getLastDisplayable();
    }

    /**
     * Builds the body as the result, a newline, then the contact text (or nothing), and opens it
     * for editing before it is sent.
     */
    public void startSMSModule(String resultType, String result, String contactMessage) {
        getTxtSMSMessage().setTitle(resultType + "-Result");
        getTxtSMSMessage().setString(result + "\n" + getContactInfo());
        switchDisplayable(null, getTxtSMSMessage());
    }

    public Ticker getAppTicker() {
        return getTicProductName();
    }

    public Displayable getMainForm() {
        return getLstMain();
    }

    /**
     * Reads record 1 without creating the store. Any failure, such as a missing store or record,
     * leaves the result empty, as does an empty record; otherwise the stored text gets a "Pls
     * contact - " prefix. The bytes are decoded with the platform default encoding.
     */
    public String getContactInfo() {
        String contactInfo = "";
        try {
            RecordStore userInfoRecords = RecordStore.openRecordStore(userInfoStoreName, false);
            byte[] strDataInBytes = new byte[userInfoRecords.getRecordSize(1)];
            userInfoRecords.getRecord(1, strDataInBytes, 0);
            String strData = new String(strDataInBytes);
            if (strData.length() == 0) {
                contactInfo = "";
            } else {
                contactInfo = "Pls contact - " + strData;
            }
            userInfoRecords.closeRecordStore();
        } catch (Exception e) {
        }
        return contactInfo;
    }

    public TextBox getTxtSMSMessage() {

        if (smsMessageBox == null) {
            // Limits the text to 500 characters, which is at most 4 messages by the count in
            // `commandAction`.
            smsMessageBox = new TextBox("", "", 500, TextField.ANY);
            smsMessageBox.setTicker(getTicProductName());
            smsMessageBox.addCommand(getCmdSend());
            smsMessageBox.addCommand(getCmdBack());
            smsMessageBox.setCommandListener(this);
        }
        return smsMessageBox;
    }

    public Command getCmdBack() {

        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 0);
        }
        return backCommand;
    }

    public Command getCmdSend() {

        if (sendCommand == null) {
            sendCommand = new Command("Send", Command.OK, 0);
        }
        return sendCommand;
    }

    public Form getFrmPhoneNumber() {

        if (phoneNumberForm == null) {
            // Created together with the form because the cost text set in `commandAction` relies
            // on it, and it is appended after the number field.
            costItem = new StringItem("", "");
            phoneNumberForm = new Form("", new Item[]{getTxtPhoneNumber()});
            phoneNumberForm.setTicker(getTicProductName());
            phoneNumberForm.addCommand(getCmdSend());
            phoneNumberForm.addCommand(getCmdBack());
            phoneNumberForm.setCommandListener(this);
            phoneNumberForm.append(costItem);
        }
        return phoneNumberForm;
    }

    public TextField getTxtPhoneNumber() {

        if (phoneNumberField == null) {
            // Accepts up to 32 characters under the `PHONENUMBER` constraint; the label set here
            // replaces the one given to the constructor.
            phoneNumberField = new TextField("Phone Number", null, 32, TextField.PHONENUMBER);
            phoneNumberField.setLabel("Mobile No.");
        }
        return phoneNumberField;
    }
}
