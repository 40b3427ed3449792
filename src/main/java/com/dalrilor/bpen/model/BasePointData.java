/*
 * Holds one raw pen sample as public mutable fields with plain accessors; pressure is not set
 * directly but derived from rawPressure through ByteConverter.toPressure.
 */
package com.dalrilor.bpen.model;

import java.io.Serializable;

import util.ByteConverter;

public class BasePointData implements Serializable {
  public float velocity;
  public float pressure;
  public float x;
  public float y;
  public int rawPressure;
  public int index;
  /**
   * Starts false, so a new sample counts as invalid until setValid(true) is called.
   */
  public boolean valid = false;
  public boolean eraser;
  public boolean touching;
  public long timestamp;
  public double tilt;

  public float getVelocity() {
    return velocity;
  }

  public void setTilt(double tilt) {
    this.tilt = tilt;
  }

  public void setVelocity(float velocity) {
    this.velocity = velocity;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setX(float x) {
    this.x = x;
  }

  /**
   * Recomputes pressure at once so the two fields stay in step; writing the public rawPressure
   * field directly skips this and leaves pressure at its old value.
   */
  public void setRawPressure(int rawPressure) {
    this.rawPressure = rawPressure;
    updatePressure();
  }

  public void setEraser(boolean eraser) {
    this.eraser = eraser;
  }

  public int getIndex() {
    return index;
  }

  public void setY(float y) {
    this.y = y;
  }

  public void setTouching(boolean touching) {
    this.touching = touching;
  }

  public int getRawPressure() {
    return rawPressure;
  }

  public double getTilt() {
    return tilt;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public float getPressure() {
    return pressure;
  }

  public boolean isValid() {
    return valid;
  }

  public boolean isEraser() {
    return eraser;
  }

  public boolean isTouching() {
    return touching;
  }

  /**
   * Public so that code which assigns rawPressure directly can bring pressure back in step, since
   * pressure has no setter of its own.
   */
  public void updatePressure() {
    this.pressure = ByteConverter.toPressure(this.rawPressure);
  }
}
