package unnamed;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * @overview This class inputs the following from the user, the clients age (present age and retirement age), annual income, annual tax, expenses on self, inflation rate, savings interest rate, expected annual growth in income and the life cover currently taken by the user. The class calculates the amount of insurance that the user should take so that the users dependents do not suffer financially in case of the death of the user.
 * Functions Used:
 * getNameField(): Returns the name field
 * getPresentAgeField(): Returns the present age field
 * getRetirementAgeField(): Returns the retirement age field
 * getAnnualIncomeField(): Returns the annual income field
 * getAnnualTaxField(): Returns the annual tax field
 * getSelfExpensesField(): Returns the yearly expenses field
 * getInflationField(): Returns the inflation rate field
 * getSavingsRateField(): Returns the savings rate field
 * getLifeCoverField(): Returns the life cover field
 * getGrowthField(): Returns the growth rate field
 * getForm(): input form as mentioned above
 */
public final class WealthPotentialController implements CommandListener, ItemStateListener {

    /**
     * clientName: the name of the client
     * gender: the selected gender
     * term: number of years until retirement
     * presentAge: takes in the present age of the client
     * retirementAge: takes in the age of retirement
     * yearCounter: Counts years
     * startYear: Gets the calendar year
     * annualIncome: Gets the annual income
     * selfExpenses: Gets the expenses on self
     * existingCover: the existing life cover
     * annualTax: Gets the annual tax
     * growthRate: Gets the growth rate
     * inflationRate: Gets the inflation rate
     * savingsRate: Gets the save rate
     * report: the report of the calculations done
     * validationError: the message of the failed validation check
     * app: the app to be used
     * form: the layout of the app
     * backCommand: triggers  the command for back button
     * calulateCommand: triggers the command for calculate button
     * savingsRateField: textfield for savings rate
     * inflationfield: the textfield for inflation
     * growthField: textfield for the growthField
     * lifeCoverField: textfield for the life cover
     * selfExpensesField: textfield for the selfExpenses
     * annualTaxField: textfield for the annual tax
     * annualIncomeField: textfield for the annual income
     * presentAgeField: textfield for present age
     * retirementAgeField: textfield for the retirement age
     * nameField: textfield for the present name
     * genderGroup: choice group for the gender field
     */
    private String clientName;
    private String gender;
    private int term;
    private byte presentAge;
    private byte retirementAge;
    private int yearCounter;
    private int startYear;
    private double annualIncome;
    private double selfExpenses;
    private double existingCover;
    private double annualTax;
    private double growthRate;
    private float inflationRate;
    private float savingsRate;
    private String report;
    private String validationError;
    private CalculatorHost app;
    private Form form;
    private Command backCommand;
    private Command calculateCommand;
    private TextField savingsRateField;
    private TextField inflationField;
    private TextField growthField;
    private TextField lifeCoverField;
    private TextField selfExpensesField;
    private TextField annualTaxField;
    private TextField annualIncomeField;
    private TextField presentAgeField;
    private TextField retirementAgeField;
    private TextField nameField;
    private ChoiceGroup genderGroup;

    /**
     * The constructor displays the input form.
     */
    public WealthPotentialController(CalculatorHost host) {
        this.app = host;
        // Both ages are still 0 here, so term is 0 until commandAction recomputes it from the
        // parsed ages.
        this.term = this.retirementAge - this.presentAge;
        this.app.switchCalD(null, getForm());
    }

    /*Adds all elements to the form for user to input details*/
    private Form getForm() {

        if (this.form == null) {
            //Adds the appropriate name of the calculator at the top
            this.form = new Form("Wealth Potential Analysis", new Item[]{getNameField(), getGenderGroup(), getPresentAgeField(), getRetirementAgeField(), getAnnualIncomeField(), getAnnualTaxField(), getSelfExpensesField(), getGrowthField(), getInflationField(), getSavingsRateField(), getLifeCoverField()});
            this.form.setTicker(this.app.getAppTicker());
            //Adds the buttons displayed.
            this.backCommand = new Command("Back", Command.BACK, 0);
            this.calculateCommand = new Command("Calculate", Command.OK, 0);
            this.form.addCommand(this.backCommand);
            this.form.addCommand(this.calculateCommand);
            this.form.setCommandListener(this);
            // Needed for the '.00' padding and the age truncation done in itemStateChanged.
            this.form.setItemStateListener(this);
        }
        return this.form;
    }

