package com.paypal.android.carica.commonFromBase;

import java.util.Currency;
import java.util.Date;

/**
*
* Collected methods which allow easy implementation of <code>hashCode</code>.
*
* Example use case:
*<PRE>
*public int hashCode(){
*  int result = HashCodeUtil.SEED;
*  //collect the contributions of various fields
*  result = HashCodeUtil.hash(result, fPrimitive);
*  result = HashCodeUtil.hash(result, fString);
*  return result;
*}
*</PRE>
*/
public final class HashCodeUtil
{

 /**
  * An initial value for a <code>hashCode</code>, to which is added contributions
  * from fields. Using a non-zero value decreases collisions of <code>hashCode</code>
  * values.
  */
 public static final int SEED = 47;

 /**
  * booleans.
  */
 public static int hash( int aSeed , boolean aBoolean ) {
   // 37 * seed plus 1 or 0; from SEED 47, true gives 1740 and false 1739.
   return firstTerm( aSeed ) + (aBoolean ? 1 : 0);
 }

 /**
  * ints.
 */
 public static int hash( int aSeed , int aInt ) {
   // int arithmetic wraps on overflow without error, which is acceptable for a hash.
   return firstTerm(aSeed) + aInt;
 }

 public static int hash( int aSeed, long aLong ) {
   // Folds the high 32 bits into the low ones by XOR, as Long.hashCode does; e.g. 1L << 32 becomes
   // 1.
   return firstTerm(aSeed) + (int) (aLong ^ (aLong >>> 32));
 }

 public static int hash( int aSeed , Date date){
     // A null date throws NullPointerException here.
     return hash(aSeed, date.getTime());
 }

  public static int hash(int aSeed, String string){
      if(string == null){
          // A null string contributes as the int 0, i.e. 37 * seed.
          return hash(aSeed, 0);
      }

      return hash(aSeed, string.hashCode());
  }

  public static int hash(int aSeed, Currency currency){
      if(currency == null){
          return hash(aSeed, 0);
      }

      return hash(aSeed, currency.hashCode());
  }

 private static final int fODD_PRIME_NUMBER = 37;

 private static int firstTerm( int aSeed ){
   return fODD_PRIME_NUMBER * aSeed;
 }

}
