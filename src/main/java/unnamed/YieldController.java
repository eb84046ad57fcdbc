package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * This class is for calculating the yield of an annuity. The user enters the required inputs such as the investment period, the amount invested annually, the maturity year and the maturity amount. Based on these inputs, the annual yield or rate of return is calculated.
 */
public final class YieldController implements CommandListener {

    /**
     * The annual investment term (number of years)
     */
    private int investmentPeriod;

    /**
     * the maturity term (number of years)
     */
    private int maturityAfter;

    /**
     * the annual investment amount
     */
    private double amountInvested;

    /**
     * the maturity amount (a defined/expected inflow)
     */
    private double maturityAmount;

    /**
     * the rate under consideration
     */
    private double rate;

    /**
     * the investment value with the rate under consideration
     */
    private double computedMaturity;

    /**
     * the difference between the actual maturity amount and the computed maturity amount
     */
    private double shortfall;

    /**
     * the calculated yield, rounded to 2 decimals
     */
    private double yieldValue;

    /**
     * the input form
     */
    private Form form;

    /**
     * the back command
     */
    private Command backCommand;

    /**
     * the calculate command
     */
    private Command calculateCommand;

    /**
     * the textfield for entering the investment period
     */
    private TextField investmentPeriodField;

    /**
     * the textfield for entering the investment amount
     */
    private TextField amountField;

    /**
     * the textfield for entering the maturity period
     */
    private TextField maturityAfterField;

    /**
     * the textfield for entering the maturity amount
     */
    private TextField maturityAmountField;

    /**
     * the error message to be displayed when the user enters invalid input
     */
    private String errorMessage;

    /**
     * the application object. This object is used to track/record the current state of the application (current screen displayed, last displayed screen etc).
     */
    private CalculatorHost app;

    /**
     * the calculation report to be sent via sms
     */
    private String smsMessage;

    /**
     * The constructor function. The constructor displays the input screen.
     *
     * @param app the application object
     */
    public YieldController(CalculatorHost app) {
        // Both commands must exist before getForm() runs, because getForm() adds them to the form
        // and Form.addCommand throws a NullPointerException for null.
        this.backCommand = new Command("Back", Command.BACK, 0);
        this.calculateCommand = new Command("Calculate", Command.OK, 1);
        this.app = app;
        this.app.switchCalD(null, getForm());
    }

    /**
     * This function creates the input form on first use
     *
     * @return the input form
     */
    private Form getForm() {
        if (this.form == null) {
            if (this.investmentPeriodField == null) {
                // Year fields hold at most 3 characters and amount fields 12. NUMERIC input keeps
                // all four to whole-number text, which the later Integer.parseInt and
                // Double.parseDouble calls rely on.
                this.investmentPeriodField = new TextField("Investment Period (years)", null, 3, TextField.NUMERIC);
            }
            if (this.amountField == null) {
                this.amountField = new TextField("Amount invested per annum", null, 12, TextField.NUMERIC);
            }
            if (this.maturityAfterField == null) {
                this.maturityAfterField = new TextField("Maturity After (years)", null, 3, TextField.NUMERIC);
            }
            if (this.maturityAmountField == null) {
                this.maturityAmountField = new TextField("Maturity Amount", null, 12, TextField.NUMERIC);
            }
            this.form = new Form("Yield (IRR)", new Item[]{this.investmentPeriodField, this.amountField, this.maturityAfterField, this.maturityAmountField});
            this.form.setTicker(this.app.getAppTicker());
            this.form.addCommand(this.backCommand);
            this.form.addCommand(this.calculateCommand);
            this.form.setCommandListener(this);
        }
        return this.form;
    }

