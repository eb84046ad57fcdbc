/*
 * Shows a form for a savings goal, current balance, monthly saving and annual rate, and works out
 * how long the saving takes to pass the goal. On Calculate, commandAction validates the fields in
 * a fixed order, parses them into fields, and then simulates month by month. Each month adds the
 * saving plus interest rounded by FinanceMath.roundNearest until the closing balance exceeds the
 * goal. The month count is split into years and months and sent to the host as a text summary
 * through startSMSModule. Failed checks and errors show a message box and return to the form.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class GoalProgressForm implements CommandListener, ItemStateListener {
    private TextField goalField;
    private TextField balanceField;
    private TextField monthlyField;
    private TextField rateField;

    /**
     * Compared by identity in commandAction.
     */
    private Command backCommand = new Command("Back",Command.BACK,0);
    private Command calculateCommand = new Command("Calculate",Command.OK,1);

    private Form form;
    private CalculatorHost controller;

    private long goalAmount;
    /**
     * Parsed inputs, set only after validation passes; an empty balance field counts as 0.
     */
    private long currentBalance;
    private long monthlySavings;
    private float annualRate;
    /**
     * yearsPart and monthsPart split the simulated month count; for example, 14 months gives 1 and
     * 2.
     */
    private int yearsPart;
    private int monthsPart;
    /**
     * Set by the first failed check and reset to null after each error box.
     */
    private String errorMessage;

    public GoalProgressForm(CalculatorHost controller) {
        this.controller = controller;
        // Building and showing happen in the constructor, so creating this object opens the
        // screen.
        this.controller.switchCalD(null, buildForm());
    }

    private Form buildForm() {
        if (this.form == null) {
            this.form = new Form("How Far is my Goal", new Item[]{getGoalField(), getBalanceField(), getMonthlyField(), getRateField()});
            this.form.setTicker(this.controller.getAppTicker());
            this.form.addCommand(this.backCommand);
            this.form.addCommand(this.calculateCommand);
            this.form.setCommandListener(this);
            // The item listener is registered, but itemStateChanged does nothing.
            this.form.setItemStateListener(this);
        }

        return this.form;
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Events from other displayables are ignored.
        if (displayable == this.form) {
            if (command == this.backCommand) {
                this.controller.switchCalD(null, this.controller.getLastCalDisplayable(true));
            } else if (command == this.calculateCommand){
                boolean doValidate = true;
                try {
                // Checks in order: the goal is present, nonzero and from 1000 to 1000000000
                // inclusive; the monthly saving is present and above 0; the rate is present and
                // from 0 to 15; the balance, if given, is not negative and not above the goal. A
                // goal of exactly 1000 passes, since only values under 1000 fail.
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
                } else if (monthlyField.getString().equals("")) {
                    errorMessage = "Please Enter Monthly Savings!";
                    doValidate = false;
                } else if (Long.parseLong(monthlyField.getString()) <= 0) {
                    errorMessage = "Monthly Savings should be Greater than 0!";
                    doValidate = false;
                } else if (rateField.getString().equals("")) {
                    errorMessage = "Please Enter Interest Rate per annum!";
                    doValidate = false;
                } else if (Float.parseFloat(rateField.getString()) > 15) {
                    errorMessage = "Maximum Interest Rate per annum is 15%!";
                    doValidate = false;
                } else if (Float.parseFloat(rateField.getString()) < 0) {
                    errorMessage = "Interest Rate per annum can not be negative!";
                    doValidate = false;
                } else if (!balanceField.getString().equals("") && Long.parseLong(balanceField.getString()) < 0) {
                    errorMessage = "Current Saving Balance can not be negative!";
                    doValidate = false;
                } else if (!balanceField.getString().equals("") && (Long.parseLong(balanceField.getString()) > Long.parseLong(goalField.getString()))) {
                    errorMessage = "Current Saving Balance can not be Greater than Goal Amount!";
                    doValidate = false;
                } else {
                    doValidate = true;
                }
                } catch (NumberFormatException e) {
                    // Text such as "-" or "." that is not a number gets the generic message.
                    doValidate = false;
                }

                if (doValidate) {
                    try {
                        // A parse failure is printed and then rethrown to the outer handler, which
                        // shows a generic error box.
                        try {
                            this.goalAmount = Long.parseLong(goalField.getString());
                            if (balanceField.getString().equals("")) {
                                this.currentBalance = 0;
                            } else {
                                this.currentBalance = Long.parseLong(balanceField.getString());
                            }
                            this.monthlySavings = Long.parseLong(monthlyField.getString());
                            this.annualRate = Float.parseFloat(rateField.getString());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            throw e;
                        }
                        // months starts at 1 because the first month is worked out before the
                        // loop.
                        int months=1;
                        // Month 1 earns interest on the monthly saving only, not on the current
                        // balance: a saving of 1000 at 12% gives roundNearest(10.0). From month 2
                        // on, interest is taken on the whole closing balance.
                        long interestPM = FinanceMath.roundNearest((this.monthlySavings / 100.0d) * (this.annualRate / 12.0d));
                        long closing = this.currentBalance + this.monthlySavings + interestPM;
                        System.out.println("Closing Balance will be :: " + closing);

                        // The loop stops at the first month whose closing balance strictly exceeds
                        // the goal. It advances each time only because the monthly saving is
                        // positive and the rate and balance are not negative.
                        while (goalAmount >= closing) {
                            months++;
                            closing += this.monthlySavings;
                            interestPM = FinanceMath.roundNearest(((closing / 100.0d) * (this.annualRate / 12.0d)));
                            System.out.println("Interest Rate will be :: " + interestPM);
                            closing += interestPM;
                            System.out.println("Closing Balance will be :: " + closing);
                        }

                        // Splits into whole years and the remaining months: 14 months gives
                        // yearsPart 1 and monthsPart 2, and 24 gives 2 and 0.
                        this.yearsPart = (int) (months / 12.0d);
                        this.monthsPart = months - (int) (months / 12.0d) * 12;

                        String message = "Goal: " + this.goalAmount + "\nCurrent Savings Balance: " + this.currentBalance + "\nMonthly Saving: " + this.monthlySavings + "\nInterest Rate: " + this.annualRate + "%" + "\nYou will reach your goal in ";
                        // When both parts are nonzero the text reads like '1 years & 2 months'.
                        // When months is 0 it uses 'year' for 0 or 1 years and 'years' otherwise.
                        // When years is 0 it uses 'month' for 0 or 1 months and 'months'
                        // otherwise.
                        if (this.monthsPart != 0 && this.yearsPart != 0) {
                            message = message + this.yearsPart + " years & " + this.monthsPart + " months";
                        } else if (this.monthsPart == 0) {
                            if (this.yearsPart != 1 && this.yearsPart != 0) {
                                message = message + this.yearsPart + " years";
                            } else {
                                message = message + this.yearsPart + " year";
                            }
                        } else if (this.yearsPart == 0) {
                            if (this.monthsPart != 1 && this.monthsPart != 0) {
                                message = message + this.monthsPart + " months";
                            } else {
                                message = message + this.monthsPart + " month";
                            }
                        } else if (this.monthsPart == 0 && this.yearsPart == 0) {
                            message = message + "0 month";
                        } else {
                            message = message + "0 month";
                        }

                        // The summary goes to the host, and then this form is recorded with it.
                        this.controller.startSMSModule(this.form.getTitle(), message, null);
                        this.controller.setLastCalDisplayedForms(this.form, true);
                    } catch (NumberFormatException e) {
                        this.controller.switchCalD(this.controller.showErrorMessageBox("Error!", "Please enter valid details for calculation!"), this.form);
                        return;
                    } catch (Exception e) {
                        // Any other failure shows the exception's own text.
                        this.controller.switchCalD(this.controller.showErrorMessageBox("Error!", e.toString()), this.form);
                        return;
                    }
                } else {
                    // errorMessage is still null when the NumberFormatException catch ran, because
                    // it is cleared after every error box, so the generic text is used then.
                    if (this.errorMessage != null && this.errorMessage.length() != 0) {
                        this.controller.switchCalD(this.controller.showErrorMessageBox("Validation Error!", this.errorMessage), this.form);
                    } else {
                        this.controller.switchCalD(this.controller.showErrorMessageBox("Validation Error!", "Please provide valid inputs"), this.form);
                    }

                    // Clearing keeps an old message from showing after a later parse failure.
                    this.errorMessage = null;
                }
            }
        }

    }

    /**
     * Receives item changes and ignores every one.
     */
    public final void itemStateChanged(Item item) {
    }

    private TextField getGoalField() {
        if (this.goalField == null) {
            // Up to 10 digits; any such value fits a long, so the upper-limit check always sees
            // it.
            this.goalField = new TextField("Enter Goal Amount", null, 10, TextField.NUMERIC);
        }

        return this.goalField;
    }

    private TextField getBalanceField() {
        if (this.balanceField == null) {
            // An empty balance is allowed and treated as 0.
            this.balanceField = new TextField("Current Savings Balance", null, 12, TextField.NUMERIC);
        }

        return this.balanceField;
    }

    private TextField getMonthlyField() {
        if (this.monthlyField == null) {
            this.monthlyField = new TextField("Monthly Savings", null, 12, TextField.NUMERIC);
        }

        return this.monthlyField;
    }

    private TextField getRateField() {
        if (this.rateField == null) {
            // Up to 5 characters of decimal input, checked against the range 0 to 15.
            this.rateField = new TextField("Interest Rate per annum(%)", null, 5, TextField.DECIMAL);
        }

        return this.rateField;
    }
}
