package dc.jme.mmnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The registration screen that comes first on a fresh start. */
public class RegistrationTest {
    private Phone phone;

    @Before
    public void start() throws Exception {
        phone = new Phone();
    }

    @Test
    public void freshStartShowsTheFormWithTheIcon() throws Exception {
        Form form = (Form) phone.screen(Phone.REGISTRATION);
        // Item 0 is the icon, scaled to the form's width.
        assertEquals(form.getWidth(), ((ImageItem) form.get(0)).getImage().getWidth());
        String labels = "";
        for (int i = 1; i < form.size(); i++) {
            labels += form.get(i).getLabel() + ";";
        }
        assertEquals("Name;Email;City;Company;Mobile No.;", labels);
    }

    @Test
    public void registerSendsTheRequestAndResultsCarryTheContact() throws Exception {
        phone.register("Asha", "98765");
        // The outbox holds exactly one entry, the full request sent to the number from the
        // manifest.
        assertEquals("To: 5550100\nRM+02+1.0.0+Asha+asha@example.com+Pune+Acme+98765+MicroEmulator-2.0+#\n---\n",
                phone.outbox());
        // After registering, the stored contact "Asha, 98765" is appended to each result.
        assertTrue(phone.calculate("How Far is my Goal", "How Far is my Goal", "100000", "10000", "5000", "12")
                .endsWith("months\nPls contact - Asha, 98765"));
    }

    /** An empty name, or a request that did not go out, leaves the user unregistered. */
    @Test
    public void refusedRegistrationStoresNothing() throws Exception {
        phone.fill(Phone.REGISTRATION, "", "", "", "", "98765");
        phone.press("Register");
        assertEquals("Please Enter Name!", phone.alert("Validation Error!"));

        phone.fill(Phone.REGISTRATION, "Asha", "", "", "", "98765");
        System.setProperty("sms.outbox", System.getProperty("java.io.tmpdir"));
        phone.press("Register");
        assertEquals("Unable to send registration request!", phone.alert("Failure"));
        phone.screen(Phone.REGISTRATION);
        // The store exists, created empty by the start-up check, but holds no record;
        // userInfoRecordStore was never created.
        assertEquals(0, RecordStore.openRecordStore("mRegisterRecordstore", false).getNumRecords());
        assertEquals(Arrays.asList("mRegisterRecordstore"), Arrays.asList(RecordStore.listRecordStores()));
    }

    @Test
    public void skipSendsTheShortRequestAndSendingStaysRefused() throws Exception {
        phone.skipRegistration();
        // Skip sends the short request, which has empty parts where the registrant's details would
        // be.
        assertEquals("To: 5550100\nRM+02+1.0+++++++#\n---\n", phone.outbox());
        phone.calculate("Savings Needed", "Savings Needed", "100000", "", "5", "12");
        phone.press("Send");
        // Without a registration, Send only shows the alert and the result screen stays.
        assertEquals("This feature would be available only after regisration", phone.alert("Unregistered"));
        phone.screen("Savings Needed-Result", TextBox.class);
    }

    @Test
    public void laterStartGoesStraightToTheMainList() throws Exception {
        phone.register("Asha", "98765");
        phone.press("Exit");
        // The restart keeps this emulator's record stores, so the stored request sends it straight
        // past the form.
        phone.restart();
        phone.screen(Phone.MAIN_LIST);
    }
}
