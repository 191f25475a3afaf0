// Stand-in for Play services' Api: names one API of the Play services host program that a
// GoogleApiClient can be built for, together with the type of its options.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
