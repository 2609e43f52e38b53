// Stand-in for the call-screen SDK's phone of a looked-up contact; not the SDK itself.
package com.calldorado.search.data_models;

public class Phone {
    private final String number;

    public Phone(String number) {
        this.number = number;
    }

    public String h() {
        return number;
    }
}
