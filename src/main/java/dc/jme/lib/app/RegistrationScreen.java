/*
 * Decides on start whether the user still has to register, and runs the registration form through
 * to the main screen. showRegistration checks "mRegisterRecordstore" first: any record there means
 * the main screen, and otherwise it builds the form and becomes its command listener.
 * commandAction then either sends the short request on Skip, or checks the form, sends the full
 * request and stores the result. The subclass builds the request texts from the protected fields,
 * which commandAction fills just before each build call. Everything on screen goes through the
 * MIDlet's switchDisplayable.
 */
package dc.jme.lib.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import unnamed.ImageScaler;

/**
 * Registration form shown on first start. The request built by the subclass goes by SMS to the
 * number in the application property Registration-Number; once it went out, the request is kept in
 * "mRegisterRecordstore" and the contact (name and mobile number) in record 1 of
 * "userInfoRecordStore". Either way the MIDlet's main screen follows.
 */
public abstract class RegistrationScreen implements CommandListener {

    /**
     * Copied from the form in commandAction for the subclass's request builders; they stay null
     * until Register passes validation.
     */
    protected String registrantName, registrantEmail, registrantCity, registrantCompany, mobileNumber;
    /**
     * Device details read once in the constructor; requestTerminator is always "#".
     */
    protected String deviceModel, deviceId, requestTerminator;
    /**
     * Protected so a subclass can read the typed number before mobileNumber is assigned.
     */
    protected TextField mobileNumberField;

    private AppMIDlet midlet;
    private Form form;
    private TextField nameField, emailField, cityField, companyField;
    private Command registerCommand, skipCommand;

    public RegistrationScreen(AppMIDlet midlet) {
        this.midlet = midlet;
        deviceModel = System.getProperty("microedition.platform");
        deviceId = System.getProperty("com.nokia.IMEI");
        // The IMEI property is platform-specific and may be absent, so a request that concatenates
        // deviceId gets an empty part rather than the text null.
        if (deviceId == null) {
            deviceId = "";
        }
        requestTerminator = "#";
    }

    /**
     * Sent on Register, after the name, email, city and company fields are set but before
     * mobileNumber is.
     */
    protected abstract String buildFullRequest();

    /**
     * Built only after the full request went out; its bytes are what marks the user as registered.
     */
    protected abstract String buildRequestWithPhone();

    /**
     * Sent on Skip, when none of the registrant fields has been set.
     */
    protected abstract String buildShortRequest();

    /**
     * Used as the form's title.
     */
    protected abstract String getAppCode();

    /**
     * A registered user goes straight to the main screen; anyone else gets the registration form.
     */
    public void showRegistration(String iconPath) {
        // Opening with create set to true makes the store exist even when empty, and any failure
        // here falls through to the form.
        try {
            RecordStore regRecords = RecordStore.openRecordStore("mRegisterRecordstore", true);
            int count = regRecords.getNumRecords();
            regRecords.closeRecordStore();
            // A stored request from an earlier successful registration skips the form entirely.
            if (count > 0) {
                midlet.switchDisplayable(null, midlet.getMainForm());
                return;
            }
        } catch (Exception e) {
        }
        form = new Form(getAppCode());
        // A missing icon or failed scaling leaves the form without an image; the fields still
        // follow.
        try {
            Image icon = Image.createImage(iconPath);
            int width = form.getWidth();
            // Keeps the aspect ratio at the form's width, multiplying before dividing: a 100×50
            // icon on a 240 wide form becomes 240×120.
            form.append(ImageScaler.scaleImage(icon, width, icon.getHeight() * width / icon.getWidth()));
        } catch (Exception e) {
        }
        nameField = new TextField("Name", null, 32, TextField.ANY);
        emailField = new TextField("Email", null, 64, TextField.EMAILADDR);
        cityField = new TextField("City", null, 32, TextField.ANY);
        companyField = new TextField("Company", null, 32, TextField.ANY);
        mobileNumberField = new TextField("Mobile No.", null, 32, TextField.PHONENUMBER);
        form.append(nameField);
        form.append(emailField);
        form.append(cityField);
        form.append(companyField);
        form.append(mobileNumberField);
        registerCommand = new Command("Register", Command.OK, 0);
        skipCommand = new Command("Skip", Command.CANCEL, 1);
        form.addCommand(registerCommand);
        form.addCommand(skipCommand);
        form.setCommandListener(this);
        midlet.switchDisplayable(null, form);
    }

    /**
     * Any command other than Skip counts as Register.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == skipCommand) {
            // The result of the send is ignored, so the main screen follows whether or not the
            // short request went out, and nothing is stored.
            new SmsSender().send(buildShortRequest(), midlet.getAppProperty("Registration-Number"));
            midlet.switchDisplayable(null, midlet.getMainForm());
            return;
        }
        // Only name and mobile number are required; email, city and company may stay empty.
        if (nameField.getString().length() == 0) {
            midlet.switchDisplayable(midlet.showErrorMessageBox("Validation Error!", "Please Enter Name!"), form);
            return;
        }
        if (mobileNumberField.getString().length() == 0) {
            midlet.switchDisplayable(midlet.showErrorMessageBox("Validation Error!", "Please Enter Mobile No.!"), form);
            return;
        }
        registrantName = nameField.getString();
        registrantEmail = emailField.getString();
        registrantCity = cityField.getString();
        registrantCompany = companyField.getString();
        // On failure nothing is stored, so the form comes back now and again on the next start.
        if (!new SmsSender().send(buildFullRequest(), midlet.getAppProperty("Registration-Number"))) {
            midlet.switchDisplayable(midlet.showErrorMessageBox("Failure", "Unable to send registration request!"), form);
            return;
        }
        mobileNumber = mobileNumberField.getString();
        Alert result;
        try {
            RecordStore regRecords = RecordStore.openRecordStore("mRegisterRecordstore", true);
            byte[] request = buildRequestWithPhone().getBytes();
            regRecords.addRecord(request, 0, request.length);
            regRecords.closeRecordStore();
            RecordStore userInfoRecords = RecordStore.openRecordStore("userInfoRecordStore", true);
            byte[] contact = (registrantName + ", " + mobileNumber).getBytes();
            // Nothing else writes this store and registration happens once, so this is record 1.
            userInfoRecords.addRecord(contact, 0, contact.length);
            userInfoRecords.closeRecordStore();
            result = midlet.showErrorMessageBox("Success", "Registration successful!");
        } catch (Exception e) {
            result = midlet.showErrorMessageBox("Failure", "Unable to store the registration!");
        }
        // The alert shows first, then the main screen replaces it.
        midlet.switchDisplayable(result, midlet.getMainForm());
    }
}
