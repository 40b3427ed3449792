/*
 * Describes a Bluetooth pen by address, name, mode and an adjusted flag, and can be passed through
 * a Parcel. For devices whose name contains B2DFU or B5DFU, the constructor stores an address
 * whose last byte is one lower than the device's own. Equality and hashing use only the address,
 * so a pen built from either address form matches only pens with that same stored address.
 */
package com.dalrilor.bpen.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import util.ByteConverter;

public class Pen implements Parcelable {
  public String address;
  public String name;
  public int mode = 0;

  public boolean adjusted = false;

  public Pen(BluetoothDevice device, int mode) {
    this.mode = mode;
    // With a null device or null name, address and name stay null and adjusted stays false, so all
    // such pens compare equal.
    if (device != null && device.getName() != null) {
      try {
        String[] tokens;
        String orgAddress = device.getAddress();
        tokens = orgAddress.split(":");
        if (device.getName() != null
            && (device.getName().contains("B2DFU") || device.getName().contains("B5DFU"))) {
          // For DFU-mode devices, decrement the last address byte
          int lastByte =
              ByteConverter.hexToBytes(orgAddress.replaceAll(":", ""))[5] - 1;
          // Masking keeps the value in one byte, so a last byte of 00 becomes -1 and then ff
          // instead of a negative hex string.
          String lastByteHex = Integer.toHexString(lastByte & 0xFF);
          // Pads to two digits, e.g. 9 becomes 09.
          if (lastByteHex.length() == 1) lastByteHex = "0" + lastByteHex;
          // Only the last part is rebuilt and upper-cased; the first five parts keep the device's
          // own text.
          address =
              tokens[0]
                  + ":"
                  + tokens[1]
                  + ":"
                  + tokens[2]
                  + ":"
                  + tokens[3]
                  + ":"
                  + tokens[4]
                  + ":"
                  + lastByteHex.toUpperCase();
          name = device.getName();
          adjusted = true;
        } else {
          address = device.getAddress();
          name = device.getName();
          adjusted = false;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads fields in the order writeToParcel writes them; the two must change together.
   */
  public Pen(Parcel in) {
    address = in.readString();
    name = in.readString();
    mode = in.readInt();
    adjusted = in.readByte() != 0;
  }

  public String getAddress() {
    return address;
  }

  public String getName() {
    return name;
  }

  public static final Creator<Pen> CREATOR = new Creator<Pen>() {
    @Override
    public Pen createFromParcel(Parcel in) {
      return new Pen(in);
    }

    @Override
    public Pen[] newArray(int size) {
      return new Pen[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Pens compare by address alone, so differing names still match, and so do two pens without an
   * address.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Pen) {
      return Objects.equals(address, ((Pen) obj).getAddress());
    }

    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the address alone to agree with equals.
    return Objects.hashCode(address);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(address);
    dest.writeString(name);
    dest.writeInt(mode);
    dest.writeByte((byte) (adjusted ? 1 : 0));
  }
}
