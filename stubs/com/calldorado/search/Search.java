// Stand-in for the call-screen SDK's search that found a contact; not the SDK itself.
package com.calldorado.search;

public class Search {
    public final String query;

    public Search(String query) {
        this.query = query;
    }
}
