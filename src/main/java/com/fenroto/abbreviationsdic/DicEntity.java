/*
 * Plain serializable holder for one dictionary entry. Screens pass it as a copy through Intent
 * extras, so a change made on one screen returns only as a new object that the receiver must put
 * back into its own list.
 */
package com.fenroto.abbreviationsdic;

import java.io.Serializable;

/**
 * One row of the dic table. It travels between screens as the Intent extra "dic".
 */
public class DicEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String word;
    private String mean;
    /**
     * 1 marks a favourite and 0 marks none, as the screens store and read it.
     */
    private int fav;
    private int his;
    private String sound;
    private int dicType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public void setHis(int his) {
        this.his = his;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getDicType() {
        return dicType;
    }

    public void setDicType(int dicType) {
        this.dicType = dicType;
    }
}
