// Stands in for com.pax.gl.commhelper.ICommTcpClient of the PAX GL comm-helper library (not served by any registry).
package com.pax.gl.commhelper;

public interface ICommTcpClient extends IComm {
}
