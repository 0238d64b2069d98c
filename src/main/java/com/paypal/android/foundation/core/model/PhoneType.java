/*
 * Model for a phone type read from JSON, exposing the name and shortName strings copied from the
 * parsed data when it is built. The constructor lets ModelObject parse the JSON first, then reads
 * both values with getString. propertySetClass and mutableObjectClass tell the base class which
 * property set and mutable variant go with this model. The nested Id narrows the unique id and can
 * be rebuilt from a Parcel through its CREATOR.
 */
package com.paypal.android.foundation.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PhoneType extends ModelObject implements Named
{
    private String name;
    private String shortName;


    @Override
    protected Class propertySetClass()
    {
        return PhoneTypePropertySet.class;
    }

    @Override
    public Class mutableObjectClass()
    {
        return MutablePhoneType.class;
    }

    @Override
    public Id getUniqueId()
    {
        // The cast assumes the base class holds a PhoneType.Id; any other UniqueId subclass raises
        // ClassCastException here.
        return(Id)super.getUniqueId();
    }

    protected PhoneType(JSONObject json, ParsingContext context)
    {
        super(json, context);
        this.name = getString("name");
        this.shortName = getString("shortName");
    }

    public static class Id extends UniqueId
    {
        protected Id(String value)
        {
            super(value);
        }


        public static final Parcelable.Creator<Id> CREATOR = new Parcelable.Creator<Id>()
        {

            @Override
            public Id createFromParcel(Parcel in)
            {
                return new Id(in);
            }


            @Override
            public Id[] newArray(int size)
            {
                return new Id[size];
            }
        };


        public Id(Parcel in)
        {
            super(in);


        }
    }


    @Override
    public String getName()
    {
        return this.name;
    }


    @Override
    public String getShortName()
    {
        return this.shortName;
    }

}