    /*It returns the name field*/
    private TextField getNameField() {
        if (this.nameField == null) {
            this.nameField = new TextField("Name", null, 32, TextField.INITIAL_CAPS_WORD);
        }
        return this.nameField;
    }

    /*It returns the present age field*/
    private TextField getPresentAgeField() {
        if (this.presentAgeField == null) {
            // itemStateChanged cuts this entry to 2 digits, which keeps it within byte range for
            // the Byte.parseByte call in commandAction.
            this.presentAgeField = new TextField("Present Age", null, 32, TextField.NUMERIC);
        }
        return this.presentAgeField;
    }

    /*It returns the retirement age field*/
    private TextField getRetirementAgeField() {
        if (this.retirementAgeField == null) {
            this.retirementAgeField = new TextField("Retirement Age", null, 32, TextField.NUMERIC);
        }
        return this.retirementAgeField;
    }

    /*It returns the annual income field*/
    private TextField getAnnualIncomeField() {
        if (this.annualIncomeField == null) {
            this.annualIncomeField = new TextField("Annual Income", null, 32, TextField.DECIMAL);
        }
        return this.annualIncomeField;
    }

    /*It returns the annual tax field*/
    private TextField getAnnualTaxField() {
        if (this.annualTaxField == null) {
            this.annualTaxField = new TextField("Annual Tax on Income", null, 32, TextField.DECIMAL);
        }
        return this.annualTaxField;
    }

    /*It returns the expenses on self field*/
    private TextField getSelfExpensesField() {
        if (this.selfExpensesField == null) {
            this.selfExpensesField = new TextField("Expenses on Self", null, 32, TextField.DECIMAL);
        }
        return this.selfExpensesField;
    }

    /*It returns the inflation rate field*/
    private TextField getInflationField() {
        if (this.inflationField == null) {
            this.inflationField = new TextField("Inflation Rate(%)", null, 32, TextField.DECIMAL);
        }
        return this.inflationField;
    }

    /*It returns the savings rate field*/
    private TextField getSavingsRateField() {
        if (this.savingsRateField == null) {
            this.savingsRateField = new TextField("Savings Interest Rate(%)", null, 32, TextField.DECIMAL);
        }
        return this.savingsRateField;
    }

    /*It returns the life cover field*/
    private TextField getLifeCoverField() {
        if (this.lifeCoverField == null) {
            this.lifeCoverField = new TextField("Existing Life Cover", null, 32, TextField.DECIMAL);
        }
        return this.lifeCoverField;
    }

    /*It returns the gender choice group*/
    private ChoiceGroup getGenderGroup() {
        if (this.genderGroup == null) {
            this.genderGroup = new ChoiceGroup("Gender", ChoiceGroup.POPUP);
            // Index 0 is a placeholder that validateInputs rejects. The report prints "Mr. " only
            // for the exact text "Male" and "Ms. " otherwise.
            this.genderGroup.append("Select Gender", null);
            this.genderGroup.append("Male", null);
            this.genderGroup.append("Female", null);
            this.genderGroup.setSelectedFlags(new boolean[]{true, false, false});
        }
        return this.genderGroup;
    }

    /*It returns the growth rate field*/
    private TextField getGrowthField() {
        if (this.growthField == null) {
            this.growthField = new TextField("Expected Annual Growth in Income(%)", null, 32, TextField.DECIMAL);
        }
        return this.growthField;
    }

