/*
 * Carries a customer profile, either built empty or parsed from a JSON object whose snake_case
 * keys map onto the public fields. name is joined from first and last name. getInformation formats
 * name, state, city, street and zip code into one comma-separated line.
 */
package com.b24.burnvideo2.entity;

import org.json.JSONObject;

public class User {

    public String customerid = null;

    public String firstName;
    public String lastName;
    public String street;
    public String email;
    public String city;
    public String state;
    public String zipCode;
    public String getSalesMail;
    public String name;

    public int mediaSpace;

    public User() {
    }

    public User(JSONObject object) {

        // optString returns "" for a missing key, so every string field is non-null after this
        // constructor. optInt gives 0 for a missing mon_weight.
        firstName = object.optString("first_name");
        lastName = object.optString("last_name");
        street = object.optString("street");
        email = object.optString("email");
        city = object.optString("city");
        state = object.optString("state");
        zipCode = object.optString("zipcode");
        mediaSpace = object.optInt("mon_weight");
        customerid = object.optString("customer_id");
        getSalesMail = object.optString("recv_promomails");
        // With both names missing, name is a single space.
        name = firstName + " " + lastName;
    }

    public String getInformation() {

        String information = "";
        // After the no-argument constructor the fields are still null, and each prints as "null".
        information = name + ", " + state + ", " + city + ", " + street + ", " + zipCode;

        return information;
    }
}
