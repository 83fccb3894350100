// Stands in for com.pax.gl.commhelper.ICommSerialPort of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

public interface ICommSerialPort extends IComm {
}
