/*
 * Defines a Binder IPC contract with nine calls: open, close, detect with a timeout, readUid,
 * authority with an AuthEntity, and block reads and writes of bytes or int values. Stub is the
 * receiving side: onTransact matches a numeric code, reads the arguments, calls the abstract
 * method a service implements, and writes the results back. Proxy is the calling side: each method
 * writes its arguments in the order Stub reads them, sends the matching code, and reads results in
 * the order Stub wrote them. asInterface returns the local object when caller and service share a
 * process, and a Proxy otherwise. A fallback implementation, set once and shared process-wide,
 * handles calls whose transact reports false.
 */
package com.fenlalio.appmanagment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IM1AidlInterface extends IInterface {
    int authority(AuthEntity authEntity) throws RemoteException;

    void close() throws RemoteException;

    boolean detect(long timeout) throws RemoteException;

    void open() throws RemoteException;

    /**
     * The caller supplies the buffer and the call fills it. Across processes only its length is
     * sent, and the contents come back in the reply and are copied into the same array.
     */
    int readBlock(int block, byte[] buffer) throws RemoteException;

    /**
     * Works like readBlock but with an int array. The array's length goes out, and the filled
     * values are copied back into it.
     */
    int readBlockValue(int block, int[] values) throws RemoteException;

    String readUid() throws RemoteException;

    int writeBlock(int block, byte[] buffer) throws RemoteException;

    int writeBlockValue(int block, int value) throws RemoteException;

    /**
     * A do-nothing implementation that returns 0, false or null from every call and has no binder.
     * It can be installed as the fallback through Stub.setDefaultImpl.
     */
    class Default implements IM1AidlInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int authority(AuthEntity authEntity) throws RemoteException {
            return 0;
        }

        @Override
        public void close() throws RemoteException {
        }

        @Override
        public boolean detect(long timeout) throws RemoteException {
            return false;
        }

        @Override
        public void open() throws RemoteException {
        }

        @Override
        public int readBlock(int block, byte[] buffer) throws RemoteException {
            return 0;
        }

        @Override
        public int readBlockValue(int block, int[] values) throws RemoteException {
            return 0;
        }

        @Override
        public String readUid() throws RemoteException {
            return null;
        }

        @Override
        public int writeBlock(int block, byte[] buffer) throws RemoteException {
            return 0;
        }

        @Override
        public int writeBlockValue(int block, int value) throws RemoteException {
            return 0;
        }
    }

    public static abstract class Stub extends Binder implements IM1AidlInterface {
        /**
         * Interface token written first by every Proxy call and checked by enforceInterface before
         * each case in onTransact. It is also the answer to a descriptor query, so both sides must
         * use the identical string.
         */
        private static final String DESCRIPTOR = "com.fenlalio.appmanagment.IM1AidlInterface";
        /**
         * Each code must equal both the literal Proxy passes to transact and the case label in
         * onTransact. Proxy and onTransact use the literals 1 to 9, not these constants, so a
         * constant changed alone no longer matches either side.
         */
        static final int TRANSACTION_authority = 5;
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_detect = 3;
        static final int TRANSACTION_open = 1;
        static final int TRANSACTION_readBlock = 6;
        static final int TRANSACTION_readBlockValue = 8;
        static final int TRANSACTION_readUid = 4;
        static final int TRANSACTION_writeBlock = 7;
        static final int TRANSACTION_writeBlockValue = 9;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when the caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. For a same-process binder it returns the object itself,
         * so calls skip parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IM1AidlInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IM1AidlInterface)) {
                return new Proxy(binder);
            }
            return (IM1AidlInterface) localInterface;
        }

        @Override // android.os.Binder
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads its arguments in exactly the order the matching Proxy method wrote them.
         * It then writes the no-exception header before any result, since Proxy calls
         * readException before reading results.
         */
        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the interface descriptor query
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        open();
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        close();
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        boolean detect = detect(data.readLong());
                        reply.writeNoException();
                        reply.writeInt(detect ? 1 : 0);
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        String readUid = readUid();
                        reply.writeNoException();
                        reply.writeString(readUid);
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        // A leading int flag says whether an AuthEntity follows: 0 gives the
                        // implementation a null argument, and anything else unparcels one.
                        int authority = authority(data.readInt() != 0 ? AuthEntity.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(authority);
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        int block = data.readInt();
                        int length = data.readInt();
                        // Only the length arrives, so a new zeroed array of that size is
                        // allocated, filled by readBlock, and sent back after the status. For
                        // example, a caller buffer of 16 bytes arrives as 16, becomes new
                        // byte[16], and the reply carries the status then 16 bytes. A length of -1
                        // passes null.
                        byte[] buffer = length >= 0 ? new byte[length] : null;
                        int readBlock = readBlock(block, buffer);
                        reply.writeNoException();
                        reply.writeInt(readBlock);
                        reply.writeByteArray(buffer);
                        return true;
                    case 7:
                        data.enforceInterface(DESCRIPTOR);
                        // createByteArray reads the whole array, length and contents, that the
                        // proxy wrote with writeByteArray.
                        int writeBlock = writeBlock(data.readInt(), data.createByteArray());
                        reply.writeNoException();
                        reply.writeInt(writeBlock);
                        return true;
                    case 8:
                        data.enforceInterface(DESCRIPTOR);
                        int valueBlock = data.readInt();
                        int valuesLength = data.readInt();
                        // Same scheme as the byte case: a length of -1 gives null, and otherwise a
                        // zeroed int array of that length is filled and written back after the
                        // status.
                        int[] values = valuesLength >= 0 ? new int[valuesLength] : null;
                        int readBlockValue = readBlockValue(valueBlock, values);
                        reply.writeNoException();
                        reply.writeInt(readBlockValue);
                        reply.writeIntArray(values);
                        return true;
                    case 9:
                        data.enforceInterface(DESCRIPTOR);
                        int writeBlockValue = writeBlockValue(data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(writeBlockValue);
                        return true;
                    default:
                        // Codes outside 1 to 9 go to Binder's own handling.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // The descriptor query is answered with the interface token and needs no
            // enforceInterface check.
            reply.writeString(DESCRIPTOR);
            return true;
        }

        private static class Proxy implements IM1AidlInterface {
            /**
             * Static, so one fallback is shared by every Proxy in the process; it is set only
             * through setDefaultImpl.
             */
            public static IM1AidlInterface sDefaultImpl;
            /**
             * Binder of the remote service. Every call goes through it, and asBinder returns it.
             */
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.fenlalio.appmanagment.IM1AidlInterface
            public void open() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // When transact returns false and a fallback is set, the call is made on the
                    // fallback instead. Otherwise readException rethrows any exception the service
                    // wrote into the reply.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().open();
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool on every path,
                    // including exceptions and early returns.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fenlalio.appmanagment.IM1AidlInterface
            public void close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().close();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fenlalio.appmanagment.IM1AidlInterface
            public boolean detect(long timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(timeout);
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().detect(timeout);
                    }
                    reply.readException();
                    // Stub writes the boolean as 1 or 0, so any nonzero int reads back as true.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fenlalio.appmanagment.IM1AidlInterface
            public String readUid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().readUid();
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fenlalio.appmanagment.IM1AidlInterface
            public int authority(AuthEntity authEntity) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 1 followed by the entity's fields, or flag 0 alone for null, matching
                    // the readInt check in onTransact.
                    if (authEntity != null) {
                        data.writeInt(1);
                        authEntity.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().authority(authEntity);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fenlalio.appmanagment.IM1AidlInterface
            public int readBlock(int block, byte[] buffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(block);
                    // -1 tells the service to pass a null buffer; otherwise only the length is
                    // sent, not the contents.
                    if (buffer == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(buffer.length);
                    }
                    if (!this.mRemote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().readBlock(block, buffer);
                    }
                    reply.readException();
                    // The status is read before the array because Stub writes it first.
                    int status = reply.readInt();
                    // Parcel.readByteArray copies into the existing array and throws if the
                    // returned length differs from buffer.length.
                    reply.readByteArray(buffer);
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fenlalio.appmanagment.IM1AidlInterface
            public int writeBlock(int block, byte[] buffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(block);
                    // The full contents are sent here, unlike readBlock, which sends only a
                    // length.
                    data.writeByteArray(buffer);
                    if (!this.mRemote.transact(7, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().writeBlock(block, buffer);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fenlalio.appmanagment.IM1AidlInterface
            public int readBlockValue(int block, int[] values) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(block);
                    if (values == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(values.length);
                    }
                    if (!this.mRemote.transact(8, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().readBlockValue(block, values);
                    }
                    reply.readException();
                    int status = reply.readInt();
                    // Copies the returned ints into the caller's array, with the same length rule
                    // as readByteArray.
                    reply.readIntArray(values);
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.fenlalio.appmanagment.IM1AidlInterface
            public int writeBlockValue(int block, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(block);
                    data.writeInt(value);
                    if (!this.mRemote.transact(9, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().writeBlockValue(block, value);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is stored. Passing null, or calling again once
         * one is set, returns false and leaves the fallback unchanged.
         */
        public static boolean setDefaultImpl(IM1AidlInterface impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IM1AidlInterface getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
