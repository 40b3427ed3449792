/*
 * Column-oriented container of eight lists that each start empty, where every add method appends
 * one value to its own list only. Nothing keeps the lists the same length, so callers that need
 * entries to line up by index must add to each list for every entry.
 */
package com.prinetra.xxtailz.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HtSendPointData {
    private List<Integer> s = new ArrayList();
    private List<String> x = new ArrayList();
    private List<String> y = new ArrayList();
    private List<Long> t = new ArrayList();
    private List<Integer> p = new ArrayList();
    private List<Integer> ss = new ArrayList();
    private List<Integer> se = new ArrayList();
    private List<Long> pi = new ArrayList();

    public void addP(int p) {
        this.p.add(Integer.valueOf(p));
    }

    public void addPi(long pi) {
        this.pi.add(Long.valueOf(pi));
    }

    public void addS(int s) {
        this.s.add(Integer.valueOf(s));
    }

    public void addSe(int se) {
        this.se.add(Integer.valueOf(se));
    }

    public void addSs(int ss) {
        this.ss.add(Integer.valueOf(ss));
    }

    public void addT(long t) {
        this.t.add(Long.valueOf(t));
    }

    public void addX(String x) {
        this.x.add(x);
    }

    public void addY(String y) {
        this.y.add(y);
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it alter this object;
     * the same holds for every getter here.
     */
    public List<Integer> getP() {
        return this.p;
    }

    public List<Long> getPi() {
        return this.pi;
    }

    public List<Integer> getS() {
        return this.s;
    }

    public List<Integer> getSe() {
        return this.se;
    }

    public List<Integer> getSs() {
        return this.ss;
    }

    public List<Long> getT() {
        return this.t;
    }

    public List<String> getX() {
        return this.x;
    }

    public List<String> getY() {
        return this.y;
    }

    /**
     * Replaces the whole list with the caller's reference, and null makes the matching add method
     * throw NullPointerException.
     */
    public void setP(List<Integer> p) {
        this.p = p;
    }

    public void setPi(List<Long> pi) {
        this.pi = pi;
    }

    public void setS(List<Integer> s) {
        this.s = s;
    }

    public void setSe(List<Integer> se) {
        this.se = se;
    }

    public void setSs(List<Integer> ss) {
        this.ss = ss;
    }

    public void setT(List<Long> t) {
        this.t = t;
    }

    public void setX(List<String> x) {
        this.x = x;
    }

    public void setY(List<String> y) {
        this.y = y;
    }
}
