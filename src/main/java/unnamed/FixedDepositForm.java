/*
 * Shows a fixed deposit form for amount, term, term unit, interest rate and compounding mode, and
 * works out the maturity value when Calculate is pressed. commandAction checks the inputs in a
 * fixed order and stores the parsed values in fields. It then converts the term to years and the
 * annual rate to a rate per compounding period, and calculateMaturity applies compound growth to
 * them. The result goes to the host as a text summary through startSMSModule; a failed check shows
 * an error box and returns to the form. The form and its items are created once and reused, and
 * itemStateChanged pads the rate when the compounding mode changes.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class FixedDepositForm implements CommandListener, ItemStateListener {
    private TextField amountField;
    private TextField rateField;
    private TextField termField;
    private ChoiceGroup termUnitGroup;
    private ChoiceGroup compoundingGroup;

    /**
     * Commands are compared by identity in commandAction, so these instances must be the ones
     * added to the form.
     */
    private Command backCommand = new Command("Back",Command.BACK,0);
    private Command calculateCommand = new Command("Calculate",Command.OK,1);

    private Form form;
    /**
     * Host that switches screens, supplies the shared ticker and receives the result text.
     */
    private CalculatorHost controller;

    /**
     * Amount invested, parsed as a double from the amount field on each accepted Calculate.
     */
    private double principal;
    /**
     * Percent per compounding period: the annual percent divided by compoundingPerYear.
     */
    private double ratePerPeriod;
    /**
     * Term in years: Years as entered, Months divided by 12, Days divided by 365.
     */
    private double termYears;
    /**
     * Holds 1, 2, 4 or 12 periods a year, taken from the selected compounding label.
     */
    private int compoundingPerYear;

    /**
     * Term as typed, kept for the summary text next to its unit.
     */
    private int termValue;
    /**
     * Holds 1, 12 or 365, the value periodsPerYear gives for the term unit; used only to pick the
     * unit word in the summary.
     */
    private int termPeriodsPerYear;
    /**
     * Result of calculateMaturity, rounded to whole units only when it is written into the
     * summary.
     */
    private double maturityAmount;
    /**
     * Rate as Java prints the float, so a rate typed as 8.00 shows as 8.0.
     */
    private String rateText;
    /**
     * Message from the first failed check, shown in the error box when validation fails.
     */
    private String errorMessage;

    public FixedDepositForm(CalculatorHost controller) {
        this.controller = controller;
        // Building and showing happen in the constructor, so creating this object is what opens
        // the screen.
        this.controller.switchCalD(null, buildForm());
    }

    private Form buildForm() {
        // Built once: later calls return the same form with the same items and listeners.
        if (this.form == null) {
            // Items appear on screen in this order: amount, term, term unit, rate, compounding
            // mode.
            this.form = new Form("Fixed Deposit", new Item[]{getAmountField(), getTermField(), getTermUnitGroup(), getRateField(), getCompoundingGroup()});
            this.form.setTicker(this.controller.getAppTicker());
            this.form.addCommand(this.backCommand);
            this.form.addCommand(this.calculateCommand);
            // Both listeners must be this object, or commandAction and itemStateChanged would
            // never run.
            this.form.setCommandListener(this);
            this.form.setItemStateListener(this);
        }

        return this.form;
    }

    /**
     * Needs principal, ratePerPeriod, termYears and compoundingPerYear to be set by commandAction
     * first; it writes only maturityAmount.
     */
    private void calculateMaturity() {
        // ratePerPeriod is the rate per compounding period (set in commandAction), so the exponent
        // is the number of periods. For example, 10000 at 8% quarterly for 1 year gives
        // 10000 × 1.02^4 ≈ 10824.32. With month or day terms the exponent can be fractional.
        this.maturityAmount = this.principal * FinanceMath.powFractional(1.0D + this.ratePerPeriod / 100.0D, this.termYears * this.compoundingPerYear);

        // Diagnostic output only: it works out the same growth factor again and prints it with the
        // per-period fraction.
        System.out.println("rate: " + FinanceMath.powFractional(1.0D + this.ratePerPeriod / 100.0D, this.termYears * this.compoundingPerYear) + " :: " + this.ratePerPeriod / 100.0D);
        System.out.println("mnaturity ammount: " + this.maturityAmount);
    }

    /**
     * Maps a label to periods per year by its first letter. 'Years' and 'Yearly' give 1, 'Months'
     * and 'Monthly' give 12, 'Quarterly' gives 4, 'Half-Yearly' gives 2 and 'Days' gives 365. The
     * placeholder 'Select One' starts with S and throws, so commandAction rejects index 0 before
     * calling this.
     */
    private static int periodsPerYear(String frequencyLabel) throws Exception {
        int periods;
        switch (frequencyLabel.charAt(0)) {
            case 'D':
                periods = 365;
                break;
            case 'H':
                periods = 2;
                break;
            case 'M':
                periods = 12;
                break;
            case 'Q':
                periods = 4;
                break;
            case 'Y':
                periods = 1;
                break;
            default:
                throw new Exception("Term type is not valid");
        }

        return periods;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Events from any other displayable are ignored.
        if (displayable == this.form) {
            String amount;
            String term;
            if (command == this.backCommand) {
                // Back returns to whatever display the host reports as the previous one.
                this.controller.switchCalD(null,this.controller.getLastCalDisplayable(true));
            } else if (command == this.calculateCommand){
                boolean doValidate = true;
                // Index 0 is the 'Select One' placeholder in both groups. Compounding is checked
                // before the term unit, so only the first missing choice is reported.
                if (this.compoundingGroup.getSelectedIndex() == 0) {
                    this.errorMessage = "Please Select " + this.compoundingGroup.getLabel() + "!";
                    doValidate = false;
                } else if (this.termUnitGroup.getSelectedIndex() == 0) {
                    this.errorMessage = "Please Select " + this.termUnitGroup.getLabel() + "!";
                    doValidate = false;
                } else {
                    amount = this.amountField.getString();
                    term = this.termField.getString();
                    String rate = this.rateField.getString();
                    try {
                    // Checks run on the amount, then the term, then the rate, and the first
                    // failure sets errorMessage. Only the exact texts empty, 0 and 0.00 count as
                    // zero here.
                    if (!amount.equals("") && !amount.equals("0") && !amount.equals("0.00")) {
                        if (!term.equals("") && !term.equals("0") && !term.equals("0.00")) {
                            if (rate.equals("")) {
                                this.errorMessage = "Please Enter Interest Rate! It cannot be 0.00";
                                doValidate = false;
                            } else if (!(Float.parseFloat(rate) > 15.0F) && Float.parseFloat(rate) != 0.0F) {
                                doValidate = true;
                            } else {
                                this.errorMessage = "Maximum Interest Rate is 15%! It cannot be 0.00";
                                doValidate = false;
                            }
                        } else {
                            this.errorMessage = "Please Enter Term! It cannot be 0.00";
                            doValidate = false;
                        }
                    } else {
                        this.errorMessage = "Please Enter Amount Invested! " + " It cannot be 0.00";
                        doValidate = false;
                    }
                    } catch (NumberFormatException e) {
                        // A rate such as "-" or "." is not a number.
                        this.errorMessage = "Please provide valid inputs";
                        doValidate = false;
                    }
                }

                if (doValidate) {
                    try {
                        // Values are parsed again from the fields. A parse failure, or an unknown
                        // label reaching periodsPerYear, lands in the catch below.
                        double principal = Double.parseDouble(this.amountField.getString());
                        int termValue = Integer.parseInt(this.termField.getString());
                        String termUnit = this.termUnitGroup.getString(this.termUnitGroup.getSelectedIndex());
                        float ratePercent = Float.parseFloat(this.rateField.getString());
                        String compounding = this.compoundingGroup.getString(this.compoundingGroup.getSelectedIndex());
                        this.termValue = termValue;
                        this.principal = principal;
                        int periods = periodsPerYear(compounding);
                        // Keeps 1, 12 and 4 as they are and turns any other result into 2, so
                        // Half-Yearly becomes 2.
                        this.compoundingPerYear = periods==1? 1:(periods==12?12:(periods==4?4:2));
                        periods = periodsPerYear(termUnit);
                        this.termPeriodsPerYear = periods;
                        // For example, 18 months gives 1.5 years and 90 days gives about 0.2466
                        // years.
                        this.termYears = periods == 1 ? termValue : (periods == 12 ? termValue / 12.0D : termValue / 365.0D);
                        // The rate per compounding period: for example 8% monthly gives about
                        // 0.6667.
                        this.ratePerPeriod = (double) ratePercent / this.compoundingPerYear;
                        this.rateText = ratePercent + "";

                        System.out.println("P: " + this.principal + "\tTerm: " + this.termYears+"\tCF: "+this.compoundingPerYear+"\tTermin: "+termUnit);
                        // calculateMaturity must run after all the inputs above are stored,
                        // because it reads them from fields.
                        this.calculateMaturity();
                        this.calculateMaturity();
                        // Builds the summary text. The term word comes from termPeriodsPerYear and
                        // the compounding word from compoundingPerYear, and the principal and
                        // rounded maturity are cast to long, which drops any fraction.
                        this.controller.startSMSModule(this.form.getTitle(), "Amount Invested: " + (long) this.principal + "\nTerm: " + this.termValue + (this.termPeriodsPerYear == 4 ? " Quaterly" : (this.termPeriodsPerYear == 2 ? " Half Yearly" : (this.termPeriodsPerYear == 12 ? " Months" : (this.termPeriodsPerYear == 365 ? " Days" : " Years")))) + "\nInterest Rate: " + this.rateText.trim() + " %" + "\nCompounding: " + (this.compoundingPerYear == 4 ? " Quaterly" : (this.compoundingPerYear == 2 ? " Half Yearly" : (this.compoundingPerYear == 12 ? " Monthly" : " Yearly"))) + "\nMaturity Amount: " + (long) FinanceMath.roundTo(this.maturityAmount, 0) , "");
                        // Records this form with the host after the result has been handed over.
                        this.controller.setLastCalDisplayedForms(this.form, true);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }  else {
                    // Passes the validation error box and this form to the host together.
                    this.controller.switchCalD(this.controller.showErrorMessageBox("Validation Error!", this.errorMessage), this.form);
                }
            }
        }

    }

    public final void itemStateChanged(Item item) {
        if (item == this.compoundingGroup) {
            // When the compounding mode changes, a rate of at most two characters without a
            // decimal point gets ".00" appended, so "8" becomes "8.00"; a longer one would pass
            // the field's 5 characters.
            if (this.rateField.getString().indexOf('.') == -1 && this.rateField.getString().length() < 3) {
                this.rateField.setString(this.rateField.getString() + ".00");
            }
        }
    }

    private TextField getAmountField() {
        if (this.amountField == null) {
            // The field takes integer digits only, up to 12 characters.
            this.amountField = new TextField("Amount Invested", null, 12, TextField.NUMERIC);
        }

        return this.amountField;
    }

    private TextField getTermField() {
        if (this.termField == null) {
            // Up to 3 digits, so the term is at most 999 in its unit when Integer.parseInt reads
            // it.
            this.termField = new TextField("Term", null, 3, TextField.NUMERIC);
        }

        return this.termField;
    }

    private ChoiceGroup getTermUnitGroup() {
        if (this.termUnitGroup == null) {
            // Index 0 is a placeholder, selected at start, which validation rejects.
            this.termUnitGroup = new ChoiceGroup("Term Unit", ChoiceGroup.POPUP);
            this.termUnitGroup.append("Select One", null);
            // 'Years', 'Months' and 'Days' map through periodsPerYear to 1, 12 and 365.
            this.termUnitGroup.append("Years", null);
            this.termUnitGroup.append("Months", null);
            this.termUnitGroup.append("Days", null);
            this.termUnitGroup.setSelectedFlags(new boolean[]{true, false, false, false});
        }

        return this.termUnitGroup;
    }

    private ChoiceGroup getCompoundingGroup() {
        if (this.compoundingGroup == null) {
            // Labels start with Y, H, Q and M, the letters that periodsPerYear maps.
            this.compoundingGroup = new ChoiceGroup("Compounding Mode", ChoiceGroup.POPUP);
            this.compoundingGroup.append("Select One", null);
            this.compoundingGroup.append("Yearly", null);
            this.compoundingGroup.append("Half-Yearly", null);
            this.compoundingGroup.append("Quarterly", null);
            this.compoundingGroup.append("Monthly", null);
            // The placeholder is selected at start, so a mode must be chosen before Calculate
            // passes.
            this.compoundingGroup.setSelectedFlags(new boolean[]{true, false, false, false, false});
        }

        return this.compoundingGroup;
    }

    private TextField getRateField() {
        if (this.rateField == null) {
            // At most 5 characters, e.g. "12.50".
            this.rateField = new TextField("Interest Rate(%)", null, 5, TextField.DECIMAL);
        }

        return this.rateField;
    }
}
