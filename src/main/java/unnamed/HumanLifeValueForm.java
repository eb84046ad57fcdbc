/*
 * Collects a client's age, family expenses, rates, savings and cover on one form and computes the
 * lump sum needed to pay the family's growing expenses until retirement. The constructor builds
 * the form and shows it through the CalculatorHost. On Calculate, commandAction runs
 * validateInputs and then collectValues, copies the values into fields, and calls
 * estimateRequiredAmount before refineRequiredAmount; the two share lowerBound, humanLifeValue and
 * the running totals. The answer is rounded up to a multiple of 50000, compared with savings plus
 * cover, joined with the optional countWhatIfYears line and passed to the controller's SMS module.
 * itemStateChanged pads one rate field when a related field changes.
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

public final class HumanLifeValueForm implements CommandListener,ItemStateListener
{

        /**
         * Final message built by commandAction and handed to the controller's SMS module with the
         * form title.
         */
        private String resultMessage;
    /**
     * Holds the estimate's current guess while the simulations run; commandAction then overwrites
     * it with lowerBound rounded up to a multiple of 50000.
     */
    private double humanLifeValue;
    /**
     * Scratch totals for the year-by-year simulations in both estimateRequiredAmount and
     * refineRequiredAmount. Each pass resets them before its first year, so no value carries from
     * one pass to the next.
     */
    private double runningBalance;
    private double runningExpenses;
    private double refineStep;
    /**
     * After estimateRequiredAmount, lowerBound holds the last amount that fell short. After
     * refineRequiredAmount it holds the answer. refineStep is the fixed step used by the
     * refinement.
     */
    private double lowerBound;
    /**
     * Inputs copied from the ValueTable in commandAction. The calculation methods read these
     * fields rather than the form, so they hold the values of the last Calculate that got past
     * validation.
     */
    private String clientName;
    private String gender;
    private byte presentAge;
    private byte retirementAge;
    /**
     * Set in commandAction before any simulation. Validation keeps retirement age at or above
     * present age, so this is zero or more.
     */
    private int yearsToRetirement;
    private double familyExpenses;
    private float inflationRate;
    private float savingsInterestRate;
    private double liquidSavings;
    private double existingLifeCover;
    private Form form;
    private Command backCommand = new Command ("Back", Command.BACK, 0),
            calculateCommand = new Command("Calculate",Command.OK,1);
    /**
     * True only when the what-if choice is on Yes.
     */
    private boolean whatIfEnabled;
    /**
     * Set to "" at the start of validateInputs and then to the first failing check's message.
     * commandAction shows it and resets it to null.
     */
    private String errorMessage;
    private TextField nameField,presentAgeField,retirementAgeField,familyExpensesField,inflationRateField,savingsInterestField,liquidSavingsField,existingLifeCoverField;
    private ChoiceGroup genderChoice,whatIfChoice;
    private CalculatorHost controller;
    /**
     * Builds the Quick HLV form and shows it through the controller.
     */
    public HumanLifeValueForm(CalculatorHost controller) {
        // form has no initializer, so it is always null here and the block builds the form once.
        // The what-if choice starts on its Select One placeholder.
        this.controller=controller;
        if (this.form == null) {
                if (this.whatIfChoice == null) {
                        this.whatIfChoice = new ChoiceGroup ("Include What If Analysis?", ChoiceGroup.POPUP);
                        this.whatIfChoice.append("Select One", null);
                        this.whatIfChoice.append("Yes", null);
                        this.whatIfChoice.append("No", null);
                        this.whatIfChoice.setSelectedFlags(new boolean[]{true, false, false});
                }
                this.form = new Form ("Quick HLV", new Item[] {
                                getNameField(),getGenderChoice(),getPresentAgeField(),getRetirementAgeField(),getFamilyExpensesField(),getInflationRateField(),getSavingsInterestField(),getLiquidSavingsField(),getLifeCoverField(),
                                this.whatIfChoice
                });
                this.form.setTicker ((this.controller.getAppTicker ()));
                this.form.addCommand (this.backCommand);
                this.form.addCommand(this.calculateCommand);
                // The form reports both commands and item changes to this object, so commandAction
                // and itemStateChanged receive its events.
                this.form.setCommandListener (this);
                this.form.setItemStateListener(this);
        }
        this.controller.switchCalD (null, this.form);
    }
        /**
         * methods for calculating required amount
         */
        private void estimateRequiredAmount() {
                // The first guess is a third of a year's expenses for each year to retirement.
                // With expenses 120000 and 3 years it is 40000 × 3 = 120000, which pays year one
                // exactly and then leaves a negative balance, so the loop raises it.
                this.humanLifeValue = ((familyExpenses/3D) * yearsToRetirement);
                // While no amount has fallen short, lowerBound stays equal to the amount tried.
                this.lowerBound = this.humanLifeValue;
                try {
                        // grow the amount by 10% until it covers the expenses up to retirement;
                        // lower a first guess that already covers them by 10% until one falls short
                        do {
                            // The cast drops the fraction of the guess before simulating, while
                            // refineRequiredAmount simulates lowerBound as it is.
                            runningBalance = (long)this.humanLifeValue;
                            runningExpenses = this.familyExpenses;
                            for (int yCount = (1); (yCount <= (yearsToRetirement)); yCount++) {
                                    runningBalance -= (runningExpenses);
                                    // Interest is earned on what is left after the year's
                                    // expenses, so a balance that has gone negative becomes more
                                    // negative.
                                    runningBalance += (FinanceMath.roundTo((runningBalance * (this.savingsInterestRate / 100D)), 0));
                                    // Expenses then grow by inflation, so each later year costs
                                    // more than the one before.
                                    runningExpenses += (FinanceMath.roundTo((runningExpenses * (this.inflationRate / 100D)), 0));
                            }
                            // The loop ends only when an amount leaves a non-negative balance
                            // after a smaller one fell short. With zero years or zero expenses,
                            // the first guess is 0 and the first pass already ends it.
                            if ((this.runningBalance < 0D)) {
                                    this.lowerBound = (humanLifeValue);
                                    // lowerBound records the short amount before the guess grows.
                                    // 0.1F is a float, so each step is close to but not exactly
                                    // 10%: 120000 becomes about 132000.
                                    this.humanLifeValue += (this.humanLifeValue * 0.1F);
                            } else if ((this.lowerBound == this.humanLifeValue) && (this.humanLifeValue > 0D)) {
                                    // The first guess suffices: try one 10% lower, until an amount
                                    // falls short, so that the refinement starts below the answer.
                                    this.humanLifeValue -= (this.humanLifeValue * 0.1F);
                                    this.lowerBound = (humanLifeValue);
                            } else {
                                    // Reached when a raised guess covers every year, or when the
                                    // first guess is 0. In the first case humanLifeValue is
                                    // sufficient and lowerBound is the short amount about 10%
                                    // below it.
                                    break;
                            }
                        } while (true);
                } catch (Exception ex) {
                        // A failure is printed and leaves lowerBound at its last value, which
                        // refineRequiredAmount then starts from.
                        ex.printStackTrace();
                }
        }

        /**
         * Scans upward from lowerBound in steps of 1% of its starting value and stops at the first
         * amount whose simulation ends non-negative. From lowerBound 120000 the step is about
         * 1200, so about 121200, 122400 and so on are tried, roughly ten steps before reaching the
         * sufficient amount about 10% higher.
         */
        private void refineRequiredAmount() {
                try {
                        // walk up from the last insufficient amount in steps of 1%
                        this.refineStep = this.lowerBound * 0.01F;
                        refineLowerBound:
                        while ((this.lowerBound <= this.humanLifeValue)) {
                                this.runningBalance = this.lowerBound;
                                this.runningExpenses = this.familyExpenses;
                                for (int yCount = (1); (yCount <= (yearsToRetirement)); yCount++) {
                                        runningBalance -= (runningExpenses);
                                        // The rates are divided as floats here and as doubles in
                                        // the estimate, so the two simulations can differ very
                                        // slightly for the same amount.
                                        runningBalance += (FinanceMath.roundTo((runningBalance * (this.savingsInterestRate / 100F)), 0));
                                        runningExpenses += (FinanceMath.roundTo((runningExpenses * (this.inflationRate / 100F)), 0));
                                }
                                // Any non-negative balance counts as sufficient, so a balance of
                                // exactly 0 ends the scan.
                                if (!(this.runningBalance < 0)) {
                                        break                        refineLowerBound;
                                }
                                this.lowerBound += (refineStep);
                        }
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
        }
        /**
         * Counts the full years that existing life cover plus liquid savings can pay the growing
         * expenses. With a fund of 250000, expenses of 100000, 10% interest and 5% inflation:
         * 250000 becomes 165000 and expenses 105000, then 66000 and 110250. Since 110250 exceeds
         * 66000, the count is 2. Inflation is not rounded here, unlike the other two simulations.
         * The count stops at the years to retirement.
         */
        private long countWhatIfYears() {
                try {
                        long wifYears = 0;
                        double futureLifeValue = existingLifeCover + liquidSavings;
                        double familyExpsMeanwhile = familyExpenses;
                        // A year counts only if the fund covers that year's expenses in full,
                        // and the count stops at retirement.
                        while ((familyExpsMeanwhile <= futureLifeValue) && (wifYears < yearsToRetirement)) {
                                futureLifeValue -= familyExpsMeanwhile;
                                futureLifeValue += FinanceMath.roundTo((futureLifeValue * (savingsInterestRate / 100D)), 0);
                                familyExpsMeanwhile += (familyExpsMeanwhile * (inflationRate / 100D));
                                wifYears++;
                        }
                        return wifYears;
                } catch (Exception ex) {
                        ex.printStackTrace();
                        // A failure reports 0 years, which commandAction turns into the not-enough
                        // message.
                        return 0;
                }
        }
        /**
         * Controller Module
         *
         * On Calculate, validates the inputs, computes the result and hands it to the SMS module;
         * on Back, returns to the last displayed screen.
         */
        public final void commandAction(final Command command, final Displayable displayable) {
                // Validation must come before collectValues, because collectValues parses every
                // field and rethrows NumberFormatException on text it cannot read.
                if (command == calculateCommand) {
                        if (this.validateInputs()) {
                                try {
                                        ValueTable data=this.collectValues();
                                        this.clientName=(String)data.get("Name");
                                        this.gender=(String)data.get("Gender");
                                        // The casts must match the wrapper types and keys that
                                        // collectValues stores; the Byte values are unboxed into
                                        // the byte fields.
                                        this.presentAge = (Byte)data.get("Present Age");
                                        this.retirementAge=(Byte)data.get("Retirement Age");
                                        this.familyExpenses = ((Double) data.get("Family Expenses")).doubleValue();
                                        this.inflationRate= (((Float)data.get("Inflation Rate(%)")).floatValue());
                                        this.savingsInterestRate = ((Float)data.get("Savings Interest Rate(%)")).floatValue();
                                        this.liquidSavings = ((Double)data.get("Existing Liquidable Savings")).doubleValue();
                                        this.existingLifeCover =((Double)data.get("Existing Life Cover")).doubleValue();
                                        this.whatIfEnabled=((Boolean) data.get("Include What if analysis")).booleanValue();
                                        System.out.println("What if analysis :: "+this.whatIfEnabled);
                                        try {
                                                System.out.println("starting calculation");
                                                this.humanLifeValue = 0;
                                                // Equal ages give zero years: the estimate and
                                                // refinement end at 0, the rounding leaves 0, and
                                                // the sufficient message is shown if savings plus
                                                // cover is positive; otherwise the message gives a
                                                // value of Rs.0.
                                                yearsToRetirement = retirementAge - presentAge;
                                                String whatIfLine = "";
                                                // The what-if count needs a positive fund. It reads
                                                // only the inputs and yearsToRetirement, so it can
                                                // run before the estimate.
                                                if ((this.whatIfEnabled)&&((this.existingLifeCover + this.liquidSavings) > 0D)) {
                                                        long count = this.countWhatIfYears();
                                                        // A count of 0 means the fund cannot pay even the
                                                        // first year's expenses, there are no years to
                                                        // retirement, or countWhatIfYears failed.
                                                        if (count != 0) {
                                                                // A count of 1 is written in the singular; a count
                                                                // of 3 reads "3 years".
                                                                whatIfLine = "\nThis amount will be able to take care of your family for next " + (count == 1 ? "1 year" : count + " years") + " only.";
                                                                System.out.println("S2 in what if analysis :: "+whatIfLine);
                                                        } else {
                                                                whatIfLine = "\nThis amount is very less to fullfill your family needs.";
                                                                System.out.println("S2 in what if analysis :: "+whatIfLine);
                                                        }
                                                }
                                                // The estimate must run first. The refinement starts
                                                // from the lowerBound it leaves behind, and the
                                                // answer is taken from lowerBound, not from
                                                // humanLifeValue.
                                                this.estimateRequiredAmount();
                                                this.refineRequiredAmount();
                                                this.humanLifeValue = this.lowerBound;
                                                // round up to the next multiple of 50000
                                                if ((this.humanLifeValue / 50000D) != (int) (this.humanLifeValue / 50000D)) {
                                                        this.humanLifeValue = (long)(humanLifeValue / 50000D);
                                                        this.humanLifeValue = (this.humanLifeValue + 1) * 50000D;
                                                }
                                                // The test is strictly less than. When the rounded
                                                // value equals savings plus cover, the else branch
                                                // runs and reports a gap of 0.
                                                if (this.humanLifeValue < (this.liquidSavings+this.existingLifeCover)) {
                                                        System.out.println("Result return it from here :: "+this.resultMessage);
                                                        this.resultMessage="Current liquidity saving and riskcover is sufficient for the future needs.";
                                                } else {
                                                        // Only the exact text Male gives Mr.; the text is
                                                        // the selected genderChoice item, whose placeholder
                                                        // validation has already rejected. The long cast
                                                        // drops any fraction from the printed value.
                                                        this.resultMessage = (this.gender.equals("Male") ? "Mr. " : "Ms. ") + this.clientName + " your family will be dependant on your income till your age " + this.retirementAge + ". Based on your family needs, your Human Life Value is Rs." + (long)this.humanLifeValue + ".";
                                                        String coverLine = "\nYour current savings + insurance is Rs."+(long)(this.liquidSavings+this.existingLifeCover);
                                                        // The gap is the rounded value minus savings plus
                                                        // cover, truncated to a whole number. This branch
                                                        // only runs when the rounded value is at least
                                                        // savings plus cover, so the gap is never negative.
                                                        String gapLine = "\nTherefore to bridge this GAP you must take additional insurance of Rs."+(long)( this.humanLifeValue-(this.liquidSavings+this.existingLifeCover));
                                                        // The breakdown is added only when savings plus
                                                        // cover is positive. whatIfLine stays empty unless what-if
                                                        // was chosen.
                                                        this.resultMessage+=((this.liquidSavings+this.existingLifeCover)>0D)?(coverLine+whatIfLine+gapLine):"";
                                                        System.out.println("Condtn :: "+(this.liquidSavings+this.existingLifeCover));
                                                        System.out.println("S1 :: \t"+coverLine+"S2 :: \t"+whatIfLine+"S3 :: \t"+gapLine);
                                                        System.out.println("Result: "+this.resultMessage);
                                                }
                                        } catch (Exception ex) {
                                        }
                                        // The message goes to the SMS module together with the
                                        // form title, and then this form is recorded with the
                                        // controller.
                                        this.controller.startSMSModule (form.getTitle(), this.resultMessage,null);
                                        this.controller.setLastCalDisplayedForms(this.form,true);
                                } catch (NumberFormatException ex) {
                                        // Reached when collectValues rethrows a parse failure. For
                                        // example, a lone "." in Family Expenses or Existing
                                        // Liquidable Savings passes validation, which only checks
                                        // that those fields are not empty.
                                        this.controller.switchCalD(this.controller.showErrorMessageBox("Application Error!", "Application error restart the aplication!"),form);
                                }
                        } else {
                                System.out.println(" error : " + errorMessage);
                                // errorMessage stays empty when validation stopped on a
                                // NumberFormatException, such as a lone "." in a rate field, so a
                                // general message is shown instead.
                                if (errorMessage == null || errorMessage.length() == 0) {
                                        this.controller.switchCalD(this.controller.showErrorMessageBox("Validation Error!", "Please provide valid inputs"),form);
                                } else {
                                        this.controller.switchCalD(this.controller.showErrorMessageBox("Validation Error!", ""+errorMessage),form);
                                }
                                errorMessage = null;
                        }
                } else {
                          // Any command other than Calculate is Back. It returns to the screen the
                          // controller reports as last displayed.
                          this.controller.switchCalD(null,this.controller.getLastCalDisplayable(true));
                }
        }
        /**
         * Each getter creates its item on first use and returns the same instance afterwards, so
         * the form, validation and itemStateChanged all work on the same items.
         */
        private TextField getNameField() {
                if (nameField == null) {
                        nameField = new TextField("Name", null, 32, TextField.INITIAL_CAPS_WORD);
                }
                return nameField;
        }

        private TextField getPresentAgeField() {
                if (presentAgeField == null) {
                        // The field takes at most two digits, so ages range from 0 to 99 before
                        // validation narrows them.
                        presentAgeField = new TextField("Present Age", null, 2, TextField.NUMERIC);
                }
                return presentAgeField;
        }
        private TextField getRetirementAgeField() {
                if (retirementAgeField == null) {

                        retirementAgeField = new TextField("Retirement Age", null, 2, TextField.NUMERIC);
                }
                return retirementAgeField;
        }
        private TextField getFamilyExpensesField() {
                if (familyExpensesField == null) {
                        // Only presence is checked in validation; the value is parsed later by
                        // Double.parseDouble in collectValues.
                        familyExpensesField = new TextField("Family Expenses", null, 32, TextField.DECIMAL);
                }
                return familyExpensesField;
        }
        private ChoiceGroup getGenderChoice() {
                if (genderChoice == null) {
                        // Index 0 is a placeholder that validateInputs rejects. commandAction
                        // compares the selected text with Male.
                        genderChoice = new ChoiceGroup("Gender", ChoiceGroup.POPUP);
                        genderChoice.append("Select Gender", null);
                        genderChoice.append("Male", null);
                        genderChoice.append("Female", null);
                        genderChoice.setSelectedFlags(new boolean[]{true, false, false});
                        genderChoice.setSelectedIndex(0, true);
                }
                return genderChoice;
        }
        private TextField getInflationRateField() {
                if (inflationRateField == null) {

                        // Five characters hold a two-digit rate after itemStateChanged pads it to
                        // a value such as 12.00.
                        inflationRateField = new TextField("Inflation Rate(%)", null, 5, TextField.DECIMAL);
                }
                return inflationRateField;
        }
        private TextField getSavingsInterestField() {
                if (savingsInterestField == null) {
                        savingsInterestField = new TextField("Savings Interest Rate(%)", null, 5, TextField.DECIMAL);
                }
                return savingsInterestField;
        }
        private TextField getLiquidSavingsField() {
                if (liquidSavingsField == null) {
                        // When left empty, this field and the life cover field are set to 0 by
                        // validateInputs so that collectValues can parse them.
                        liquidSavingsField = new TextField("Existing Liquidable Savings", null, 32, TextField.DECIMAL);
                }
                return liquidSavingsField;
        }
        private TextField getLifeCoverField() {
                if (existingLifeCoverField == null) {
                        existingLifeCoverField = new TextField("Existing Life Cover", null, 32, TextField.DECIMAL);
                        existingLifeCoverField.setInitialInputMode("Existing Life Cover");
                }
                return existingLifeCoverField;
        }
        /*
         * Input validation starts here
         */
        private boolean validateInputs() {
                // The checks run in a fixed order inside the labeled block, and the first one that
                // fails sets errorMessage and leaves the block. A NumberFormatException from any
                // parse returns false with errorMessage still empty.
                boolean validated = true;
                errorMessage = "";
                try {
                        checks:
                        {
                                // Rejects an empty name or a single space; a name made of several
                                // spaces passes.
                                if (getNameField().getString().length() <= 0
                                        || getNameField().getString().equals("")
                                        || getNameField().getString().equals(" ")) {
                                        errorMessage = "Please Enter Name";
                                        validated = false;
                                        break checks;
                                }
                                // The length test comes first, so Integer.parseInt never sees
                                // empty text here. Ages of 17 or below fail.
                                if ((getPresentAgeField().getString().length() <= 0)
                                        || (Integer.parseInt(getPresentAgeField().getString()) <= 17)) {
                                        try {
                                                // Parsing again throws on empty text, and the catch
                                                // turns that into the enter-age message.
                                                errorMessage = (Integer.parseInt(getPresentAgeField().getString()) <= 17)
                                                        ? "Minium Present Age is 18 years!" : "Please Enter Present Age";
                                        } catch (Exception exception) {
                                                errorMessage = "Please Enter Present Age";
                                        }

                                        getPresentAgeField().setString(getPresentAgeField().getString());
                                        validated = false;
                                        break checks;
                                }

                                System.out.println("Retirment: " + getRetirementAgeField().getString());
                                // Retirement age must be 1 to 70 and not below present age, and
                                // equal ages pass. A value of 0 gets the less-than-present
                                // message, because present age is already at least 18 at this
                                // point.
                                if ((getRetirementAgeField().getString().length() <= 0)
                                        || (Integer.parseInt(getRetirementAgeField().getString()) <= 0)
                                        || (Integer.parseInt(getRetirementAgeField().getString()) >= 71)
                                        || (Integer.parseInt(getRetirementAgeField().getString())
                                        < Integer.parseInt(getPresentAgeField().getString()))) {
                                        if (getRetirementAgeField().getString().length() <= 0) {
                                                errorMessage = "Please Enter Retirement Age!";
                                                validated = false;
                                                break checks;
                                        } else if (Integer.parseInt(getRetirementAgeField().getString()) >= 71) {
                                                errorMessage = "Maximum Retirement Age is 70 years!";
                                                validated = false;
                                                break checks;
                                        } else if (Integer.parseInt(getRetirementAgeField().getString())
                                                < Integer.parseInt(getPresentAgeField().getString())) {
                                                errorMessage = "Retirement Age cannot be less than Present Age!";
                                        }
                                        validated = false;
                                        break checks;
                                }
                                // Only presence is checked here; zero expenses pass and give an
                                // answer of 0.
                                if (getFamilyExpensesField().getString().length() <= 0) {
                                        errorMessage = "Please Enter Family Expeses!";
                                        validated = false;
                                        break checks;
                                }
                                // Inflation must be above 0 and at most 15.
                                if ((getInflationRateField().getString().length() <= 0)
                                        || (Double.parseDouble(getInflationRateField().getString()) <= 0)
                                        || (Double.parseDouble(getInflationRateField().getString()) > 15)) {
                                        if (getInflationRateField().getString().length() <= 0) {
                                                errorMessage = "Please Enter Inflation Rate!";
                                        } else if (Double.parseDouble(getInflationRateField().getString()) <= 0) {
                                                errorMessage = "Inflation Rate cannot be 0%";
                                        } else {
                                                errorMessage = "Maximum Inflation Rate is 15%";
                                        }
                                        validated = false;
                                        break checks;
                                }
                                // Savings interest must be above 0, at most 15 and not below
                                // inflation; for example, inflation 6 with interest 5 fails.
                                if ((getSavingsInterestField().getString().length() <= 0)
                                        || (Double.parseDouble(getSavingsInterestField().getString()) <= 0)
                                        || (Double.parseDouble(getSavingsInterestField().getString()) > 15)
                                        || (Double.parseDouble(getSavingsInterestField().getString()) < Double.parseDouble(getInflationRateField().getString()))) {
                                        if (getSavingsInterestField().getString().length() == 0) {
                                                errorMessage = "Please Enter Savings Intrest Rate!";
                                        } else if (Double.parseDouble(getSavingsInterestField().getString()) <= 0) {
                                                errorMessage = "Savings Intrest Rate cannot be 0%!";
                                        } else if (Double.parseDouble(getSavingsInterestField().getString()) > 15) {
                                                errorMessage = "Maximum Savings Intrest Rate is 15%!";
                                        } else if (Double.parseDouble(getSavingsInterestField().getString()) < Double.parseDouble(getInflationRateField().getString())) {
                                                errorMessage = "Savings Intrest Rate should be grater or equal to Inflation Rate!";
                                        }
                                        validated = false;
                                        break checks;
                                }
                                // Gender is checked after all the numbers, so its message appears
                                // only once they all pass.
                                if (genderChoice.getSelectedIndex() == 0) {
                                        errorMessage = "Please Select Gender!";
                                        validated = false;
                                        break checks;
                                }
                                // Empty savings and cover are filled with 0 in the form itself, so
                                // the user sees 0 and collectValues can parse them.
                                if (getLiquidSavingsField().getString().length() <= 0) {
                                    getLiquidSavingsField().setString("0");
                                        validated = true;
                                }
                                if (getLifeCoverField().getString().length() <= 0) {
                                    getLifeCoverField().setString("0");
                                        validated = true;
                                }
                        }
                } catch (NumberFormatException ex) {
                        return validated = false;
                }
                return validated;
        }
        /**
         * Parses each field into the wrapper type that commandAction casts it back to, keyed by
         * the field's label. Parse failures are printed and rethrown to commandAction.
         */
        private ValueTable collectValues() {
                ValueTable inputValues=new ValueTable();
                try {
                        inputValues.put("Name",getNameField().getString() );
                        inputValues.put("Gender",getGenderChoice().getString(genderChoice.getSelectedIndex()));
                        inputValues.put("Present Age", new Byte(Byte.parseByte(getPresentAgeField().getString())));
                        inputValues.put("Retirement Age", new Byte(Byte.parseByte(getRetirementAgeField().getString())));
                        inputValues.put("Family Expenses", new Double(Double.parseDouble(getFamilyExpensesField().getString())));
                        inputValues.put("Inflation Rate(%)", new Float(Float.parseFloat(getInflationRateField().getString())));
                        inputValues.put("Savings Interest Rate(%)", new Float(Float.parseFloat(getSavingsInterestField().getString())));
                        inputValues.put("Existing Liquidable Savings", new Double(Double.parseDouble(getLiquidSavingsField().getString())));
                        inputValues.put("Existing Life Cover", new Double(Double.parseDouble(getLifeCoverField().getString())));
                        // Only Yes, at index 1, enables the what-if analysis; Select One and No
                        // both give false.
                        inputValues.put("Include What if analysis", new Boolean(whatIfChoice.getSelectedIndex()==1));
                        System.out.println("GetValues completed");
                } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                        throw ex;
                }
                return inputValues;
        }

        /**
         * A change to the savings interest field pads the inflation field. A change to inflation
         * or to liquid savings pads the savings interest field. A one- or two-digit value without
         * a point, such as 8, becomes 8.00, which still fits within the five-character limit.
         */
        public final void itemStateChanged(Item item){
            if(item==getSavingsInterestField()){
                    if((getInflationRateField().getString().length()==1
                                    ||getInflationRateField().getString().length()==2)
                                    &&getInflationRateField().getString().indexOf(".")==-1
                                    &&getInflationRateField().getString().length()<3){
                            getInflationRateField().setString(getInflationRateField().getString()+".00");
                    }
            }else if(item==getInflationRateField()){
                    if((getSavingsInterestField().getString().length()==1
                                    ||getSavingsInterestField().getString().length()==2)
                                    &&getSavingsInterestField().getString().indexOf(".")==-1
                                    &&getSavingsInterestField().getString().length()<3){
                            getSavingsInterestField().setString(getSavingsInterestField().getString()+".00");
                    }
            }else if(item==getLiquidSavingsField()){
                    if((getSavingsInterestField().getString().length()==1
                                    ||getSavingsInterestField().getString().length()==2)
                                    &&getSavingsInterestField().getString().indexOf(".")==-1
                                    &&getSavingsInterestField().getString().length()<3){
                            getSavingsInterestField().setString(getSavingsInterestField().getString()+".00");
                    }
            }
        }
}
