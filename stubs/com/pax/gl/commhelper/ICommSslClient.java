// Stands in for com.pax.gl.commhelper.ICommSslClient of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

public interface ICommSslClient extends IComm {
}
