/*
 * Collects a person's age, retirement, rate and pension inputs on one form, checks them, works out
 * the yearly pension needed at retirement and the savings corpus that pays it, and passes the
 * result text to the host's SMS module. The constructor builds the form and hands it to the host.
 * The Calculate command then runs validate, calculateData and buildResultMessage in that order.
 * validate leaves its message in validationError, which commandAction shows on failure.
 * calculateData fills the result fields that buildResultMessage reads, so the message must not be
 * built before a calculation.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public final class RetirementFormController
  implements CommandListener, ItemStateListener {
  /**
   * Host that shows every screen this class switches to, supplies the form's ticker and receives
   * the finished message.
   */
  private CalculatorHost controller;
  private Form form;            //main form
  private TextField nameField, presentAgeField, retirementAgeField,
    annualPensionField, pensionYearsField, interestRateField, inflationRateField;
  private ChoiceGroup genderGroup;

  private Command backCommand, calculateCommand;
  /**
   * validationError is reset to null at each validate call and then holds the text of the first
   * failed check. message keeps the last built result, which buildResultMessage returns unchanged
   * if building throws.
   */
  private String message, name, gender, validationError;

  //calculated values
  private double pensionAtRetirement, corpusRequired, annualPensionToday,
      inflationRate, interestRate;
  /**
   * Parsed with Byte.parseByte in calculateData. validate's caps (retirement age at most 70,
   * present age not above it) keep the ages inside the byte range.
   */
  private int presentAge, retirementAge, pensionYears;

  //internal calculations
  private double runningCorpus, yearlyPension;

  public RetirementFormController(CalculatorHost control) {
    //pass control
    controller = control;

    // buildForm runs first, so the host receives a ready form.
    controller.switchCalD(null, buildForm());
  }

  private Form buildForm() {
    // The form is created once. Later calls reuse it and only clear the name, present age, pension
    // years and annual pension entries and reset the gender flags.
    if (form == null) {
      try {

        //create components and their parts
        nameField = new TextField("Name", null, 32, TextField.INITIAL_CAPS_WORD);

        presentAgeField = new TextField("Present Age", null, 22, TextField.NUMERIC);

        genderGroup = new ChoiceGroup("Gender", Choice.POPUP);
        genderGroup.append("Select Gender", null);
        genderGroup.append("Male", null);
        genderGroup.append("Female", null);
        // The placeholder at index 0 starts selected, so an untouched choice fails the gender
        // check in validate.
        genderGroup.setSelectedFlags(new boolean[] {true, false,false});

        // A two-character limit keeps the years at 99 or less, inside the byte range calculateData
        // parses them into.
        pensionYearsField = new TextField("No. of Years Pension Needed", null, 2,
                                          TextField.NUMERIC);
        annualPensionField = new TextField("Annual Pension needed if you retire today",
                                           null, 32, TextField.DECIMAL);
        retirementAgeField = new TextField("Expected Retirement Age", null, 2, TextField.NUMERIC);

        inflationRateField = new TextField("Inflation Rate(%)", null, 5, TextField.DECIMAL);

        interestRateField = new TextField("Savings Interest Rate Annually(%)", null, 5,
                                          TextField.DECIMAL);

        //create generic commands
        backCommand = new Command("Back", Command.BACK, 0);
        calculateCommand = new Command("Calculate", Command.SCREEN, 0);

        //assembling in form and generic attribute assembly
        form = new Form("Retirement Need Analysis",
                        new Item[] {nameField, genderGroup, presentAgeField, retirementAgeField,
                        inflationRateField, interestRateField, pensionYearsField,
                        annualPensionField});

        form.setTicker(controller.getAppTicker());

        //add commands
        form.addCommand(backCommand);
        form.addCommand(calculateCommand);

        //Register Listeners
        form.setCommandListener(this);
        form.setItemStateListener(this);

      }
      catch (Exception e) {
        // On failure the error is only printed, and form can be left null, which is then what
        // buildForm returns.
        e.printStackTrace();
      }
    }
    else {
      nameField.setString("");
      presentAgeField.setString("");
      genderGroup.setSelectedFlags(new boolean[] {false, false
                                   });
      pensionYearsField.setString("");
      annualPensionField.setString("");
      annualPensionField.setString("");
    }

    return form;
  }

  //validate form input
  private boolean validate() {
    // Checks run in a fixed order (name, present age, retirement age, inflation, interest, pension
    // years, annual pension, gender). The first failure returns false with its message, and later
    // fields are not looked at.
    boolean flag = true;

    validationError=null;

    // Any entry that does not parse as a number lands in the NumberFormatException handler below
    // with one generic message.
    try {

      //validate nameField
      if (nameField.getString().length() <= 0) {
        validationError = "Please Enter Name!";
        return (flag = false);
      }

      // validate presentAgeField
      if ( (presentAgeField.getString().length() <= 0) ||
          (Integer.parseInt(presentAgeField.getString()) <= 17)) {
        // An empty entry and an age of 17 or less share one condition, so the message is picked by
        // testing emptiness again.
        validationError = (presentAgeField.getString().length() <= 0) ?
            "Please Enter Present Age" : "Minimum Present Age is 18 years!";
        return (flag = false);
      }

      //validate retirementAgeField
      if ( (retirementAgeField.getString().length() <= 0) ||
          (Integer.parseInt(retirementAgeField.getString()) <= 0) ||
          (Integer.parseInt(retirementAgeField.getString()) >= 71) ||
          (Integer.parseInt(retirementAgeField.getString()) <
           Integer.parseInt(presentAgeField.getString()))) {
        if ( (retirementAgeField.getString().length() <= 0)) {
          validationError = "Please Enter Retirement Age";
          return (flag = false);
        }
        // Only ages from 1 to 70 are accepted. A retirement age equal to the present age is
        // allowed; one of 0 or less is below the present age and gets that message.
        if ( (Integer.parseInt(retirementAgeField.getString()) >= 71)) {
          validationError = "Maximum Retirement Age is 70 years!";
          return (flag = false);
        }

        if ( (Integer.parseInt(retirementAgeField.getString()) <
              Integer.parseInt(presentAgeField.getString()))) {
          validationError = "Retirement Age cannot be less than Present Age!";
          return (flag = false);
        }
      }

      //validate inflationRateField
      if ( (inflationRateField.getString().length() <= 0) ||
          (Double.parseDouble(inflationRateField.getString()) <= 0) ||
          (Double.parseDouble(inflationRateField.getString()) > 15)) {
        // The inflation rate must lie above 0 and at most 15, so 15 passes and 15.01 fails.
        if ( (inflationRateField.getString().length() <= 0)) {
          validationError = "Please Enter Inflation Rate!";
          return (flag = false);
        }

        if ( (Double.parseDouble(inflationRateField.getString()) <= 0)) {
          validationError = "Inflation Rate cannot be 0%!";
          return (flag = false);
        }

        if ( (Double.parseDouble(inflationRateField.getString()) > 15)) {
          validationError = "Maximum Inflation Rate is 15%!";
          return (flag = false);
        }
      }

      //validate interestRateField
      if ( (interestRateField.getString().length() <= 0) ||
          (Double.parseDouble(interestRateField.getString()) <= 0) ||
          (Double.parseDouble(interestRateField.getString()) > 15) ||
          (Double.parseDouble(interestRateField.getString()) <
           Double.parseDouble(inflationRateField.getString()))) {
        // The interest rate must be above 0, at most 15 and not below the inflation rate. Equal
        // rates pass, so 6 and 6 is accepted.
        if ( (interestRateField.getString().length() == 0)) {
          validationError = "Please Enter Savings Intrest Rate!";
          return (flag = false);
        }

        if ( (Double.parseDouble(interestRateField.getString()) <= 0)) {
          validationError = "Savings Intrest Rate cannot be 0%!";
          return (flag = false);
        }

        if ( (Double.parseDouble(interestRateField.getString()) > 15)) {
          validationError = "Maximum Savings Intrest Rate is 15%!";
          return (flag = false);
        }

        if ( (Double.parseDouble(interestRateField.getString()) <
              Double.parseDouble(inflationRateField.getString()))) {
          validationError =
              "Savings Intrest Rate should be grater than Inflation Rate!";
          return (flag = false);
        }

      }

      //validate pensionYearsField
      if ( (pensionYearsField.getString().length() <= 0) ||
          (Double.parseDouble(pensionYearsField.getString()) <= 0) ||
          (Double.parseDouble(pensionYearsField.getString()) >
           (100 - Integer.parseInt(retirementAgeField.getString())))) {

        if ( (pensionYearsField.getString().length() <= 0)) {
          validationError = "Please Enter No. of Years Pension Needed!";
          return (flag = false);
        }

        if ( (Double.parseDouble(pensionYearsField.getString()) <= 0)) {
          validationError = "No. of Years Pension Needed should be Greater than 0!";
          return (flag = false);
        }

        // Reached only when the entry exceeds 100 minus the retirement age, so retirement age plus
        // pension years is capped at 100. With retirement at 60, 40 years passes and 41 gets a
        // message naming 40.
        validationError =
            "Maximum No. of Years Pension Needed is " +
            (100 - Integer.parseInt(retirementAgeField.getString())) + "!";
        return (flag = false);
      }

      //validate annualPensionField
      if ( (annualPensionField.getString().length() <= 0) ||
          (Double.parseDouble(annualPensionField.getString()) <= 0) ||
          (Double.parseDouble(annualPensionField.getString()) < 12000)) {

        // Any amount below 12000 fails, which already covers zero and negative amounts, so those
        // need no message of their own.
        if ( (annualPensionField.getString().length() <= 0)) {
          validationError = "Please Enter Annual Pension needed!";
          return (flag = false);
        }

        if ( (Double.parseDouble(annualPensionField.getString()) < 12000)) {
          validationError =
              "Minimum Annual Pension needed if you retire today is 12000!";
          return (flag = false);
        }
      }

      //validate genderGroup
      if (genderGroup.getSelectedIndex() == 0) {
        // Index 0 is the placeholder option, not a gender.
        validationError = "Please Select Gender!";
        return (flag = false);
      }

    }
    catch (NumberFormatException nfe) {
      validationError = "Do not enter text where numeric values are required!";
      return (flag = false);

    }
    return flag;
  }

  //calculation from valid data
  private void calculateData() throws Exception {
    //assign values to variables
    try {
      name = nameField.getString();
      gender = genderGroup.getString(genderGroup.getSelectedIndex());
      // validate has already accepted these entries. A parse failure here is printed and rethrown
      // to commandAction, which shows its error box.
      presentAge = Byte.parseByte(presentAgeField.getString());
      retirementAge = Byte.parseByte(retirementAgeField.getString());
      pensionYears = Byte.parseByte(pensionYearsField.getString());
      annualPensionToday = Double.parseDouble(annualPensionField.getString());
      inflationRate = Double.parseDouble(inflationRateField.getString());
      interestRate = Double.parseDouble(interestRateField.getString());
    }
    catch (NumberFormatException nfe) {
      nfe.printStackTrace();
      throw nfe;
    }

    // Grows today's pension by inflation over the years left to retirement and rounds it to a
    // whole amount. powFractional returns 1 for zero years, so retiring at the present age keeps
    // today's figure. With 120000 at 5% and one year to go, 120000 × 1.05 gives 126000.
    pensionAtRetirement = FinanceMath.roundTo(annualPensionToday * FinanceMath.powFractional(inflationRate / 100.0 + 1,
        retirementAge - presentAge), 0);
    yearlyPension = pensionAtRetirement;
    // The year count here is always zero, so powInt returns 1 and the first retirement year's
    // pension enters the corpus at full value.
    runningCorpus = FinanceMath.discountedValue(interestRate * 0.01,
                                retirementAge - retirementAge, yearlyPension);
    corpusRequired = 0.0;

    // Each later year, pensionYears of them, raises the pension by inflation, discounts it back to
    // the retirement age at the interest rate and adds the rounded amounts, so the corpus sums
    // pensionYears plus one payments. With 100000 at retirement, 5% inflation, 8% interest and one
    // year: 105000 / 1.08 = 97222.22, rounded to 97222, giving 197222.
    for (int years = retirementAge + 1; years <= retirementAge + pensionYears;
         years++) {
      // The grown pension is rounded before the next year compounds on it, so each year's rounding
      // carries forward.
      yearlyPension = FinanceMath.roundNearest(yearlyPension + yearlyPension * (inflationRate * 0.01));
     double yearlyCorpus = FinanceMath.discountedValue(interestRate * 0.01, years - retirementAge,
          yearlyPension);
      runningCorpus = FinanceMath.roundNearest(runningCorpus) + FinanceMath.roundNearest(yearlyCorpus);

    }

    corpusRequired = runningCorpus;
  }

  //returns result
  private String buildResultMessage() {
    try {
      // Any gender text other than Male gets Ms. The pension at retirement is truncated by the
      // cast, while the corpus goes through roundNearest.
      message =
          ( (gender.equals("Male") ? "Mr. " : "Ms. ")) + name +
          ", Your Pension requirement at age of " + retirementAge +
          " would be Rs. " + (long) pensionAtRetirement +
          " and this will keep increasing @ " + inflationRate + "% p.a." +
          "\nTo receive this pension upto age " + (retirementAge + pensionYears) +
          " you will need a corpus of Rs. " + FinanceMath.roundNearest(corpusRequired) +
          " at age " + retirementAge +
          " considering intrest rate of " + interestRate + "% p.a.";
    }
    catch (Exception e) {}

    // If building throws, the message from an earlier calculation, or null, is returned.
    return message;
  }

  //command actions
  public final void commandAction(Command c, Displayable d) {

    // Commands from any other displayable are ignored.
    if (d == form) {
      if (c == calculateCommand) {
        // Check for valid data
        if (validate()) {
          //calculate
          try {
            // calculateData must fill the result fields before buildResultMessage reads them.
            calculateData();

            //send SMS
            controller.startSMSModule(form.getTitle(), buildResultMessage(),
                                      null);

            // The form is recorded with the host only after a successful calculation and hand-off.
            controller.setLastCalDisplayedForms(form, true); //manage last calForm
          }
          catch (Exception e) {
            // A calculation failure is reported through the same kind of error box as a failed
            // check.
            controller.switchCalD(controller.showErrorMessageBox("Validation Error!",
                validationError), d);
          }

        }
        else {
          controller.switchCalD(controller.showErrorMessageBox("Validation Error!",
                                              validationError), form);
        }

      }
      else { //back command
        // Any command other than Calculate on this form is handled as Back.
        controller.switchCalD(null, controller.getLastCalDisplayable(true));
      }
    } //end of if
  }

  //item state change
  public final void itemStateChanged(Item i) {
    // Whole-number rates are padded when the user moves on. Editing the interest rate pads the
    // inflation rate, and editing the pension years pads the interest rate, so "7" becomes "7.00".
    // Entries of three or more characters, or with a dot, are left alone.
    if (i == inflationRateField) {
      // nothing to do while the inflation rate itself is edited
    }
    else if (i == interestRateField) {
      //append decimals to a whole-number inflation rate
      if ( (this.inflationRateField.getString().length() == 1 ||
            this.inflationRateField.getString().length() == 2) &&
          this.inflationRateField.getString().indexOf(".") == -1) {
        inflationRateField.setString(inflationRateField.getString() + ".00");
      }
    }
    else if (i == pensionYearsField) {
      if ( (this.interestRateField.getString().length() == 1 ||
            this.interestRateField.getString().length() == 2) &&
          this.interestRateField.getString().indexOf(".") == -1 &&
          this.interestRateField.getString().length() < 3) {
        interestRateField.setString(interestRateField.getString() + ".00");
      }
      // Keeps the years to two characters, so "123" becomes "12", matching the field's own size
      // limit.
      if (pensionYearsField.getString().length() > 2) {
        pensionYearsField.setString(pensionYearsField.getString().substring(0,
            2));
      }

    }
  }

}
