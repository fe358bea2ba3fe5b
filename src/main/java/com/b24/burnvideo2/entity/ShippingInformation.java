/*
 * Holds a shipping address for the current app user. The address comes either from values saved in
 * AppConfig under keys suffixed with app_uid or from the app's current User profile. The
 * constructor uses the saved copy only when that uid's storeshippinginfo flag is set. save writes
 * the address fields and sets the flag, so from then on the profile is no longer used. count is
 * neither loaded nor saved.
 */
package com.b24.burnvideo2.entity;

import com.b24.burnvideo2.BurnVideoApp;
import com.b24.burnvideo2.application.AppConfig;

import org.json.JSONObject;

public class ShippingInformation {

    AppConfig config = BurnVideoApp.config();

    static final String SHIPPING_KEY_FIRSTNAME = "shipping_firstname";
    static final String SHIPPING_KEY_LASTNAME = "shipping_lastname";
    static final String SHIPPING_KEY_STREETADDRESS = "shipping_streetaddress";
    static final String SHIPPING_KEY_CITY = "shipping_city";
    static final String SHIPPING_KEY_STATE = "shipping_state";
    static final String SHIPPING_KEY_ZIPCODE = "shipping_zipcode";

    public String firstName;
    public String lastName;
    public String street;
    public String city;
    public String state;
    public String zipcode;
    public String count;

    public ShippingInformation() {
        String uid = config.getString("app_uid", "");
        // The flag is per uid, so a user who has never saved starts from their profile.
        if (config.getBoolean("storeshippinginfo" + uid, false)) {
            loadShippingInformation();
        } else {
            loadFromUser();
        }
    }

    private void loadFromUser() {
        User user = BurnVideoApp.mApp.user;
        // With no user, every field stays null, and toString then prints "null null,\rnull, ..."
        // for each part.
        if (user == null) return;
        firstName = user.firstName;
        lastName = user.lastName;
        city = user.city;
        state = user.state;
        street = user.street;
        zipcode = user.zipCode;
    }

    public void loadShippingInformation() {

        String uid = config.getString("app_uid", "");

        // Missing keys read as empty strings, unlike loadFromUser, which can leave fields null.
        firstName = config.getString(SHIPPING_KEY_FIRSTNAME + uid, "");
        lastName = config.getString(SHIPPING_KEY_LASTNAME + uid, "");
        street = config.getString(SHIPPING_KEY_STREETADDRESS + uid, "");
        city = config.getString(SHIPPING_KEY_CITY + uid, "");
        state = config.getString(SHIPPING_KEY_STATE + uid, "");
        zipcode = config.getString(SHIPPING_KEY_ZIPCODE + uid, "");

    }

    public void save() {

        String uid = config.getString("app_uid", "");

        config.setString(SHIPPING_KEY_FIRSTNAME + uid, firstName);
        config.setString(SHIPPING_KEY_LASTNAME + uid, lastName);
        config.setString(SHIPPING_KEY_STREETADDRESS + uid, street);
        config.setString(SHIPPING_KEY_CITY + uid, city);
        config.setString(SHIPPING_KEY_STATE + uid, state);
        config.setString(SHIPPING_KEY_ZIPCODE + uid, zipcode);

        // The flag is set so that the next constructor for this uid reads these saved values
        // instead of the profile.
        config.setBoolean("storeshippinginfo" + uid, true);

    }

    public JSONObject toJsonObject() {

        JSONObject object = new JSONObject();

        return object;
    }

    @Override
    public String toString() {

        // Produces first and last name, a comma and a carriage return, then street, city, state
        // and zipcode joined by ", ".
        return firstName + " " + lastName + ",\r" + street + ", " + city + ", " + state + ", " + zipcode;
    }

}