    /**
     * The commandAction method is a CommandListener method and is invoked when any command button is pushed by the user. This method calculates the IRR when the CALCULATE button on the input form is clicked and hands the report to the SMS module. When the BACK button is clicked, then the program control is transferred to the previous screen.
     *
     * @param c the command button pushed by the user
     * @param d the displayable object on which the command button was pushed
     */
    public final void commandAction(Command c, Displayable d) {
        // Only commands coming from this controller's own form are handled; anything else is
        // ignored.
        if (d == this.form) {
            if (c == this.backCommand) {
                this.app.switchCalD(null, this.app.getLastCalDisplayable(true));
            } else if (c == this.calculateCommand) {
                boolean ok = false;
                try {
                // The string tests catch blank and literal zero entries. Other zero spellings such
                // as "00", and negative values, pass here and are caught by the numeric test
                // further down.
                if (this.investmentPeriodField.getString().equals("") || this.investmentPeriodField.getString().equals("0") || this.investmentPeriodField.getString().equals("0.00")) {
                    ok = false;
                    this.errorMessage = "Please Enter Investment Period in years!";
                } else if (this.amountField.getString().equals("") || this.amountField.getString().equals("0") || this.amountField.getString().equals("0.00")) {
                    ok = false;
                    this.errorMessage = "Please Enter Amount invested per annum!";
                } else if (this.maturityAfterField.getString().equals("") || this.maturityAfterField.getString().equals("0") || this.maturityAfterField.getString().equals("0.00")) {
                    ok = false;
                    this.errorMessage = "Please Enter Maturity After in years!";
                } else if (this.maturityAmountField.getString().equals("") || this.maturityAmountField.getString().equals("0") || this.maturityAmountField.getString().equals("0.00")) {
                    ok = false;
                    this.errorMessage = "Please Enter Maturity Amount!";
                } else if (Integer.parseInt(this.maturityAfterField.getString()) < Integer.parseInt(this.investmentPeriodField.getString())) {
                    ok = false;
                    this.errorMessage = "Maturity Period should be greater than Investment Period!";
                } else {
                    this.investmentPeriod = Integer.parseInt(this.investmentPeriodField.getString());
                    this.amountInvested = Double.parseDouble(this.amountField.getString());
                    this.maturityAfter = Integer.parseInt(this.maturityAfterField.getString());
                    this.maturityAmount = Double.parseDouble(this.maturityAmountField.getString());
                    if (this.investmentPeriod <= 0 || this.amountInvested <= 0 || this.maturityAfter <= 0 || this.maturityAmount <= 0) {
                        ok = false;
                        this.errorMessage = "Please enter correct values none of the values can be 0 or negative";
                    } else {
                        ok = true;
                    }
                }
                } catch (NumberFormatException e) {
                    // A lone "-" is not a number.
                    ok = false;
                    this.errorMessage = "Please provide valid inputs";
                }
                // buildReport runs before the SMS module is started, so a thrown exception means
                // no report is sent. Its message is shown instead, with the form displayed again
                // behind it.
                if (ok == true) {
                    try {
                        buildReport();
                        this.app.startSMSModule(this.form.getTitle(), this.smsMessage,null);
                        this.app.setLastCalDisplayedForms(this.form, true);
                        return;
                    } catch (Exception e) {
                        this.app.switchCalD(this.app.showErrorMessageBox("Validation Error!", e.getMessage()), this.form);
                        return;
                    }
                }
                String title = "Validation Error!";
                if (this.errorMessage == null && this.errorMessage.length() == 0) {
                    this.app.switchCalD(this.app.showErrorMessageBox(title, "Please provide valid inputs"), this.form);
                } else {
                    this.app.switchCalD(this.app.showErrorMessageBox(title, this.errorMessage), this.form);
                }
                // Cleared after display so the next Calculate starts without the previous message.
                this.errorMessage = null;
            }
        }
    }

