/*
 * Checks DateCalculator on dates given as offsets from today, so the expected counts do not depend
 * on the day the test runs.
 */
package com.quateria.daycounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import counter.DateCalculator;

import java.time.LocalDate;

import org.junit.Test;

public class DateCalculatorTest {

    private static DateCalculator daysFromToday(long offset, int precision, int rounding) {
        return new DateCalculator(LocalDate.now().plusDays(offset).toString(), precision, rounding);
    }

    @Test
    public void pastAndFutureCountAsDistance() {
        // The distance is the same on either side of today.
        assertEquals(100, daysFromToday(-100, 0, 0).days);
        assertEquals(100, daysFromToday(100, 0, 0).days);
        assertFalse(daysFromToday(100, 0, 0).isToday);
    }

    @Test
    public void inclusiveCountsStartedDay() {
        DateCalculator today = daysFromToday(0, 0, 1);
        assertTrue(today.inclusive);
        assertTrue(today.isToday);
        assertEquals(1, today.days);
        assertFalse(daysFromToday(0, 0, 0).inclusive);
        assertEquals(0, daysFromToday(0, 0, 0).days);
    }

    @Test
    public void precisionRoundsToNearest() {
        // The cases work out as 11 / 7 = 1.57 weeks rounding to 2, 9 / 7 = 1.286 to 1.3, 3 /
        // 365.25 = 0.0082 years to 0.01, and 105 / 30.4375 = 3.4497 months to 3.45.
        assertEquals("2", daysFromToday(-11, 0, 0).weeksText());
        assertEquals("1.3", daysFromToday(-9, 1, 0).weeksText());
        assertEquals("0.01", daysFromToday(-3, 2, 0).yearsText());
        assertEquals("3.45", daysFromToday(-105, 2, 0).monthsText());
    }

    @Test
    public void yearsMonthsTakesWholeMonths() {
        // 457 days is 15.01 months, giving 1/3, while 365 days is 11.99 months, giving 0/11.
        assertEquals("1/3", daysFromToday(-457, 0, 0).yearsMonthsText());
        assertEquals("0/11", daysFromToday(-365, 0, 0).yearsMonthsText());
    }

    @Test
    public void invalidDateShowsQuestionMarks() {
        // These inputs are empty text, a day that does not exist, the wrong separator and unpadded
        // fields, and each one fails LocalDate.parse.
        for (String date : new String[] {"", "2024-02-30", "2024/01/05", "24-1-5"}) {
            DateCalculator calculator = new DateCalculator(date, 1, 1);
            assertTrue(date, calculator.invalidDate);
            assertEquals("???", calculator.weeksText());
            assertEquals("???", calculator.monthsText());
            assertEquals("???", calculator.yearsText());
            assertEquals("???", calculator.yearsMonthsText());
        }
    }
}
