/*
 * Callback contract that a calculator uses to drive its host: switching screens, the back stack,
 * error alerts, the shared ticker, and sending a result to the SMS module.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Ticker;

public interface CalculatorHost {
    public void switchCalD(Alert a, Displayable d);
    public Alert showErrorMessageBox(String title, String message);
    public void setLastCalDisplayedForms(Displayable d, boolean regReq);
    public Displayable getLastCalDisplayable(boolean regReq) ;
    public void startSMSModule(String resultType, String result, String contactMessage);
    public Ticker getAppTicker();

}
