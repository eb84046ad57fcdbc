/*
 * Checks each calculator's result text and input validation through a fresh emulated phone per
 * test. @Before starts MMMIDlet with empty stores and skips registration, so every test begins on
 * the main list. calculate picks a row, fills the form's fields and choice groups in form order,
 * presses Calculate and returns the result TextBox's text. recalculate goes Back to the same form
 * and fills it again. assertRejected expects a validation alert and ends back on the main list, so
 * several rejections can run in a row.
 */
package dc.jme.mmnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Each calculator chosen from the main list, as an unregistered user: its result goes to the SMS
 * screen with an empty contact line.
 */
public class CalculatorsTest {
    private Phone phone;

    @Before
    public void start() throws Exception {
        phone = new Phone();
        // Waits until the main list is showing, so each test can choose a row at once.
        phone.skipRegistration();
    }

    /**
     * A calculation that never ends fails after one minute instead of blocking the run.
     */
    @Test(timeout = 60000)
    public void quickHumanLifeValue() throws Exception {
        // The gap is 7050000 - 700000 = 6350000, and 700000 is the last two amounts, 200000 +
        // 500000.
        assertEquals("Ms. Asha your family will be dependant on your income till your age 60. Based on your family needs, your Human Life Value is Rs.7050000."
                + "\nYour current savings + insurance is Rs.700000"
                + "\nThis amount will be able to take care of your family for next 2 years only."
                + "\nTherefore to bridge this GAP you must take additional insurance of Rs.6350000\n",
                phone.calculate("Quick HLV", "Quick HLV",
                        "Asha", "Female", "30", "60", "300000", "6", "8", "200000", "500000", "Yes"));
        // The first guess, 4000000, already suffices: smaller amounts are still tried.
        assertEquals("Ms. Asha your family will be dependant on your income till your age 60. Based on your family needs, your Human Life Value is Rs.3400000.\n",
                phone.recalculate("Quick HLV", "Asha", "Female", "20", "60", "300000", "5", "15", "", "", "No"));
        // With no expenses the what-if count stops at retirement.
        assertEquals("Current liquidity saving and riskcover is sufficient for the future needs.\n",
                phone.recalculate("Quick HLV", "Asha", "Female", "30", "60", "0", "6", "8", "200000", "500000", "Yes"));
    }

    /**
     * Calculation is pressed once; the expected text must match exactly, spacing included.
     */
    @Test
    public void wealthPotential() throws Exception {
        // The additional insurance is 1861900 - 200000 = 1661900, the last input being the
        // existing cover.
        assertEquals("Mr. Ravi, in the next 5 yrs ur family is going to receive Rs.2194732 thru ur income. "
                + "\nTo ensure that ur family receives this wealth, u must be insured to the extent of Rs.1861900"
                + "\nSince u r already insured for Rs.200000, u need additional insurance of Rs.1661900\n",
                phone.calculate("Wealth Potential", "Wealth Potential Analysis",
                        "Ravi", "Male", "30", "35", "500000", "50000", "100000", "10", "5", "8", "200000"));
    }

    @Test
    public void retirementNeeds() throws Exception {
        // The rates 6 and 8 come back as 6.0% and 8.0%, so they are read as decimal numbers.
        assertEquals("Mr. Ravi, Your Pension requirement at age of 60 would be Rs. 384856 and this will keep increasing @ 6.0% p.a."
                + "\nTo receive this pension upto age 80 you will need a corpus of Rs. 6747081 at age 60 considering intrest rate of 8.0% p.a.\n",
                phone.calculate("Retirement Needs", "Retirement Need Analysis",
                        "Ravi", "Male", "40", "60", "6", "8", "20", "120000"));
        // Amounts of ten million and more are rounded on their whole fraction too.
        assertEquals("Mr. Ravi, Your Pension requirement at age of 60 would be Rs. 5186331 and this will keep increasing @ 5.0% p.a."
                + "\nTo receive this pension upto age 80 you will need a corpus of Rs. 83374883 at age 60 considering intrest rate of 8.0% p.a.\n",
                phone.recalculate("Retirement Need Analysis", "Ravi", "Male", "30", "60", "5", "8", "20", "1200000"));
    }

    @Test
    public void howFarIsMyGoal() throws Exception {
        // Here the savings balance is filled; the inputs are echoed back in the result before the
        // answer.
        assertEquals("Goal: 100000\nCurrent Savings Balance: 10000\nMonthly Saving: 5000\nInterest Rate: 12.0%"
                + "\nYou will reach your goal in 1 years & 5 months\n",
                phone.calculate("How Far is my Goal", "How Far is my Goal", "100000", "10000", "5000", "12"));
    }

    @Test
    public void savingsNeeded() throws Exception {
        // The empty savings field is shown as a balance of 0.
        assertEquals("Goal: 100000\nCurrent Savings Balance: 0\nGoal to be acheived in: 5 years\nInterest Rate: 12.0%"
                + "\nSavings Needed to reach the target in 5 years: 1250 pm\n",
                phone.calculate("Savings Needed", "Savings Needed", "100000", "", "5", "12"));
    }

