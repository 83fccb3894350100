/*
 * Calls Bluetooth device methods by reflection, looking each one up by name on the given class and
 * invoking it on the device. Most helpers return the invoked method's Boolean result and let
 * lookup or invocation failures propagate as exceptions.
 */
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

class BtReflectHelper {

    public static boolean createBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method createBondMethod = btClass.getMethod("createBond");
        Boolean returnValue = (Boolean) createBondMethod.invoke(device);
        return returnValue;
    }

    public static boolean removeBond(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        Boolean returnValue = (Boolean) removeBondMethod.invoke(device);
        return returnValue;
    }

    public static boolean setPin(Class<?> btClass, BluetoothDevice device, String str) throws Exception {
        try {
            // Unlike the other helpers' getMethod, getDeclaredMethod finds only methods declared
            // directly on btClass. The PIN is passed as its bytes in the platform default charset.
            Method removeBondMethod = btClass.getDeclaredMethod("setPin", byte[].class);
            Boolean returnValue = (Boolean) removeBondMethod.invoke(device, new Object[]{str.getBytes()});
            GLCommDebug.d("setPinMethod", "setPinMethod returns: " + returnValue);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures are printed and swallowed, so the caller gets true whether or not the PIN was
        // set.
        return true;
    }

    public static boolean cancelPairingUserInput(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method createBondMethod = btClass.getMethod("cancelPairingUserInput");
        Boolean returnValue = (Boolean) createBondMethod.invoke(device);
        return returnValue;
    }

    public static boolean cancelBondProcess(Class<?> btClass, BluetoothDevice device) throws Exception {
        Method createBondMethod = btClass.getMethod("cancelBondProcess");
        Boolean returnValue = (Boolean) createBondMethod.invoke(device);
        return returnValue;
    }
}
