package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * This is the user interface of the recurring deposit calculator.
 * The user is asked to enter the following Values:<br>
 * <ul>
 *  <li>Investment Amount</li>
 *  <li>Investment Frequency</li>
 *  <li>Term</li>
 *  <li>Rate of interest p.a.</li>
 * </ul><br>
 */

public final class RecurringDepositCalc implements CommandListener {
  private double investment;
  private int term;
  private byte monthsPerPeriod;
  private float totalPeriods, periodsPerYear;
  private String termUnit;
  private float interestRate;
  /**
   * 1200 is 12 months times 100 percent; it is used only in the years branch, where the rate is
   * still a percentage.
   */
  private double rateDivisor = 1200.0, maturityAmount, totalInvestment;
  private String validationMessage;
  // Forms
  private Form form;
  private Command backCommand = new Command("Back", Command.BACK, 0);
  private Command calculateCommand = new Command("Calculate", Command.OK, 1);
  private TextField investmentField, termField, rateField;
  private ChoiceGroup frequencyGroup, termUnitGroup;
  private CalculatorHost host;


  /**
  * Constructor for creating and displaying the form of the
  * recurring deposit calculator.
  *
  * @param host this is the host, where the calculator is called from.
  */
  public RecurringDepositCalc(CalculatorHost host) {
     this.host = host;
     form = getForm();
    this.host.switchCalD(null, form);
  }

  //Implementation of external form
  private Form getForm() {
    // The local variable shadows the field, so a new Form is always built; the input items
    // themselves are created once and reused.
    Form form = null;

    if (form == null) {
      form = new Form("Recurring Deposit",
          new Item[]{getInvestmentField(),
          getFrequencyGroup(),
          getTermField(),
          getTermUnitGroup(),
          getRateField()});
      form.setTicker(host.getAppTicker());
      form.addCommand(backCommand);
      form.addCommand(calculateCommand);
      form.setCommandListener(this);
    }
    return form;
  }

  //Creates the TextField for the investment amount
   private TextField getInvestmentField() {
   if (investmentField == null)
    investmentField = new TextField("Investment Amount", null, 12, TextField.NUMERIC);

    return investmentField;
  }

  //Creates the TextField for the term.
  private TextField getTermField() {
    if (termField == null)
      termField = new TextField("Term", null, 3, TextField.NUMERIC);

    return termField;
  }

  //Creates the ChoiceGroup for the payment frequency
   private ChoiceGroup getFrequencyGroup() {
    if (frequencyGroup == null) {
      frequencyGroup = new ChoiceGroup("Frequency", Choice.POPUP);
      frequencyGroup.append("Select Frequency", null);
      frequencyGroup.append("Monthly", null);
      frequencyGroup.append("Quarterly", null);
      frequencyGroup.append("Half-Yearly", null);
      frequencyGroup.append("Yearly", null);
      // Index 0 is a placeholder, and commandAction rejects it before any calculation.
      frequencyGroup.setSelectedFlags(new boolean[] {true, false, false, false, false});
      }
    return frequencyGroup;
  }



  //Creates the ChoiceGroup for the termuit
  private ChoiceGroup getTermUnitGroup() {
    if (termUnitGroup == null) {
      termUnitGroup = new ChoiceGroup("Term Unit", Choice.POPUP);
      termUnitGroup.append("Select One",null);
      termUnitGroup.append("Months", null);
      termUnitGroup.append("Years", null);
      termUnitGroup.setSelectedFlags(new boolean[] {true, false, false});
     }
    return termUnitGroup;
  }


  //Creates the TextField for the Interest Rate.
 private TextField getRateField() {
    if (rateField == null)
      rateField = new TextField("Interest Rate per annum(%)", null, 5, TextField.DECIMAL);

    return rateField;
  }

  //calculates the MaturityAmount
 private void calculateMaturity() throws Exception {
    // Precondition: investment, term and the percentage rate were set by commandAction. The rate
    // becomes a fraction here.
    interestRate /= 100.0F;
    monthsPerPeriod = (byte) termToMonths(frequencyGroup.getString(frequencyGroup.getSelectedIndex()));
    // Gives 12, 4, 2 or 1 periods per year; the division is exact for 1, 3, 6 and 12 months.
    periodsPerYear = 12 / monthsPerPeriod;
    totalPeriods = term * periodsPerYear;
    termUnit = termUnitGroup.getString(termUnitGroup.getSelectedIndex());
    // Months branch: term is in months and the rate becomes monthly.
    if (termToMonths(termUnit) == 1) {
      interestRate /= 12.0F;
      double previousBalance = 0.0, balance = 0.0;
      totalInvestment = 0.0;
      // Runs once per whole period, e.g. 10 months quarterly gives 3. Each period adds the
      // installment, plus interest on the balance and installment for the months of one period.
      // Example: 1000 monthly at 12% for 2 months gives 1010, then 2030.1.
      for (int i = 1; i <= term / monthsPerPeriod; i++) {
        totalInvestment += investment;
        balance = previousBalance + ((previousBalance + investment) * interestRate * monthsPerPeriod) + investment;
        previousBalance = balance;
      }
      // Leftover months, e.g. 10 minus 9 is 1, earn monthly interest on the final balance.
      balance += balance * (term - (term / monthsPerPeriod * monthsPerPeriod)) * interestRate;
      maturityAmount = balance;

      // Restores the percentage for the result text. The text re-reads termField, so dividing term
      // does not change the term shown.
      interestRate *= 12;
      term /= 12;
      interestRate *= 100.0F;
    } else {
      interestRate *= 100.0F;
      totalInvestment = 0.0;
      double balance = investment;
      double nextBalance;
      // Years branch: compounds once per period, adding the next installment except after the
      // last. Example: 1000 yearly at 12% for 1 year gives 1000 + 1000·12·12/1200 = 1120.
      for (int i = 1; i <= totalPeriods; i++) {
        totalInvestment+= investment;
        nextBalance = balance + (balance * interestRate * monthsPerPeriod) / rateDivisor;
        if (i < totalPeriods)
          nextBalance += investment;
        balance = nextBalance;
      }
      maturityAmount = balance;
    }
  }

