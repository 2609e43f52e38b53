// Stand-in for the call-screen SDK's address of a looked-up contact; not the SDK itself.
package com.calldorado.search.data_models;

public class Address {
    public final String street;
    public final String zip;
    public final String city;

    public Address(String street, String zip, String city) {
        this.street = street;
        this.zip = zip;
        this.city = city;
    }
}
