/*
 * Shows a form for a savings goal, current balance, number of years and annual rate, and works out
 * the monthly saving needed to reach the goal. On Calculate, commandAction validates in a fixed
 * order and parses the fields. It then builds the final value of saving 100 a month with monthly
 * interest, scales 100 by the gap between goal and balance over that value, and rounds the result
 * up to a multiple of 50. The summary goes to the host through startSMSModule; failures show an
 * error box and return to the form, and any other command goes back.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

public final class SavingsNeededForm implements CommandListener {
    private Form form;
    private TextField goalField;
    private TextField balanceField;
    private TextField yearsField;
    private TextField rateField;
    /**
     * Created inside buildForm, so they stay null until the form is built; the constructor builds
     * it first.
     */
    private Command backCommand;
    private Command calculateCommand;
    private long goalAmount;
    private long currentBalance = 0;
    private int years = 0;
    private float annualRate = 0;
    /**
     * Monthly amount after rounding up to a multiple of 50.
     */
    private double neededSavings;
    private CalculatorHost controller;
    private String errorMessage;

    public SavingsNeededForm(CalculatorHost controller) {
        this.controller = controller;
        // Building and showing happen in the constructor, so creating this object opens the
        // screen.
        this.controller.switchCalD(null, buildForm());
    }

    private Form buildForm() {
        if (this.form == null) {
            this.form = new Form("Savings Needed", new Item[]{getGoalField(), getBalanceField(), getYearsField(), getRateField()});
            this.form.setTicker(this.controller.getAppTicker());
            this.backCommand = new Command("Back", Command.BACK, 0);
            this.calculateCommand = new Command("Calculate", Command.OK, 0);
            this.form.addCommand(this.backCommand);
            this.form.addCommand(this.calculateCommand);
            this.form.setCommandListener(this);
        }

        return this.form;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // The displayable is not checked: Calculate is handled whatever screen reports it, and
        // every other command acts as Back.
        if (command == this.calculateCommand) {
            boolean doValidate = true;
            try {
            // Checks in order: the goal is present, nonzero and from 1000 to 1000000000; the years
            // are present; the rate is present and at most 15; the balance, if given, is not above
            // the goal.
            if (goalField.getString().equals("")) {
                errorMessage = "Please Enter Goal Amount!";
                doValidate = false;
            } else if (goalField.getString().equals("0")) {
                errorMessage = "Goal Amount can not be 0!";
                doValidate = false;
            } else if (Long.parseLong(goalField.getString()) < 1000) {
                errorMessage = "Goal Amount should be Greater than 1000!";
                doValidate = false;
            } else if (Long.parseLong(goalField.getString()) > 1000000000l) {
                errorMessage = "Goal Amount should be Less than 1000000000!";
                doValidate = false;
            } else if (yearsField.getString().equals("")) {
                errorMessage = "Please Enter Goal to be acheived in (years)!";
                doValidate = false;
            } else if (rateField.getString().equals("")) {
                errorMessage = "Please Enter Interest Rate per annum!";
                doValidate = false;
            } else if (Float.parseFloat(rateField.getString()) > 15) {
                errorMessage = "Maximum Interest Rate per annum is 15%!";
                doValidate = false;
            } else if (!balanceField.getString().equals("") && (Long.parseLong(balanceField.getString()) > Long.parseLong(goalField.getString()))) {
                errorMessage = "Current Saving Balance can not be Greater than Goal Amount!";
                doValidate = false;
            } else {
                doValidate = true;
            }
            } catch (NumberFormatException e) {
                // Text such as "-" or "." that is not a number.
                errorMessage = "Please provide valid inputs";
                doValidate = false;
            }

            if (doValidate) {
                try {
                    try {
                        this.goalAmount = Long.parseLong(goalField.getString());
                        if (balanceField.getString().equals("")) {
                            this.currentBalance = 0;
                        } else {
                            this.currentBalance = Long.parseLong(balanceField.getString());
                        }
                        // Years come from a field of up to 3 digits.
                        this.years = Integer.parseInt(yearsField.getString());
                        this.annualRate = Float.parseFloat(rateField.getString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        throw e;
                    }

                    // Percent per month; for example, 12% gives 1.0.
                    double monthlyRate = this.annualRate / 12.0d;
                    // sum is the final value of saving 100 each month. The first month earns
                    // round(monthlyRate) on 100. At 12% this gives 101, then 101 + 100 +
                    // round(2.01) = 203.
                    double sum = 100.0d + FinanceMath.roundNearest(monthlyRate);

                    // Runs years × 12 − 1 more times, once for each remaining month, so 1 year
                    // adds 11 months to the first; a years value of 0 runs none.
                    for (int j = 1; j < this.years * 12; j++) {
                        sum += 100.0d + FinanceMath.roundNearest(((sum + 100.0d) * monthlyRate) / 100.0D);
                    }

                    // Scales the 100-a-month result to the gap: a gap of 50000 with a sum of 1250
                    // gives 4000. The gap times 100 stays within long range, since the goal is at
                    // most 1000000000.
                    double investment = (this.goalAmount - this.currentBalance) * 100L / sum;
                    System.out.println("Investment 1 ::: " + investment);
                    // The cast truncates down to a multiple of 50, and any remainder rounds up by
                    // 50: 4010 becomes 4000 and then 4050, while 4000 stays 4000.
                    double roundedInvestment = (int) (investment / 50.0d) * 50;
                    System.out.println("Investment 2 ::: " + roundedInvestment);
                    if (investment - roundedInvestment > 0.0d) {
                        System.out.println("Investment in If ::: " + (investment - roundedInvestment));
                        this.neededSavings = roundedInvestment + 50.0D;
                    } else {
                        System.out.println("Investment in If ::: " + (investment - roundedInvestment));
                        this.neededSavings = roundedInvestment;
                    }

                    // Uses singular 'year' when years is 0 or 1 and plural otherwise; the needed
                    // saving is cast to int.
                    this.controller.startSMSModule(this.form.getTitle(), years != 0 && this.years != 1 ? "Goal: " + this.goalAmount + "\nCurrent Savings Balance: " + this.currentBalance + "\nGoal to be acheived in: " + this.years + " years" + "\nInterest Rate: " + this.annualRate + "%" + "\nSavings Needed to reach the target in " + this.years + " years: " + (int) this.neededSavings + " pm" : "Goal: " + this.goalAmount + "\nCurrent Savings Balance: " + this.currentBalance + "\nGoal to be acheived in: " + this.years + " year" + "\nInterest Rate: " + this.annualRate + "%" + "\nSavings Needed to reach the target in " + this.years + " year: " + (int) this.neededSavings + " pm", null);
                    // Records the screen the command came from.
                    this.controller.setLastCalDisplayedForms(displayable, true);
                } catch (Exception e) {
                    // Any failure, including a rethrown parse error, shows a restart message and
                    // returns to the form.
                    this.controller.switchCalD(this.controller.showErrorMessageBox("Application Error!", "Please restart the module!"), buildForm());
                }
            } else {
                this.controller.switchCalD(this.controller.showErrorMessageBox("Validation Error!", errorMessage), buildForm());
            }
        } else {
            // Back, and any other command that is not Calculate, returns to the host's previous
            // display.
            this.controller.switchCalD(null, this.controller.getLastCalDisplayable(true));
        }
    }

    private TextField getGoalField() {
        if (this.goalField == null) {
            this.goalField = new TextField("Enter Goal Amount", null, 10, TextField.NUMERIC);
        }

        return this.goalField;
    }

    private TextField getBalanceField() {
        if (this.balanceField == null) {
            this.balanceField = new TextField("Current Savings Balance", null, 12, TextField.NUMERIC);
        }

        return this.balanceField;
    }

    private TextField getYearsField() {
        if (this.yearsField == null) {
            // Up to 3 digits.
            this.yearsField = new TextField("Goal to be acheived in (years)", null, 3, TextField.NUMERIC);
        }

        return this.yearsField;
    }

    private TextField getRateField() {
        if (this.rateField == null) {
            this.rateField = new TextField("Interest Rate per annum(%)", null, 5, TextField.DECIMAL);
            // Sets the maximum size to 5, the same limit given in the constructor.
            this.rateField.setMaxSize(5);
        }

        return this.rateField;
    }
}