  //converts the string given to the number value of months
  private static int termToMonths(String unitLabel) throws Exception {
      // Only the first letter counts, so "Monthly" and "Months" both give 1, and "Yearly" and
      // "Years" give 12. Placeholder texts throw.
      switch (unitLabel.charAt(0)) {
        case 'M' :
          return 1;
        case 'Q' :
          return 3;
        case 'H' :
          return 6;
        case 'Y' :
          return 12;
        default :
          throw new Exception("Term type is not valid");
        }
  }


  /**
  * Command Action.
  * If the command back was pressed, go back to the last displayed form.
  * If the command calculate was pressed, parse all input, calculate
  * the maturity amount and pass the result to the SMS module.
  *
  * @param command Thiss is the command that was pushed.
  * @param d this is the associated Displayable, should be this (form).
  */
  public final void commandAction(Command command, Displayable d) {
    if (command == backCommand) {
      host.switchCalD(null, host.getLastCalDisplayable(true));
    } else if (command == calculateCommand) {
      boolean validationSuccess = true;

      // Checks run in order (investment, term, rate, frequency, term unit), and the first failure
      // sets the message. Only "", "0" and "0.00" count as missing.
      try {
      if (investmentField.getString().equals("") || investmentField.getString().equals("0") || investmentField.getString().equals("0.00")) {
        validationMessage = "Please Enter Investment Amount!";
        validationSuccess = false;
       }else{
         investment = Double.parseDouble(investmentField.getString());
         if (termField.getString().equals("") || termField.getString().equals("0") || termField.getString().equals("0.00")) {
        validationMessage = "Please Enter Term!";
        validationSuccess = false;
       } else {
         term = Integer.parseInt(termField.getString());
        if (rateField.getString().equals("") || rateField.getString().equals("0") || rateField.getString().equals("0.00")) {
          validationMessage = "Please Enter Interest Rate per annum! It should be between 1 - 15%p.a.";
           validationSuccess = false;
            } else if (Float.parseFloat(rateField.getString()) > 15) {
              validationMessage = "Maximum Interest Rate per annum is 15%!";
              validationSuccess = false;
            } else if (frequencyGroup.getSelectedIndex() == 0) {
              validationMessage = "Please Select Frequency!";
              validationSuccess = false;
            } else if (termUnitGroup.getSelectedIndex() == 0) {
              validationMessage = "Please Select " + termUnitGroup.getLabel() + "!";
              validationSuccess = false;
            } else {
              // The rate is stored only when every check passes.
              interestRate = Float.parseFloat(rateField.getString());
           }
          }
      }
      } catch (NumberFormatException ex) {
        // Text such as "-" or "." that is not a number.
        validationMessage = "Please enter valid inputs to the field.";
        validationSuccess = false;
      }
      if (validationSuccess) {
        try {
          calculateMaturity();
          // The summary is labelled "Mly" for a months term and "Yly" otherwise; the rate is
          // shown as entered, and amounts are rounded and then shown as whole numbers.
          host.startSMSModule(form.getTitle(),
                  (termUnit.charAt(0) == 'M' ? "Mly" : "Yly") +
                  " Investment: " + (long) investment + "\nTerm: " + Integer.parseInt(termField.getString()) + " " + termUnit +
                  "\nTotal Investment: " + (long) totalInvestment +
                  "\nInterest Rate: " + rateField.getString() + " %p.a." +
                  "\nInterest Earned: " + (long) FinanceMath.roundTo((maturityAmount - totalInvestment), 0) +
                  "\nMaturity Amount: " + (long) FinanceMath.roundTo(maturityAmount, 0), ""
          );
          // The form is pushed after the SMS screen is shown, so Back from that screen returns to
          // this calculator.
          host.setLastCalDisplayedForms(form, true);
          return;
        } catch (Exception ex) {
          validationMessage = "Please enter valid inputs to the field.";
          host.switchCalD(host.showErrorMessageBox("Validation Error!", validationMessage), form);
        }
      }

      // After a caught calculation error validationSuccess is still true and the message is set,
      // so the alert is not shown a second time.
      if (!validationSuccess || validationMessage == null || validationMessage.length() == 0)
        host.switchCalD(host.showErrorMessageBox("Validation Error!", validationMessage), form);
    }
  }
}
