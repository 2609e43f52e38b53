// Stand-in for the call-screen SDK's looked-up contact; not the SDK itself.
package com.calldorado.search.data_models;

import java.util.ArrayList;

public class Item {
    private final ArrayList<Phone> phones;
    private final ArrayList<Address> addresses;

    public Item(ArrayList<Phone> phones, ArrayList<Address> addresses) {
        this.phones = phones;
        this.addresses = addresses;
    }

    public ArrayList<Phone> b() {
        return phones;
    }

    public ArrayList<Address> L() {
        return addresses;
    }
}
