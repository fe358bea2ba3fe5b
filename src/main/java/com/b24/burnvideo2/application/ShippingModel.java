/*
 * One shipping destination: DVD and USB counts, street address and recipient name.
 */
package com.b24.burnvideo2.application;

public class ShippingModel {

    public int count;
    public int countUsb;
    public String street;
    public String city;
    public String state;
    public String zipcode;
    public String firstname;
    public String lastname;

}
