/*
 * Covers sending a result by SMS as a registered user. @Before registers Asha, so the outbox
 * already holds the registration entry and results end with her contact line. Pressing Send on a
 * result opens a form with the same "-Result" title that asks for the number and shows the message
 * cost. Its Send writes the result to the outbox. Back goes to the message, and from there to the
 * calculator form.
 */
package dc.jme.mmnap;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Sending a calculator's result by SMS, as a user registered through the registration screen. */
public class SmsTest {
    private static final String REGISTRATION_SMS =
            "To: 5550100\nRM+02+1.0.0+Asha+asha@example.com+Pune+Acme+98765+MicroEmulator-2.0+#\n---\n";
    /**
     * The message is 129 characters long, contact line included.
     */
    private static final String RESULT = "Amount Invested: 10000\nTerm: 1 Years\nInterest Rate: 8.0 %"
            + "\nCompounding:  Quaterly\nMaturity Amount: 10824\nPls contact - Asha, 98765";

    private Phone phone;

    @Before
    public void start() throws Exception {
        phone = new Phone();
        phone.register("Asha", "98765");
    }

    private Form sendDepositResult() throws Exception {
        assertEquals(RESULT, phone.calculate("Fixed Deposit", "Fixed Deposit", "10000", "1", "Years", "8", "Quarterly"));
        phone.press("Send");
        // The number form has the same title as the result TextBox, so it is waited for by its
        // class.
        return phone.screen("Fixed Deposit-Result", Form.class);
    }

    @Test
    public void resultGoesToTheTypedNumber() throws Exception {
        Form numberForm = sendDepositResult();
        // 129 characters cost one message; the longer result below, with 257, costs two.
        assertEquals("THIS MESSAGE WILL COST 1 MESSAGE (129 Characters)", ((StringItem) numberForm.get(1)).getText());
        ((TextField) numberForm.get(0)).setString("9810012345");
        phone.press("Send");
        assertEquals("Message sent!", phone.alert("Success"));
        phone.screen(Phone.MAIN_LIST);
        // The result follows the registration entry, addressed to the typed number.
        assertEquals(REGISTRATION_SMS + "To: 9810012345\n" + RESULT + "\n---\n", phone.outbox());
    }

    @Test
    public void sendingWithoutANumberOrARadioFails() throws Exception {
        sendDepositResult();
        phone.press("Send");
        // An empty number field is refused and the number form stays.
        assertEquals("Add atleast one recipient phone number!", phone.alert("Validation Error!"));
        Form numberForm = phone.screen("Fixed Deposit-Result", Form.class);

        ((TextField) numberForm.get(0)).setString("9810012345");
        System.setProperty("sms.outbox", System.getProperty("java.io.tmpdir"));
        phone.press("Send");
        assertEquals("Unable to send message!", phone.alert("Failure"));
        // After a failed send the main list follows, not the number form.
        phone.screen(Phone.MAIN_LIST);
    }

    /** A long result costs two messages; Back leads to the message, then empties it for the form. */
    @Test
    public void longResultCostsTwoMessagesAndBackReturns() throws Exception {
        phone.calculate("Retirement Needs", "Retirement Need Analysis", "Ravi", "Male", "40", "60", "6", "8", "20", "120000");
        phone.press("Send");
        Form numberForm = phone.screen("Retirement Need Analysis-Result", Form.class);
        assertEquals("THIS MESSAGE WILL COST 2 MESSAGES (257 Characters)", ((StringItem) numberForm.get(1)).getText());

        phone.press("Back");
        TextBox message = phone.screen("Retirement Need Analysis-Result", TextBox.class);
        // The message still holds the full result.
        assertEquals(257, message.getString().length());
        phone.press("Back");
        phone.screen("Retirement Need Analysis");
        // Going back to the form empties the same TextBox object.
        assertEquals("", message.getString());
        // Nothing was sent beyond the registration.
        assertEquals(REGISTRATION_SMS, phone.outbox());
    }
}