    /*Method used to display error messages when incorrect values are entered and formats the calculations performed*/
    public final void commandAction(Command c, Displayable d) {
        // Any other command, including Back, falls through to the last line and returns to the
        // previous screen.
        if (c == this.calculateCommand) {
            if (validateInputs()) {
                try {
                    // Each parse repeats one already done in validateInputs. That method also
                    // wrote "0" into an empty expenses or life cover field, so these calls see a
                    // number.
                    this.clientName = getNameField().getString();
                    this.gender = getGenderGroup().getString(getGenderGroup().getSelectedIndex());
                    // Byte parsing relies on the two-digit limit applied in itemStateChanged.
                    this.presentAge = Byte.parseByte(getPresentAgeField().getString());
                    this.retirementAge = Byte.parseByte(getRetirementAgeField().getString());
                    this.annualIncome = Double.parseDouble(getAnnualIncomeField().getString());
                    this.selfExpenses = Double.parseDouble(getSelfExpensesField().getString());
                    this.annualTax = Double.parseDouble(getAnnualTaxField().getString());
                    this.inflationRate = Float.parseFloat(getInflationField().getString());
                    this.savingsRate = Float.parseFloat(getSavingsRateField().getString());
                    this.existingCover = Double.parseDouble(getLifeCoverField().getString());
                    this.growthRate = Double.parseDouble(getGrowthField().getString());

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    throw nfe;
                }
                try {
                    // Starts at -1 so the first loop pass raises it to 0. Year 1 is therefore
                    // discounted with 0, year 2 with 1, and so on.
                    this.yearCounter = -1;
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date(System.currentTimeMillis()));
                    this.startYear = cal.get(Calendar.YEAR);
                    double dCurrentIncome = this.annualIncome;
                    double dTax = this.annualTax;
                    double dExpenses = this.selfExpenses;

                    double dPV = 0.0;
                    double dFV = 0.0;
                    try {
                        // Equal ages give a term of 0. The loop then does not run, and dFV and dPV
                        // stay 0.
                        this.term = this.retirementAge - this.presentAge;
                    } catch (Exception e) {
                        this.term = this.retirementAge - this.presentAge;
                    }
                    // Year 1 uses the entered income, tax and expenses unchanged. Each later year
                    // grows income and tax by growthRate percent and expenses by inflationRate
                    // percent. Example: income 100000 at 10% growth is 100000, 110000 and 121000
                    // over three years.
                    for (int i = 1; i <= this.term; i++) {
                        this.yearCounter++;

                        try {
                            if (i == 1) {
                                dCurrentIncome = dCurrentIncome;
                            } else {
                                dCurrentIncome += (dCurrentIncome * this.growthRate) / 100;
                            }
                            if (i == 1) {
                                dTax = dTax;
                            } else {
                                dTax += (dTax * this.growthRate) / 100;
                            }
                        } catch (NumberFormatException e) {
                        } catch (NullPointerException e) {
                        } catch (ArrayIndexOutOfBoundsException e) {
                        }
                        if (i == 1) {
                            dExpenses = dExpenses;
                        } else {
                            dExpenses += (dExpenses * this.inflationRate) / 100;
                        }
                        // Net income can turn negative in later years when expenses outgrow
                        // income; it is still added to both totals.
                        double dNetIncome = dCurrentIncome - dTax - dExpenses;
                        // dFV is the plain sum of yearly net income, and dPV is the same stream
                        // discounted at the savings rate.
                        dFV += dNetIncome;
                        // Percent to fraction: 8 becomes 0.08.
                        double dSavingsRate = ((double) this.savingsRate) / 100;
                        dPV += FinanceMath.discountedValue(dSavingsRate, this.yearCounter, dNetIncome);
                    }
                    double dWealthRequired = (long) (dPV * FinanceMath.powInt(10, -2) + 0.5) / FinanceMath.powInt(10, -2);

                    double dAmountRequired = 0;
                    // Extra cover is needed only when the required wealth exceeds the existing
                    // cover; otherwise it stays 0. Example: 500000 required with 200000 existing
                    // leaves 300000.
                    if (dWealthRequired - this.existingCover > 0) {
                        dAmountRequired = dWealthRequired - this.existingCover;
                    }
                    // Amounts are rounded with roundTo(..., 0) and cast to long. The
                    // existing-cover sentence appears only when a cover above 0 was entered.
                    this.report = (this.gender.equals("Male") ? "Mr. " : "Ms. ") + this.clientName + ", in the next " + (this.retirementAge - this.presentAge) + " yrs ur family is going to receive Rs." + ((long) FinanceMath.roundTo(dFV, 0)) + " thru ur income. " + "\nTo ensure that ur family receives this wealth, u must be insured to the extent of Rs." + ((long) FinanceMath.roundTo(dWealthRequired, 0)) + (this.existingCover > 0 ? "\nSince u r already insured for Rs." + ((long) this.existingCover) + ", u need additional insurance of Rs." + ((long) FinanceMath.roundTo(dAmountRequired, 0)) : "");

                } catch (Exception e) {
                    // A failure here is only printed. The SMS module below still starts with
                    // whatever report holds.
                    e.printStackTrace();
                }
                this.app.startSMSModule(this.form.getTitle(), this.report,null);
                this.app.setLastCalDisplayedForms(d,true);
                return;
            } else if (!(this.validationError.equals(""))) {
                this.app.switchCalD(this.app.showErrorMessageBox("Validation Error!", this.validationError), getForm());
                return;
            } else {
                this.app.switchCalD(this.app.showErrorMessageBox("Validation Error!", "Please Enter valid inputs!"), getForm());
                return;
            }

        }
        // Event on Back button.
        this.app.switchCalD(null, this.app.getLastCalDisplayable(true));
    }

    /**
     * Changing one of the rate or cover fields pads the field just above it on the form. An entry
     * of one or two digits with no point gets '.00', so "8" becomes "8.00"; longer entries and
     * entries with a point stay as typed.
     */
    public final void itemStateChanged(Item i) {
        if (i == getSavingsRateField()) {
            if ((getInflationField().getString().length() == 1 || getInflationField().getString().length() == 2) && getInflationField().getString().indexOf(".") == -1) {
                getInflationField().setString(getInflationField().getString() + ".00");
            }
        } else if (i == getInflationField()) {
            if ((getGrowthField().getString().length() == 1 || getGrowthField().getString().length() == 2) && getGrowthField().getString().indexOf(".") == -1) {
                getGrowthField().setString(getGrowthField().getString() + ".00");
            }
        } else if (i == getGrowthField()) {
        } else if (i == getLifeCoverField()) {
            if ((getSavingsRateField().getString().length() == 1 || getSavingsRateField().getString().length() == 2) && getSavingsRateField().getString().indexOf(".") == -1) {
                getSavingsRateField().setString(getSavingsRateField().getString() + ".00");
            }
        } else if (i == getPresentAgeField()) {
            // Ages are cut to their first two characters: "123" becomes "12".
            if (getPresentAgeField().getString().length() > 2) {
                getPresentAgeField().setString(getPresentAgeField().getString().substring(0, 2));
            }
        } else if (i == getRetirementAgeField()) {
            if (getRetirementAgeField().getString().length() > 2) {
                getRetirementAgeField().setString(getRetirementAgeField().getString().substring(0, 2));
            }
        }

    }

    /*This method checks whether the numbers entered by the user are valid or not and gives relevant error messages accordingly*/
    private boolean validateInputs() {
        // Checks run in form order and stop at the first failure. The gender check is the
        // exception: it always runs last and sets the result on its own.
        boolean dataFilledCorrectly = true;
        validationError = null;
        try {
            // A name made of a single space is rejected; longer blank names pass.
            if (getNameField().getString().length() <= 0 || getNameField().getString().equals("")
                    || getNameField().getString().equals(" ")) {
                validationError = "Please Enter Name!";
                return false;
            }
            // Minimum present age is 18. Parsing happens inside this try, so text that cannot be
            // parsed falls to the NumberFormatException handler.
            if (getPresentAgeField().getString().length() <= 0 || Integer.parseInt(getPresentAgeField().getString()) <= 17) {
                if (getPresentAgeField().getString().length() <= 0) {
                    validationError = "Please Enter Present Age!";
                } else {
                    validationError = "Minimum Present Age is 18 years!";
                }
                return false;
            }
            // Retirement age must be 1 to 70 and not below the present age. Equal ages pass and
            // give a term of 0.
            if (getRetirementAgeField().getString().length() <= 0 || Integer.parseInt(getRetirementAgeField().getString()) <= 0
                    || Integer.parseInt(getRetirementAgeField().getString()) >= 71 || Integer.parseInt(getRetirementAgeField().getString()) < Integer.parseInt(getPresentAgeField().getString())) {
                if (getRetirementAgeField().getString().length() == 0) {
                    validationError = "Please Enter Retirement Age!";
                } else if (Integer.parseInt(getRetirementAgeField().getString()) >= 71) {
                    validationError = "Maximum Retirement Age is 70 years!";
                } else if (Integer.parseInt(getRetirementAgeField().getString()) < Integer.parseInt(getPresentAgeField().getString())) {
                    validationError = "Retirement Age cannot be less than Present Age!";
                }
                return false;
            }
            if (getAnnualIncomeField().getString().length() <= 0 || (Double.parseDouble(getAnnualIncomeField().getString()) <= 0)) {
                validationError = "Please Enter Annual Income and it cannot be 0!";
                return false;
            }
            // Tax equal to income is allowed.
            if (getAnnualTaxField().getString().length() <= 0 || (Double.parseDouble(getAnnualTaxField().getString()) > Double.parseDouble(getAnnualIncomeField().getString()))) {
                if (getAnnualTaxField().getString().length() <= 0) {
                    validationError = "Please Enter Annual Tax on Income!";
                } else {
                    validationError = "Maximum allowed Annual Tax is less than or equal to income!";
                }
                return false;
            }
            // Expenses are optional: an empty field is set to "0" and validation continues, while
            // a value above income fails.
            if (getSelfExpensesField().getString().length() <= 0 || (Double.parseDouble(getSelfExpensesField().getString()) > Double.parseDouble(getAnnualIncomeField().getString()))) {
                if (getSelfExpensesField().getString().length() > 0) {
                    validationError = "Self Expenses should be less than or equal to Annual Income!";
                    return false;
                }
                // an empty expenses field counts as 0 and validation goes on
                getSelfExpensesField().setString("0");
            }
            if (getGrowthField().getString().length() <= 0 || (Double.parseDouble(getGrowthField().getString()) <= 0)) {
                if (getGrowthField().getString().length() <= 0) {
                    validationError = "Please Enter Expected Annual Growth in Income!";
                } else {
                    validationError = "Expected Annual Growth in Income cannot be 0!";
                }
                return false;
            }
            // Inflation must be above 0 and at most 15 percent.
            if (getInflationField().getString().length() <= 0 || (Double.parseDouble(getInflationField().getString()) > 15) || (Double.parseDouble(getInflationField().getString()) <= 0)) {
                if (getInflationField().getString().length() <= 0) {
                    validationError = "Please Enter Inflation Rate!";
                } else if (Double.parseDouble(getInflationField().getString()) <= 0) {
                    validationError = "Inflation Rate cannot be 0%!";
                } else if (Double.parseDouble(getInflationField().getString()) > 15) {
                    validationError = "Maximum Inflation Rate is 15%!";
                }
                return false;
            }
            // Savings rate must be above 0, at most 15 percent, and not below the inflation rate.
            if (getSavingsRateField().getString().length() <= 0 || (Double.parseDouble(getSavingsRateField().getString()) <= 0)
                    || (Double.parseDouble(getSavingsRateField().getString()) > 15) || (Double.parseDouble(getSavingsRateField().getString()) < Double.parseDouble(getInflationField().getString()))) {
                try {
                    // '0.00', which the padding in itemStateChanged produces from a typed '0', is
                    // reported as a missing entry.
                    if (getSavingsRateField().getString().length() <= 0 || getSavingsRateField().getString().equals("0.00")) {
                        validationError = "Please Enter Savings Intrest Rate!";
                    } else if (Double.parseDouble(getSavingsRateField().getString()) <= 0) {
                        validationError = "Savings Intrest Rate cannot be 0%!";
                    } else if (Double.parseDouble(getSavingsRateField().getString()) > 15) {
                        validationError = "Maximum Savings Intrest Rate is 15%!";
                    } else if (Double.parseDouble(getSavingsRateField().getString()) < Double.parseDouble(getInflationField().getString())) {
                        validationError = "Savings Intrest Rate cannot be less than Inflation Rate!";
                    }
                } catch (Exception e) {
                    if (validationError == null && validationError.equals("")) {
                        validationError = "Internal validation error Please enter the values again!";
                    } else {
                        validationError = "Please Enter Savings Intrest Rate!";
                    }
                }
                return false;
            }
            // This combined check uses the entered year-1 values only; later projected years are
            // not checked.
            if (Double.parseDouble(getAnnualIncomeField().getString()) < Double.parseDouble(getAnnualTaxField().getString()) + Double.parseDouble(getSelfExpensesField().getString())) {
                validationError = "Addition of Annual Tax & Self Expenses is cannot be greater than Annual Income!";
                return false;
            }
            // Life cover is optional and defaults to "0", which drops the existing-cover sentence
            // from the report.
            if (getLifeCoverField().getString().length() <= 0) {
                getLifeCoverField().setString("0");
                dataFilledCorrectly = true;
            }
            // Parsed here too, so that a cover such as "-" gets the message below.
            Double.parseDouble(getLifeCoverField().getString());
            // genderGroup is read directly, so getForm must have built it first; the constructor
            // always does.
            if (this.genderGroup.getSelectedIndex() == 0) {
                validationError = "Please Select Gender!";
                dataFilledCorrectly = false;
            }
        } catch (NumberFormatException nfe) {
            // Any value that cannot be parsed, such as a lone '.' or '-', ends validation with
            // this single message.
            validationError = "Do not enter text where numeric values are required!";
            dataFilledCorrectly = false;
        }
        return dataFilledCorrectly;
    }
}