    /**
     * This function calculates the IRR and builds the report
     * 
     * @throws Exception the exception that the maturity amount is less than the total investment amount
     */
    private void buildReport() throws Exception {
        // One slot per year up to maturity: the first investmentPeriod years hold the yearly
        // amount and later years hold 0. Example: 3 years of 1000 with maturity after 5 gives
        // {1000, 1000, 1000, 0, 0} and a total of 3000.
        double[] amount = new double[this.maturityAfter];
        double total = 0;
        for (int i = 0; i < this.maturityAfter; i++) {
            if (i < this.investmentPeriod) {
                amount[i] = this.amountInvested;
            } else {
                amount[i] = 0;
            }
            total += amount[i];
        }
        // A maturity amount equal to the total invested is allowed.
        if (total > this.maturityAmount) {
            throw new Exception("Maturity amount should be greater than Total Investment Amount.");
        }
        double value = 0;
        double upperRate = 0;
        // The search starts at 1%. The first phase moves in whole-percent steps until the computed
        // maturity reaches the target, which brackets the yield between lowerRate and upperRate.
        // The second phase creeps upward inside that bracket in small steps.
        this.rate = 1;
        this.computedMaturity = 0;
        this.shortfall = 0;
        double lowerRate = 0;
        boolean checkShiftDirection = true;
        boolean checkFirstEntry = true;
        double previousShortfall = 0;
        while (true) {
            value = 0;
            // Each year's payment is added before interest is applied, so a payment earns interest
            // in its own year. Example at 10% with two payments of 1000: 1000 -> 1100, then 2100
            // -> 2310.
            for (int i = 0; i < this.maturityAfter; i++) {
                value += amount[i];
                value += (value * this.rate / 100);
            }
            this.computedMaturity = value;
            previousShortfall = this.shortfall;
            this.shortfall = this.maturityAmount - this.computedMaturity;
            if (checkFirstEntry) {
                // There is no previous shortfall on the first pass. Setting it 10 above the
                // current one keeps the step-down test below from firing.
                previousShortfall = this.shortfall + 10;
                checkFirstEntry = false;
            }
            if (checkShiftDirection) {
                lowerRate = this.rate;
                if (this.shortfall > previousShortfall) {
                    this.rate = this.rate - 1;
                    continue;
                }
                if (this.shortfall > 0) {
                    this.rate = this.rate + 1;
                    continue;
                }
                // Computed maturity has reached or passed the target at this whole rate, so the
                // yield lies between the previous whole rate and this one. Example: a positive
                // shortfall at 7% and none at 8% gives lowerRate = 7 and upperRate = 8.
                upperRate = lowerRate;
                lowerRate = this.rate - 1;
                this.rate = this.rate - 1;
                // This value becomes previousShortfall on the next pass.
                this.shortfall = 0 - (this.shortfall + 10);
                checkShiftDirection = false;
                continue;
            }
            // Keeps the rate inside the bracket; leaving it on either side resets it to the lower
            // bound.
            if (this.rate < lowerRate) {
                this.rate = lowerRate;
            } else if (this.rate > upperRate) {
                this.rate = lowerRate;
            }
            // Any shortfall of 1 or less, including an overshoot, ends the search.
            if (this.shortfall == 0 || this.shortfall <= 1) {
                // When the gain over the total invested exceeds 99,999, the rate is nudged down by
                // 0.0001 before rounding.
                if (this.shortfall != 0 && (this.maturityAmount - (this.amountInvested * this.investmentPeriod)) > 99999) {
                    this.rate -= 0.0001;
                }
                break;
            }
            if (this.shortfall > previousShortfall) {
                if (this.shortfall > 0) {
                    this.rate -= 0.1;
                } else {
                    this.rate += 0.1;
                }
            } else if (this.shortfall < 0) {
                if (this.shortfall > -10) {
                    this.rate += 0.001;
                } else {
                    this.rate += 0.01;
                }
            } else if (this.shortfall < 10) {
                if (this.shortfall >= 1) {
                    this.rate += 0.0001;
                } else {
                    break;  //Shortfall between 0 & 1 will break the loop
                }
            } else {
                // Step size follows the remaining shortfall: 0.0001 below 100, 0.001 from 100 to
                // 1000, and 0.01 above 1000. When the gain is above 9,999,999, the largest step
                // becomes 0.0001 and the middle band ends the search.
                if (this.shortfall < 100) {
                    this.rate += 0.0001;
                }
                if (this.shortfall >= 1000) {
                    if (this.shortfall > 1000) {
                        if (this.maturityAmount - (this.amountInvested * this.investmentPeriod) > 9999999) {
                            this.rate += 0.0001;
                        } else {
                            this.rate += 0.01;
                        }
                    }
                } else if (this.maturityAmount - (this.amountInvested * this.investmentPeriod) > 9999999) {
                    break;
                } else {
                    this.rate += 0.001;
                }
            }
        }
        try {
            // If rounding throws, yieldValue keeps its earlier value.
            this.yieldValue = FinanceMath.roundTo(this.rate, 2);
            System.out.println("\n\nYield: " + this.yieldValue);
        } catch (Exception e) {
        }
        // Amounts are cast to long, which drops fractions: 1234.56 is sent as 1234.
        this.smsMessage = "Investment Period: " + this.investmentPeriod + " years" + "\nAmount Invested: " + ((long) this.amountInvested) + " p.a." + "\nMaturity After: " + this.maturityAfter + " years" + "\nMaturity Amount: " + ((long) this.maturityAmount) + "\nYield (IRR): " + this.yieldValue + " %";
    }
}
