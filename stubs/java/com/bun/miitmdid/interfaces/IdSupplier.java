/* Stand-in for the MSA OAID SDK: the device identifiers it supplies. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
