// Stands in for com.fenlalio.appmanagment.AuthEntity, the Parcelable argument of the card-reader service's
// IM1AidlInterface.authority (the service's own class is not part of this project and no registry serves it):
// a Mifare Classic sector authentication (block, key type A/B, 6-byte key), written to the Parcel in that order.
package com.fenlalio.appmanagment;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthEntity implements Parcelable {
    private final int block;
    private final int keyType;
    private final byte[] key;

    public AuthEntity(int block, int keyType, byte[] key) {
        this.block = block;
        this.keyType = keyType;
        this.key = key == null ? new byte[0] : key.clone();
    }

    protected AuthEntity(Parcel in) {
        block = in.readInt();
        keyType = in.readInt();
        key = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(block);
        dest.writeInt(keyType);
        dest.writeByteArray(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthEntity> CREATOR = new Creator<AuthEntity>() {
        @Override
        public AuthEntity createFromParcel(Parcel in) {
            return new AuthEntity(in);
        }

        @Override
        public AuthEntity[] newArray(int size) {
            return new AuthEntity[size];
        }
    };
}
