/* Stand-in for the MSA OAID SDK: receives the identifier answer. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