    @Test
    public void yieldCalculator() throws Exception {
        // The yield is printed with two decimals and a space before the percent sign.
        assertEquals("Investment Period: 3 years\nAmount Invested: 10000 p.a.\nMaturity After: 5 years"
                + "\nMaturity Amount: 40000\nYield (IRR): 7.41 %\n",
                phone.calculate("Yield Calculator", "Yield (IRR)", "3", "10000", "5", "40000"));
    }

    @Test
    public void fixedDeposit() throws Exception {
        // The choice group entry "Quarterly" is selected by its text. The amount matches 10000 ×
        // 1.02^4 ≈ 10824.32 with the fraction dropped, that is 8% split over four quarters for one
        // year.
        assertEquals("Amount Invested: 10000\nTerm: 1 Years\nInterest Rate: 8.0 %\nCompounding:  Quaterly"
                + "\nMaturity Amount: 10824\n",
                phone.calculate("Fixed Deposit", "Fixed Deposit", "10000", "1", "Years", "8", "Quarterly"));
    }

    @Test
    public void recurringDeposit() throws Exception {
        // The total is 1000 × 12 = 12000 and the maturity 12000 + 809 = 12809; the rate "12" is
        // echoed without a decimal.
        assertEquals("Mly Investment: 1000\nTerm: 12 Months\nTotal Investment: 12000\nInterest Rate: 12 %p.a."
                + "\nInterest Earned: 809\nMaturity Amount: 12809\n",
                phone.calculate("Recurring Deposit", "Recurring Deposit", "1000", "Monthly", "12", "Months", "12"));
        // A rate of 7.5 keeps its decimal in the echo; the maturity is 12000 + 499.
        assertEquals("Mly Investment: 1000\nTerm: 12 Months\nTotal Investment: 12000\nInterest Rate: 7.5 %p.a."
                + "\nInterest Earned: 499\nMaturity Amount: 12499\n",
                phone.recalculate("Recurring Deposit", "1000", "Monthly", "12", "Months", "7.5"));
    }

    /** Calculate with a missing or out-of-range field shows the alert over the form. */
    @Test(timeout = 60000)
    public void eachCalculatorRejectsBadInput() throws Exception {
        // The name is the only empty required field here.
        assertRejected("Quick HLV", "Quick HLV", "Please Enter Name",
                "", "Female", "30", "60", "300000", "6", "8", "", "", "No");
        // Compared with the wealthPotential input, the last two rates trade places, which triggers
        // the comparison between them.
        assertRejected("Wealth Potential", "Wealth Potential Analysis", "Savings Intrest Rate cannot be less than Inflation Rate!",
                "Ravi", "Male", "30", "35", "500000", "50000", "100000", "10", "8", "5", "");
        // One year under the minimum age.
        assertRejected("Retirement Needs", "Retirement Need Analysis", "Minimum Present Age is 18 years!",
                "Ravi", "Male", "17", "60", "6", "8", "20", "120000");
        // One more than the stated limit.
        assertRejected("How Far is my Goal", "How Far is my Goal", "Goal Amount should be Less than 1000000000!",
                "1000000001", "", "5000", "12");
        assertRejected("Savings Needed", "Savings Needed", "Goal Amount should be Less than 1000000000!",
                "1000000001", "", "5", "12");
        // The investment and maturity periods of the yield test are swapped.
        assertRejected("Yield Calculator", "Yield (IRR)", "Maturity Period should be greater than Investment Period!",
                "5", "10000", "3", "40000");
        // The placeholder entry of the choice group counts as no mode chosen.
        assertRejected("Fixed Deposit", "Fixed Deposit", "Please Select Compounding Mode!",
                "10000", "1", "Years", "8", "Select One");
        // One above the 15% maximum.
        assertRejected("Recurring Deposit", "Recurring Deposit", "Maximum Interest Rate per annum is 15%!",
                "1000", "Monthly", "12", "Months", "16");
        // Each of these once hung the calculation or escaped the handler.
        assertRejected("How Far is my Goal", "How Far is my Goal", "Monthly Savings should be Greater than 0!",
                "100000", "", "00", "12");
        // A negative period is caught by the general check on all values.
        assertRejected("Yield Calculator", "Yield (IRR)", "Please enter correct values none of the values can be 0 or negative",
                "-3", "10000", "5", "40000");
        // A rate of "-" cannot be read as a number and gets the general message.
        assertRejected("Savings Needed", "Savings Needed", "Please provide valid inputs",
                "100000", "", "5", "-");
    }

    /**
     * After OK the same form must still be showing. Back then returns to the main list, where the
     * next call expects to start.
     */
    private void assertRejected(String row, String title, String message, String... values) throws Exception {
        phone.choose(row);
        phone.fill(title, values);
        phone.press("Calculate");
        assertEquals(message, phone.alert("Validation Error!"));
        phone.screen(title);
        phone.press("Back");
        phone.screen(Phone.MAIN_LIST);
    }

    @Test
    public void backFromAFormReturnsToTheMainList() throws Exception {
        phone.choose("Fixed Deposit");
        phone.screen("Fixed Deposit");
        phone.press("Back");
        phone.screen(Phone.MAIN_LIST);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        phone.press("Exit");
        // Polls for up to 200 × 25 ms = 5 seconds for the emulator to stop running MMMIDlet.
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() instanceof MMMIDlet; i++) {
            Thread.sleep(25);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MMMIDlet);
    }
}
