/*
 * Holds an editable calendar date as three int properties (year, month, day), with DateSansTime as
 * its immutable baseline type. The inherited no-argument constructor builds
 * MutableDateSansTimePropertySet, and every other constructor runs it first, so the properties
 * exist before any setter or copy touches them. A key read before it was set yields 0 through
 * getInt.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.foundation.core.CommonContracts;

public class MutableDateSansTime extends MutableDataObject<DateSansTime, MutableDateSansTime> {
    /**
     * Android looks this field up by name when unparceling, and each instance is rebuilt through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<MutableDateSansTime> CREATOR = new Parcelable.Creator<MutableDateSansTime>() {
        public MutableDateSansTime createFromParcel(Parcel in) {
            return new MutableDateSansTime(in);
        }

        public MutableDateSansTime[] newArray(int size) {
            return new MutableDateSansTime[size];
        }
    };

    @Override
    protected Class propertySetClass() {
        return MutableDateSansTimePropertySet.class;
    }

    @Override
    public Class immutableObjectClass() {
        // The inherited setBaselineObject keeps a baseline only when its class equals this one
        // exactly.
        return DateSansTime.class;
    }

    public MutableDateSansTime() {
        super();
    }

    public MutableDateSansTime(int year, int month, int day) {
        // Runs first so the property set exists before the setters write to it.
        this();
        setYear(year);
        setMonth(month);
        setDay(day);
    }

    public MutableDateSansTime(DateSansTime immutableObject) {
        super(immutableObject);
    }

    public MutableDateSansTime(MutableDateSansTime mutableObject) {
        super(mutableObject);
    }

    /**
     * for re-creating an IMutableDataObject from a parcel.
     *
     * @param in the parcel to read
     */
    public MutableDateSansTime(Parcel in) {
        super(in);
    }

    public void setYear(int year) {
        // Only the year is checked when set; a value outside 1000 to 9999, such as 999, is
        // reported by the contract check, while month and day rely on the range validators
        // attached in the property set.
        CommonContracts.requireInRange(year, (long) 1000, (long) 9999);
        setInt(year, "year");
    }

    public int getYear() {
        return getInt("year");
    }

    public void setMonth(int month) {
        setInt(month, "month");
    }

    public int getMonth() {
        return getInt("month");
    }

    public void setDay(int day) {
        setInt(day, "day");
    }

    public int getDay() {
        return getInt("day");
    }

    /**
     * Static with an implicit no-argument constructor, because the base class instantiates it by
     * reflection through getDeclaredConstructor.
     */
    public static class MutableDateSansTimePropertySet extends PropertySet {
        @Override
        protected void defineProperties() {
            super.defineProperties();

            // Year gets no validator list, so its range is checked only in setYear.
            Property yearProperty = Property.intProperty("year", null);
            yearProperty.getTraits().setSensitive();
            addProperty(yearProperty);

            Property monthProperty = Property.intProperty("month", RangeValidator.makeValidatorList(1, 12));
            monthProperty.getTraits().setSensitive();
            addProperty(monthProperty);

            Property dayProperty = Property.intProperty("day", RangeValidator.makeValidatorList(1, 31));
            dayProperty.getTraits().setSensitive();
            addProperty(dayProperty);
        }
    }
}
