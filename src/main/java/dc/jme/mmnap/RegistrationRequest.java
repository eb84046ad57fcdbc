/*
 * Builds the registration request strings as '+'-separated fields that start with "RM+02+" and a
 * version. The inherited registrant, device and terminator fields fill the values, and the
 * builders differ in where the mobile number comes from.
 */
package dc.jme.mmnap;

import dc.jme.lib.app.AppMIDlet;
import dc.jme.lib.app.RegistrationScreen;

public final class RegistrationRequest extends RegistrationScreen {

    public RegistrationRequest(AppMIDlet midlet) {
        super(midlet);
    }

    /**
     * Takes the mobile number from the text currently entered in `mobileNumberField`.
     */
    protected final String buildFullRequest() {

        return new StringBuffer().append("RM+02+").append("1.0.0").append("+").append(registrantName).append("+").append(registrantEmail).append("+").append(registrantCity).append("+").append(registrantCompany).append("+").append(mobileNumberField.getString()).append("+").append(deviceModel).append("+").append(deviceId).append(requestTerminator).toString();

    }

    /**
     * Same layout as `buildFullRequest`, but uses the stored `mobileNumber` field instead of the
     * entry field.
     */
    protected final String buildRequestWithPhone() {

        return (new StringBuffer().append("RM+02+").append("1.0.0").append("+").append(registrantName).append("+").append(registrantEmail).append("+").append(registrantCity).append("+").append(registrantCompany).append("+").append(mobileNumber).append("+").append(deviceModel).append("+").append(deviceId).append(requestTerminator)).toString();
    }



    protected final String buildShortRequest() {
        // Leaves the personal fields empty, with six separators between the version and
        // `deviceId`.
        return (new StringBuffer().append("RM+02+").append("1.0").append("+").append("+").append("+").append("+").append("+").append("+").append("+").append(deviceId).append(requestTerminator)).toString();
    }

    protected final String getAppCode() {
        return "MOBILE MAGIC-NAC";
    }


}
