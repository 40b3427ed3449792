/*
 * Holds one processed pen point as public mutable fields; unlike BasePointData it carries speed,
 * and pressure is set directly rather than derived from a raw reading. Constructors build either a
 * full point, with or without speed, or a bare touching flag with optional speed.
 */
package com.dalrilor.bpen.model;

import java.io.Serializable;

public class PointData implements Serializable {
  public float speed;
  public int index;
  public float x;
  public float y;
  public float pressure;
  /**
   * Starts false, so points made with the no-argument or touching-only constructors count as
   * invalid.
   */
  public boolean valid = false;
  public boolean eraser;
  public boolean touching;
  public long timestamp;
  public double tilt;

  public PointData() {
  }

  /**
   * Same as the ten-argument constructor but leaves speed at 0.
   */
  public PointData(int index, long timestamp, float x, float y, float pressure,
      boolean eraser, double tilt, boolean touching, boolean valid) {
    this.index = index;
    this.timestamp = timestamp;
    this.x = x;
    this.y = y;
    this.eraser = eraser;
    this.tilt = tilt;
    this.touching = touching;
    this.pressure = pressure;
    this.valid = valid;
  }

  /**
   * Sets only touching; position, pressure, timestamp and tilt stay zero and valid stays false.
   */
  public PointData(boolean touching) {
    this.touching = touching;
  }

  public PointData(boolean touching, float speed) {
    this.touching = touching;
    this.speed = speed;
  }

  public PointData(int index, long timestamp, float x, float y, float pressure,
      boolean eraser, double tilt, boolean touching, float speed, boolean valid) {
    this.index = index;
    this.timestamp = timestamp;
    this.x = x;
    this.y = y;
    this.eraser = eraser;
    this.tilt = tilt;
    this.touching = touching;
    this.speed = speed;
    this.pressure = pressure;
    this.valid = valid;
  }

  public float getSpeed() {
    return speed;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public int getIndex() {
    return index;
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

  public boolean isTouching() {
    return touching;
  }

  public boolean isEraser() {
    return eraser;
  }

  public void setSpeed(float speed) {
    this.speed = speed;
  }

  public void setPressure(float pressure) {
    this.pressure = pressure;
  }

  public void setTouching(boolean touching) {
    this.touching = touching;
  }

  public void setEraser(boolean eraser) {
    this.eraser = eraser;
  }

  /**
   * Takes an int while the field and getTilt use double, e.g. setTilt(30) stores 30.0, so
   * fractional tilt needs the constructor or the public field.
   */
  public void setTilt(int tilt) {
    this.tilt = tilt;
  }

  public void setX(float x) {
    this.x = x;
  }

  public void setY(float y) {
    this.y = y;
  }
}
