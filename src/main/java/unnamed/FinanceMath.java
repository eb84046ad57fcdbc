package unnamed;

/**
 * Numeric helpers that do not use Math.pow or Math.round.
 */
public final class FinanceMath {
    /**
     * Returns x to the power n by raising x to the integer power n*1024 and then taking ten square
     * roots, since 2^10 is 1024. For example, 1.06^5 uses 1.06^5120, which is about 1e129, and
     * then ten roots. The n*1024 product is truncated, so n counts only in steps of 1/1024.
     */
    public static double powFractional(double x, double n){
    // any value to the power of zero is one
    if (n == 0) {
        return 1.0;
    }
    int puissance = 1024;
    int exposant = (int)(n*puissance);
    int nemeRacine = 10;
    double resultat = Double.MAX_VALUE;
    while(resultat >= Double.MAX_VALUE && nemeRacine > 1) {
        resultat = x;
        for(int i = 1; i < exposant; i++){
                resultat*=x;
        }
        // If the product overflows, the multiplier is halved and one fewer square root is taken.
        if(resultat >= Double.MAX_VALUE) {
                nemeRacine--;
                puissance/=2;
                exposant = (int)(n*puissance);
        }
    }
    for(int i = 0; i < nemeRacine; i++) {
    resultat=Math.sqrt(resultat);
    }
    return resultat;
    }

   public static  double powInt(double x, int n) {
        double result = 1;
        if(n == 1){
                return x;
        }
        else if (n == 0 || x == 1)
                return 1;
        else if (x == 0)
                return 0;
        else if (x > 0 || x < 0) {
                 if (n > 0) {
                 for (int i = 0; i < n; i++) //multiplication
                         result *= x;
                 }
                 if (n < 0) {
                         // For a negative n, x is multiplied |n| times and then inverted.
                         for (int i = n; i < 0; i++) {
                         result *= x;
              }
                 result = 1 / result; //divide 1 by the multiplication if power is negative
           }
        }
        else return 1;

        return result;
      }

    public static  double discountedValue(double annualInterest, int n, double fv) {
      // Present value of fv after n years at the given rate. For example, 108 at 0.08 over 1 year
      // gives 100.
      return fv*powInt(annualInterest+1,-n);
    }

    public static  double roundTo(double x, int decimalPlaces)
     {
         double t;
         try {
      t =  powFractional(10.0, decimalPlaces);
             // Adding 0.5 before truncating rounds halves upward. With 0 places, 2.5 gives 3.
             return (long)(x*t+0.5)/t;
     } catch (Exception e) {
         throw e;
     }
   }

  public static long roundNearest(double doubleval){
    try{
      String doubleString = ""+doubleval;

      // Reads only the first digit after the decimal point of the string form of the value.
      String decPlacesval =  doubleString.substring(doubleString.indexOf(".")+1,doubleString.indexOf('.')+2);
      int decPlaces = Integer.parseInt(decPlacesval);
      long longval=0;

     // a first decimal of 0 leaves a fraction below one half, which truncates; any other
     // fraction, and any value written with an exponent, is rounded on its whole value below
      if (decPlaces > 0 || doubleString.indexOf('E') > 0) {
          // A fraction of at most one half truncates and a larger one rounds away from zero. So
          // 12.5 gives 12, 12.59 gives 13 and -12.7 gives -13.
          if (Math.abs(doubleval - (long) doubleval) <= 0.5) {
              longval = (long) doubleval;
          }
          else {
            longval = (long) doubleval + (doubleval < 0 ? -1 : 1);
          }
      }
      else if (decPlaces == 0) {
            longval = (long) doubleval;
      }
      return longval;
    }
    catch(Exception e){
      throw e;
    }

   }
}
